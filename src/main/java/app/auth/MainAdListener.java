package app.auth;

import c.g.b.b.a.e.b_2;
import c.g.b.b.a.e.c_2;

import com.brinoren.bloodbank.MainActivity;

/**
 * Ignores the load error it receives. The activity argument is not stored.
 */
public class MainAdListener implements c_2 {
    public MainAdListener(MainActivity activity) {
    }

    @Override
    public void a(b_2 loadAdError) {
    }
}
