package app.auth;

import android.content.DialogInterface;

import com.brinoren.bloodbank.OtpLogin;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Runs when the user confirms the number, and starts phone verification with the activity's
 * callbacks.
 */
public class PhoneConfirmDialogListener implements DialogInterface.OnClickListener {
    public final NumberCheckResponseHandler handler;

    public PhoneConfirmDialogListener(NumberCheckResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Prefixes +91 to the typed number and keeps it as storedPhone. Input that already carries
        // +91 would get the prefix twice.
        handler.activity.storedPhone = new StringBuilder().append("+91")
                                               .append(handler.activity.phoneNumberInput.getText().toString())
                                               .toString();

        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance());
        OtpLogin activity = handler.activity;
        String phoneNumber = activity.storedPhone;
        TimeUnit unit = TimeUnit.SECONDS;
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = activity.callbacks;
        // starts phone number verification with a 60 second timeout
        PhoneAuthProvider.getInstance(auth).verifyPhoneNumber(phoneNumber, 60L, unit, activity, callbacks);
    }
}
