/*
 * Moves a floating action button up so it stays above a FrameLayout in the same CoordinatorLayout.
 * The coordinator calls layoutDependsOn to pick FrameLayout siblings as dependencies. It then
 * calls onDependentViewChanged whenever one of them moves, which sets the button's vertical
 * offset.
 */
package mobi.weltevio.soundcloudv2.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FabBehavior extends CoordinatorLayout.Behavior {

    public FabBehavior() {
    }

    public FabBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public boolean isFrameDependency(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof FrameLayout;
    }

    public boolean translateButton(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        // A frame 200 tall at translationY 0 gives -200, lifting the button by 200; the same frame
        // slid down by 150 gives -50.
        float translation = dependency.getTranslationY() - dependency.getHeight();
        // Clamped at 0 so the button never drops below its own place, e.g. translationY 250 on
        // height 200 gives 0.
        float fabTranslationY = Math.min(0, translation);
        child.setTranslationY(fabTranslationY);
        // Always true, telling the coordinator that the child's position changed.
        return true;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Because of this cast the behavior must sit on a FloatingActionButton; any other child
        // throws ClassCastException.
        return isFrameDependency(parent, (FloatingActionButton) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateButton(parent, (FloatingActionButton) child, dependency);
    }

}
