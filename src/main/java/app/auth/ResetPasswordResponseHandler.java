/*
 * Handles the reply of the password-reset request for ForgotPassword. On success it opens Login,
 * finishes ForgotPassword, and passes the server's text to vi.a. On failure it passes only the
 * reply text. onFinish dismisses the progress dialog only when it is showing.
 */
package app.auth;

import android.content.Intent;
import android.widget.Toast;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.ForgotPassword;
import com.brinoren.bloodbank.Login;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ResetPasswordResponseHandler extends TextHttpResponseHandler {
    public final ForgotPassword forgotPassword;

    public ResetPasswordResponseHandler(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Concatenating with "" turns a null reply into the string "null" instead of passing null
        // on.
        vi.a(forgotPassword.getApplicationContext(), "" + responseString, Toast.LENGTH_LONG, 3);

    }

    @Override
    public void onFinish() {
        if (forgotPassword.progressDialog.isShowing()) {
            forgotPassword.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        forgotPassword.startActivity(new Intent(forgotPassword.getApplicationContext(), Login.class));
        // Finishing the activity after starting Login removes the recovery screen from the back
        // stack.
        forgotPassword.finish();
        vi.a(forgotPassword.getApplicationContext(), "" + responseString, Toast.LENGTH_LONG, 1);
    }
}
