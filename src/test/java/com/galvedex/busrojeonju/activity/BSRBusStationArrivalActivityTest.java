/*
 * Checks the stop arrivals screen: the header and arrival rows, the sort toggle, opening a route,
 * the refresh button with its air card and two-second lock, storing a favourite once, and the
 * empty and server-error cases. open starts the screen as the station list does, always with city
 * hall coordinates. row binds the adapter's item at a position into a fresh holder, so items that
 * are not laid out can be read; column uses row for the arrival rows only.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.NoCache;
import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.AppPrefs;

public class BSRBusStationArrivalActivityTest extends AppTest {

    /** Opens a stop's arrivals the way the station list does. */
    private static BSRBusStationArrivalActivity open(String busStopId, String arsId, String name) {
        Intent intent = new Intent(app(), BSRBusStationArrivalActivity.class).putExtra("busStopId", busStopId)
                .putExtra("arsId", arsId).putExtra("stName", name).putExtra("gpsX", "127.148").putExtra("gpsY", "35.8242");
        return Robolectric.buildActivity(BSRBusStationArrivalActivity.class, intent).setup().get();
    }

    /** The adapter's row at pos, bound into a fresh holder. */
    static View row(RecyclerView list, int pos) {
        // createViewHolder and bindViewHolder bypass layout, so the returned itemView is not
        // attached to the list.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        // Starts at 2 and stops before the last item, skipping two header rows and one trailing
        // row; with 7 items this reads positions 2 to 5.
        for (int pos = 2; pos < list.getAdapter().getItemCount() - 1; pos++) {
            out.add(((TextView) row(list, pos).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void stopShowsArrivalsSortsByTimeAndOpensRoute() {
        BSRBusStationArrivalActivity screen = open("305001001", "10101", "전주시청");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // 7 items means 2 header rows, 4 arrivals and 1 trailing row.
        waitUntil(() -> list.getAdapter().getItemCount() == 7);

        assertEquals("전주시청", screen.getTitle().toString());
        assertEquals("정류소 ID : 10-101", ((TextView) screen.findViewById(R.id.tv_station_id)).getText().toString());
        List<String> first = texts(row(list, 2));
        assertEquals(List.of("1000", "[본선]", "전동성당 방면", "모래내시장", "[3번째 전]"), first.subList(0, 5));
        // The remaining time depends on the clock, so only its minutes-and-seconds shape is
        // checked.
        assertTrue(first.get(5).matches("\\d+분 \\d+초"));
        assertEquals(List.of("1000", "165", "165", "165-1"), column(list, R.id.tv_bus_no));
        assertTrue(texts(row(list, 1)).contains("노선순"));

        // The sort button reorders the rows by remaining stops (1, 1, 3, 4) and switches the label
        // shown in header row 1.
        row(list, 1).findViewById(R.id.btn_sort).performClick();
        waitUntil(() -> column(list, R.id.tv_bus_no).equals(List.of("165", "165-1", "1000", "165")));
        assertEquals(List.of("[1번째 전]", "[1번째 전]", "[3번째 전]", "[4번째 전]"), column(list, R.id.tv_remain_stops));
        assertTrue(texts(row(list, 1)).contains("도착순"));

        // After sorting, row 4 is route 1000, which opens the route screen with this stop's arsId.
        row(list, 4).findViewById(R.id.layout_item).performClick();
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(BSRBusInfoActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(List.of("4020001000", "1000", "0", "10101"), List.of(route.getStringExtra("brt_id"),
                route.getStringExtra("brt_no"), route.getStringExtra("busRouteType"), route.getStringExtra("arsId")));
    }

    @Test
    public void refreshRunsAirLoaderForTheCardAndWaitsTwoSeconds() {
        // The key is stored before opening so the air request on this screen can be made.
        new AppPrefs(app()).putString("server_key", System.getProperty("stub.service.key"));
        BSRBusStationArrivalActivity screen = open("305001001", "10101", "전주시청");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until the air data has been saved to prefs before refreshing.
        waitUntil(() -> new AppPrefs(app()).getString("air_info", "").contains("pm25"));

        View refresh = screen.findViewById(R.id.btn_refresh);
        refresh.performClick();
        // Refresh locks the button at once; it comes back only after two seconds of main-looper
        // time.
        assertFalse(refresh.isEnabled());
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.layout_air).getVisibility() == View.VISIBLE);
        assertTrue(texts(list.getChildAt(0)).get(0).endsWith(" 현재 / 제공 한국환경공단"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(refresh.isEnabled());
    }

    @Test
    public void favouriteIsStoredOnce() {
        BSRBusStationArrivalActivity screen = open("305001001", "10101", "전주시청");
        View decor = screen.getWindow().getDecorView();
        // The first tap stores the stop; the second finds it already stored and shows the other
        // message.
        screen.findViewById(R.id.btn_favorite).performClick();
        waitUntil(() -> texts(decor).contains("즐겨찾기에 추가했습니다."));
        screen.findViewById(R.id.btn_favorite).performClick();
        waitUntil(() -> texts(decor).contains("이미 즐겨찾기에 있습니다."));

        // With no arsId the header shows "00-000" and tapping favourite adds nothing, so the count
        // stays 1 below.
        BSRBusStationArrivalActivity noArsId = open("305001001", null, "전주시청");
        assertEquals("정류소 ID : 00-000", ((TextView) noArsId.findViewById(R.id.tv_station_id)).getText().toString());
        noArsId.findViewById(R.id.btn_favorite).performClick();
        try (Cursor c = app().getFavoriteDao().getAllFavorites()) {
            assertEquals(1, c.getCount());
            assertEquals("ST", c.getString(c.getColumnIndex("data_type")));
            assertEquals("10101", c.getString(c.getColumnIndex("ars_id")));
        }
    }

    @Test
    public void noArrivalsShowsEmptyLayoutAndServerErrorToasts() {
        // This stop has no arrivals, so the empty layout is shown.
        BSRBusStationArrivalActivity screen = open("305001018", "10118", "전주대학교");
        waitUntil(() -> screen.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

        // Every request now fails with ServerError; refresh should show the server-error toast and
        // hide the progress view.
        CommonAppMgr.requestQueue = new RequestQueue(new NoCache(), request -> { throw new ServerError(); });
        CommonAppMgr.requestQueue.start();
        screen.findViewById(R.id.btn_refresh).performClick();
        waitUntil(() -> screen.getString(R.string.msg_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        CommonAppMgr.requestQueue.stop();
    }
}
