/*
 * Handles the text reply to the profile update. Any success opens a new Profile_Activity and
 * finishes Edit_Profile without reading the body, while a failure shows "Fail" followed by the
 * body. onFinish closes the progress dialog in both cases.
 */
package app.auth;

import android.content.Intent;
import android.widget.Toast;

import com.brinoren.bloodbank.Edit_Profile;
import com.brinoren.bloodbank.Profile_Activity;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class EditProfileSuccessHandler extends TextHttpResponseHandler {
    public final Edit_Profile profile;

    public EditProfileSuccessHandler(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Toast.makeText(this.profile, "Fail" + responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        if (this.profile.progressDialog.isShowing()) {
            this.profile.progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        this.profile.startActivity(new Intent(this.profile.getApplicationContext(), Profile_Activity.class));
        this.profile.finish();
    }
}
