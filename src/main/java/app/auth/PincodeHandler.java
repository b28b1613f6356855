/*
 * Handles the pincode lookup for Signup. A reply whose Status is "Success" adds "Select City" and
 * then the Name of each PostOffice entry to signup.cities, refreshing the city spinner as entries
 * are added. Any other Status shows a toast asking the user to check the pincode, and onFinish
 * closes the progress dialog. This handler reads the Status and PostOffice keys, not the response
 * and data keys the other handlers use.
 */
package app.auth;

import android.widget.Toast;

import com.brinoren.bloodbank.Signup;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PincodeHandler extends JsonHttpResponseHandler {
    public final Signup signup;

    public PincodeHandler(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFinish() {
        if (signup.progressDialog.isShowing()) {
            signup.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            if (response.getString("Status").equals("Success")) {
                JSONArray jSONArray = response.getJSONArray("PostOffice");
                // When cities starts empty, this entry becomes index 0, which SignupSubmitListener
                // treats as no city chosen. The list is appended to, not cleared.
                signup.cities.add("Select City");

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String postOffice = jSONObject.getString("Name");
                    signup.cities.add(postOffice);
                    // Called inside the loop, so the spinner is refreshed once per post office.
                    // With an empty PostOffice array it is never called, and "Select City" is
                    // added without a refresh.
                    Signup.refreshCitySpinner(signup);
                }
            } else {
                Toast.makeText(signup, "Please Check Your Pincode ", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
