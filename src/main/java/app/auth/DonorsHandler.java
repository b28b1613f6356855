/*
 * Turns the donor search reply into Donor_List rows. On a "Success" response each data object
 * becomes a DonorInfo appended to donorList.donors, a fresh DonorAdapter is set on donorRecycler
 * and the no-data image is hidden. Any other response clears the list, sets an empty adapter, and
 * shows the no-data image and a "No Record Found" message. A failure shows "Error", and onFinish
 * closes the progress dialog in every case.
 */
package app.auth;

import android.view.View;
import android.widget.ImageView;

import app.auth.model.DonorInfo;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Donor_List;
import com.brinoren.bloodbank.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DonorsHandler extends JsonHttpResponseHandler {
    public final Donor_List donorList;

    public DonorsHandler(Donor_List donorList) {
        this.donorList = donorList;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable throwable) {
        super.onFailure(statusCode, headers, responseBody, throwable);
        vi.a(donorList.getApplicationContext(), "Error", 1, 2);
    }

    @Override
    public void onFinish() {
        if (donorList.progressDialog.isShowing()) {
            donorList.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        try {
            JSONArray jSONArray;
            if (response.getString("response").equals("Success")) {
                jSONArray = response.getJSONArray("data");

                // Entries are appended to what donors already holds, so callers that want a fresh
                // result clear the list before the request. If a key is missing, a JSONException
                // ends the loop and the adapter lines below are skipped, even though donors added
                // so far stay in the list.
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    DonorInfo donor = new DonorInfo();
                    donor.name = jSONObject.getString("name");
                    donor.bloodGroup = jSONObject.getString("bg");
                    donor.city = jSONObject.getString("city");
                    donor.number = jSONObject.getString("number");

                    donorList.donors.add(donor);
                    ((ImageView) donorList.findViewById(R.id.imagenodata)).setVisibility(View.GONE);
                }

                // A new adapter is built instead of updating the old one. DonorAdapter is an inner
                // class, so donorList.new binds it to this Donor_List.
                donorList.donorRecycler.setAdapter(donorList.new DonorAdapter(null));
                ((ImageView) donorList.findViewById(R.id.imagenodata)).setVisibility(View.GONE);
            } else {
                // Clearing first means the empty adapter below shows no rows left over from an
                // earlier search.
                donorList.donors.clear();
                donorList.donorRecycler.setAdapter(donorList.new DonorAdapter(null));
                vi.a(donorList.getApplicationContext(), "No Record Found", 1, 6);
                ((ImageView) donorList.findViewById(R.id.imagenodata)).setVisibility(View.VISIBLE);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
