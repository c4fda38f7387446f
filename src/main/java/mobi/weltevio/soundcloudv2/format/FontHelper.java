package mobi.weltevio.soundcloudv2.format;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the font files in the assets, each loaded once. An empty name gives the default
 * face.
 */
public class FontHelper {
    private static final Map<String, Typeface> fonts = new HashMap<>();

    public static synchronized Typeface loadFont(String name, Context context) {
        if (name.isEmpty()) return Typeface.DEFAULT;
        Typeface typeface = fonts.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), name);
            fonts.put(name, typeface);
        }
        return typeface;
    }
}
