/*
 * Shows the privacy policy WebView once loaded and hides parts of the page's layout with injected
 * JavaScript.
 */
package app.auth;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinoren.bloodbank.Privacy_Policy;

public class PrivacyPolicyWebViewClient extends WebViewClient {
    public final Privacy_Policy activity;

    public PrivacyPolicyWebViewClient(Privacy_Policy activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressDialog.dismiss();
        activity.webView.setVisibility(View.VISIBLE);
        // Hides the first element with each of three class names; if one is absent the script
        // stops there and later ones stay visible. This runs after every page load in the view.
        activity.webView.loadUrl("javascript:(function() { document.getElementsByClassName('smr-hamburger')[0].style.display='none';document.getElementsByClassName('smr-nav-footer')[0].style.display='none';document.getElementsByClassName(' site-branding')[0].style.display='none'; })()");
        super.onPageFinished(view, url);
    }
}
