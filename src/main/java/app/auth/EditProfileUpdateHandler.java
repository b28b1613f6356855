/*
 * Receives the text reply of a profile-update HTTP request for Edit_Profile and drives that
 * activity's progress dialog and user feedback. onStart shows the dialog, and both outcomes
 * dismiss it. A reply counts as success only when it parses as JSON with a "responce" field equal
 * to "Success"; anything else goes through onFailure. On success it confirms the update and calls
 * Edit_Profile.startUserDataFetch to reload the user's data.
 */
package app.auth;

import android.util.Log;
import android.widget.Toast;

import com.brinoren.bloodbank.Edit_Profile;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileUpdateHandler extends TextHttpResponseHandler {
    public final Edit_Profile profile;

    public EditProfileUpdateHandler(Edit_Profile activity) {
        this.profile = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        profile.progressDialog.dismiss();
        Toast.makeText(profile.getApplicationContext(), "Fail " + responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        profile.progressDialog.show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        profile.progressDialog.dismiss();
        // A body that is not JSON, or whose "responce" is not "Success", is handled as a failure.
        try {
            JSONObject object = new JSONObject(responseString);
            // getString throws JSONException when the key is absent, so a reply without "responce"
            // also ends in the catch below.
            String responce = object.getString("responce");
            if (!responce.equals("Success")) {
                // The throwable is null here, but onFailure only uses the response string, so the
                // raw body is what the user sees.
                onFailure(statusCode, headers, responseString, null);
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseString, e);
            return;
        }

        Log.d("result", responseString);

        Toast.makeText(profile, "Profile Updated...", Toast.LENGTH_SHORT).show();

        Edit_Profile.startUserDataFetch(profile);
    }
}
