package mobi.weltevio.soundcloudv2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The sleep timer's alarm: stops the music and clears the mark of a running timer.
 */
public class BrMusicTimer extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().remove("timeset").apply();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("local.broadcast.stop.music"));
    }
}
