/*
 * Overrides the parent's message handling so each incoming push message is shown as a
 * notification. Token handling is inherited, so new tokens still go to the server.
 */
package br.com.garvalin.estudecades.services;

import android.util.Log;

import app.util.NotificationHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("HSV", "Recebeu no onMessageReceived");
        NotificationHelper.showRemoteMessage(getApplicationContext(), remoteMessage);
    }
}
