/*
 * Turns a pincode lookup reply for Edit_Profile into its city list. When "Status" is "Success", it
 * appends a "Select City" placeholder and then the "Name" of each "PostOffice" entry to
 * profile.cities, running the spinner setup as it goes. Any other status asks the user to check
 * the pincode. onFinish closes the progress dialog in every case, and onFailure only defers to the
 * base class.
 */
package app.auth;

import android.widget.Toast;

import com.brinoren.bloodbank.Edit_Profile;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PincodeLookupHandler extends JsonHttpResponseHandler {
    public final Edit_Profile profile;

    public PincodeLookupHandler(Edit_Profile activity) {
        this.profile = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFinish() {
        if (profile.progressDialog.isShowing()) {
            profile.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.getString("Status").equals("Success")) {
                JSONArray postOffices = response.getJSONArray("PostOffice");
                profile.cities.add("Select City");
                for (int i = 0; i < postOffices.length(); i++) {
                    String cityName = postOffices.getJSONObject(i).getString("Name");
                    profile.cities.add(cityName);
                    // This runs after each name is added, so with entries A and B the setup runs
                    // on [Select City, A] and again on [Select City, A, B].
                    Edit_Profile.startSpinnerSetup(profile);
                }
            } else {
                Toast.makeText(profile, "Please Check Your Pincode ", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
