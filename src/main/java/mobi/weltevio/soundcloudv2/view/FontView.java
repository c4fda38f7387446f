/*
 * TextView that picks its typeface from a font attribute in XML. Both constructors read that
 * attribute and map values 1 to 4 onto the Roboto regular, medium, bold and light name strings.
 * They then load the typeface through FontHelper.
 */
package mobi.weltevio.soundcloudv2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import mobi.weltevio.soundcloudv2.format.FontHelper;

import soundcloud.com.soundhound.com.us.R;

public class FontView extends TextView {
    public FontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    public FontView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(context, attrs);
    }

    private void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontView);
        // Reads index 0 of the FontView styleable, which is 0 when the attribute is absent; the
        // array is recycled as soon as the value is read.
        int font_style = a.getInteger(0, 0);
        a.recycle();

        // Values outside 1 to 4, including the default 0, leave this name empty, and it is still
        // passed to FontHelper.loadFont.
        String font_name = "";

        switch (font_style) {
            case 1: {
                font_name = context.getString(R.string.Roboto_Regular);
                break;
            }

            case 2: {
                font_name = context.getString(R.string.Roboto_Medium);
                break;
            }

            case 3: {
                font_name = context.getString(R.string.Roboto_Bold);
                break;
            }

            case 4: {
                font_name = context.getString(R.string.Roboto_Light);
                break;
            }
        }

        Typeface typeface = FontHelper.loadFont(font_name, context);
        this.setTypeface(typeface);
    }
}
