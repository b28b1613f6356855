/*
 * Finishes OTP sign-in for OtpLogin: success moves on to Signup and saves the typed phone number
 * as "number" in the "pref" preferences, and failure reports an incorrect OTP.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brinoren.bloodbank.OtpLogin;
import com.brinoren.bloodbank.Signup;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

public class OtpSignInCompleteListener implements OnCompleteListener<AuthResult> {
    public final OtpLogin activity;

    public OtpSignInCompleteListener(OtpLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        // Closed first so the dialog goes away on both outcomes.
        activity.progressDialog.dismiss();
        if (task.isSuccessful()) {
            activity.startActivity(new Intent(activity, Signup.class));
            activity.finish();
            activity.prefs = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
            // The raw input is stored untrimmed and without the +91 prefix.
            activity.prefs.edit().putString("number", activity.phoneNumberInput.getText().toString())
                               .apply();
        } else {
            Toast.makeText(activity, "Incorrect OTP", Toast.LENGTH_SHORT).show();
        }
    }
}
