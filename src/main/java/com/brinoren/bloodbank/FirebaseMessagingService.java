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

import b.h.a.f_2;
import b.h.a.h_2;

import c.g.e.l.b_2;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public void a(b_2 remoteMessage) {
        String Title = remoteMessage.i().a;
        String Body = remoteMessage.i().b;
        String clickAction = remoteMessage.i().c;

        Uri v = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo2);

        Bitmap icon1 = BitmapFactory.decodeResource(this.getResources(),R.drawable.logo1);
        f_2 bigPictureStyle = new f_2();
        bigPictureStyle.e=icon1;
        String content = getResources().getString(R.string.content);
        bigPictureStyle.c=h_2.a(content);
        bigPictureStyle.d=true;

        Intent a = new Intent(clickAction);
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,a,PendingIntent.FLAG_ONE_SHOT);

        h_2 notificationBuilder = new h_2(this, null)
                .c(Title)
                .b(Body);

        notificationBuilder.N.icon=R.drawable.logo2;
        notificationBuilder.a(bigPictureStyle);
        notificationBuilder.a(true);
        notificationBuilder.f=pendingIntent;
        notificationBuilder.a(v);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.a());

        Log.d("FirebaseMessagingServic", "From: " + remoteMessage.a.getString("from"));

        Intent intent = new Intent("com.FCM-MESSAGE");
        intent.putExtra("Title",Title);
        b.q.a.b_2.a(this).a(intent);

        // Check if message contains a data payload.
        if (remoteMessage.h().size() > 0) {
            Log.d("FirebaseMessagingServic", "Message data payload: " + remoteMessage.h());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.i() != null) {

            Log.d("FirebaseMessagingServic", "Message Notification Body: " + remoteMessage.i().b);

        }
    }

    @Override
    public void b(String s) {
        Log.d("FirebaseMessagingServic", "Token" + s);
    }
}
