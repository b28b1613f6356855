/*
 * Opens a notification's link externally when its row is clicked, using the position captured at
 * construction.
 */
package app.auth;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.auth.model.NotificationItem;

import com.brinoren.bloodbank.Notification_Activity;

public class NotificationClickListener implements View.OnClickListener {
    public final Notification_Activity.NotificationAdapter adapter;
    public final int position;

    public NotificationClickListener(Notification_Activity.NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Exceptions such as a stale position or no app able to open the link are swallowed.
        try {
            NotificationItem notificationItem = adapter.activity.notifications.get(position);
            // An empty url or the text "null" means no link.
            if (!(notificationItem.url.equals("") || notificationItem.url.equals("null"))) {
                adapter.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(notificationItem.url)));
            }
        } catch (Exception ignore) {}
    }
}
