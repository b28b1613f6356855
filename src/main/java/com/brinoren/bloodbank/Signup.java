/*
 * Registration form with city lookup by pincode and a profile photo. onCreate binds the views,
 * opens "pref", puts a placeholder in the city list, fills the blood-group spinner, and wires the
 * pincode watcher, the photo click and the submit button to their listeners. fetchCities clears
 * the shared cities list and requests cities for the typed pincode through PincodeHandler, and
 * refreshCitySpinner rebuilds the spinner from that list. registerUser posts the form to
 * insertuser.php. A picked image arrives in onActivityResult, where it is compressed into
 * compressedFile and previewed; uploadImage posts a file with the stored number.
 */
package com.brinoren.bloodbank;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import android.widget.RadioGroup;
import android.widget.Spinner;

import app.auth.PincodeHandler;
import app.auth.PincodeTextWatcher;
import app.auth.SignupButtonListener;
import app.auth.SignupResponseHandler;
import app.auth.SignupStoragePermissionListener;
import app.auth.SignupSubmitListener;
import app.auth.SignupUpdateHandler;
import app.auth.api.ApiEndpoints;

import app.support.text.UrlBuilder;

import androidx.appcompat.app.AppCompatActivity;
import app.support.media.ImagePathResolver;

import com.squareup.picasso.Picasso;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import de.hdodenhof.circleimageview.CircleImageView;
import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Signup extends AppCompatActivity {

    //attributes
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    public Uri imageUri;
    public AsyncHttpClient client;
    public CircleImageView profileImage;
    public Spinner citySpinner, bloodGroupSpinner;
    public Button signupButton;
    public TextInputEditText fullName, password;
    public EditText pincode;

    public RadioButton maleRadio, femaleRadio, yesRadio, noRadio;

    /**
     * fileName is the last path segment of the picked image, set in onActivityResult.
     */
    public String fileName, imagePath;
    /**
     * compressedFile stays null until a pick completes and compression does not throw.
     */
    public File compressedFile, imageFile;
    public String[] pathParts;

    //spinner data
    public ArrayList<String> cities = new ArrayList<>();
    /**
     * Eight groups; the trailing comma adds no element.
     */
    public String[] bloodGroups = {"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-",};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);
        // Must run before anything that touches views, because setupCitySpinner and the listeners
        // below use the bound fields.
        bindViews();
        prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // The placeholder sits at index 0 and setupCitySpinner selects index 0. If the user
        // submits before any lookup, registerUser sends "Select City".
        cities.add("Select City");
        setupCitySpinner();

        setTitle("Sign Up");

        ArrayAdapter<String> blAdapter = new ArrayAdapter<>(Signup.this, android.R.layout.simple_spinner_item, bloodGroups);
        blAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        bloodGroupSpinner.setAdapter(blAdapter);


        // Edits to the pincode go to PincodeTextWatcher, which receives this activity.
        pincode.addTextChangedListener(new PincodeTextWatcher(Signup.this));
        profileImage.setOnClickListener(new SignupButtonListener(Signup.this));
        signupButton.setOnClickListener(new SignupSubmitListener(Signup.this));
    }


    /**
     * Lets outside handlers rebuild the spinner after refilling cities; rebuilding also resets the
     * selection to the first entry.
     */
    public static void refreshCitySpinner(Signup signup) {
        signup.setupCitySpinner();
    }

    public static void fetchCities(Signup signup) {
        // Cleared before the request, so the list stays empty until the handler refills it.
        signup.cities.clear();
        // Uses the dialog's current settings; its message and non-cancelable flag are set only in
        // registerUser.
        signup.progressDialog.show();
        signup.client = new AsyncHttpClient();
        String pincode = signup.pincode.getText().toString().trim();
        RequestParams params = new RequestParams();
        // The pincode is the last part of the URL after citiesUrl, and params is empty. For
        // example, "560001" gives citiesUrl followed by "560001".
        signup.client.get(UrlBuilder.build(new StringBuilder(), ApiEndpoints.citiesUrl, pincode), params, new PincodeHandler(signup));
    }

    public static void registerUser(Signup signup) {
        signup.progressDialog.setMessage("Loading...");
        signup.progressDialog.setCancelable(false);
        signup.progressDialog.show();
        signup.client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("name", signup.fullName.getText().toString());
        params.put("password", signup.password.getText().toString());
        // The number comes from "pref" and is empty if nothing was stored.
        params.put("number", signup.prefs.getString("number", ""));
        params.put("pincode", signup.pincode.getText().toString().trim());
        // The city spinner must have at least one entry, or there is no selected item to convert.
        params.put("city", signup.citySpinner.getSelectedItem().toString());
        params.put("bg", signup.bloodGroupSpinner.getSelectedItem().toString());
        // If neither gender button is checked, no Gender key is sent.
        if (signup.maleRadio.isChecked()) {
            String maleValue = "Male";
            params.put("Gender", maleValue);
        } else if (signup.femaleRadio.isChecked()) {
            String femaleValue = "Female";
            params.put("Gender", femaleValue);
        }
        // Likewise, Isdonor is left out when neither button is checked.
        if (signup.yesRadio.isChecked()) {
            String yesValue = "Yes";
            params.put("Isdonor", yesValue);
        } else if (signup.noRadio.isChecked()) {
            String noValue = "No";
            params.put("Isdonor", noValue);
        }


        signup.client.post(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "insertuser.php"), params, new SignupResponseHandler(signup));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 123, RESULT_OK and non-null data are handled; anything
        // else is ignored.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            if (data.getData() != null) {
                imageUri = data.getData();
                // Turns the returned content Uri into a file path that can back a File.
                imagePath = ImagePathResolver.getPath(getApplicationContext(), imageUri);
                imageFile = new File(imagePath);
                Log.d("Path", imageFile.getPath());

                // This local shadows the imagePath field and holds the absolute form of the path.
                String imagePath = imageFile.getAbsolutePath();
                // Splitting "/storage/emulated/0/DCIM/a.jpg" on "/" leaves "a.jpg" as the last
                // element, which becomes fileName.
                pathParts = imagePath.split("/");
                fileName = pathParts[pathParts.length - 1];
                try {
                    Compressor compressor = new Compressor(this);
                    // Caps the width at 1080 pixels and re-encodes as JPEG at quality 90.
                    compressor.setMaxWidth(1080);
                    compressor.setQuality(90);
                    compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);

                    compressedFile = compressor.compressToFile(imageFile);


                } catch (IOException e) {
                    // On failure compressedFile keeps its previous value, which is null on the
                    // first pick.
                    e.printStackTrace();
                }

                // The preview shows the compressed file; no upload starts here.
                Picasso.get().load(compressedFile).into(profileImage, null);
            }
        }

    }

    public final void requestStoragePermissions() {
        // Asks for both storage permissions and sends the outcome to
        // SignupStoragePermissionListener; onSameThread delivers the callbacks on the calling
        // thread.
        Dexter.withActivity(this)
                .withPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                .withListener(new SignupStoragePermissionListener(this))
                .onSameThread()
                .check();

    }

    /**
     * Uses its own local client, not the field, with a timeout of 30000 ms (30 seconds).
     */
    public void uploadImage(String name, File file) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30000);
        RequestParams params = new RequestParams();
        try {
            params.put("number", prefs.getString("number", ""));
            params.put("name", name);
            // Adding a File makes the request multipart. If the file is missing, put throws, and
            // the method returns without sending anything.
            params.put("images", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            e.printStackTrace();
            return;
        }


        // The upload response goes to SignupUpdateHandler with this activity.
        client.post(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "imageupload.php"), params, new SignupUpdateHandler(Signup.this));
    }

    public static void onPickImageClicked(Signup signup) {
        // Picking starts with the permission check; the picker result comes back through
        // onActivityResult.
        signup.requestStoragePermissions();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is also called, so the screen closes after the default back handling.
        finish();
    }

    public final void setupCitySpinner() {
        // The adapter is built over the current cities list.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(Signup.this, android.R.layout.simple_spinner_item, cities);
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(cityAdapter);
        // Selects the first entry, which is the placeholder before any lookup.
        citySpinner.setSelection(0);
    }

    public void bindViews() {
        profileImage = findViewById(R.id.profile_image);
        pincode = findViewById(R.id.Pincode);
        progressDialog = new ProgressDialog(Signup.this);
        citySpinner = findViewById(R.id.spinerCity);
        TextInputLayout passwordInput = findViewById(R.id.textinput);
        fullName = findViewById(R.id.Full_Name);
        password = findViewById(R.id.Password);
        maleRadio = findViewById(R.id.Male);
        femaleRadio = findViewById(R.id.Female);
        bloodGroupSpinner = findViewById(R.id.spinerbg);
        signupButton = findViewById(R.id.btn_signup);
        RadioGroup rg = (RadioGroup) findViewById(R.id.Radio_Group);
        yesRadio = findViewById(R.id.Radio_btn_Yes);
        noRadio = findViewById(R.id.Radio_btn_NO);
    }
}
