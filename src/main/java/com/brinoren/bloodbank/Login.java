/*
 * Signs a donor in with phone number and password against the server, and on first launch
 * registers the device's Firebase messaging token. If the "pref" store already holds a name and
 * number, onCreate opens MainActivity straight away. Otherwise it wires the buttons and text
 * watchers, each of which gets the activity and reaches its public fields. loginUser is static so
 * those listeners can start a login by passing the activity in.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.BlogLinkClickListener;
import app.auth.DonorListClickListener;
import app.auth.ForgotPasswordClickListener;
import app.auth.LoginClickListener;
import app.auth.LoginJsonResponseHandler;
import app.auth.LoginResponseHandler;
import app.auth.listeners.MobileInputWatcher;
import app.auth.OtpLoginClickListener;
import app.auth.listeners.PasswordInputWatcher;
import app.auth.api.ApiEndpoints;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;


public class Login extends AppCompatActivity {

    public Button loginButton;
    public Button signUpButton;
    public Button donorListButton;
    public TextInputEditText mobileNumberInput;
    public TextInputEditText passwordInput;
    public TextInputLayout inputLayout;
    public LinearLayout generalLayout;
    public TextView forgotPasswordTextView;
    public TextInputLayout passwordLayout;
    public ProgressDialog progressDialog;
    public AsyncHttpClient httpClient;
    /**
     * Code that onRequestPermissionsResult matches against.
     */
    public int permissionRequestCode = 121;
    public SharedPreferences prefs;
    /**
     * Read once, when the object is constructed and before onCreate, so it holds null if Firebase
     * has not yet issued a token.
     */
    public String deviceToken = FirebaseInstanceId.getInstance().getToken();

    public Login() {
        String[] permissions = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"};
    }

    /**
     * Posts number and password exactly as typed, with no trimming, to LoginCheck.php.
     * LoginJsonResponseHandler gets the reply. The progress dialog is left showing and cannot be
     * cancelled by the user.
     */
    public static void loginUser(Login login) {
        login.progressDialog.setMessage("Loading...");
        login.progressDialog.setCancelable(false);
        login.progressDialog.show();
        login.httpClient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("number", login.mobileNumberInput.getText().toString());
        params.put("pass", login.passwordInput.getText().toString());
        login.httpClient.post(ApiEndpoints.baseUrl + "LoginCheck.php", params, new LoginJsonResponseHandler(login));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before the listener wiring below, because those calls use the views initViews
        // looks up.
        initViews();
        Log.d("Token", "DeviceToken===>" + this.deviceToken);
        this.prefs = getSharedPreferences("pref", MODE_PRIVATE);
        // A saved name and number count as an existing session, so MainActivity opens and this
        // activity finishes. The rest of onCreate still runs, so the token check and listener
        // setup below happen as well.
        if (this.prefs.contains("name") && this.prefs.contains("number")) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        // The "Token" key marks the token as sent. It is written, with an id of "0", before the
        // post goes out. On later launches the key already exists, so the token is not posted
        // again whatever the post's outcome.
        if (!this.prefs.contains("Token")) {
            // Two separate edits, each applied on its own.
            this.prefs.edit().putString("Token", this.deviceToken).apply();
            this.prefs.edit().putString("id", "0").apply();
            this.httpClient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            params.put("fcm_token", this.deviceToken);
            this.httpClient.post(ApiEndpoints.baseUrl + "inserttoken.php", params, new LoginResponseHandler(this));
        }
        this.forgotPasswordTextView.setOnClickListener(new ForgotPasswordClickListener(this));
        this.loginButton.setOnClickListener(new LoginClickListener(this));
        this.passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
        this.mobileNumberInput.addTextChangedListener(new MobileInputWatcher(this));
        this.donorListButton.setOnClickListener(new DonorListClickListener(this));
        this.signUpButton.setOnClickListener(new OtpLoginClickListener(this));
        this.generalLayout.setOnClickListener(new BlogLinkClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == this.permissionRequestCode && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    /**
     * Looks up every view the activity uses and creates its progress dialog. It needs
     * setContentView to have run first.
     */
    public void initViews() {
        this.inputLayout = (TextInputLayout) findViewById(R.id.textinput);
        this.generalLayout = (LinearLayout) findViewById(R.id.Text_thegeneral);
        this.passwordLayout = (TextInputLayout) findViewById(R.id.TextInput_Pass);
        this.forgotPasswordTextView = (TextView) findViewById(R.id.forgot_password);
        this.progressDialog = new ProgressDialog(this);
        this.loginButton = (Button) findViewById(R.id.btn_login);
        this.donorListButton = (Button) findViewById(R.id.btn_search_donor);
        this.mobileNumberInput = (TextInputEditText) findViewById(R.id.mobilenumber);
        this.passwordInput = (TextInputEditText) findViewById(R.id.Password);
        this.signUpButton = (Button) findViewById(R.id.btn_signup);
    }
}
