package mobi.weltevio.soundcloudv2.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Behavior that keeps the main track view above a FrameLayout it depends on.
 */

public class MainTrackBehavior extends CoordinatorLayout.Behavior {

    public MainTrackBehavior() {
    }

    public MainTrackBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The main track view depends on any FrameLayout.
     *
     * @param parent     Parent View
     * @param child      MainTrackView
     * @param dependency Possible dependency view
     * @return true if the dependency is a FrameLayout; otherwise using super method.
     */
    public boolean isFrameDependency(CoordinatorLayout parent, RelativeLayout child, View dependency) {
        return dependency instanceof FrameLayout ? true : super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isFrameDependency(parent, (RelativeLayout) child, dependency);
    }

    /**
     * Sets the bottom margin of this view to the height of the dependency,
     * instead of changing the layout size.
     *
     * @param parent     Parent View
     * @param child      MainTrackView
     * @param dependency Dependency view
     * @return true if the margin was adjusted because the dependency is a visible FrameLayout; otherwise using super method.
     */
    public boolean adjustMarginForDependent(CoordinatorLayout parent, RelativeLayout child, View dependency) {

        if (dependency instanceof FrameLayout && dependency.getVisibility() == View.VISIBLE) {
            // The child must sit directly in a CoordinatorLayout, or this cast fails.
            final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            // The right margin is forced to 0 and the bottom margin becomes the dependency's
            // height, so the view ends above it.
            params.setMargins(params.leftMargin, params.topMargin, 0 , dependency.getHeight());

            // Reassigning the params makes the changed margins take effect on the next layout.
            child.setLayoutParams(params);
            return true;
        }
        // Hidden FrameLayouts and other views fall through here. The last margin that was set is
        // left unchanged.
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return adjustMarginForDependent(parent, (RelativeLayout) child, dependency);
    }

}
