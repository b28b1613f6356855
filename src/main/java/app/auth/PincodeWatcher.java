package app.auth;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinoren.bloodbank.Edit_Profile;

/**
 * Starts the city lookup on Edit_Profile once the pincode field holds a whole six-digit pincode.
 */
public class PincodeWatcher implements TextWatcher {
    public final Edit_Profile profile;

    public PincodeWatcher(Edit_Profile profile) {
        this.profile = profile;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (charSequence.toString().trim().length() == 6) {
            Edit_Profile.lookupPincode(profile);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
