/*
 * Grants geolocation to every origin that asks in the map WebView, with no prompt; retain=false
 * means the grant isn't remembered between requests.
 */
package app.auth;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.brinoren.bloodbank.Map_Webview;

public class MapWebChromeClient extends WebChromeClient {
    public MapWebChromeClient(Map_Webview webview) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
