/*
 * Handles the profile fetch for Edit_Profile. On a "Success" reply each data object fills the
 * name, mobile and pincode fields, records city and blood group in selectedCity and
 * selectedBloodGroup rather than showing them, loads the profile image, and checks the gender and
 * donor radio buttons. Each object overwrites the same fields, so if data holds several, the last
 * one wins. onFinish closes the progress dialog after either outcome.
 */
package app.auth;

import android.view.View;

import app.auth.api.ApiEndpoints;

import com.brinoren.bloodbank.Edit_Profile;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinoren.bloodbank.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pre-fills the Edit_Profile fields from the profile reply. rootLayout is set INVISIBLE on failure
 * and VISIBLE on success.
 */
public class EditProfileLoadHandler extends JsonHttpResponseHandler {
    public final Edit_Profile profile;

    public EditProfileLoadHandler(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        this.profile.rootLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFinish() {
        if (this.profile.progressDialog.isShowing()) {
            this.profile.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Runs before the response check, so the layout appears even when response is not
        // "Success" and the fields stay empty.
        this.profile.rootLayout.setVisibility(View.VISIBLE);
        try {
            if (response.getString("response").equals("Success")) {
                JSONArray jSONArray = response.getJSONArray("data");

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String name = jSONObject.getString("name");
                    String number = jSONObject.getString("number");
                    String bloodGroupV = jSONObject.getString("bg");
                    String cityV = jSONObject.getString("city");
                    // Only the exact strings "Male" and "Yes" select maleRadio and donorYesRadio.
                    // Any other value, including a different letter case, checks femaleRadio and
                    // donorNoRadio. A missing key throws before any field of that object is set.
                    String gender = jSONObject.getString("Gender");
                    String imageName = jSONObject.getString("images");
                    String isDonor = jSONObject.getString("IsDonor");
                    String pincode = jSONObject.getString("pincode");

                    this.profile.nameField.setText(name);
                    this.profile.mobileNumberText.setText(number);
                    this.profile.pincodeEdit.setText(pincode);
                    this.profile.selectedCity = jSONObject.getString("city");
                    this.profile.selectedBloodGroup = jSONObject.getString("bg");

                    // The URL is baseUrl + "profileimages/" + the images value.
                    // skipMemoryCache(true) keeps the image out of Glide's memory cache, while the
                    // disk cache still applies. The placeholder drawable shows until the image
                    // loads.
                    Glide.with(this.profile).load(ApiEndpoints.baseUrl + "profileimages/" + imageName).centerCrop().placeholder(R.drawable.view_edit_profile_male).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.profile.profileImage);
                    (gender.equals("Male") ? this.profile.maleRadio : this.profile.femaleRadio).setChecked(true);
                    (isDonor.equals("Yes") ? this.profile.donorYesRadio : this.profile.donorNoRadio).setChecked(true);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
