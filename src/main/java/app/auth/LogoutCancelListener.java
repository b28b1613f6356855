/*
 * Handler for the No button of the logout dialog; it only closes the dialog.
 */
package app.auth;

import android.content.DialogInterface;

public class LogoutCancelListener implements DialogInterface.OnClickListener {
    public LogoutCancelListener(LogoutClickListener owner) {}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
