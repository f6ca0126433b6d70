// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging needs Google Play
// services). The push service (or a test) starts the service with the intent it delivers:
// action "com.google.android.c2dm.intent.RECEIVE" with the message as extras (see RemoteMessage) calls
// onMessageReceived; action "com.google.firebase.messaging.NEW_TOKEN" with extra "token" calls onNewToken.
// Like the real service it calls them on a worker thread, one intent after the other, then stops itself.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(() -> {
            if ("com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            } else if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            }
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        worker.shutdown();
        super.onDestroy();
    }

    /** For the app to override. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** For the app to override. */
    public void onNewToken(String token) {
    }
}
