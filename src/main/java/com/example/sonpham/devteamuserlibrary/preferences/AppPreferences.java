/*
 * Reads and writes the library's settings in one private SharedPreferences file, and each write is
 * applied asynchronously. The two connection checks work together. The first-connect flag, once
 * set, stays set. The connected version holds the app's versionCode from when it was marked, so
 * after an upgrade isUpdateConnected reads false until markUpdateConnect runs again.
 */
package com.example.sonpham.devteamuserlibrary.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * The library's own settings: the user's country, the activity that campaign notifications open,
 * and whether this install, and this version of it, has reached the campaign server.
 */
public class AppPreferences {
    private static final String NAME = "devteam_user_library";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Falls back to 0 when the package lookup fails, so both marking and checking then use 0.
     */
    private static int versionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void setCountry(Context context, String country) {
        prefs(context).edit().putString("country", country).apply();
    }

    public static void setOpenClass(Context context, String className) {
        prefs(context).edit().putString("open_class", className).apply();
    }

    public static String getOpenClass(Context context) {
        // Gives empty text rather than null when no activity has been recorded yet.
        return prefs(context).getString("open_class", "");
    }

    public static void markFirstTimeConnect(Context context) {
        prefs(context).edit().putBoolean("first_time_connect", true).apply();
    }

    public static boolean isFirstTimeConnected(Context context) {
        return prefs(context).getBoolean("first_time_connect", false);
    }

    public static void markUpdateConnect(Context context) {
        prefs(context).edit().putInt("connected_version", versionCode(context)).apply();
    }

    public static boolean isUpdateConnected(Context context) {
        // The -1 default differs from any real version code, so an unmarked install reads as not
        // connected. For example, a stored 5 against a running code of 6 gives false.
        return prefs(context).getInt("connected_version", -1) == versionCode(context);
    }
}
