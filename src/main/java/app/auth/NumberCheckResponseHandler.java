/*
 * Handles the server's plain-text reply to a phone number check for OtpLogin. A reply containing
 * the already-registered message sends the user to Login. Any other reply asks the user to confirm
 * the number: OK starts phone verification through PhoneConfirmDialogListener, while EDIT just
 * closes the dialog. onFinish closes the progress dialog after success or failure.
 */
package app.auth;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.OtpLogin;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class NumberCheckResponseHandler extends TextHttpResponseHandler {
    public final OtpLogin activity;

    public NumberCheckResponseHandler(OtpLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Matching uses contains on the exact server text, so a reply differing by any character
        // falls through to the confirmation dialog.
        if (responseString.contains("Number Already Registerd Please Login With Your Username or Password...")) {
            activity.startActivity(new Intent(activity.getApplicationContext(), Login.class));
            activity.finish();
            Toast.makeText(activity, "Number Already Registerd Please Login With Your Username or Password...", Toast.LENGTH_LONG).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("We will veryfing the phone number:");
            builder.setMessage(
                    new StringBuilder().append("+91 ").append(activity.phoneNumberInput.getText().toString().trim()).append("\n\nIs this OK, or would you like to edit the number?").toString());
            builder.setPositiveButton("OK", new PhoneConfirmDialogListener(this));
            builder.setNegativeButton("EDIT", new DismissDialogListener(this));
            builder.show();
        }
    }

    /**
     * Failures show "Error", and onFinish still closes the progress dialog.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show();
    }
}
