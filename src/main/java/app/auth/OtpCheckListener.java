package app.auth;

import android.widget.Toast;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.ForgotPassword;

public class OtpCheckListener implements c.g.b.b.m.c_2<c.g.e.c.c_2> {
    public final ForgotPassword forgotPassword;

    public OtpCheckListener(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void a(c.g.b.b.m.g_2<c.g.e.c.c_2> task) {
        // Closed before either outcome, so the dialog never stays open after the check.
        forgotPassword.progressDialog.dismiss();
        if (task.d()) {
            forgotPassword.showChangePasswordDialog();
        }else {
            vi.a(forgotPassword.getApplicationContext(), "Incorrect OTP", Toast.LENGTH_LONG,3);
        }
    }
}
