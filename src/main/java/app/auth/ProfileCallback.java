/*
 * Listener passed for ads SDK initialization on Profile_Activity. The constructor ignores its
 * argument, and completion does nothing.
 */
package app.auth;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.brinoren.bloodbank.Profile_Activity;

public class ProfileCallback implements OnInitializationCompleteListener {
    public ProfileCallback(Profile_Activity profile) {}

    @Override
    public void onInitializationComplete(InitializationStatus result) {
    }
}
