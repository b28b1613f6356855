/*
 * Shows a Google Maps search for blood banks near the device inside a WebView. onCreate hides the
 * WebView behind a progress dialog and installs MapWebChromeClient and MapWebViewClient, passing
 * the dialog to the latter. It makes the toolbar logo tappable and, when GPS is on, calls
 * loadNearbyBloodBanks. That method takes the last known fix from the GPS, network or passive
 * provider and reverse-geocodes it to one address. It then loads a search URL by postal code, or
 * by city when there is no postal code.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.auth.MapBackClickListener;
import app.auth.MapWebChromeClient;
import app.auth.MapWebViewClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Map_Webview extends AppCompatActivity {

    public WebView webView;
    public LocationManager locationManager;
    public Toolbar toolbar;
    public String latitude;
    public String longitude;
    public int permissionRequestCode = 121;

    public Map_Webview() {
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_PHONE_STATE"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map__webview);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        this.webView = (WebView) findViewById(R.id.webview_map);
        // Nothing in this class makes the WebView visible again; the progress dialog is handed to
        // MapWebViewClient below.
        this.webView.setVisibility(View.GONE);
        this.webView.canGoBack();
        // The maps page runs with geolocation and JavaScript turned on.
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().getJavaScriptEnabled();
        this.webView.setWebChromeClient(new MapWebChromeClient(this));
        this.webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.webView.getWebChromeClient();
        }
        this.webView.setWebViewClient(new MapWebViewClient(this, progressDialog));
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setTitle(" Blood Banks Near You");
        this.toolbar.setLogo(R.drawable.ic_arrow_back_black_24dp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.toolbar.setTitleTextColor(getColor(R.color.white));
        }
        // Locate the toolbar's logo view by temporarily giving it a description to search for
        Toolbar currentToolbar = this.toolbar;
        // With no logo description set, a placeholder text is set so that findViewsWithText can
        // match the logo by content description. The placeholder is cleared again right after the
        // search.
        boolean empty = TextUtils.isEmpty(currentToolbar.getLogoDescription());
        String logoDescription = String.valueOf(empty ? "logoContentDescription" : currentToolbar.getLogoDescription());
        currentToolbar.setLogoDescription(logoDescription);
        ArrayList<View> outViews = new ArrayList<>();
        currentToolbar.findViewsWithText(outViews, logoDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Takes the first match, or null when nothing carries that description.
        View logoIcon = outViews.size() > 0 ? outViews.get(0) : null;
        if (empty) {
            currentToolbar.setLogoDescription(null);
        }
        // Tapping the logo runs MapBackClickListener with this activity.
        logoIcon.setOnClickListener(new MapBackClickListener(this));
        this.locationManager = (LocationManager) getSystemService("location");
        // With GPS off, no lookup and no page load happen.
        if (this.locationManager.isProviderEnabled("gps")) {
            loadNearbyBloodBanks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.permissionRequestCode && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Runs only with fine or coarse location granted. Without either, it asks for fine location
     * with request code 1.
     */
    public void loadNearbyBloodBanks() {
        List<Address> addresses = null;
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            Location myLocation = this.locationManager.getLastKnownLocation("gps");
            Location myLocationNetwork = this.locationManager.getLastKnownLocation("network");
            Location myLocationPassive = this.locationManager.getLastKnownLocation("passive");
            // Providers are tried in the order GPS, network, passive, and the first non-null
            // last-known fix is used.
            if (myLocation != null) {
                double lati = myLocation.getLatitude();
                double longi = myLocation.getLongitude();
                try {
                    // Asks for at most one address. An IOException or IllegalArgumentException
                    // shows a toast and leaves addresses null.
                    addresses = geocoder.getFromLocation(myLocation.getLatitude(), myLocation.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException e) {
                    Toast.makeText(this, "Unable To Get Your Location..!!", Toast.LENGTH_LONG).show();
                }
                // Coordinates are stored as strings in each branch, whether or not geocoding
                // worked.
                this.latitude = String.valueOf(lati);
                this.longitude = String.valueOf(longi);
            } else if (myLocationNetwork != null) {
                double networkLati = myLocationNetwork.getLatitude();
                double networkLongi = myLocationNetwork.getLongitude();
                this.latitude = String.valueOf(networkLati);
                this.longitude = String.valueOf(networkLongi);
                try {
                    addresses = geocoder.getFromLocation(myLocationNetwork.getLatitude(), myLocationNetwork.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException e) {
                    Toast.makeText(this, "Unable To Get Your Location..!!", Toast.LENGTH_LONG).show();
                }
            } else if (myLocationPassive != null) {
                double passiveLati = myLocationPassive.getLatitude();
                double passiveLongi = myLocationPassive.getLongitude();
                this.latitude = String.valueOf(passiveLati);
                this.longitude = String.valueOf(passiveLongi);
                try {
                    addresses = geocoder.getFromLocation(myLocationPassive.getLatitude(), myLocationPassive.getLongitude(), 1);
                } catch (IOException | IllegalArgumentException e) {
                    Toast.makeText(this, "Unable To Get Your Location..!!", Toast.LENGTH_LONG).show();
                }
                // Only the passive branch shows the coordinates in a toast.
                Toast.makeText(this, "Your Location\nLattotude== " + this.latitude + "\nLongitude== " + this.longitude, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Unable To Get Your Location..!!", Toast.LENGTH_LONG).show();
            }
            // Without an address there is nothing to search by, so no page is loaded.
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            String city = addresses.get(0).getLocality();
            String postalCode = addresses.get(0).getPostalCode();
            // A null or empty postal code falls back to the city name. For example, postal code
            // "400001" loads .../search/blood+bank+in+400001.
            if (!(postalCode != null) || postalCode.isEmpty()) {
                this.webView.loadUrl("https://www.google.com/maps/search/blood+bank+in+" + city);
            } else {
                this.webView.loadUrl("https://www.google.com/maps/search/blood+bank+in+" + postalCode);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1);
        }
    }
}
