// Stand-in for Firebase Messaging's RemoteMessage (not served here): read from a Bundle in which
// "from" is the sender, "title", "body" and "click_action" the notification, the rest the data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMessage {
    private static final List<String> NOTIFICATION_KEYS = Arrays.asList("from", "title", "body", "click_action");
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!NOTIFICATION_KEYS.contains(key)) {
                data.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return data;
    }

    public Notification getNotification() {
        return bundle.containsKey("title") || bundle.containsKey("body") ? new Notification() : null;
    }

    public class Notification {
        public String getTitle() {
            return bundle.getString("title");
        }

        public String getBody() {
            return bundle.getString("body");
        }

        public String getClickAction() {
            return bundle.getString("click_action");
        }
    }
}
