/*
 * Click handler that asks for confirmation with an AlertDialog titled R.string.Exitmsg. Yes goes
 * to LogoutConfirmListener, which calls Profile_Activity.confirmDelete, and No goes to
 * LogoutCancelListener, which closes the dialog.
 */
package app.auth;

import android.app.AlertDialog;
import android.view.View;

import com.brinoren.bloodbank.Profile_Activity;
import com.brinoren.bloodbank.R;

public class LogoutClickListener implements View.OnClickListener {
    public final Profile_Activity activity;

    public LogoutClickListener(Profile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(this.activity).setTitle(R.string.Exitmsg).setPositiveButton("Yes", new LogoutConfirmListener(this)).setNegativeButton("No", new LogoutCancelListener(this)).show();
    }
}
