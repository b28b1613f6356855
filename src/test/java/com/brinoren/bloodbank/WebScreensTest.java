/*
 * Checks the screens that show web pages or a map search: how the map screen builds its search URL
 * from the device location, how the About and Privacy pages stay hidden until loaded and then run
 * a script, and that Request_Blood sets a layout. Location comes from LocationManager's last known
 * fixes, set through Robolectric shadows. Addresses come from DeviceGeocoder, a shadow that
 * @Config puts in place of Geocoder for this class. Since no real page loads, tests call the
 * WebViewClient and WebChromeClient callbacks by hand and read back the last URL each WebView was
 * asked to load.
 */
package com.brinoren.bloodbank;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScreensTest.DeviceGeocoder.class)
public class WebScreensTest {
    /**
     * Prefix of every map search URL. The app appends the address's pincode, or its city when the
     * pincode is null.
     */
    private static final String MAPS = "https://www.google.com/maps/search/blood+bank+in+";
    private final Context context = RuntimeEnvironment.getApplication();
    private final LocationManager locations = context.getSystemService(LocationManager.class);

    /** The device's geocoder: every instance finds the address that a test gives, or fails without one. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * One static answer shared by every Geocoder instance. null makes getFromLocation throw,
         * which the app treats as a failed lookup. Tests that geocode set it before building the
         * activity.
         */
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (found == null) {
                throw new IOException("no network");
            }
            return found;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts with location permission granted and GPS enabled; which providers have
        // a last known fix is left to each test.
        StandIn.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void mapSearchesBloodBanksAtTheGpsPincode() {
        // A GPS fix plus an address with pincode 110001 gives a search for 110001. The WebView
        // stays GONE until onPageFinished is called.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER));
        DeviceGeocoder.found = Collections.singletonList(address("110001", "New Delhi"));
        Map_Webview map = Robolectric.buildActivity(Map_Webview.class).setup().get();
        assertEquals(MAPS + "110001", shadowOf(map.webView).getLastLoadedUrl());
        assertEquals(View.GONE, map.webView.getVisibility());
        shadowOf(map.webView).getWebViewClient().onPageFinished(map.webView, MAPS + "110001");
        assertEquals(View.VISIBLE, map.webView.getVisibility());

        boolean[] granted = {false};
        // The callback records the allow flag that the chrome client passes when the page asks for
        // geolocation.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> granted[0] = allow;
        shadowOf(map.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://www.google.com", callback);
        assertTrue(granted[0]);

        // Clicking the toolbar's image children finishes the map screen.
        for (int i = 0; i < map.toolbar.getChildCount(); i++) {
            if (map.toolbar.getChildAt(i) instanceof ImageView) {
                map.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(map.isFinishing());
    }

    @Test
    public void mapFallsBackToNetworkThenPassiveLocationAndCityOrSaysNoLocation() {
        // No GPS fix is set in this test, so the screen uses the network provider's fix. The
        // failing geocoder then leads to a toast and no URL loaded.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER));
        DeviceGeocoder.found = null;
        Map_Webview noAddress = Robolectric.buildActivity(Map_Webview.class).setup().get();
        assertEquals("Unable To Get Your Location..!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(noAddress.webView).getLastLoadedUrl());

        // An address without a pincode falls back to the city name, giving MAPS + Pune.
        DeviceGeocoder.found = Collections.singletonList(address(null, "Pune"));
        Map_Webview byNetwork = Robolectric.buildActivity(Map_Webview.class).setup().get();
        assertEquals(MAPS + "Pune", shadowOf(byNetwork.webView).getLastLoadedUrl());

        // With the network fix cleared, the passive provider's fix is used next.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, at(LocationManager.PASSIVE_PROVIDER));
        DeviceGeocoder.found = Collections.singletonList(address("400001", "Mumbai"));
        Map_Webview byPassive = Robolectric.buildActivity(Map_Webview.class).setup().get();
        assertEquals(MAPS + "400001", shadowOf(byPassive.webView).getLastLoadedUrl());

        // No provider has a fix now, so the screen toasts and loads no page.
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        Map_Webview nowhere = Robolectric.buildActivity(Map_Webview.class).setup().get();
        assertEquals("Unable To Get Your Location..!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nowhere.webView).getLastLoadedUrl());
    }

    @Test
    public void aboutUsShowsItsPageWithoutMenuAndFooterAndKeepsLinksInside() {
        About_us about = Robolectric.buildActivity(About_us.class).setup().get();
        WebView page = about.webView;
        // The page loads hidden. onPageFinished shows it and then loads a javascript: URL that
        // names the smr-nav-footer element.
        assertEquals("https://blog.appmaker.example/service/", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, page.getVisibility());
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, "https://blog.appmaker.example/service/");
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("smr-nav-footer"));
        // The client returns true for links and loads them into the same WebView, so navigation
        // stays inside the screen.
        assertTrue(client.shouldOverrideUrlLoading(page, "https://blog.appmaker.example/contact/"));
        assertEquals("https://blog.appmaker.example/contact/", shadowOf(page).getLastLoadedUrl());
        // A load error toasts "Error:" plus the description and then loads about:blank into the
        // view.
        client.onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://blog.appmaker.example/contact/");
        assertEquals("Error:net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        assertEquals("about:blank", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyShowsItsPageWithoutTheSiteParts() {
        Privacy_Policy policy = Robolectric.buildActivity(Privacy_Policy.class).setup().get();
        assertEquals("https://blog.appmaker.example/privacy-policy-app/", shadowOf(policy.webView).getLastLoadedUrl());
        assertEquals(View.GONE, policy.webView.getVisibility());
        // onPageFinished also runs a script naming site-branding and dismisses the progress
        // dialog.
        shadowOf(policy.webView).getWebViewClient().onPageFinished(policy.webView, "https://blog.appmaker.example/privacy-policy-app/");
        assertEquals(View.VISIBLE, policy.webView.getVisibility());
        assertTrue(shadowOf(policy.webView).getLastLoadedUrl().contains("site-branding"));
        assertFalse(policy.progressDialog.isShowing());
    }

    @Test
    public void requestBloodOpensWithItsLayout() {
        Request_Blood request = Robolectric.buildActivity(Request_Blood.class).setup().get();
        // Checks only that the content view has one root view, i.e. a layout was set.
        assertEquals(1, ((ViewGroup) request.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Fixed coordinates. DeviceGeocoder ignores them, so only the provider name matters.
     */
    private static Location at(String provider) {
        Location location = new Location(provider);
        location.setLatitude(28.61);
        location.setLongitude(77.21);
        return location;
    }

    /**
     * pincode may be null, which exercises the map screen's fallback to the city.
     */
    private static Address address(String pincode, String city) {
        Address address = new Address(Locale.getDefault());
        address.setPostalCode(pincode);
        address.setLocality(city);
        return address;
    }
}
