package app.auth;

import android.view.View;
import android.widget.Toast;

import com.brinoren.bloodbank.Signup;

/**
 * Checks full name, password, pincode and city in that order, stopping at the first failure.
 * Signup.registerUser runs only when all pass.
 */
public class SignupSubmitListener implements View.OnClickListener {
    public final Signup signup;

    public SignupSubmitListener(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onClick(View v) {
        if (this.signup.fullName.getText().toString().trim().isEmpty()) {
            this.signup.fullName.setError("Please Enter Your Full Name");
            this.signup.fullName.requestFocus();
            c.c.a.c_2.a(this.signup, null);
            c.c.a.c_2.a(c.c.a.d_2.ERROR);
            c.c.a.c_2.a("Please Enter Your Full Name");
            c.c.a.c_2.a(c.c.a.b_2.SHORT);
            c.c.a.c_2.h = true;
            c.c.a.c_2.i = c.c.a.a_2.LEFT;
            c.c.a.c_2.a();
        } else if (this.signup.password.getText().toString().trim().isEmpty()) {
            this.signup.password.requestFocus();
            c.c.a.c_2.a(this.signup, null);
            c.c.a.c_2.a(c.c.a.d_2.ERROR);
            c.c.a.c_2.a("Please Enter Your Password");
            c.c.a.c_2.a(c.c.a.b_2.SHORT);
            c.c.a.c_2.h = true;
            c.c.a.c_2.i = c.c.a.a_2.LEFT;
            c.c.a.c_2.a();
        } else if (this.signup.pincode.getText().toString().trim().isEmpty()) {
            // Pincode gets an inline setError instead of the c.c.a.c_2 calls the two fields above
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
