/*
 * Static helpers that write screens and formatted events to the Android log under one tag, at
 * info, debug and error levels.
 */
package tracking.analytics;

import android.util.Log;

/**
 * Records screens and events in the Android log.
 */
public class AnalyticsTracker {
    private static final String TAG = "Analytics";

    public static void trackScreen(String screen) {
        Log.i(TAG, "Screen: " + screen);
    }

    /**
     * String.format throws IllegalFormatException on a pattern that does not match its arguments.
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void logError(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
