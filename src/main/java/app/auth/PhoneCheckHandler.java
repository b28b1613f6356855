/*
 * Receives the server's reply to the phone-registration check of password recovery. A reply
 * containing the already-registered sentence means the number exists, so the user is asked to
 * confirm it in a dialog. OK in that dialog starts OTP sending and EDIT closes it. Any other
 * reply, or a failed request, is reported through vi.a, and onFinish closes the progress dialog
 * whichever way the request ends.
 */
package app.auth;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.ForgotPassword;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class PhoneCheckHandler extends TextHttpResponseHandler {
    public final ForgotPassword forgotPassword;

    public PhoneCheckHandler(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        vi.a(forgotPassword.getApplicationContext(), "Error", Toast.LENGTH_LONG, 3);
    }

    @Override
    public void onFinish() {
        if (forgotPassword.progressDialog.isShowing()) {
            forgotPassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Registration is detected by a substring match on this exact server sentence, spelling
        // included; any other reply text counts as "not registered".
        if (responseString.contains("Number Already Registerd Please Login With Your Username or Password...")) {

            AlertDialog.Builder builder = new AlertDialog.Builder(forgotPassword);
            // Title, message and buttons of the confirmation dialog
            builder.setTitle("We will verifing the phone number:");
            builder.setMessage("+91 " + forgotPassword.phoneNumberInput.getText().toString().trim() + "\n\n" + "Is this OK, or would you like to edit the number?");
            // Both listeners receive this handler; SendOtpClickListener reaches the activity
            // through its forgotPassword field.
            builder.setPositiveButton("OK", new SendOtpClickListener(this));
            builder.setNegativeButton("EDIT", new EditNumberClickListener(this));
            builder.show();

        } else {
            vi.a(forgotPassword.getApplicationContext(), "You Are Not Registered User", Toast.LENGTH_LONG,3);
        }
    }

}
