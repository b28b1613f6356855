/*
 * Receives phone verification events for OtpLogin. onCodeSent stores the verification id and
 * switches the screen to OTP entry, which OtpVerifyClickListener needs before it can build a
 * credential. onVerificationCompleted skips that step and goes straight to Signup, saving the
 * typed number. A failure reports "Error".
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.OtpLogin;
import com.brinoren.bloodbank.Signup;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final OtpLogin activity;

    public OtpVerificationCallbacks(OtpLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        activity.progressDialog.dismiss();
        activity.startActivity(new Intent(activity, Signup.class));
        activity.finish();
        activity.prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        activity.prefs.edit().putString("number", activity.phoneNumberInput.getText().toString())
                           .apply();
        vi.a(activity.getApplicationContext(), "Verification completed", 1, 1);
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        vi.a(activity.getApplicationContext(), "Error", 1, 3);
    }

    @Override
    public void onCodeSent(String verificationIdCode, PhoneAuthProvider.ForceResendingToken token) {
        // The id is stored on the activity so the later OTP click can pair it with the typed code.
        OtpLogin.setVerificationId(activity, verificationIdCode);

        // Locks the number the code went to and swaps the generate button for sign-in.
        activity.phoneNumberInput.setEnabled(false);
        activity.otpInput.setEnabled(true);
        activity.generateOtpButton.setVisibility(View.GONE);
        activity.signInButton.setVisibility(View.VISIBLE);
        vi.a(activity.getApplicationContext(), "OTP SENT", 1, 1);
    }
}
