/*
 * Closes the dialog on any button press; the handler passed to the constructor is not kept.
 */
package app.auth;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public DismissDialogListener(NumberCheckResponseHandler numberCheckResponseHandler) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
