/*
 * Checks the main screen's station and route searches, rows that open arrivals, maps and route
 * info, hiding the keyboard on a drag, recent searches, the station-number and time format rules,
 * a route request that fails after the screen is gone, and the pause bookkeeping and go-main menu
 * from a deeper screen. type fills the search box and presses search. rowsOf waits for a list to
 * show a given number of laid-out rows. extras prints an intent's short class name and chosen
 * extras in one line for comparison.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import common.AppPrefs;
import common.TimeFormatter;

public class BSRMainActivityTest extends AppTest {

    /** The main screen as BSRIntroActivity opens it. */
    private static ActivityController<BSRMainActivity> mainScreen() {
        // Uses an explicit Intent the same way the intro screen starts main.
        return Robolectric.buildActivity(BSRMainActivity.class, new Intent(app(), BSRMainActivity.class)).setup();
    }

    private static void type(BSRMainActivity main, String keyword) {
        ((EditText) main.findViewById(R.id.et_search)).setText(keyword);
        main.findViewById(R.id.btn_search).performClick();
    }

    /**
     * Counts laid-out children, so only rows on screen are counted.
     */
    private static RecyclerView rowsOf(BSRMainActivity main, int listId, int count) {
        RecyclerView list = main.findViewById(listId);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == count);
        return list;
    }

    private static String extras(Intent intent, String... keys) {
        StringBuilder out = new StringBuilder(intent.getComponent().getShortClassName());
        // A missing extra prints as "null" in the joined line.
        for (String key : keys) out.append(' ').append(intent.getStringExtra(key));
        return out.toString();
    }

    private static List<String> recentShown(BSRMainActivity main) {
        EditText box = main.findViewById(R.id.et_search);
        // Focus is cleared and requested again because the recent list shows when the box gains
        // focus. A hidden list yields an empty result.
        box.clearFocus();
        box.requestFocus();
        ListView recent = main.findViewById(R.id.lv_recent);
        List<String> out = new ArrayList<>();
        if (recent.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < recent.getAdapter().getCount(); i++) out.add((String) recent.getAdapter().getItem(i));
        return out;
    }

    private static View recentRow(BSRMainActivity main, int position) {
        ListView recent = main.findViewById(R.id.lv_recent);
        // A null convertView makes the adapter build a fresh row for the position.
        return recent.getAdapter().getView(position, null, recent);
    }

    @Test
    public void stationSearchRowsOpenArrivalsAndMap() {
        BSRMainActivity main = mainScreen().get();
        // A search typed on tab 0 switches the pager to tab 1.
        type(main, "전주시청");   // typed on the favourites tab: goes to the stations tab
        RecyclerView list = rowsOf(main, R.id.rv_station_list, 2);   // through Volley from the stub server
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Arrays.asList("전주시청", "10-101", "충경로사거리 방면", "지도"), texts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        assertEquals(".activity.BSRBusStationArrivalActivity 305001001 10101 전주시청 127.148 35.8242",
                extras(shadowOf(main).getNextStartedActivity(), "busStopId", "arsId", "stName", "gpsX", "gpsY"));
        list.getChildAt(0).findViewById(R.id.btn_map).performClick();
        Intent toMap = shadowOf(main).getNextStartedActivity();
        assertEquals(".activity.BSRStationMapActivity 전주시청 10101 127.148 35.8242",
                extras(toMap, "stName", "arsId", "gpsX", "gpsY"));
        BSRStationMapActivity map = Robolectric.buildActivity(BSRStationMapActivity.class, toMap).setup().get();
        ViewGroup mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.fm_map).getView();
        // Child 0 is the stop's marker and child 1 its info window, which is tapped next.
        waitUntil(() -> mapView.getChildCount() == 2);   // the stop's marker and its open info window
        mapView.getChildAt(1).performClick();
        assertEquals(".activity.BSRBusStationArrivalActivity 305001001 10101",
                extras(shadowOf(map).getNextStartedActivity(), "busStopId", "arsId"));

        // dragging the list hides the keyboard
        InputMethodManager imm = (InputMethodManager) app().getSystemService(Context.INPUT_METHOD_SERVICE);
        app().showKeyboard(main.findViewById(R.id.et_search));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        long t = SystemClock.uptimeMillis();
        // A move 130 pixels upward after the down event counts as a drag and closes the keyboard.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // An unknown name shows the no-data layout and hides the list.
        type(main, "없는정류장");
        waitUntil(() -> main.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void routeSearchRowsOpenRouteInfo() {
        BSRMainActivity main = mainScreen().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        type(main, "1");
        RecyclerView list = rowsOf(main, R.id.recycler_view, 4);
        assertEquals(Arrays.asList("1000", "[본선]", "전주역 ▷▷ 전동성당", "첫차 : 05:30", "막차 : 22:40"),
                texts(list.getChildAt(0)));
        // Each route type gets its own number colour.
        int[] colours = {R.color.colorSHBg, R.color.colorJSBg, R.color.colorGSBg, R.color.colorGSBg}; // 1000, 165, 165-1, 5-1
        for (int i = 0; i < 4; i++) {
            assertEquals(ContextCompat.getColor(app(), colours[i]),
                    ((TextView) list.getChildAt(i).findViewById(R.id.bus_num_view)).getCurrentTextColor());
        }
        // The stations tab still shows its guide, so a route search leaves it alone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_guide).getVisibility()); // stations tab untouched

        list.getChildAt(1).performClick();
        assertEquals(".activity.BSRBusInfoActivity 4020001650 165 0",
                extras(shadowOf(main).getNextStartedActivity(), "brt_id", "brt_no", "busRouteType"));

        // No match shows the no-result layout and hides the list.
        type(main, "999");
        waitUntil(() -> main.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void routeSearchFailingAfterTheScreenIsLeft() throws Exception {
        CountDownLatch answers = new CountDownLatch(1);
        // Requests block until the latch opens and then fail with NoConnectionError. The screen is
        // destroyed before that happens, so the failure reaches a destroyed screen, and the test
        // passes if delivery finishes without a crash.
        CommonAppMgr.requestQueue = new RequestQueue(new NoCache(), request -> {
            try {
                answers.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            throw new NoConnectionError();
        });
        AtomicBoolean finished = new AtomicBoolean();
        CommonAppMgr.requestQueue.addRequestFinishedListener(request -> finished.set(true));
        CommonAppMgr.requestQueue.start();
        ActivityController<BSRMainActivity> controller = mainScreen();
        ((ViewPager) controller.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        type(controller.get(), "1");
        controller.pause().stop().destroy();

        answers.countDown();
        // The finished listener confirms the failed request was delivered before the queue stops.
        waitUntil(finished::get);
        CommonAppMgr.requestQueue.stop();
    }

    @Test
    public void recentSearchesKeptSearchedAgainAndRemoved() {
        BSRMainActivity main = mainScreen().get();
        // A blank keyword starts no search and records nothing.
        type(main, "  ");   // an empty keyword searches nothing
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_guide).getVisibility());
        assertEquals(new ArrayList<>(), recentShown(main));

        // Repeating "전주" keeps one entry, the most recent first, so the three searches leave
        // ["전주", "객사"].
        type(main, "전주");
        type(main, "객사");
        type(main, "전주");
        assertEquals(View.GONE, main.findViewById(R.id.lv_recent).getVisibility()); // hidden after a search
        // A new main screen still shows the saved list.
        main = mainScreen().get();   // kept for a new main screen
        assertEquals(Arrays.asList("전주", "객사"), recentShown(main));

        // Tapping a recent row fills the box, runs the search and moves that word to the front.
        recentRow(main, 1).findViewById(R.id.ll_row).performClick();
        assertEquals("객사", ((EditText) main.findViewById(R.id.et_search)).getText().toString());
        assertEquals("객사", texts(rowsOf(main, R.id.rv_station_list, 1)).get(0));
        assertEquals(Arrays.asList("객사", "전주"), recentShown(main));

        // The delete button removes that row, leaving one entry.
        recentRow(main, 1).findViewById(R.id.ib_delete).performClick();
        assertEquals(Arrays.asList("객사"), recentShown(main));
    }

    @Test
    public void rowRules() {
        // Five digits are split 2-3, while a shorter or empty id comes back unchanged.
        assertEquals("12-345", app().formatStationId("12345"));
        assertEquals("0", app().formatStationId("0"));
        assertEquals("", app().formatStationId(""));
        // Four digits gain a colon, three digits are padded to four first, and an already
        // formatted time stays as it is.
        assertEquals("05:30", TimeFormatter.format("0530"));
        assertEquals("05:30", TimeFormatter.format("530"));
        assertEquals("22:40", TimeFormatter.format("22:40"));

        // stop number "0": the toast, no arrivals screen
        BSRMainActivity main = mainScreen().get();
        type(main, "금암광장");
        RecyclerView list = rowsOf(main, R.id.rv_station_list, 1);
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_ars_id)).getText().toString());
        // Clears intents queued earlier so the check below sees only what this click starts.
        shadowOf(main).clearNextStartedActivities();
        list.getChildAt(0).performClick();
        assertEquals("정류장 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pausedWhileCoveredAndGoMainFromDeeperScreen() throws Exception {
        ActivityController<BSRMainActivity> controller = mainScreen();
        BSRMainActivity main = controller.get();
        type(main, "전주시청");
        rowsOf(main, R.id.rv_station_list, 2).getChildAt(0).performClick();
        // Pausing records the current time under main_pause_time and sets the paused flag.
        controller.pause();   // the arrivals screen covers it
        assertTrue(main.isMainPaused());
        assertEquals(app().getCurrentTime(), new AppPrefs(app()).getString("main_pause_time", ""));

        BSRBusStationArrivalActivity arrivals = openNext(main);
        // Go-main finishes the arrivals screen and starts main with FLAG_ACTIVITY_CLEAR_TOP
        // through the app, leaving the existing main screen alive.
        shadowOf(arrivals).clickMenuItem(R.id.action_go_main);
        assertTrue(arrivals.isFinishing());
        assertFalse(main.isFinishing());
        Intent back = shadowOf(app()).getNextStartedActivity();
        assertEquals(BSRMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Resuming clears the paused flag.
        controller.resume();
        assertFalse(main.isMainPaused());
    }
}
