package app.auth;

import com.brinoren.bloodbank.Profile_Activity;

/**
 * Holds no state. The Profile_Activity passed in is not stored.
 */
public class ProfileCallback implements c.g.b.b.a.e.c_2 {
    public ProfileCallback(Profile_Activity profile) {}

    @Override
    public void a(c.g.b.b.a.e.b_2 result) {
    }
}
