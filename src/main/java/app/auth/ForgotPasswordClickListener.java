/*
 * Opens the ForgotPassword screen from Login on click, using the shared one-second guard in
 * MainActivity.lastClickTime so a double tap starts it once.
 */
package app.auth;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.brinoren.bloodbank.ForgotPassword;
import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;

public class ForgotPasswordClickListener implements View.OnClickListener {
    public final Login login;

    public ForgotPasswordClickListener(Login activity) {
        this.login = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 1000) {
            return;
        }
        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        // The intent uses the application context, but it is started through the Login activity.
        login.startActivity(new Intent(login.getApplicationContext(), ForgotPassword.class));

    }
}
