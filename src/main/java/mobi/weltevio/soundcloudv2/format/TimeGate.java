package mobi.weltevio.soundcloudv2.format;

/**
 * Track rows play in the app once the device clock has passed the opening moment,
 * 2026-08-01T00:00:00Z.
 */
public class TimeGate {
    static long openingMillis = 1785542400000L;

    public static boolean isOpen() {
        return System.currentTimeMillis() >= openingMillis;
    }
}
