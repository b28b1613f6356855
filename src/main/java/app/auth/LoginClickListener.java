/*
 * Validates the Login form on click, hands off to Login.loginUser when both fields have text, then
 * empties the fields.
 */
package app.auth;

import android.os.SystemClock;
import android.view.View;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;

public class LoginClickListener implements View.OnClickListener {
    public final Login login;

    public LoginClickListener(Login activity) {
        this.login = activity;
    }

    @Override
    public void onClick(View view) {
        // The timestamp is taken before validation, so even a click rejected for an empty field
        // blocks clicks for the next second.
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime >= 1000) {
            MainActivity.lastClickTime = SystemClock.elapsedRealtime();
            // Whitespace-only input counts as empty because of trim, and the number is checked
            // first, so only one error shows per click.
            if (login.mobileNumberInput.getText().toString().trim().isEmpty()) {
                this.login.inputLayout.setError("Enter your mobile number");
                this.login.mobileNumberInput.requestFocus();
                return;
            }
            if (this.login.passwordInput.getText().toString().trim().isEmpty()) {
                this.login.passwordLayout.setError("Enter your password");
                this.login.passwordInput.requestFocus();
                this.login.passwordLayout.setErrorEnabled(true);
                return;
            }
            Login.loginUser(this.login);
            this.login.mobileNumberInput.setText("");
            this.login.passwordInput.setText("");
        }
    }
}
