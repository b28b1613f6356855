/*
 * Phone-number login screen backed by Firebase phone authentication. onCreate binds the phone and
 * code inputs and the two buttons, gets the FirebaseAuth instance, builds
 * OtpVerificationCallbacks, and wires the request and verify buttons to their listeners. The
 * static helpers let those collaborators store and read the verification id and start sign-in with
 * a credential; the sign-in result goes to OtpSignInCompleteListener. checkNumber sends the typed
 * number to CheckNum.php while a progress dialog is shown.
 */
package com.brinoren.bloodbank;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.auth.OtpRequestClickListener;
import app.auth.OtpSignInCompleteListener;
import app.auth.OtpVerificationCallbacks;
import app.auth.OtpVerifyClickListener;
import app.auth.NumberCheckResponseHandler;
import app.auth.api.ApiEndpoints;

import app.support.text.UrlBuilder;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class OtpLogin extends AppCompatActivity {

    public EditText phoneNumberInput, otpInput;
    public Button generateOtpButton, signInButton;
    /**
     * verificationId is null until setVerificationId stores one, so getVerificationId returns null
     * before then.
     */
    public String verificationId,storedPhone,storedCode;
    public FirebaseAuth auth;
    /**
     * Built in onCreate and bound to this activity.
     */
    public PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    public AsyncHttpClient client;
    public ProgressDialog progressDialog;
    public SharedPreferences prefs;
    @Override
    public void onStart() {
        // Only delegates to the superclass.
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_login);
        progressDialog=new ProgressDialog(this);
        //register all the views
        generateOtpButton = findViewById(R.id.btn_generate_otp);
        signInButton = findViewById(R.id.btn_sign_in);
        phoneNumberInput = findViewById(R.id.et_phone_number);
        otpInput = findViewById(R.id.et_otp);

        //declare the auth
        auth = FirebaseAuth.getInstance();


        //assign the callback
        callbacks =  new OtpVerificationCallbacks(OtpLogin.this);

        //setup listeners
       generateOtpButton.setOnClickListener(new OtpRequestClickListener(OtpLogin.this));
       signInButton.setOnClickListener(new OtpVerifyClickListener(OtpLogin.this));

    }
    /**
     * Shows a non-cancelable dialog, then sends a GET whose response goes to
     * NumberCheckResponseHandler with this activity.
     */
    public void checkNumber(){
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A new client replaces the field on every call.
        client=new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();
        // trim drops surrounding spaces, so " 98765 " is sent as "98765".
        params.put("number",phoneNumberInput.getText().toString().trim());
        client.get(UrlBuilder.build(new StringBuilder(), ApiEndpoints.baseUrl, "CheckNum.php"), params, new NumberCheckResponseHandler(OtpLogin.this));
    }
    /**
     * Needs auth, which onCreate sets, to be non-null before it is called.
     */
    public static void signInWithCredential(OtpLogin otpLogin, PhoneAuthCredential credential) {
        otpLogin.auth.signInWithCredential(credential)
                .addOnCompleteListener(new OtpSignInCompleteListener(otpLogin));
    }
    public static String getVerificationId(OtpLogin otpLogin) {
        return otpLogin.verificationId;
    }
    /**
     * Returns the stored value so a caller can save it and use it in one expression.
     */
    public static String setVerificationId(OtpLogin otpLogin,String verificationId) {
        otpLogin.verificationId=verificationId;
        return verificationId;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only passes the result on to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
