/*
 * Runs a password reset for a registered phone number. The server first checks that the number
 * exists, Firebase then confirms it with a texted code, and finally a new password chosen in a
 * dialog is posted back to the server. The activity holds the shared state: inputs, Firebase
 * instance, verification callbacks, verification id, progress dialog and HTTP client. Its listener
 * and handler classes reach that state through public fields and through static helpers that take
 * the activity as an argument. onCreate must run before any helper, because it creates the
 * progress dialog, the Firebase instance and the callbacks they use.
 */
package com.brinoren.bloodbank;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.MobileNumberClickListener;
import app.auth.OtpCheckListener;
import app.auth.OtpSubmitClickListener;
import app.auth.PasswordChangeClickListener;
import app.auth.listeners.PasswordErrorWatcher;
import app.auth.PasswordMatchWatcher;
import app.auth.PhoneCheckHandler;
import app.auth.PhoneVerificationCallbacks;
import app.auth.ResetPasswordResponseHandler;
import app.auth.api.ApiEndpoints;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;


import pl.droidsonroids.gif.GifImageView;

public class ForgotPassword extends AppCompatActivity {

    public EditText phoneNumberInput;
    public EditText otpInput;
    public Button generateOtpButton;
    public Button signInButton;
    public FirebaseAuth auth;
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks;
    /**
     * Id that Firebase hands back when a code is sent. Outside callbacks read and write it through
     * the static accessors below.
     */
    public String verificationId;
    public ProgressDialog progressDialog;
    public AsyncHttpClient httpClient;
    public String storedPhone;
    public String storedCode;

    /**
     * Completes the phone check with a credential built from the code. The outcome goes to
     * OtpCheckListener, which receives the activity so it can continue the flow.
     */
    public static void signInWithCredential(ForgotPassword forgotPassword, PhoneAuthCredential credential) {
        forgotPassword.auth.signInWithCredential(credential).addOnCompleteListener(new OtpCheckListener(forgotPassword));
    }

    /**
     * Posts the trimmed phone number and the new password to Updatepass.php. Each call replaces
     * the stored client with a fresh one. The progress dialog is shown and made non-cancellable
     * here, and nothing in this method dismisses it.
     */
    public static void updatePassword(ForgotPassword forgotPassword, String newPassword) {
        forgotPassword.progressDialog.setMessage("Loading...");
        forgotPassword.progressDialog.setCancelable(false);
        forgotPassword.progressDialog.show();
        forgotPassword.httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("number", forgotPassword.phoneNumberInput.getText().toString().trim());
        params.put("pass", newPassword);
        forgotPassword.httpClient.post(ApiEndpoints.baseUrl + "Updatepass.php", params, new ResetPasswordResponseHandler(forgotPassword));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Opens the "pref" store but does not keep the returned object.
        getSharedPreferences("pref", MODE_PRIVATE);
        this.progressDialog = new ProgressDialog(this);
        this.generateOtpButton = (Button) findViewById(R.id.btn_generate_otp);
        this.signInButton = (Button) findViewById(R.id.btn_sign_in);
        this.phoneNumberInput = (EditText) findViewById(R.id.et_phone_number);
        this.otpInput = (EditText) findViewById(R.id.et_otp);
        this.auth = FirebaseAuth.getInstance();
        this.verificationCallbacks = new PhoneVerificationCallbacks(this);
        // The generate button starts the number check, and the sign-in button submits the typed
        // code; both listeners get the activity itself.
        this.generateOtpButton.setOnClickListener(new MobileNumberClickListener(this));
        this.signInButton.setOnClickListener(new OtpSubmitClickListener(this));
    }

    /**
     * Asks CheckNum.php whether the typed number exists, sending it trimmed as a GET parameter.
     * PhoneCheckHandler receives the reply while the progress dialog blocks input.
     */
    public void checkNumber() {
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        // The client is built with 80 and 443 as its plain and secure ports.
        this.httpClient = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        params.put("number", this.phoneNumberInput.getText().toString().trim());
        this.httpClient.get(ApiEndpoints.baseUrl + "CheckNum.php", params, new PhoneCheckHandler(this));
    }

    public static String getVerificationId(ForgotPassword forgotPassword) {
        return forgotPassword.verificationId;
    }

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static String setVerificationId(ForgotPassword forgotPassword, String verificationId) {
        forgotPassword.verificationId = verificationId;
        return verificationId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Builds the new-password dialog. The first field gets PasswordErrorWatcher. The second field
     * is compared with the first through PasswordMatchWatcher, which also receives the match
     * image. Submit passes both fields and the error text to PasswordChangeClickListener.
     */
    public void showChangePasswordDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.reset_pass_view);
        dialog.setTitle("Change Password");
        TextInputEditText password = (TextInputEditText) dialog.findViewById(R.id.pass1);
        TextInputEditText confirmPassword = (TextInputEditText) dialog.findViewById(R.id.pass2);
        TextInputLayout passwordLayout = (TextInputLayout) dialog.findViewById(R.id.Textinput);
        Button submitButton = (Button) dialog.findViewById(R.id.btn_submit);
        TextView errorTextView = (TextView) dialog.findViewById(R.id.texterror);
        GifImageView matchedImageView = (GifImageView) dialog.findViewById(R.id.correctgif);
        password.addTextChangedListener(new PasswordErrorWatcher(this, errorTextView));
        confirmPassword.addTextChangedListener(new PasswordMatchWatcher(this, password, confirmPassword, errorTextView, matchedImageView));
        submitButton.setOnClickListener(new PasswordChangeClickListener(this, password, errorTextView, confirmPassword));
        dialog.show();
        // setCancelable still applies after show, so the back key and taps outside do not close
        // the dialog.
        dialog.setCancelable(false);
    }
}
