/*
 * Drives the About_us web view. Link taps are routed back into the same view, and when a page
 * finishes the progress dialog is closed, the view is shown and a script hides parts of the page.
 * Load errors show a toast and replace the page with a blank one. Both shouldOverrideUrlLoading
 * overloads, the request-based one and the string-based one, pass through openUrl, so link
 * handling lives in one place.
 */
package app.auth;

import android.app.ProgressDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.brinoren.bloodbank.About_us;

public class AboutWebViewClient extends WebViewClient {
    public final About_us aboutUs;
    public final ProgressDialog progressDialog;

    public AboutWebViewClient(About_us aboutUs, ProgressDialog progressDialog) {
        this.aboutUs = aboutUs;
        this.progressDialog = progressDialog;
    }

    /**
     * Loads the link in aboutUs.webView and returns true, so the WebView does not hand it
     * elsewhere. A null Uri returns false, which leaves the default WebView behaviour.
     */
    public final boolean openUrl(Uri url) {
        if (url == null) {
            return false;
        }

        Log.i("TAG", "Uri =" + url);
        aboutUs.webView.loadUrl(url.toString());
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Checks isShowing first because this runs after every finished page, not just the first
        // one.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        aboutUs.webView.setVisibility(View.VISIBLE);

        // Hides the page's menu button and footer.
        aboutUs.webView.loadUrl("javascript:(function() { document.getElementsByClassName('smr-hamburger')[0].style.display='none';document.getElementsByClassName('smr-nav-footer')[0].style.display='none'; })()");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(aboutUs, "Error:" + description, Toast.LENGTH_SHORT).show();
        // Replaces the failed page with a blank one, so the toast is the only error the user sees.
        view.loadUrl("about:blank");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openUrl(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openUrl(Uri.parse(url));
    }
}
