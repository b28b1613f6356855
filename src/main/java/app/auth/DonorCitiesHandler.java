/*
 * Handles the city-list reply for Donor_List. On a "Success" response it adds "All" and then each
 * CITY entry from data to donorList.cities, refreshes the city spinner and then starts a donor
 * search, so the search runs only after cities exist. A missing key stops parsing at that point,
 * and the exception is only printed.
 */
package app.auth;

import com.brinoren.bloodbank.Donor_List;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonorCitiesHandler extends JsonHttpResponseHandler {
    public final Donor_List donorList;

    public DonorCitiesHandler(Donor_List donorList) {
        this.donorList = donorList;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFinish() {
        // onFinish runs after either onSuccess or onFailure, so this is the single place the
        // dialog is closed.
        if (donorList.progressDialog.isShowing()) {
            donorList.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            if (response.getString("response").equals("Success")) {
                JSONArray jSONArray = response.getJSONArray("data");
                // The list is not cleared here; entries are appended to whatever cities already
                // holds.
                donorList.cities.add("All");

                for (int i = 0; i < jSONArray.length(); i++) {
                    String city = jSONArray.getJSONObject(i).getString("CITY");
                    donorList.cities.add(city);
                }
                // Set after the loop, so the spinner holds "All" even when no city came back.
                Donor_List.refreshCitySpinner(donorList);

                donorList.searchDonors();
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
