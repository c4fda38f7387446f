/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: an Android Service that,
 * started with a "from" extra and string extras as a message's data, as the host would start it,
 * hands them to onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        for (String key : extras.keySet()) {
            if (!key.equals("from")) data.put(key, extras.getString(key));
        }
        onMessageReceived(new RemoteMessage(extras.getString("from"), data));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
