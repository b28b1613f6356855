/*
 * Live match indicator for the two password fields of the change-password dialog. Attached as a
 * TextWatcher, it compares both fields after trimming on every edit. It then updates a status text
 * and shows or hides a GIF icon. Only onTextChanged does any work; the other two callbacks are
 * empty.
 */
package app.auth;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.brinoren.bloodbank.ForgotPassword;
import com.brinoren.bloodbank.R;
import com.google.android.material.textfield.TextInputEditText;

import pl.droidsonroids.gif.GifImageView;

public class PasswordMatchWatcher implements TextWatcher {
    public final ForgotPassword forgotPassword;
    public final TextInputEditText passwordField;
    public final TextInputEditText confirmField;
    public final TextView statusView;
    public final GifImageView matchIcon;

    public PasswordMatchWatcher(ForgotPassword activity, TextInputEditText password, TextInputEditText confirm, TextView status, GifImageView icon) {
        this.forgotPassword = activity;
        this.passwordField = password;
        this.confirmField = confirm;
        this.statusView = status;
        this.matchIcon = icon;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields are read directly instead of using charSequence, so the same watcher gives
        // the same result whichever field was edited. Two empty fields compare equal and show
        // "Password matched".
        if (!passwordField.getText().toString().trim().equals(confirmField.getText().toString().trim())) {
            statusView.setText("Password not match");

            Drawable cancelIcon = forgotPassword.getApplicationContext().getResources().getDrawable(R.drawable.ic_cancel_black_24dp);
            statusView.setCompoundDrawables(cancelIcon, null, null, null);

            // Hiding the GIF here and showing it in the else branch keeps its visibility in step
            // with the latest comparison.
            matchIcon.setVisibility(View.GONE);

        } else {
            statusView.setText("Password matched");

            matchIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
