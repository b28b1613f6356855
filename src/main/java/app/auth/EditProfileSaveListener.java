package app.auth;

import android.view.View;
import android.widget.Toast;

import com.brinoren.bloodbank.Edit_Profile;

/**
 * Checks name, then pincode, then city, and stops at the first failure. Edit_Profile.updateProfile
 * runs only when all three pass.
 */
public class EditProfileSaveListener implements View.OnClickListener {
    public final Edit_Profile profile;

    public EditProfileSaveListener(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty.
        if (this.profile.nameField.getText().toString().trim().isEmpty()) {
            this.profile.nameField.setError("Please Enter Your Full Name");
            this.profile.nameField.requestFocus();
            c.c.a.c_2.a(this.profile, null);
            c.c.a.c_2.a(c.c.a.d_2.ERROR);
            c.c.a.c_2.a("Please Enter Your Full Name");
            c.c.a.c_2.a(c.c.a.b_2.SHORT);
            c.c.a.c_2.h = true;
            c.c.a.c_2.i = c.c.a.a_2.LEFT;
            c.c.a.c_2.a();
        } else if (this.profile.pincodeField.getText().toString().trim().isEmpty()) {
            this.profile.pincodeField.requestFocus();
            this.profile.pincodeField.setError("Please Enter Pincode");
        } else if (this.profile.citySpinner.getSelectedItem().toString() == this.profile.cityList.get(0)) {
            Toast.makeText(this.profile, "Select City", Toast.LENGTH_SHORT).show();
        } else {
            Edit_Profile.updateProfile(this.profile);
        }
    }
}
