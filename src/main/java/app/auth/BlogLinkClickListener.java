/*
 * Opens a fixed web page via an ACTION_VIEW intent on click, sharing the one-second guard in
 * MainActivity.lastClickTime with the other Login listeners.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.brinoren.bloodbank.Login;
import com.brinoren.bloodbank.MainActivity;

public class BlogLinkClickListener implements View.OnClickListener {
    public final Login login;

    public BlogLinkClickListener(Login activity) {
        this.login = activity;
    }

    @Override
    public void onClick(View v) {
        // A click 600 ms after the last accepted one gives 600 < 1000 and is dropped.
        if (SystemClock.elapsedRealtime() - MainActivity.lastClickTime < 1000) {
            return;
        }
        MainActivity.lastClickTime = SystemClock.elapsedRealtime();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://site.example/"));
        login.startActivity(intent);

    }
}
