/*
 * Logs out from MainActivity on dialog confirm: clears the stored user fields, resets the id and
 * returns to the Login screen.
 */
package app.auth;

import android.content.DialogInterface;
import android.content.Intent;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;

public class LogoutDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public LogoutDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each removal uses commit(), which writes synchronously; the id reset uses apply().
        activity.prefs.edit().remove("number").commit();
        activity.prefs.edit().remove("name").commit();
        activity.prefs.edit().remove("bloodgroup").commit();
        activity.prefs.edit().remove("city").commit();
        activity.prefs.edit().remove("gender").commit();
        // The id becomes "0" instead of being removed.
        activity.prefs.edit().putString("id", "0").apply();
        activity.startActivity(new Intent(activity.getApplicationContext(), Login.class));
        activity.finish();
    }
}
