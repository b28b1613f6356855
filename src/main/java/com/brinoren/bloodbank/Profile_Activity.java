/*
 * Shows the signed-in user's profile and an ad banner. onCreate reads the "pref" preferences,
 * binds the views, and posts the stored number to getUser_Data.php, handing this activity, whose
 * view fields are public, to ProfileLoadHandler. The back button goes to LogoutClickListener and
 * the edit link to EditProfileClickListener. confirmDelete leads to deleteProfile, which sends a
 * DELETE with the stored id and number and gives the response to LogoutResponseHandler.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import app.auth.EditProfileClickListener;
import app.auth.LogoutClickListener;
import app.auth.LogoutResponseHandler;
import app.auth.ProfileCallback;
import app.auth.ProfileLoadHandler;
import app.auth.api.ApiEndpoints;

import app.support.text.UrlBuilder;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;

import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;

public class Profile_Activity extends AppCompatActivity {

    public CircleImageView profileImage;
    public TextView name, city, bloodGroup, mobileNumber;
    public RadioButton maleRadio, femaleRadio, yesRadio, noRadio;
    public Button backButton;
    public ProgressDialog progressDialog;
    public TextView editProfile, pincode;
    public SharedPreferences prefs;
    public AsyncHttpClient client;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_);
        // The same "pref" file that Signup uses; the "number" and "id" keys read below come from
        // it.
        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        //find views by id
        pincode = findViewById(R.id.Pincode);
        yesRadio = findViewById(R.id.Radio_btn_Yes);
        noRadio = findViewById(R.id.Radio_btn_NO);
        backButton = findViewById(R.id.back_batn);
        progressDialog = new ProgressDialog(this);
        name = findViewById(R.id.name);
        city = findViewById(R.id.city);
        bloodGroup = findViewById(R.id.blood_group);
        mobileNumber = findViewById(R.id.mobilenumber);
        maleRadio = findViewById(R.id.Male);
        femaleRadio = findViewById(R.id.Female);
        profileImage = findViewById(R.id.profile_image);
        editProfile = findViewById(R.id.edit_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //progress bar for async load
        progressDialog.setMessage("Loading...");
        // Non-cancelable, so the back key cannot close it while the profile request runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // This client uses the library's default settings, unlike the three-argument client in
        // deleteProfile.
        client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // If no number has been stored, an empty string is sent.
        params.put("number", prefs.getString("number", ""));
        client.post(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "getUser_Data.php"), params, new ProfileLoadHandler(Profile_Activity.this));
        setTitle("Profile");
        // The button stored as backButton starts the logout flow through LogoutClickListener.
        backButton.setOnClickListener(new LogoutClickListener(Profile_Activity.this));
        // The ads SDK is started with a ProfileCallback bound to this activity, which receives the
        // completion.
        MobileAds.initialize(Profile_Activity.this, new ProfileCallback(Profile_Activity.this));


        adView = findViewById(R.id.adView);
        AdRequest.Builder builder = new AdRequest.Builder();
        String deviceId = getString(R.string.DeviceId);
        // Registers the device id from string resources as an AdMob test device, so that device is
        // served test ads.
        builder.addTestDevice(deviceId);
        AdRequest adRequest = builder.build();
        // Requests one banner each time the activity is created.
        adView.loadAd(adRequest);
        editProfile.setOnClickListener(new EditProfileClickListener(Profile_Activity.this));
    }

    /**
     * Static entry point that takes the activity and runs deleteProfile on it.
     */
    public static void confirmDelete(Profile_Activity profile_activity) {
        profile_activity.deleteProfile();
    }
    public final void deleteProfile() {
        // A new client replaces the field; this one uses the three-argument constructor with ports
        // 80 and 443.
        client=new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // Both values come from "pref" and fall back to empty strings when missing.
        params.put("id", prefs.getString("id", ""));
        params.put("number", prefs.getString("number", ""));
        client.delete(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "Delete_profile.php"), params, new LogoutResponseHandler(Profile_Activity.this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back key.
        onBackPressed();
        return true;
    }
}
