/*
 * Handles the EDIT button of the phone confirmation dialog built by PhoneCheckHandler by only
 * dismissing that dialog.
 */
package app.auth;

import android.content.DialogInterface;

public class EditNumberClickListener implements DialogInterface.OnClickListener {
    public EditNumberClickListener(PhoneCheckHandler handler) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
