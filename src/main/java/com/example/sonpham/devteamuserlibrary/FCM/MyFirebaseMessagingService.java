/*
 * Turns each incoming data message into a tapped-to-open notification, then wakes the screen.
 * onMessageReceived first loads the activity class named in preferences into the static
 * targetActivity, which showNotification then uses to build the tap intent. An "open" message
 * always notifies. An "install" message notifies only when the advertised package is not on the
 * device and this app is the first of the campaign's packages that is. The campaign id is the
 * notification id, and it is reported through UserRegistrar. The notification only plays a sound
 * outside the 22:00 to 06:00 silent hours.
 */
package com.example.sonpham.devteamuserlibrary.FCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.example.sonpham.devteamuserlibrary.R2;
import com.example.sonpham.devteamuserlibrary.preferences.AppPreferences;
import com.example.sonpham.devteamuserlibrary.registration.UserRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Static, so it is shared by every instance of the service; it holds whatever class the most
     * recent message loaded.
     */
    public static Class<?> targetActivity;

    /**
     * Splits on commas without trimming, so "a, b" gives "a" and " b". The result is copied into
     * an ArrayList because isPrimaryInstaller removes entries, and the fixed-size list from
     * Arrays.asList would not allow that.
     */
    private ArrayList<String> splitToList(String listString) {
        String[] items = listString.split(",");
        return new ArrayList<String>(Arrays.asList(items));
    }

    /**
     * Runs only when the screen is off. Both locks are acquired with a 10000 ms timeout, so they
     * release themselves after 10 seconds without an explicit release.
     */
    private void wakeScreen(){
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        if(!powerManager.isScreenOn()) {
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wakeLock.acquire(10000);
            PowerManager.WakeLock cpuLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            cpuLock.acquire(10000);
        }
    }

    private void showNotification(Map<String,String> map) {
        if (getApplicationContext() != null) {
            Intent intent = null;
            String type = map.get("type");
            // A message of no known type has nothing to open, so no notification is shown.
            if (type == null) return;
            // Any type other than "open" or "install" returns here, so no notification is posted.
            switch (type) {
                case "open":
                    intent = new Intent(this, targetActivity);
                    break;
                case "install":
                    String packageParams = map.get("package");
                    intent = new Intent(this, targetActivity);
                    intent.putExtra("link", map.get("link") );
                    intent.putExtra("package", packageParams);
                    //check whether the user have installed yet
                    ArrayList<String> packageList = splitToList(map.get("packageOfCampaign"));
                    // This call also trims packageList to the campaign packages found on the
                    // device; a false result drops the message.
                    if (!isPrimaryInstaller(packageParams, packageList)){
                        return;
                    }
                    break;
                default:
                    return;
            }
            // These extras are set for both types; "install" messages also carry link and package
            // from above.
            intent.putExtra("type", type);
            intent.putExtra("sign", map.get("sign"));
            intent.putExtra("id_campaign", map.get("id_campaign"));
            // Combined with NEW_TASK, CLEAR_TASK clears any existing task for the activity before
            // it starts, so the tap opens a fresh instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent first, so the extras
            // from this message are the ones delivered on tap.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0 /* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // setAutoCancel removes the notification when it is tapped; PRIORITY_HIGH asks for
            // heads-up display on versions that honor it.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R2.mipmap.ic_launcher)
                    .setContentTitle(getString(R2.string.app_name))
                    .setContentText(map.get("body"))
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[] { 1000, 1000, 1000, 1000, 1000 })
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);

            //check silent hours
            if( !isSilentHours() ) {
                Log.e("UserLib", "That right! :D");
                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationBuilder.setSound(defaultSoundUri);
            }

            // id_campaign must be a decimal integer string for parseInt. Because it is also the
            // notification id, a second message for the same campaign replaces the first
            // notification instead of adding another.
            int id_campaign = Integer.parseInt(map.get("id_campaign"));
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(id_campaign, notificationBuilder.build());
            // The count is reported only after notify, so messages dropped earlier are not
            // counted.
            UserRegistrar.getInstance().trackCount("" + id_campaign);
        }

    }

    /**
     * Returns false when packageSupport is already installed. Otherwise it trims packageList in
     * place to the launchable apps on the device, keeping their order, and returns true only when
     * this app comes first, so false when none of them is on the device. Package names are
     * compared ignoring case. Example: [x, this, y] with x missing becomes [this, ...] and returns
     * true.
     */
    private boolean isPrimaryInstaller(String packageSupport, ArrayList<String> packageList){
        boolean result = false;
        //getting list of installed applications
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        // Only apps with a launcher activity are returned, so an installed app without a launcher
        // icon counts as not installed here.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> listApps = getPackageManager().queryIntentActivities(mainIntent,0);
        // check if that package has installed
        for (int i = 0; i < listApps.size(); i++) {
            String deviceApp = listApps.get(i).activityInfo.applicationInfo.packageName.toString();
            if(packageSupport.equalsIgnoreCase(deviceApp)) {
                Log.e("UserLib","Installed");
                return result;
            }
        }

        // Entries are compared against the device list case-insensitively; the order of the
        // entries that remain is preserved.
        for (int i = 0; i < packageList.size(); i++){ // delete all not-installed packages
            Boolean isInstalled = false;
            for (int j = 0; j < listApps.size(); j++){
                String deviceApp = listApps.get(j).activityInfo.applicationInfo.packageName.toString();
                if (packageList.get(i).equalsIgnoreCase(deviceApp)){ // exist app to install
                    isInstalled = true;
                    break;
                }
            }
            if (!isInstalled){
                packageList.remove(i);
                // Steps back because removal shifts the next entry into index i; without this, an
                // entry would be skipped.
                i--;
            }
        }

        //check if current app is primaryInstaller
        if ( !packageList.isEmpty() && packageList.get(0).equalsIgnoreCase(getApplicationContext().getPackageName()) )
            result = true;
        return result;
    }

    /**
     * Uses the device's local hour from 0 to 23. For example, hour 21 gives false, 22 gives true,
     * 5 gives true and 6 gives false.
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
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        try {
            // If the stored name does not resolve to a class, the catch below runs, and no
            // notification is shown and the screen is not woken.
            targetActivity = Class.forName(AppPreferences.getOpenClass(getApplicationContext()));
            showNotification(remoteMessage.getData());
            // Runs even when showNotification returned without posting anything.
            wakeScreen();
        } catch (ClassNotFoundException e) {
            Log.e("UserLib", "Error: " + e.toString());
            e.printStackTrace();
        }
    }
}
