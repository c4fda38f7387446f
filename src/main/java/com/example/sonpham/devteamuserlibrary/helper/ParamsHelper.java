/*
 * Builds the app and device values that go with each campaign-server post and hands out copies of
 * them. The first getParams call fills a shared static map under the class lock. Callers may add
 * keys to their copy without changing the cache. resetParams drops the cache, so the next call
 * rebuilds it from the current package and locale.
 */
package com.example.sonpham.devteamuserlibrary.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

/**
 * The device's parameters for the campaign server, built once and kept. Each caller gets its own
 * copy to add to.
 */
public class ParamsHelper {
    private static HashMap<String, String> params;

    public static synchronized HashMap<String, String> getParams(Context context) {
        if (params == null) {
            params = new HashMap<>();
            params.put("package", context.getPackageName());
            try {
                params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package still gets a version key, as empty text, so the key is always
                // present.
                params.put("version", "");
            }
            params.put("os", Build.VERSION.RELEASE);
            params.put("language", Locale.getDefault().getLanguage());
            params.put("country", Locale.getDefault().getCountry());
        }
        // Returns a copy, so a track call that adds id_campaign leaves the cached map unchanged.
        return new HashMap<>(params);
    }

    public static synchronized void resetParams(Context context) {
        params = null;
    }
}
