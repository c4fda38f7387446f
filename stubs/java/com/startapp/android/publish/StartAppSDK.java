/*
 * Stand-in for the StartApp SDK (not served): initialisation is recorded in the Android log, there
 * being no ad network to reach.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "Initialised for " + appId);
    }
}
