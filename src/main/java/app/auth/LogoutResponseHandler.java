/*
 * Handles the server reply for logout. On success it clears the stored login data, opens Login,
 * finishes the profile screen and shows the reply text. On failure it shows "Failed" followed by
 * the body.
 */
package app.auth;

import android.content.Intent;
import android.widget.Toast;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.Profile_Activity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class LogoutResponseHandler extends TextHttpResponseHandler {
    public final Profile_Activity activity;

    public LogoutResponseHandler(Profile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(activity, "Failed" + responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Removing both name and number matters because CallDonorListener treats either key as a
        // logged-in user. Each removal commits synchronously before the next one, while id is
        // reset to "0" with apply.
        activity.prefs.edit().remove("number").commit();
        activity.prefs.edit().remove("name").commit();
        activity.prefs.edit().remove("bloodgroup").commit();
        activity.prefs.edit().remove("city").commit();
        activity.prefs.edit().remove("gender").commit();
        activity.prefs.edit().putString("id", "0").apply();

        // The message below is shown after finish through the application context, which outlives
        // the activity.
        activity.startActivity(new Intent(activity.getApplicationContext(), Login.class));
        activity.finish();

        vi.a(activity.getApplicationContext(), responseString, 1, 1);
    }
}
