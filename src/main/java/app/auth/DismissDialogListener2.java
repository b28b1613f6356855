package app.auth;

import android.content.DialogInterface;

/**
 * Negative button of the logout dialog. The owner is accepted but not stored.
 */
public class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public DismissDialogListener2(LogoutClickListener owner) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
