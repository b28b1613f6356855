/*
 * Builds a phone credential from the stored verification id and the typed OTP and hands it to
 * OtpLogin.signInWithCredential, after checking both fields.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.OtpLogin;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class OtpVerifyClickListener implements View.OnClickListener{
    public final OtpLogin activity;

    public OtpVerifyClickListener(OtpLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.phoneNumberInput.getText().toString().trim().isEmpty()) {
            activity.phoneNumberInput.setError("Please Enter Mobile Number...");
            activity.phoneNumberInput.requestFocus();
            return;
        }

        if(activity.otpInput.getText().toString().trim().isEmpty()) {
            activity.otpInput.setError("Enter Your OTP");
            activity.otpInput.requestFocus();
            return;
        }

        // Shown only after both checks pass, so a rejected click opens no dialog.
        activity.progressDialog.show();
        // Emptiness is tested on the trimmed text, but the untrimmed text is kept, so surrounding
        // spaces reach the credential.
        activity.storedCode = activity.otpInput.getText().toString();
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(OtpLogin.getVerificationId(activity), activity.storedCode);
        OtpLogin.signInWithCredential(activity,credential);
    }
}
