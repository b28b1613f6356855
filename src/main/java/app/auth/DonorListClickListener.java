/*
 * Opens the Donor_List screen from Login on click, ignoring clicks within a second of the last
 * accepted click from any listener sharing MainActivity.lastClickTime.
 */
package app.auth;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.brinoren.bloodbank.Donor_List;
import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;

public class DonorListClickListener implements View.OnClickListener {
    public final Login login;

    public DonorListClickListener(Login activity) {
        this.login = activity;
    }

    @Override
    public void onClick(View view) {
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 1000) {
            return;
        }
        // The time is stamped before launching, so a quick double tap opens only one screen.
        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        this.login.startActivity(new Intent(login.getApplicationContext(), Donor_List.class));
    }
}
