/*
 * Completes the OTP sign-in started from ForgotPassword. When the Firebase credential task ends,
 * it dismisses the progress dialog shown by OtpSubmitClickListener. It then opens the
 * change-password dialog on success, or passes an "Incorrect OTP" message to vi.a on any failure.
 */
package app.auth;

import android.widget.Toast;

import c.g.b.b.h.a.vi;

import com.brinoren.bloodbank.ForgotPassword;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public class OtpCheckListener implements OnCompleteListener<AuthResult> {
    public final ForgotPassword forgotPassword;

    public OtpCheckListener(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        forgotPassword.progressDialog.dismiss();
        if (task.isSuccessful()) {
            forgotPassword.showChangePasswordDialog();
        }else {
            vi.a(forgotPassword.getApplicationContext(), "Incorrect OTP", Toast.LENGTH_LONG,3);
        }
    }
}
