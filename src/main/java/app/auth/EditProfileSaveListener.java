/*
 * Validates Edit_Profile before saving. The checks run in the order name, pincode, city, and only
 * the first failing one is reported, so each tap flags one field. When all of them pass,
 * Edit_Profile.updateProfile is called.
 */
package app.auth;

import android.view.View;
import android.widget.Toast;

import app.snackbar.Alignment;
import app.snackbar.SnackbarBuilder;
import app.snackbar.SnackbarColor;
import app.snackbar.SnackbarDuration;

import com.brinoren.bloodbank.Edit_Profile;

public class EditProfileSaveListener implements View.OnClickListener {
    public final Edit_Profile profile;

    public EditProfileSaveListener(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        // trim() makes a name of only spaces count as empty. The snackbar is set up through
        // SnackbarBuilder's static members between init and show.
        if (this.profile.nameField.getText().toString().trim().isEmpty()) {
            this.profile.nameField.setError("Please Enter Your Full Name");
            this.profile.nameField.requestFocus();
            SnackbarBuilder.init(this.profile, null);
            SnackbarBuilder.setBackgroundColor(SnackbarColor.ERROR);
            SnackbarBuilder.setMessage("Please Enter Your Full Name");
            SnackbarBuilder.setDuration(SnackbarDuration.SHORT);
            SnackbarBuilder.fullWidth = true;
            SnackbarBuilder.alignment = Alignment.LEFT;
            SnackbarBuilder.show();
        } else if (this.profile.pincodeEdit.getText().toString().trim().isEmpty()) {
            this.profile.pincodeEdit.requestFocus();
            this.profile.pincodeEdit.setError("Please Enter Pincode");
        } else if (this.profile.citySpinner.getSelectedItem().toString() == this.profile.cities.get(0)) {
            Toast.makeText(this.profile, "Select City", Toast.LENGTH_SHORT).show();
        } else {
            Edit_Profile.updateProfile(this.profile);
        }
    }
}
