/*
 * Dialog button listener that does nothing on click and does not keep the activity it receives.
 */
package app.auth;

import android.content.DialogInterface;

import com.brinoren.bloodbank.MainActivity;

public class MainDialogNoOpListener implements DialogInterface.OnClickListener {
    public MainDialogNoOpListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
    }
}
