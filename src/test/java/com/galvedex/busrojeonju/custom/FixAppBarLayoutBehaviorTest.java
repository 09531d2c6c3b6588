/*
 * Checks that the app bar in both the route screen and the arrivals screen carries a
 * FixAppBarLayoutBehavior. On the arrivals screen, that behaviour must end a non-touch nested
 * scroll of the list once the bar can move no further that way, while touch scrolls, and scrolls
 * the bar can still follow, go on. goesOn starts a nested scroll on the RecyclerView and sends one
 * pre-scroll or unconsumed scroll up through the CoordinatorLayout. It then reports whether the
 * list still has a nested-scrolling parent of that type. The bar is expanded for the first three
 * checks and collapsed for the last two.
 */
package com.galvedex.busrojeonju.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRBusInfoActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FixAppBarLayoutBehaviorTest extends AppTest {

    private static FixAppBarLayoutBehavior behavior(Activity screen) {
        AppBarLayout bar = screen.findViewById(R.id.app_bar);
        // The cast throws ClassCastException when the bar carries any other behaviour, so calling
        // this alone checks the layout.
        return (FixAppBarLayoutBehavior) ((CoordinatorLayout.LayoutParams) bar.getLayoutParams()).getBehavior();
    }

    /** Whether the list's nested scroll of this type (1: non-touch) still runs after the bar saw a scroll of dy. */
    private static boolean goesOn(Activity screen, int type, int dy, boolean preScroll) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The start must be accepted; otherwise no parent exists to be stopped, and the result
        // would be false for the wrong reason.
        assertTrue(list.startNestedScroll(RecyclerView.SCROLL_AXIS_VERTICAL, type));
        // through the CoordinatorLayout to the bar's behaviour, as the list's own scrolling dispatches it
        if (preScroll) list.dispatchNestedPreScroll(0, dy, new int[2], null, type);
        else list.dispatchNestedScroll(0, 0, 0, dy, null, type, new int[2]);
        // False here means the dispatch ended the list's nested scroll of this type; true means it
        // was left running.
        boolean running = list.hasNestedScrollingParent(type);
        // Ends the scroll either way, so each call starts from no nested scroll.
        list.stopNestedScroll(type);
        return running;
    }

    @Test
    public void stopsNonTouchScrollAtTheBarsEdgesInBothScreens() {
        // The returned behaviour is unused; the cast inside behavior() is the check that the route
        // screen uses the same class.
        behavior(Robolectric.buildActivity(BSRBusInfoActivity.class, new Intent().putExtra("brt_id", "4020001000")
                .putExtra("brt_no", "1000").putExtra("busRouteType", "0")).setup().get());
        Activity stop = Robolectric.buildActivity(BSRBusStationArrivalActivity.class, new Intent()
                .putExtra("busStopId", "305001001").putExtra("arsId", "10101").putExtra("stName", "전주시청")).setup().get();

        // The bar starts fully expanded, so a non-touch scroll upward (dy -8) has nothing left to
        // expand and is expected to be stopped.
        assertFalse(goesOn(stop, 1, -8, true));
        // The same upward scroll as touch (type 0) is left running, so only non-touch scrolls are
        // cut at the edge.
        assertTrue(goesOn(stop, 0, -8, true));
        // A downward non-touch scroll (dy 8) can still collapse the bar, so it goes on.
        assertTrue(goesOn(stop, 1, 8, true));

        ((AppBarLayout) stop.findViewById(R.id.app_bar)).setExpanded(false, false);
        waitUntil(() -> true);
        // With the bar collapsed, leftover downward non-touch scroll has no room to collapse it
        // further and is expected to be stopped.
        assertFalse(goesOn(stop, 1, 8, false));
        // Upward scroll can still expand the collapsed bar, so it keeps running.
        assertTrue(goesOn(stop, 1, -8, false));
    }
}
