/*
 * Click handler that passes its Signup to Signup.onPickImageClicked and does nothing else.
 */
package app.auth;

import android.view.View;

import com.brinoren.bloodbank.Signup;

public class SignupButtonListener implements View.OnClickListener {
    public final Signup signup;

    public SignupButtonListener(Signup signup) {
        this.signup = signup;
    }

    @Override
    public void onClick(View v) {
        Signup.onPickImageClicked(this.signup);
    }
}
