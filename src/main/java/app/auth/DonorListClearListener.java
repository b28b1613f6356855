/*
 * Click handler that empties the donor list and runs a new search once the city spinner has
 * entries. With no cities loaded, the click does nothing.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.Donor_List;

public class DonorListClearListener implements View.OnClickListener {
    public final Donor_List donorList;

    public DonorListClearListener(Donor_List donorList) {
        this.donorList = donorList;
    }

    @Override
    public void onClick(View v) {
        if (donorList.citySpinner.getCount() != 0) {
            donorList.donors.clear();
            donorList.searchDonors();
        }
    }
}
