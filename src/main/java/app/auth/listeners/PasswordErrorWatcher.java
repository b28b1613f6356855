/*
 * Blanks a status TextView on every text change of the field it watches, so any earlier error or
 * match message disappears as the user edits.
 */
package app.auth.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.brinoren.bloodbank.ForgotPassword;

/**
 * Clears the change-password dialog's status text while the new password is typed.
 */
public class PasswordErrorWatcher implements TextWatcher {
    public final ForgotPassword forgotPassword;
    public final TextView statusView;

    public PasswordErrorWatcher(ForgotPassword activity, TextView status) {
        this.forgotPassword = activity;
        this.statusView = status;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // This runs on each keystroke, so a message set by the dialog lasts only until the next
        // edit.
        statusView.setText("");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
