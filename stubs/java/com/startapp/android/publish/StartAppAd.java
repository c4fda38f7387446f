/*
 * Stand-in for the StartApp SDK's StartAppAd (not served): a shown ad is recorded in the Android
 * log, there being no ad network to fill it.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartApp", "Interstitial ad shown");
    }
}
