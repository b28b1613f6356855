package app.auth;

import android.view.View;

import com.brinoren.bloodbank.Donor_List;

public class DonorListRefreshListener implements View.OnClickListener {
    public final Donor_List donorList;

    public DonorListRefreshListener(Donor_List donorList) {
        this.donorList = donorList;
    }

    @Override
    public void onClick(View v) {
        // Waits until cities have loaded. searchDonors empties the list first, so the results
        // replace it.
        if (donorList.citySpinner.getCount() != 0) {
            donorList.searchDonors();
        }
    }
}
