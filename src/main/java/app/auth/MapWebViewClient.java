/*
 * Reveals the map WebView once a page finishes loading and closes the progress dialog passed in at
 * construction.
 */
package app.auth;

import android.app.ProgressDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinoren.bloodbank.Map_Webview;

public class MapWebViewClient extends WebViewClient {
    public final Map_Webview webview;
    public final ProgressDialog progressDialog;

    public MapWebViewClient(Map_Webview webview, ProgressDialog progressDialog) {
        this.webview = webview;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        //when it is done loading dismiss the progress dialog
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The WebView is made visible on every finished page, including later navigations, not
        // just the first load.
        webview.webView.setVisibility(View.VISIBLE);

        super.onPageFinished(view, url);
    }
}
