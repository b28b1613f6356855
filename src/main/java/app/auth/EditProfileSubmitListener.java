/*
 * Click handler that hands Edit_Profile to startStoragePermissionRequest; the click does nothing
 * else.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.Edit_Profile;

public class EditProfileSubmitListener implements View.OnClickListener {
    public final Edit_Profile profile;

    public EditProfileSubmitListener(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        Edit_Profile.startStoragePermissionRequest(this.profile);
    }
}
