/*
 * Starts the phone number check for OtpLogin on click, after requiring a non-blank number.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.OtpLogin;

public class OtpRequestClickListener implements View.OnClickListener{
    public final OtpLogin activity;

    public OtpRequestClickListener(OtpLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.phoneNumberInput.getText().toString().trim().isEmpty()) {
            activity.phoneNumberInput.setError("Please Enter Mobile Number...");
            activity.phoneNumberInput.requestFocus();
            return;
        }

        // Unlike the Login listeners, no click-time guard applies, so repeated taps each call
        // checkNumber.
        activity.checkNumber();
    }
}
