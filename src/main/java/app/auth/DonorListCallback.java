/*
 * Listener passed for ads SDK initialization on Donor_List. It ignores the owner it is given and
 * does nothing when initialization completes.
 */
package app.auth;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.brinoren.bloodbank.Donor_List;

public class DonorListCallback implements OnInitializationCompleteListener {
    public DonorListCallback(Donor_List owner) {}

    @Override
    public void onInitializationComplete(InitializationStatus result) {
    }
}
