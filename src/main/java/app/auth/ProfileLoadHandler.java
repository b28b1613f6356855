/*
 * Fills the Profile_Activity views from the profile reply. On a "Success" response each data
 * object sets the pincode, name, mobile, blood group and city text, loads the profile image, and
 * checks the gender and donor radio buttons. Each object overwrites the same views, so with
 * several objects the last one is shown. Any other response, or a failure, leaves the views
 * unchanged, and onFinish closes the progress dialog either way.
 */
package app.auth;

import app.auth.api.ApiEndpoints;

import com.brinoren.bloodbank.Profile_Activity;
import com.brinoren.bloodbank.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileLoadHandler extends JsonHttpResponseHandler {
    public final Profile_Activity profile;

    public ProfileLoadHandler(Profile_Activity profile) {
        this.profile = profile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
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
        try {
            // All eight keys are read before any view is set, so an object with a missing key
            // throws before it changes anything, while earlier objects stay applied.
            if (response.getString("response").equals("Success")) {
                JSONArray jSONArray = response.getJSONArray("data");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    String name = jSONObject.getString("name");
                    String number = jSONObject.getString("number");
                    String bloodGroup = jSONObject.getString("bg");
                    String city = jSONObject.getString("city");
                    String gender = jSONObject.getString("Gender");
                    String imageName = jSONObject.getString("images");
                    String isDonor = jSONObject.getString("IsDonor");
                    String pincode = jSONObject.getString("pincode");
                    this.profile.pincode.setText(pincode);
                    this.profile.name.setText(name);
                    this.profile.mobileNumber.setText(number);
                    this.profile.bloodGroup.setText(bloodGroup);
                    this.profile.city.setText(city);
                    // The URL is baseUrl + "profileimages/" + the images value, and unlike
                    // EditProfileLoadHandler this load has no centerCrop. skipMemoryCache(true)
                    // keeps the image out of Glide's memory cache. Only the exact strings "Male"
                    // and "Yes" check maleRadio and yesRadio; other values check femaleRadio and
                    // noRadio.
                    Glide.with(this.profile).load(ApiEndpoints.baseUrl + "profileimages/" + imageName).placeholder(R.drawable.view_edit_profile_male).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(this.profile.profileImage);
                    (gender.equals("Male") ? this.profile.maleRadio : this.profile.femaleRadio).setChecked(true);
                    (isDonor.equals("Yes") ? this.profile.yesRadio : this.profile.noRadio).setChecked(true);
                }
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }
}
