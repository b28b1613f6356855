package app.auth;

import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import b.a.a.l_2;
import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.ForgotPassword;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Handles the number check. Only a body containing the registered-number sentence leads on to the
 * OTP dialog. Any other body means not registered.
 */
public class PhoneCheckHandler extends TextHttpResponseHandler {
    public final ForgotPassword forgotPassword;

    public PhoneCheckHandler(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

    }

    @Override
    public void onFinish() {
        // Runs after either outcome and dismisses only while the dialog is showing.
        if (forgotPassword.progressDialog.isShowing()) {
            forgotPassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Matches the exact server sentence, spelling included. Any change to that text sends
        // every user to the "not registered" branch.
        if (responseString.contains("Number Already Registerd Please Login With Your Username or Password...")) {

            l_2.a_2 f = new l_2.a_2(forgotPassword);
            // Title, message and buttons of the confirmation dialog
            f.a.f = "We will verifing the phone number:";
            // The shown number is trimmed and prefixed with "+91 ", including a space.
            f.a.h = "+91 " + forgotPassword.phoneNumberInput.getText().toString().trim() + "\n\n" + "Is this OK, or would you like to edit the number?";
            AlertController.a_2 params = f.a;
            params.i = "OK";
            params.k = new SendOtpClickListener(this);
            params.l = "EDIT";
            params.n = new DismissDialogListener3(this);
            f.b();

        } else {
            vi.a(forgotPassword.getApplicationContext(), "You Are Not Registered User", Toast.LENGTH_LONG,3);
        }
    }

}
