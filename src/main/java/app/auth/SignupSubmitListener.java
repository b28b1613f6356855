/*
 * Validates the sign-up form in the order full name, password, pincode, city, and stops at the
 * first failure. Only when all four checks pass does it call Signup.registerUser. Name and
 * password failures show an error snackbar, a missing pincode marks the field, and an unchosen
 * city shows a toast.
 */
package app.auth;

import android.view.View;
import android.widget.Toast;

import app.snackbar.Alignment;
import app.snackbar.SnackbarBuilder;
import app.snackbar.SnackbarColor;
import app.snackbar.SnackbarDuration;

import com.brinoren.bloodbank.Signup;

public class SignupSubmitListener implements View.OnClickListener {
    public final Signup signup;

    public SignupSubmitListener(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onClick(View v) {
        // trim() rejects input made only of spaces. Only the name field gets setError; a missing
        // password just takes focus and shows the snackbar.
        if (this.signup.fullName.getText().toString().trim().isEmpty()) {
            this.signup.fullName.setError("Please Enter Your Full Name");
            this.signup.fullName.requestFocus();
            SnackbarBuilder.init(this.signup, null);
            SnackbarBuilder.setBackgroundColor(SnackbarColor.ERROR);
            SnackbarBuilder.setMessage("Please Enter Your Full Name");
            SnackbarBuilder.setDuration(SnackbarDuration.SHORT);
            SnackbarBuilder.fullWidth = true;
            SnackbarBuilder.alignment = Alignment.LEFT;
            SnackbarBuilder.show();
        } else if (this.signup.password.getText().toString().trim().isEmpty()) {
            this.signup.password.requestFocus();
            SnackbarBuilder.init(this.signup, null);
            SnackbarBuilder.setBackgroundColor(SnackbarColor.ERROR);
            SnackbarBuilder.setMessage("Please Enter Your Password");
            SnackbarBuilder.setDuration(SnackbarDuration.SHORT);
            SnackbarBuilder.fullWidth = true;
            SnackbarBuilder.alignment = Alignment.LEFT;
            SnackbarBuilder.show();
        } else if (this.signup.pincode.getText().toString().trim().isEmpty()) {
            // Pincode gets an inline setError instead of the SnackbarBuilder calls the two fields above
            // use.
            this.signup.pincode.requestFocus();
            this.signup.pincode.setError("Please Enter Pincode");
        } else if (this.signup.citySpinner.getSelectedItem().toString() == this.signup.cities.get(0)) {
            Toast.makeText(this.signup, "Select City", Toast.LENGTH_SHORT).show();
        } else {
            Signup.registerUser(this.signup);
        }
    }
}
