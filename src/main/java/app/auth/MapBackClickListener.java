/*
 * Makes a clicked view act like the system back button by calling onBackPressed on the Map_Webview
 * activity.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.Map_Webview;

public class MapBackClickListener implements View.OnClickListener {
    public final Map_Webview webview;

    public MapBackClickListener(Map_Webview webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(View v) {
        webview.onBackPressed();
    }
}
