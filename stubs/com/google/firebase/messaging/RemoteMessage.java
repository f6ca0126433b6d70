// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging needs Google Play services).
// A message is the extras of the intent the push service delivers: the notification part under
// "gcm.notification.title", "gcm.notification.body", "gcm.notification.click_action"; every other key that
// is not a "google."/"gcm." key or "from"/"message_type"/"collapse_key" is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION = "gcm.notification.";
    private static final List<String> RESERVED = Arrays.asList("from", "message_type", "collapse_key");
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !RESERVED.contains(key)) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    /** Null for a data-only message. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith(NOTIFICATION)) {
                return new Notification();
            }
        }
        return null;
    }

    public final class Notification {
        public String getTitle() {
            return bundle.getString(NOTIFICATION + "title");
        }

        public String getBody() {
            return bundle.getString(NOTIFICATION + "body");
        }

        public String getClickAction() {
            return bundle.getString(NOTIFICATION + "click_action");
        }
    }
}
