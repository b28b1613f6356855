package app.auth;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.brinoren.bloodbank.MainActivity;

/**
 * Ignores the initialization status it receives. The activity argument is not stored.
 */
public class MainAdListener implements OnInitializationCompleteListener {
    public MainAdListener(MainActivity activity) {
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
