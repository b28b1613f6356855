package app.auth.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.brinoren.bloodbank.Login;

/**
 * Clears the password error on Login as soon as the password is typed.
 */
public class PasswordInputWatcher implements TextWatcher {
    public final Login login;

    public PasswordInputWatcher(Login login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        login.passwordLayout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
