/*
 * Receives a broadcast and posts a notification whose text is the intent's "body" extra; tapping
 * it opens TestNotiActivity. Every alarm uses notification id 1, so a new one replaces the
 * previous one rather than stacking. Sound is added only outside the 22:00 to 06:00 local silent
 * hours.
 */
package com.example.sonpham.devteamuserlibrary.Receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.sonpham.devteamuserlibrary.R2;
import com.example.sonpham.devteamuserlibrary.TestNotiActivity;

import java.util.Calendar;

public class AlarmHelper extends BroadcastReceiver{

    private void showAlarm(Context context, String message){
        PendingIntent pendingIntent;
        // The intent carries no extras; the activity only shows its layout.
        Intent intent = new Intent(context, TestNotiActivity.class);
        pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // Public visibility lets the full text show on the lock screen.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R2.mipmap.ic_launcher)
                .setContentTitle(context.getString(R2.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        //check silent hours
        if (!isSilentHours()) {
            Log.e("UserLib", "That right! :D");
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationBuilder.setSound(defaultSoundUri);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means only one alarm notification is visible at a time.
        notificationManager.notify(1, notificationBuilder.build());
    }

    /**
     * Same rule as the messaging service: hours 22, 23 and 0 through 5 are silent, so hour 6 plays
     * sound and hour 22 does not.
     */
    private boolean isSilentHours(){
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Log.d("UserLib", "check silent: " + hour + "h");
        // 6h - 22h is go.
        if (hour>=22 || hour<6){
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("UserLib", "------ Recieve Alarm Update ------");
        showAlarm(context, intent.getStringExtra("body"));
    }
}
