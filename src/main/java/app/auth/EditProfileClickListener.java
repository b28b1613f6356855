/*
 * Click handler on Profile_Activity that opens Edit_Profile and finishes the profile screen.
 * EditProfileSuccessHandler later starts a new Profile_Activity instead of returning to this one.
 */
package app.auth;

import android.content.Intent;
import android.view.View;

import com.brinoren.bloodbank.Edit_Profile;
import com.brinoren.bloodbank.Profile_Activity;

public class EditProfileClickListener implements View.OnClickListener {
    public final Profile_Activity activity;

    public EditProfileClickListener(Profile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext(), Edit_Profile.class));
        this.activity.finish();
    }
}
