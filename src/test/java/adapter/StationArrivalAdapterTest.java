/*
 * Checks how StationArrivalAdapter turns arrival records and stored air readings into rows,
 * binding one row at a time through bind() on a RecyclerView hosted in a Robolectric activity. The
 * first test covers formatTime and the arrival rows. The second covers the air card at adapter
 * position 0, whose content follows the "air_info" and "air_info_use" preferences read at bind
 * time rather than anything passed to the adapter.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.StationArrivalInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import common.AppPrefs;

public class StationArrivalAdapterTest extends AppTest {

    private final RecyclerView parent = new RecyclerView(Robolectric.buildActivity(AppCompatActivity.class).setup().get());

    /**
     * Sets a layout manager, then creates and binds a holder of the view type at pos, so a single
     * row can be checked without scrolling a laid-out list; returns the bound row view.
     */
    private View bind(StationArrivalAdapter adapter, int pos) {
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /**
     * The via text goes into both via fields, and every record is two stops away, which the row
     * shows as "[2번째 전]".
     */
    private static StationArrivalInfo arrival(String no, String routeClass, String seconds, String low, String via) {
        StationArrivalInfo info = new StationArrivalInfo();
        info.setBrtId(no);
        info.setBrtClass(routeClass);
        info.setRTime(seconds);
        info.setBusLow(low);
        info.setBrtVianame(via);
        info.setViaStopname(via);
        info.setRStop("2");
        return info;
    }

    @Test
    public void arrivalTimeTextAndArrivingRowAndRouteColours() {
        // 200 seconds is 3 whole minutes with 20 left over; 60 gives "1분 0초", and anything under a
        // minute reads as arriving.
        assertEquals("3분 20초", app().formatTime("200"));
        assertEquals("1분 0초", app().formatTime("60"));
        assertTrue(app().formatTime("59").contains("도착"));
        assertEquals("", app().formatTime(""));
        assertEquals("", app().formatTime(null));

        StationArrivalAdapter adapter = new StationArrivalAdapter(parent.getContext(), new ArrayList<>());
        adapter.setArrivals(new ArrayList<>(List.of(arrival("1000", "1", "30", "1", "객사"),
                arrival("165", "0", "200", "0", ""), arrival("165-1", "2", "", "0", ""))));
        int[] colours = {R.color.colorSHBg, R.color.colorJSBg, R.color.colorGSBg};
        String[] classes = {"[분선]", "[본선]", "[분선]"};
        // Arrival rows start at adapter position 2, so record i is bound at i + 2. Only the first
        // record, 30 seconds out with low-floor "1", is arriving: its time is bold and both icons
        // show. Route class "1" is coloured colorSHBg, "0" colorJSBg and "2" colorGSBg, and
        // classes "1" and "2" both read "[분선]".
        for (int i = 0; i < 3; i++) {
            View row = bind(adapter, i + 2);
            TextView time = row.findViewById(R.id.tv_arrival_time);
            boolean arriving = i == 0;
            assertEquals(arriving, time.getTypeface().isBold());
            assertEquals(arriving ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_arriving).getVisibility());
            assertEquals(arriving ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_low_floor).getVisibility());
            assertEquals(ContextCompat.getColor(app(), colours[i]), ((TextView) row.findViewById(R.id.tv_bus_no)).getCurrentTextColor());
            assertEquals(classes[i], ((TextView) row.findViewById(R.id.tv_route_class)).getText().toString());
        }
        // Empty texts are dropped, so the first row's texts run bus number, class, "객사 방면", via
        // stop, stops away, then the time.
        assertEquals(List.of("1000", "[분선]", "객사 방면", "객사", "[2번째 전]", app().formatTime("30")), texts(bind(adapter, 2)));
    }

    @Test
    public void airCardGradesAtTheBandEdgesAndHidesWithoutData() {
        StationArrivalAdapter adapter = new StationArrivalAdapter(parent.getContext(), new ArrayList<>());
        adapter.setArrivals(new ArrayList<>());
        AppPrefs prefs = new AppPrefs(app());
        // Each pair puts pm10 and pm25 in the same band, so both gauges show one grade: pm10 151
        // and above is 매우나쁨, 81 to 150 나쁨, 31 to 80 보통, 30 and under 좋음; pm25 breaks at 76, 36 and
        // 16; zero shows 오류.
        String[][] cases = {{"151", "76", "매우나쁨"}, {"150", "75", "나쁨"}, {"81", "36", "나쁨"}, {"80", "35", "보통"},
                {"31", "16", "보통"}, {"30", "15", "좋음"}, {"0", "0", "오류"}};
        for (String[] c : cases) {
            prefs.putString("air_info", "{\"checkTime\":\"2026121509\",\"dataTime\":\"2026-12-15 09:00\",\"pm10\":\""
                    + c[0] + "\",\"pm25\":\"" + c[1] + "\",\"o3\":\"0.03\"}");
            assertEquals(List.of("2026-12-15 09:00 현재 / 제공 한국환경공단", "미세먼지 ", c[2], "초미세먼지 ", c[2]), texts(bind(adapter, 0)));
        }
        // With air_info_use false the card hides even though readings are stored; removing the key
        // restores the default for the binds that follow.
        app().getSharedPreferences("busro_prefs", 0).edit().putBoolean("air_info_use", false).commit();
        assertEquals(View.GONE, bind(adapter, 0).findViewById(R.id.layout_air).getVisibility());
        app().getSharedPreferences("busro_prefs", 0).edit().remove("air_info_use").commit();
        // An empty value, text that isn't JSON, or a non-numeric pm10 each hide the card instead
        // of showing a grade.
        for (String stored : new String[]{"", "not json", "{\"dataTime\":\"x\",\"pm10\":\"-\",\"pm25\":\"1\",\"o3\":\"1\",\"checkTime\":\"1\"}"}) {
            prefs.putString("air_info", stored);
            assertEquals(View.GONE, bind(adapter, 0).findViewById(R.id.layout_air).getVisibility());
        }
    }
}
