/*
 * Exercises the route screen: the header texts, the stop rows with their bus plates and icons, the
 * slider that jumps the list, taps through to arrivals, the timetable dialog, and how buses are
 * matched to stops across route variants. start launches the screen as its callers do. open
 * additionally waits until the stop list has filled. Rows are read through
 * BSRBusStationArrivalActivityTest.row, which binds a fresh holder, so rows that are not laid out
 * can still be checked.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.github.florent37.androidslidr.Slidr;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BSRBusInfoActivityTest extends AppTest {

    /** Starts a route the way the route list (no arsId) or an arrivals row does. */
    private static BSRBusInfoActivity start(String id, String no, String type, String arsId) {
        Intent intent = new Intent(app(), BSRBusInfoActivity.class).putExtra("brt_id", id).putExtra("brt_no", no)
                .putExtra("busRouteType", type);
        // Without arsId no stop is highlighted, which is the route-list case.
        if (arsId != null) intent.putExtra("arsId", arsId);
        return Robolectric.buildActivity(BSRBusInfoActivity.class, intent).setup().get();
    }

    private static BSRBusInfoActivity open(String id, String no, String type, String arsId) {
        BSRBusInfoActivity screen = start(id, no, type, arsId);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Treats a list holding more than one row as loaded.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        return screen;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View stop(BSRBusInfoActivity screen, int pos) {
        return BSRBusStationArrivalActivityTest.row(screen.findViewById(R.id.recycler_view), pos);
    }

    /** The plate shown on the stop, or null when no bus is drawn there. */
    private static String plate(View stop) {
        // The plate is read only while the bus icon layout is visible; otherwise the text view may
        // hold nothing meaningful.
        return stop.findViewById(R.id.bus_icon_layout).getVisibility() == View.VISIBLE ? text(stop, R.id.plate_num_view) : null;
    }

    private static boolean busIconIs(View stop, int drawable) {
        // Bitmaps are compared with sameAs because the row and ContextCompat hand out different
        // drawable instances.
        return ((BitmapDrawable) stop.findViewById(R.id.bus_icon_view).getBackground()).getBitmap()
                .sameAs(((BitmapDrawable) ContextCompat.getDrawable(app(), drawable)).getBitmap());
    }

    @Test
    public void routeShowsHeaderAndBusesOnTheirStops() {
        // arsId 10101 selects the city hall stop, which the checks below expect at row 4 with the
        // selected background.
        BSRBusInfoActivity screen = open("4020001000", "1000", "0", "10101");
        View d = screen.getWindow().getDecorView();
        assertEquals("1000", screen.getTitle().toString());
        assertEquals(List.of("전주역 ~ 전동성당", "05:30", "22:40", "10~15분", "[본선]", "현재 3대 운행중"), List.of(text(d, R.id.tv_start_end),
                text(d, R.id.tv_first_time), text(d, R.id.tv_last_time), text(d, R.id.tv_interval), text(d, R.id.tv_route_type), text(d, R.id.tv_bus_count)));

        View cityHall = stop(screen, 4);
        assertEquals(List.of("2345", "전주시청", "10-101"), texts(cityHall));
        assertEquals(ContextCompat.getColor(app(), R.color.colorSelStBg), ((ColorDrawable) cityHall.getBackground()).getColor());
        assertEquals("1234", plate(stop(screen, 1)));
        assertEquals(View.VISIBLE, stop(screen, 1).findViewById(R.id.low_bus_icon_view).getVisibility());
        assertTrue(busIconIs(stop(screen, 1), R.drawable.icon_bus_arr_6));
        assertNull(plate(stop(screen, 0)));
        LinearLayoutManager rows = (LinearLayoutManager) ((RecyclerView) screen.findViewById(R.id.recycler_view)).getLayoutManager();
        // The list is scrolled so that row 3, one above the selected stop, is the first visible
        // row.
        assertEquals(3, rows.findFirstVisibleItemPosition());

        Slidr slider = screen.findViewById(R.id.slidr);
        assertEquals(7, slider.getMax());
        assertEquals("전북은행본점", slider.getContentDescription().toString());
        View.OnTouchListener drag = shadowOf(slider).getOnTouchListener();
        // The touch listener is driven by hand: down, then a new value of 1.4, then up. On release
        // the slider's description names the stop at index 1.
        drag.onTouch(slider, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slider.setCurrentValue(1.4f);
        drag.onTouch(slider, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("모래내시장", slider.getContentDescription().toString());
        // The list only scrolls to that stop after main-looper time passes, so one second is idled
        // before checking row 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, rows.findFirstVisibleItemPosition());

        // A stop without data shows the toast instead of opening arrivals.
        stop(screen, 2).performClick();
        assertEquals("데이터가 없습니다.", ShadowToast.getTextOfLatestToast());
        cityHall.performClick();
        Intent arrivals = shadowOf(screen).getNextStartedActivity();
        assertEquals(BSRBusStationArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
        assertEquals(List.of("305001001", "10101", "전주시청", "127.148", "35.8242"), List.of(arrivals.getStringExtra("busStopId"),
                arrivals.getStringExtra("arsId"), arrivals.getStringExtra("stName"), arrivals.getStringExtra("gpsX"), arrivals.getStringExtra("gpsY")));
    }

    @Test
    public void timeTableDialogListsEveryDepartureOnceAnswered() {
        // The shared request queue is replaced with one whose network thread spins until the latch
        // opens, then performs the request over HurlStack. The timetable request therefore stays
        // unanswered while the first tap happens.
        CountDownLatch answers = new CountDownLatch(1);
        BasicNetwork network = new BasicNetwork(new HurlStack());
        CommonAppMgr.requestQueue = new RequestQueue(new NoCache(), request -> {
            while (answers.getCount() > 0) Thread.onSpinWait();
            return network.performRequest(request);
        });
        CommonAppMgr.requestQueue.start();
        BSRBusInfoActivity screen = start("4020000790", "79", "0", null);
        screen.findViewById(R.id.btn_time_table).performClick();
        // Tapping before the answer arrives shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        answers.countDown();
        // The button is tapped again on every poll, because only a tap made after the data has
        // arrived opens the dialog.
        waitUntil(() -> {
            screen.findViewById(R.id.btn_time_table).performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of("79", "전주대학교 ~ 아중리", "전주대학교에서 아중리까지 운행",
                "05:50\n06:30\n07:10\n08:00\n10:00\n13:00\n16:00\n19:00\n22:10", "닫기"), texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
        // Stops the queue's threads so they do not outlive the test.
        CommonAppMgr.requestQueue.stop();
    }

    @Test
    public void busesMatchStopsByOrderAndRouteRules() {
        BSRBusInfoActivity screen = open("4020001650", "165", "0", null);
        // Expected plate per stop position: buses appear at rows 0, 3 and 7 and nowhere else.
        String[] plates = {"1101", null, null, "1102", null, null, null, "1103", null};
        for (int pos = 0; pos < plates.length; pos++) {
            assertEquals(plates[pos], plate(stop(screen, pos)));
            // No arsId was given, so every row keeps the white background.
            assertEquals(Color.WHITE, ((ColorDrawable) stop(screen, pos).getBackground()).getColor());
        }
        assertTrue(busIconIs(stop(screen, 0), R.drawable.icon_bus_arr_3));
        assertEquals("12~20분", text(screen.getWindow().getDecorView(), R.id.tv_interval));
        // Row 7 carries a bus but has no stop number; tapping it gives the no-data toast and
        // starts nothing.
        View unnumbered = stop(screen, 7);
        assertEquals("미정차", text(unnumbered, R.id.station_num_view));
        unnumbered.performClick();
        assertEquals("데이터가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // The same numbers on route type "1" draw a different bus icon and show a different
        // interval text.
        BSRBusInfoActivity branch = open("4020001651", "165-1", "1", null);
        assertTrue(busIconIs(stop(branch, 2), R.drawable.icon_bus_arr_4));
        assertEquals("25분", text(branch.getWindow().getDecorView(), R.id.tv_interval));
        // Route type "2" shows the interval as unknown.
        assertEquals("정보없음", text(open("4020000051", "5-1", "2", null).getWindow().getDecorView(), R.id.tv_interval));
    }
}
