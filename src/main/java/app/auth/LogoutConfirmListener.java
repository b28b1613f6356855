/*
 * Yes handler of the logout dialog. It reaches the activity through the LogoutClickListener that
 * built it and calls Profile_Activity.confirmDelete.
 */
package app.auth;

import android.content.DialogInterface;

import com.brinoren.bloodbank.Profile_Activity;

public class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final LogoutClickListener owner;

    public LogoutConfirmListener(LogoutClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Profile_Activity.confirmDelete(owner.activity);
    }
}
