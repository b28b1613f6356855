/*
 * Confirm handler of the change-password dialog. It checks, in order, that the new password is
 * filled, that the confirmation is filled, and that both match after trimming. The first problem
 * found is written into the status view. Only when every check passes does it call
 * ForgotPassword.updatePassword with the trimmed new password.
 */
package app.auth;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.brinoren.bloodbank.ForgotPassword;
import com.brinoren.bloodbank.R;
import com.google.android.material.textfield.TextInputEditText;

public class PasswordChangeClickListener implements View.OnClickListener {
    public final ForgotPassword forgotPassword;
    public final TextInputEditText newPasswordField;
    public final TextView statusView;
    public final TextInputEditText confirmPasswordField;

    public PasswordChangeClickListener(ForgotPassword activity, TextInputEditText newPassword, TextView status, TextInputEditText confirmPassword) {
        this.forgotPassword = activity;
        this.newPasswordField = newPassword;
        this.statusView = status;
        this.confirmPasswordField = confirmPassword;
    }

    @Override
    public void onClick(View view) {
        if (newPasswordField.getText().toString().trim().isEmpty()) {
            statusView.setText("Enter your new password");
            newPasswordField.requestFocus();
        } else if (confirmPasswordField.getText().toString().trim().isEmpty()) {
            statusView.setText("Enter your confirm password");
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            // A mismatch sets the message and a cancel icon but moves no focus, unlike the two
            // blank cases above.
            statusView.setText("Password not match");

            Drawable cancelIcon = forgotPassword.getApplicationContext().getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
            statusView.setCompoundDrawables(cancelIcon, null, null, null);
        } else {
            // The trimmed value is sent, so "  abc " in both fields passes the match check and
            // "abc" is what updatePassword receives.
            ForgotPassword.updatePassword(forgotPassword, newPasswordField.getText().toString().trim());
        }
    }
}
