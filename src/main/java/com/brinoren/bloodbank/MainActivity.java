/*
 * Home screen after login. It loads a banner ad, shows a profile picture for the stored gender,
 * and opens the app's other screens from six cards. Card taps go through onClick, which drops any
 * tap within one second of the last accepted one, using a static timestamp. The blood-bank card
 * needs GPS on and fine-location permission. When permission has to be requested,
 * onRequestPermissionsResult opens the map once it is granted. The options menu offers rating,
 * sharing, and logout behind a confirmation dialog.
 */
package com.brinoren.bloodbank;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.ads.MobileAds;

import app.auth.LogoutDialogListener;
import app.auth.MainAdListener;
import app.auth.MainDialogNoOpListener;
import com.google.android.gms.ads.AdRequest;
import c.g.b.b.h.a.vi;

import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public LocationManager locationManager;
    public SharedPreferences prefs;
    public CardView searchDonorCard;
    public CardView searchBloodBankCard;
    public CardView aboutUsCard;
    public CardView notificationCard;
    public CardView profileCard;
    public CardView privacyPolicyCard;
    public ImageView profileImageView;
    /**
     * Static, so the one-second window also holds across a recreated MainActivity. It starts at 0,
     * so the first tap passes once the device has been up for at least a second.
     */
    public static long lastClickTime;
    public AdView adView;
    /**
     * The same code, 121, is used when requesting permission and when matching the result.
     */
    public int permissionRequestCode = 121;
    /**
     * The only permission checked before the map opens.
     */
    public String[] permissions = {"android.permission.ACCESS_FINE_LOCATION"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, new MainAdListener(this));
        this.adView = (AdView) findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        // The device id from string resources is registered as a test device for this ad request.
        String MY_DEVICE_ID = getString(R.string.DeviceId);
        builder.addTestDevice(MY_DEVICE_ID);
        this.adView.loadAd(builder.build());
        Log.d("MainActivity", "Token===>" + FirebaseInstanceId.getInstance().getToken());
        this.prefs = getSharedPreferences("pref", MODE_PRIVATE);
        this.profileImageView = (ImageView) findViewById(R.id.profile_image);
        this.searchDonorCard = (CardView) findViewById(R.id.btn_search_donor);
        this.searchBloodBankCard = (CardView) findViewById(R.id.btn_search_bloodbank);
        this.aboutUsCard = (CardView) findViewById(R.id.btn_aboutus);
        this.notificationCard = (CardView) findViewById(R.id.btn_notification);
        this.profileCard = (CardView) findViewById(R.id.btn_profile);
        this.privacyPolicyCard = (CardView) findViewById(R.id.btn_privacypolicy);
        Intent intent = getIntent();
        // An intent with a "Title" extra redirects to Notification_Activity and finishes this one.
        // The rest of onCreate, including the image and click setup, still runs.
        if (intent != null) {
            String title = intent.getStringExtra("Title");
            if (title != null) {
                startActivity(new Intent(getApplicationContext(), Notification_Activity.class));
                finish();
            }
            // The default "" matches neither gender, so the layout's own image stays.
            String gender = this.prefs.getString("gender", "");
            if (gender.equals("Male")) {
                Picasso.get().load(R.drawable.view_edit_profile_male).into(this.profileImageView, null);
            } else if (gender.equals("Female")) {
                Picasso.get().load(R.drawable.view_edit_profile_female).into(this.profileImageView, null);
            }
        }
        this.searchDonorCard.setOnClickListener(this);
        this.profileCard.setOnClickListener(this);
        this.notificationCard.setOnClickListener(this);
        this.aboutUsCard.setOnClickListener(this);
        this.searchBloodBankCard.setOnClickListener(this);
        this.privacyPolicyCard.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Logout is checked first, then rate and share. Any other item id goes straight to the
        // superclass call at the end.
        if (id != R.id.logout) {
            if (id == R.id.rate) {
                // Tries the store app through a market: link. If no activity can handle it, the
                // catch opens the store's web page instead.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent myAppLinkToMarket = new Intent("android.intent.action.VIEW", uri);
                // NO_HISTORY keeps the store out of this back stack. NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as a separate task.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?hl=en&id=" + getApplicationContext().getPackageName())));
                }
            } else if (id == R.id.share) {
                // Any exception while building or launching the share chooser is caught and
                // dropped.
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "Stickers Hub");
                    sendIntent.putExtra("android.intent.extra.TEXT", "*BloodBank*\n*Click Below link to get it now.*\n" + "https://play.google.com/store/apps/details?hl=en&id=" + "com.brinoren.bloodbank" + "\n\n");
                    startActivity(Intent.createChooser(sendIntent, "Choose one"));
                } catch (Exception e) {
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Are you sure want to logout?");
            LogoutDialogListener logoutListener = new LogoutDialogListener(this);
            builder.setPositiveButton("Yes", logoutListener);
            MainDialogNoOpListener cancelListener = new MainDialogNoOpListener(this);
            builder.setNegativeButton("No", cancelListener);
            builder.show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that come within one second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
            // Each handled card stamps the time before acting; the default case returns without
            // stamping. For example, with lastClickTime at 5000 ms, a tap at 5600 is dropped and a
            // tap at 6000 is handled.
            switch (view.getId()) {
                case R.id.btn_aboutus:
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getApplicationContext(), About_us.class));
                    return;
                case R.id.btn_notification:
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getApplicationContext(), Notification_Activity.class));
                    return;
                case R.id.btn_privacypolicy:
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getApplicationContext(), Privacy_Policy.class));
                    return;
                case R.id.btn_profile:
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getApplicationContext(), Profile_Activity.class));
                    return;
                case R.id.btn_search_bloodbank:
                    lastClickTime = SystemClock.elapsedRealtime();
                    this.locationManager = (LocationManager) getSystemService("location");
                    // With GPS on, the permission check decides whether the map opens now or after
                    // a request.
                    if (this.locationManager.isProviderEnabled("gps")) {
                        checkLocationPermissionAndOpenMap();
                        return;
                    }
                    // With GPS off, the screen relaunches itself, shows a toast asking for GPS,
                    // and finishes the current instance.
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    Toast.makeText(this, "Please Turn On GPS", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                case R.id.btn_search_donor:
                    lastClickTime = SystemClock.elapsedRealtime();
                    startActivity(new Intent(getApplicationContext(), Donor_List.class));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only the map permission request. An empty result, as for a cancelled request,
        // takes the same branch as a denial.
        if (requestCode != this.permissionRequestCode) {
            return;
        }
        if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            vi.a(getApplicationContext(), "Please give permission to use map", 1, 2);
        } else {
            // Permission granted, so the map opens.
            startActivity(new Intent(getApplicationContext(), Map_Webview.class));
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Collects every listed permission that is not yet granted. If any remain, it requests them
     * all in one call and returns false, leaving the map to onRequestPermissionsResult. If none
     * remain, it opens the map at once and returns true.
     */
    public boolean checkLocationPermissionAndOpenMap() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : this.permissions) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), p) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), this.permissionRequestCode);
            return false;
        }
        startActivity(new Intent(getApplicationContext(), Map_Webview.class));
        return true;
    }
}
