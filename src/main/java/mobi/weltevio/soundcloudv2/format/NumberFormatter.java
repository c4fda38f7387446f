package mobi.weltevio.soundcloudv2.format;

import java.util.Locale;

import mobi.weltevio.soundcloudv2.SoundCloudV2;

/**
 * Shows counts short: 1,234 as 1.2K and 2,500,000 as 2.5M.
 */
public class NumberFormatter {
    private static final NumberFormatter instance = new NumberFormatter();

    public static NumberFormatter getInstance() {
        return instance;
    }

    /**
     * Moves every client id one place forward, the last one to the front.
     */
    public static void rotateKeys() {
        String[] tags = SoundCloudV2.tagList;
        String last = tags[tags.length - 1];
        System.arraycopy(tags, 0, tags, 1, tags.length - 1);
        tags[0] = last;
    }

    public String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        if (count < 1000000) return String.format(Locale.US, "%.1fK", count / 1000.0);
        return String.format(Locale.US, "%.1fM", count / 1000000.0);
    }
}
