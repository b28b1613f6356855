/*
 * Loads, edits and saves the profile of the user whose number is stored in prefs, including a
 * profile picture. onCreate binds views, builds the spinners, checks a gender radio and shows a
 * default picture based on the stored gender, then fetchUserData posts the number to
 * getUser_Data.php with EditProfileLoadHandler. Listeners reach the static helpers: updateProfile
 * posts the form, and lookupPincode clears cities and requests cities for the typed pincode.
 * setupSpinners rebuilds both adapters and selects selectedCity and selectedBloodGroup, so those
 * fields must be set before it is called again. A picked image with request code 123 is
 * compressed, shown and uploaded.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.auth.EditProfileLoadHandler;
import app.auth.EditProfileSaveListener;
import app.auth.EditProfileSubmitListener;
import app.auth.EditProfileSuccessHandler;
import app.auth.EditProfileUpdateHandler;
import app.auth.PincodeLookupHandler;
import app.auth.PincodeWatcher;
import app.auth.StoragePermissionListener;
import app.auth.api.ApiEndpoints;

import androidx.appcompat.app.AppCompatActivity;
import app.support.media.ImagePathResolver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.karumi.dexter.Dexter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;
import id.zelory.compressor.Compressor;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Edit_Profile extends AppCompatActivity {
    public CircleImageView profileImage;
    public RelativeLayout rootLayout;
    public File compressedFile;
    public File imageFile;
    public String[] pathParts;
    public String fileName;
    public Uri imageUri;
    public String imagePath;
    public EditText nameField;
    public EditText pincodeEdit;
    public Spinner citySpinner;
    public Spinner bloodGroupSpinner;
    public RadioButton maleRadio;
    public RadioButton femaleRadio;
    public ProgressDialog progressDialog;
    public AsyncHttpClient client;
    public Button updateButton;
    /**
     * Values that setupSpinners looks up and selects; both are empty until set elsewhere.
     */
    public String selectedCity = "";
    public String selectedBloodGroup ="";
    /**
     * Backs the city spinner; lookupPincode empties it before each pincode request.
     */
    public ArrayList<String> cities = new ArrayList();
    /**
     * There is no "All" entry here, unlike the search screen, so a profile always holds a specific
     * group.
     */
    public String[] bloodGroups = new String[]{"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    public RadioButton donorYesRadio;
    public RadioButton donorNoRadio;
    public SharedPreferences prefs;
    public TextView mobileNumberText;

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit__profile);
        this.pincodeEdit = this.findViewById(R.id.Pincode);
        this.rootLayout = this.findViewById(R.id.RelativeLayout);
        this.mobileNumberText = this.findViewById(R.id.mobilenumber);
        this.progressDialog = new ProgressDialog(this);
        this.citySpinner = this.findViewById(R.id.spinerCity);
        this.bloodGroupSpinner = this.findViewById(R.id.spinerbg);
        this.profileImage = this.findViewById(R.id.profile_image);
        this.maleRadio = this.findViewById(R.id.Male);
        this.femaleRadio = this.findViewById(R.id.Female);
        this.nameField = this.findViewById(R.id.name);
        this.donorYesRadio = this.findViewById(R.id.Radio_btn_Yes);
        this.donorNoRadio = this.findViewById(R.id.Radio_btn_NO);
        this.progressDialog.setMessage("Loading...");
        // At this point cities is still empty, so the city spinner starts with no entries until
        // setupSpinners runs again.
        this.setupSpinners();
        this.prefs = this.getSharedPreferences("pref", MODE_PRIVATE);
        // Any stored gender other than "Male", including a missing one, checks Female and shows
        // the female default picture.
        if (this.prefs.getString("gender", "").equals("Male")) {
            this.maleRadio.setChecked(true);
            // The bundled drawable is loaded with the memory cache bypassed, and Glide's disk
            // cache strategy is set to ALL.
            Glide.with(this).load(Integer.valueOf(R.drawable.view_edit_profile_male)).placeholder(R.drawable.view_edit_profile_male).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.profileImage);
        } else {
            this.femaleRadio.setChecked(true);
            Glide.with(this).load(Integer.valueOf(R.drawable.view_edit_profile_female)).placeholder(R.drawable.view_edit_profile_female).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.profileImage);
        }

        this.updateButton = this.findViewById(R.id.btn_update_profile);
        this.updateButton.setOnClickListener(new EditProfileSaveListener(this));
        // fetchUserData reads "number" from prefs, so it has to run after prefs is assigned above.
        this.fetchUserData();
        this.profileImage.setOnClickListener(new EditProfileSubmitListener(this));
        this.pincodeEdit.addTextChangedListener(new PincodeWatcher(this));
    }

    public final void requestStoragePermission() {
        // Asks for both read and write external-storage permissions at once through Dexter; the
        // result goes to StoragePermissionListener on the calling thread.
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new StoragePermissionListener(this)).onSameThread().check();
    }

    public final void fetchUserData() {
        this.progressDialog.show();
        // Each request replaces the shared client field with a new client.
        this.client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("number", this.prefs.getString("number", ""));
        this.client.post(String.valueOf(ApiEndpoints.baseUrl) + "getUser_Data.php", params, new EditProfileLoadHandler(this));
    }

    public void uploadImage(String name, File file) {
        AsyncHttpClient uploadClient = new AsyncHttpClient();
        // Uploads get a 30000 ms (30 second) timeout.
        uploadClient.setTimeout(30000);
        RequestParams params = new RequestParams();

        try {
            params.put("number", this.prefs.getString("number", ""));
            params.put("name", name);
            // Putting a File throws FileNotFoundException when the file does not exist, and the
            // upload is then skipped entirely.
            params.put("images", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.printStackTrace();
            return;
        }

        // The upload response is handled by EditProfileUpdateHandler with this activity.
        uploadClient.post(String.valueOf(ApiEndpoints.baseUrl) + "imageupload.php", params, new EditProfileUpdateHandler(this));
    }

    public final void setupSpinners() {
        ArrayAdapter cityAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.cities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.citySpinner.setAdapter(cityAdapter);
        // getPosition returns -1 when the value is absent, as on the first call from onCreate,
        // where selectedCity is "" and cities is empty.
        int position = cityAdapter.getPosition(this.selectedCity);
        this.citySpinner.setSelection(position);
        // The up-button setup sits here, so it runs every time the spinners are rebuilt, including
        // the first call from onCreate.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        ArrayAdapter bloodGroupAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.bloodGroups);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.bloodGroupSpinner.setAdapter(bloodGroupAdapter);
        position = bloodGroupAdapter.getPosition(this.selectedBloodGroup);
        this.bloodGroupSpinner.setSelection(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compress the picked image, show it and upload it
        if (requestCode == 123 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            this.imageUri = data.getData();
            // ImagePathResolver turns the picked content URI into a filesystem path, from which
            // the File is built.
            this.imagePath = ImagePathResolver.getPath(this.getApplicationContext(), this.imageUri);
            this.imageFile = new File(this.imagePath);
            Log.d("Path", this.imageFile.getPath());
            // The last path segment becomes the upload name; for example,
            // "/storage/emulated/0/DCIM/a.jpg" splits into parts ending in "a.jpg".
            this.pathParts = this.imageFile.getAbsolutePath().split("/");
            this.fileName = this.pathParts[this.pathParts.length - 1];

            try {
                Compressor compressor = new Compressor(this);
                // Output is JPEG at quality 90 and at most 1080 pixels wide; for example, a
                // 4000-pixel-wide photo is scaled down to 1080 pixels or less.
                compressor.setMaxWidth(1080);
                compressor.setQuality(90);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                this.compressedFile = compressor.compressToFile(this.imageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The compressed file is both shown and uploaded, under the original file's name.
            Picasso.get().load(this.compressedFile).into(this.profileImage, null);
            this.uploadImage(this.fileName, this.compressedFile);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Static so that listeners holding the activity can submit the form; the response goes to
     * EditProfileSuccessHandler.
     */
    public static void updateProfile(Edit_Profile profile) {
        profile.progressDialog.show();
        profile.client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("number", profile.prefs.getString("number", ""));
        // The pincode is trimmed, but the name is sent exactly as typed.
        params.put("pincode", profile.pincodeEdit.getText().toString().trim());
        params.put("name", profile.nameField.getText().toString());
        params.put("city", profile.citySpinner.getSelectedItem().toString());
        params.put("bg", profile.bloodGroupSpinner.getSelectedItem().toString());
        String gender;
        // Gender and Isdonor are added only when one of their radios is checked; if neither is
        // checked, that key is absent from the request.
        if (profile.maleRadio.isChecked()) {
            gender = "Male";
            params.put("Gender", gender);
        } else if (profile.femaleRadio.isChecked()) {
            gender = "Female";
            params.put("Gender", gender);
        }
        String isDonor;
        if (profile.donorYesRadio.isChecked()) {
            isDonor = "Yes";
            params.put("Isdonor", isDonor);
        } else if (profile.donorNoRadio.isChecked()) {
            isDonor = "No";
            params.put("Isdonor", isDonor);
        }
        profile.client.post(String.valueOf(ApiEndpoints.baseUrl) + "update_User_Data.php", params, new EditProfileSuccessHandler(profile));
    }

    public static void lookupPincode(Edit_Profile profile) {
        // cities is emptied before the request starts, so the city list stays empty until the
        // response is processed.
        profile.cities.clear();
        profile.progressDialog.show();
        profile.client = new AsyncHttpClient();
        String pincode = profile.pincodeEdit.getText().toString().trim();
        RequestParams params = new RequestParams();
        // The trimmed pincode is appended straight onto citiesUrl as a path suffix, so "560001"
        // requests citiesUrl + "560001", with no query parameters.
        profile.client.get(String.valueOf(ApiEndpoints.citiesUrl) + pincode, params, new PincodeLookupHandler(profile));
    }

    /**
     * These static wrappers let outside classes holding the activity call its instance methods.
     */
    public static void startStoragePermissionRequest(Edit_Profile profile) {
        profile.requestStoragePermission();
    }

    public static void startUserDataFetch(Edit_Profile profile) {
        profile.fetchUserData();
    }

    public static void startSpinnerSetup(Edit_Profile profile) {
        profile.setupSpinners();
    }
}
