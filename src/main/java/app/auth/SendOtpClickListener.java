/*
 * Positive button of the number confirmation dialog; it starts Firebase phone verification for the
 * entered number. It stores "+91" plus the raw field text on the activity. It then asks
 * PhoneAuthProvider to send a code with a 60-second timeout, tied to the activity, with results
 * delivered to the activity's verificationCallbacks.
 */
package app.auth;

import android.content.DialogInterface;

import com.brinoren.bloodbank.ForgotPassword;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class SendOtpClickListener implements DialogInterface.OnClickListener {
    public final PhoneCheckHandler parent;

    public SendOtpClickListener(PhoneCheckHandler phoneCheckHandler) {
        this.parent = phoneCheckHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The prefix has no space after it, so input 9876543210 is stored as +919876543210; this
        // storedPhone is also the number verified below.
        parent.forgotPassword.storedPhone = "+91" + parent.forgotPassword.phoneNumberInput.getText().toString();
        // Uses the auth instance of the default FirebaseApp.
        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        ForgotPassword activity = parent.forgotPassword;
        String phoneNumber = activity.storedPhone;
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = activity.verificationCallbacks;
        // Sends the OTP with a 60 second timeout
        PhoneAuthProvider.getInstance(auth).verifyPhoneNumber(
                phoneNumber
                , 60L
                , TimeUnit.SECONDS
                , activity
                , callbacks
        );
    }
}
