/*
 * Submit handler for the OTP step of password recovery. It checks the phone field first and then
 * the OTP field, flagging only the first blank one. Only when both hold text does it show the
 * progress dialog and build a phone credential from the verification id and the typed code. It
 * then signs in through ForgotPassword.signInWithCredential.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.ForgotPassword;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class OtpSubmitClickListener implements View.OnClickListener {
    public final ForgotPassword forgotPassword;

    public OtpSubmitClickListener(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onClick(View view) {
        if (forgotPassword.phoneNumberInput.getText().toString().trim().isEmpty()) {
            forgotPassword.phoneNumberInput.setError("Please Enter Mobile Number...");
            forgotPassword.phoneNumberInput.requestFocus();
        } else if (forgotPassword.otpInput.getText().toString().trim().isEmpty()) {
            forgotPassword.otpInput.setError("Enter Your OTP");
            forgotPassword.otpInput.requestFocus();
        } else {
            forgotPassword.progressDialog.show();
            // The code is stored as typed; only the emptiness check above trims it.
            forgotPassword.storedCode = forgotPassword.otpInput.getText().toString();
            // The verification id is the one set through ForgotPassword.setVerificationId in
            // PhoneVerificationCallbacks.onCodeSent, so an OTP must have been sent before this
            // path can succeed.
            PhoneAuthCredential credential = PhoneAuthProvider.getCredential(ForgotPassword.getVerificationId(forgotPassword), forgotPassword.storedCode);
            ForgotPassword.signInWithCredential(forgotPassword, credential);
        }
    }
}
