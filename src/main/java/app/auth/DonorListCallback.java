package app.auth;

import com.brinoren.bloodbank.Donor_List;

/**
 * Holds no state. The Donor_List passed in is not stored.
 */
public class DonorListCallback implements c.g.b.b.a.e.c_2 {
    public DonorListCallback(Donor_List owner) {}

    @Override
    public void a(c.g.b.b.a.e.b_2 result) {
    }
}
