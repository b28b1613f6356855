// Stand-in for Firebase Messaging's service (not served here): no messages arrive from a server;
// the messaging host's part (handing a RemoteMessage or a new token) is a caller's.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
