/*
 * Stand-in for the StartApp SDK's Banner (not served): a plain view that holds the banner's place
 * in a layout, there being no ad network to fill it.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class Banner extends View {
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
