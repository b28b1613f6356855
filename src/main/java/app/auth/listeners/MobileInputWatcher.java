package app.auth.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinoren.bloodbank.Login;

/**
 * Clears the mobile number error on Login as soon as the number is typed.
 */
public class MobileInputWatcher implements TextWatcher {
    public final Login login;

    public MobileInputWatcher(Login login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        login.inputLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
