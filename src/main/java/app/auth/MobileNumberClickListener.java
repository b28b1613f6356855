/*
 * Click handler for the forgot-password number button. It rejects an empty or blank number field
 * by marking it with an error and moving focus to it; otherwise it hands off to
 * ForgotPassword.checkNumber.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.ForgotPassword;

public class MobileNumberClickListener implements View.OnClickListener {
    public final ForgotPassword forgotPassword;

    public MobileNumberClickListener(ForgotPassword activity) {
        this.forgotPassword = activity;
    }

    @Override
    public void onClick(View v) {
        if(forgotPassword.phoneNumberInput.getText().toString().trim().isEmpty()){
            forgotPassword.phoneNumberInput.setError("Please Enter Mobile Number...");
            forgotPassword.phoneNumberInput.requestFocus();
        }else {
            forgotPassword.checkNumber();
        }
    }
}
