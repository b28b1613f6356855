/*
 * Opens OtpLogin from the Login screen on click, guarded by the one-second window in
 * MainActivity.lastClickTime shared with the other Login listeners.
 */
package app.auth;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;
import com.brinoren.bloodbank.OtpLogin;

public class OtpLoginClickListener implements View.OnClickListener {
    public final Login login;

    public OtpLoginClickListener(Login activity) {
        this.login = activity;
    }

    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 1000) {
            return;
        }
        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        // Login stays open underneath, since it is not finished here.
        this.login.startActivity(new Intent(login.getApplicationContext(), OtpLogin.class));
    }
}
