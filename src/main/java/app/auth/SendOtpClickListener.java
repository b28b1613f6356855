package app.auth;

import android.content.DialogInterface;

import b.u.O;
import c.g.b.b.m.i_2;
import c.g.e.c.v;
import c.g.e.e_2;

import com.brinoren.bloodbank.ForgotPassword;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Action for the "OK" button of the number confirmation dialog.
 */
public class SendOtpClickListener implements DialogInterface.OnClickListener {
    public final PhoneCheckHandler parent;

    public SendOtpClickListener(PhoneCheckHandler phoneCheckHandler) {
        this.parent = phoneCheckHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // "+91" is prefixed to the raw field text. Unlike the dialog message, this text is not
        // trimmed. The result stays in storedPhone for later steps.
        parent.forgotPassword.storedPhone = "+91" + parent.forgotPassword.phoneNumberInput.getText().toString();
        FirebaseAuth auth = FirebaseAuth.getInstance(e_2.c());
        ForgotPassword activity = parent.forgotPassword;
        String phoneNumber = activity.storedPhone;
        v.b_2 callbacks = activity.verificationCallbacks;
        O.c(phoneNumber);
        O.a((Object) activity);
        Executor executor = i_2.a;
        O.a(callbacks);
        // Sends the OTP with a 60 second timeout
        auth.a(
                phoneNumber
                , 60L
                , TimeUnit.SECONDS
                , callbacks
                , activity
                , executor
                , false
                , null
        );
    }
}
