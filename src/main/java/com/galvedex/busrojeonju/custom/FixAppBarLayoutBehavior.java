package com.galvedex.busrojeonju.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {
    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only for non-touch scrolls. The edge test passes when dy < 0 and the offset is 0, or when dy > 0 and
     * the offset equals minus the total scroll range (e.g. -200 for a range of 200). Only then is the
     * non-touch nested scroll of target stopped.
     */
    private void resetEdgeScroll(int dy, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // Fix non-touch scroll
            int currentPosition = getTopAndBottomOffset();
            if ((dy < 0 && currentPosition == 0) || (dy > 0 && currentPosition == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // The base behavior runs first, so the offset is read after it has handled this event.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        resetEdgeScroll(dy, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type,
                               int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type,
                consumed);
        // Tests dyUnconsumed, the distance the scrolling child left over, rather than the full
        // dyConsumed plus dyUnconsumed.
        resetEdgeScroll(dyUnconsumed, child, target, type);
    }
}
