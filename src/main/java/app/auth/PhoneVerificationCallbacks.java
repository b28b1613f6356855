/*
 * Firebase phone-verification callbacks for ForgotPassword. onCodeSent stores the verification id
 * and switches the screen from number entry to OTP entry. onVerificationCompleted goes straight to
 * the change-password dialog without the typed code. onVerificationFailed passes the exception
 * text to vi.a and logs it.
 */
package app.auth;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import c.g.b.b.h.a.vi;
import com.brinoren.bloodbank.ForgotPassword;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final ForgotPassword forgotPassword;

    public PhoneVerificationCallbacks(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        forgotPassword.showChangePasswordDialog();
        vi.a(forgotPassword.getApplicationContext(), "Verification Completed", Toast.LENGTH_LONG, 1);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        vi.a(forgotPassword.getApplicationContext(), "Verification Failed" + e, Toast.LENGTH_LONG, 3);
        Log.d("ForgetPassword", "OtpLog====>" + e);
    }

    @Override
    public void onCodeSent(String verification, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
        // OtpSubmitClickListener later combines this id with the typed code, so submitting only
        // works after this callback has run.
        ForgotPassword.setVerificationId(forgotPassword, verification);

        // Locks the number field and opens the OTP field, then swaps the generate button for the
        // sign-in button, so the screen moves forward one step.
        forgotPassword.phoneNumberInput.setEnabled(false);
        forgotPassword.otpInput.setEnabled(true);

        forgotPassword.generateOtpButton.setVisibility(View.GONE);
        forgotPassword.signInButton.setVisibility(View.VISIBLE);

        vi.a(forgotPassword.getApplicationContext(), "OTP Sent", Toast.LENGTH_LONG, 1);
    }
}
