/*
 * LinearLayoutManager whose vertical scrolling can be switched off and on at run time, used to
 * lock a list while keeping its items in place. Horizontal scrolling keeps the parent's rule.
 */
package mobi.weltevio.soundcloudv2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class FlexiableScrollLinearLayoutManager extends LinearLayoutManager {
    /**
     * Defaults to true, so the one-argument constructor scrolls like a plain LinearLayoutManager.
     */
    private boolean scrollEnabled = true;

    public FlexiableScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FlexiableScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout, boolean scrollEnabled) {
        super(context, orientation, reverseLayout);
        this.scrollEnabled = scrollEnabled;
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }
}
