/*
 * Receives the text reply of the signup request for Signup and follows the same steps as
 * EditProfileUpdateHandler. onStart shows the progress dialog, and both outcomes dismiss it. A
 * body counts as success only when it parses as JSON whose "responce" equals "Success". Any other
 * body, including valid JSON with another value or no such key, goes to onFailure, which shows
 * "Fail" plus the raw body. Success only logs the body and shows a confirmation message.
 */
package app.auth;

import android.util.Log;
import android.widget.Toast;

import com.brinoren.bloodbank.Signup;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupUpdateHandler extends TextHttpResponseHandler {
    public final Signup signup;

    public SignupUpdateHandler(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        signup.progressDialog.dismiss();
        Toast.makeText(signup.getApplicationContext(), "Fail " + responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        signup.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        signup.progressDialog.dismiss();
        // A body that is not JSON, or whose "responce" is not "Success", is handled as a failure.
        try {
            JSONObject object = new JSONObject(responseString);
            String responce = object.getString("responce");
            if (!responce.equals("Success")) {
                // Passing null as the throwable is harmless because onFailure ignores it and
                // reports only the response string.
                onFailure(statusCode, headers, responseString, null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseString, e);
            return;
        }

        Log.d("result", responseString);

        Toast.makeText(signup, "Profile Updated...", Toast.LENGTH_SHORT).show();
    }
}
