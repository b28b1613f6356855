package app.auth;

import android.view.View;

import c.g.e.c.u;
import c.g.e.c.v;

import com.brinoren.bloodbank.ForgotPassword;

public class OtpSubmitClickListener implements View.OnClickListener {
    public final ForgotPassword forgotPassword;

    public OtpSubmitClickListener(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onClick(View view) {
        // The phone field is checked before the OTP field, so only the first empty field gets the
        // error and focus.
        if (forgotPassword.phoneNumberInput.getText().toString().trim().isEmpty()) {
            forgotPassword.phoneNumberInput.setError("Please Enter Mobile Number...");
            forgotPassword.phoneNumberInput.requestFocus();
        } else if (forgotPassword.otpInput.getText().toString().trim().isEmpty()) {
            forgotPassword.otpInput.setError("Enter Your OTP");
            forgotPassword.otpInput.requestFocus();
        } else {
            forgotPassword.progressDialog.show();
            // Stored as typed. Only the emptiness check above trims it.
            forgotPassword.storedPassword = forgotPassword.otpInput.getText().toString();
            u credential = v.a(ForgotPassword.getVerificationId(forgotPassword), forgotPassword.storedPassword);
            ForgotPassword.signInWithCredential(forgotPassword, credential);
        }
    }
}
