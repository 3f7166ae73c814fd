/*
 * Makes a floating action button hide while its CoordinatorLayout content scrolls down and
 * reappear when it scrolls back up. The layout first asks onStartNestedScroll whether to follow a
 * scroll, then reports each step to onNestedScroll, which decides from the sign of the vertical
 * distance.
 */
package com.privozo.nirikhyanaadmin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior
{   public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    super();
}

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes)
    {
        // Accepting vertical scrolls here is what makes onNestedScroll receive them.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton child, View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed)
    {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed means the content moved toward its end. The visibility check
        // avoids starting the hide again on every later scroll step.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Invisible rather than gone, so later nested-scroll events still reach it.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // A negative dyConsumed means scrolling back toward the start; show() only runs when
            // the button is not already visible.
            child.show();
        }
    }
}
