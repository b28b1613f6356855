/*
 * Turns each incoming push message into a system notification and an in-app local broadcast.
 * onMessageReceived reads the title, body and click action from the notification payload and
 * builds a big-picture notification; tapping it starts an intent carrying that action. It posts
 * the notification under a fixed id, broadcasts the title to receivers in the app, then logs the
 * sender and payloads. onNewToken only logs the new token.
 */
package com.brinoren.bloodbank;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The title, body and click action are all taken from the notification payload, not from
        // the data map.
        String Title = remoteMessage.getNotification().getTitle();
        String Body = remoteMessage.getNotification().getBody();
        String clickAction = remoteMessage.getNotification().getClickAction();

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // logo2 serves as the small status-bar icon, and logo1 as the large expanded picture.
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo2);

        Bitmap icon1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.logo1);
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.bigPicture(icon1);
        String content = getResources().getString(R.string.content);
        bigPictureStyle.setSummaryText(content);

        // The click-action string becomes the intent action, so a tap opens whichever activity
        // declares that action; CLEAR_TOP finishes activities above an existing instance in its
        // task.
        Intent clickIntent = new Intent(clickAction);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        // FLAG_ONE_SHOT lets the pending intent be sent only once, with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,clickIntent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, (String) null)
                .setContentTitle(Title)
                .setContentText(Body);

        notificationBuilder.setSmallIcon(R.drawable.logo2);
        notificationBuilder.setStyle(bigPictureStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setSound(soundUri);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is always 0, each new message replaces the previous notification instead
        // of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());

        Log.d("FirebaseMessagingServic", "From: " + remoteMessage.getFrom());

        // Only receivers registered in this app for the action "com.FCM-MESSAGE" get this, with
        // the title stored under the "Title" extra.
        Intent intent = new Intent("com.FCM-MESSAGE");
        intent.putExtra("Title",Title);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("FirebaseMessagingServic", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {

            Log.d("FirebaseMessagingServic", "Message Notification Body: " + remoteMessage.getNotification().getBody());

        }
    }

    @Override
    public void onNewToken(String s) {
        // The token is only logged here; this method neither stores it nor sends it anywhere.
        Log.d("FirebaseMessagingServic", "Token" + s);
    }
}
