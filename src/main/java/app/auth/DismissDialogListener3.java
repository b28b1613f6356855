package app.auth;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog. The constructor argument is not kept.
 */
public class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public DismissDialogListener3(PhoneCheckHandler forgotPassword) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
