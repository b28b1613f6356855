/*
 * Click handler for one row of the donor list. It reads that donor's number and opens the phone
 * dialer with it when login data is found in the "pref" preferences; otherwise it shows a login
 * prompt. The position is fixed when the listener is built, so it must still index the same entry
 * in donors at click time.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.Donor_List;

public class CallDonorListener implements View.OnClickListener {
    public final Donor_List.DonorAdapter adapter;
    public final int position;

    public CallDonorListener(Donor_List.DonorAdapter outer, int position) {
        this.adapter = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String number = this.adapter.donorList.donors.get(this.position).number;
        // Reloads the preferences on each click and stores them on the Donor_List, so a login made
        // after the list opened is seen.
        this.adapter.donorList.prefs = this.adapter.donorList.getSharedPreferences("pref", Context.MODE_PRIVATE);

        // Only logged-in users may call a donor.
        if (this.adapter.donorList.prefs.contains("name") || this.adapter.donorList.prefs.contains("number")) {
            // ACTION_DIAL only fills in the dialer with the tel: number. The user still places the
            // call, so no call permission is used here.
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:" + number));
            this.adapter.donorList.startActivity(intent);
            return;
        }

        vi.a(this.adapter.donorList.getApplicationContext(), "Please login to call a donor", 1, 5);
    }
}
