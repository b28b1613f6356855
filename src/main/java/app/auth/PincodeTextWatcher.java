package app.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinoren.bloodbank.Signup;

/**
 * Starts the city lookup on Signup once the pincode field holds a whole six-digit pincode.
 */
public class PincodeTextWatcher implements TextWatcher {
    public final Signup signup;

    public PincodeTextWatcher(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().trim().length() == 6) {
            Signup.fetchCities(signup);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
