/*
 * Checks the weather tab of BSRMainActivity: air grades read from the "air_info" preference or
 * fetched from the stub server, and a forecast list read from a shared Firestore document or
 * fetched when that document's check time is old. openWeatherTab() waits until both progress views
 * hide. Later air changes reach the open tab through the AIR broadcast, whose receiver is
 * registered only while the activity lives.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.AppPrefs;

public class WeatherFragmentTest extends AppTest {

    /**
     * Broadcast action that makes the open tab re-read the stored air values.
     */
    private static final String AIR = "com.galvedex.busrojeonjuaction_refresh_air_info";

    private ActivityController<BSRMainActivity> controller;
    private View tab;

    private void openWeatherTab() {
        controller = Robolectric.buildActivity(BSRMainActivity.class).setup();
        // Fragment 4 of the manager is taken as the weather tab; its view exists once setup has
        // run.
        tab = controller.get().getSupportFragmentManager().getFragments().get(4).getView();
        waitUntil(() -> tab.findViewById(R.id.progress_air).getVisibility() == View.GONE
                && tab.findViewById(R.id.progress_weather).getVisibility() == View.GONE);
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static long airReceivers() {
        return shadowOf(app()).getRegisteredReceivers().stream().filter(r -> r.getIntentFilter().hasAction(AIR)).count();
    }

    @Test
    public void tabShowsAirGradesAndForecastFromTheServers() {
        // A stored service key and a forecast document with an old check time send both the air
        // and the forecast requests to the stub server.
        new AppPrefs(app()).putString("server_key", System.getProperty("stub.service.key"));
        storeForecast("2000010100", "{}");
        openWeatherTab();

        // The expected data time is the current hour in Seoul time, so the air values shown are
        // the ones just fetched.
        String newest = LocalDateTime.now(ZoneId.of("Asia/Seoul")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00"));
        assertEquals(newest + " 현재 / 제공 한국환경공단", text(R.id.tv_data_time));
        for (int id : new int[]{R.id.tv_pm10, R.id.tv_pm25, R.id.tv_o3}) {
            assertTrue(text(id), List.of("매우나쁨", "나쁨", "보통", "좋음").contains(text(id)));
        }

        RecyclerView rows = tab.findViewById(R.id.rv_weather);
        // 40 forecast rows come back; the first row's texts are the date with weekday and hour, a
        // description, a temperature with one decimal, then wind, humidity and pressure.
        assertEquals(40, rows.getAdapter().getItemCount());
        String first = String.join("|", texts(rows.getChildAt(0)));
        assertTrue(first, first.matches("\\d\\d/\\d\\d\\([일월화수목금토]\\) \\d\\d:00\\|.+\\|-?\\d+\\.\\d\\|"
                + "풍속 : [\\d.]+㎧\\|습도 : \\d+%\\|기압 : \\d+hPa"));

        // One receiver while the tab lives, none after destroy.
        assertEquals(1, airReceivers());
        controller.pause().stop().destroy();
        assertEquals(0, airReceivers());
    }

    /** Air values checked this hour (read, not fetched) -> the grades shown and the summary's background. */
    private void assertAir(String pm10, String pm25, String o3, String grades, int summary) {
        // checkTime is the current time, so the tab uses these values instead of fetching; the
        // JSON uses single quotes and bare keys.
        new AppPrefs(app()).putString("air_info", String.format("{checkTime:'%s',dataTime:'-',pm10:'%s',pm25:'%s',o3:'%s'}",
                app().getCurrentTime(), pm10, pm25, o3));
        // The first call opens the tab, which reads the values itself; later calls broadcast AIR
        // to the open tab, and one looper pass delivers it.
        if (tab == null) openWeatherTab(); else app().sendBroadcast(new Intent(AIR));
        waitUntil(() -> true);
        assertEquals(grades, text(R.id.tv_pm10) + " " + text(R.id.tv_pm25) + " " + text(R.id.tv_o3));
        assertEquals(summary, shadowOf(tab.findViewById(R.id.layout_air_summary).getBackground()).getCreatedFromResId());
    }

    @Test
    public void airGradesAtTheirEdges() {
        // An empty forecast at the current check time keeps the forecast out of these cases.
        storeForecast(app().getCurrentTime(), "{list:[]}");
        // Each value sits at a band edge. o3 up to 0.03 is 좋음, then 보통 to 0.09, 나쁨 to 0.15 and
        // 매우나쁨 above; pm10 breaks after 30, 80 and 150, pm25 after 15, 35 and 75, and zero shows
        // 오류. When all three agree, the summary takes that grade's colour: green, orange, red or
        // blue.
        assertAir("80", "35", "0.09", "보통 보통 보통", R.drawable.bg_round_rect_air_green);
        assertAir("81", "75", "0.15", "나쁨 나쁨 나쁨", R.drawable.bg_round_rect_air_orange);
        assertAir("151", "76", "0.151", "매우나쁨 매우나쁨 매우나쁨", R.drawable.bg_round_rect_air_red);
        assertAir("30", "15", "0.03", "좋음 좋음 좋음", R.drawable.bg_round_rect_air_blue);
        // Mixed grades: 오류 with 좋음 and 보통 gives a grey summary, 오류 with 나쁨 an orange one, and an
        // 오류 value is drawn red.
        assertAir("0", "15", "0.031", "오류 좋음 보통", R.drawable.bg_round_rect_air_grey);
        assertEquals(Color.RED, ((TextView) tab.findViewById(R.id.tv_pm10)).getCurrentTextColor());
        assertAir("0", "36", "0", "오류 나쁨 오류", R.drawable.bg_round_rect_air_orange);
    }

    /** The shared forecast document; written at the current check time it is read, not fetched. */
    static void storeForecast(String checkTime, String forecast) {
        Map<String, String> document = new HashMap<>();
        document.put("checkTime", checkTime);
        document.put("forecast", forecast);
        // Written through FirebaseFirestore's default instance at jeonju-busro/weather, with
        // checkTime and the forecast JSON as strings.
        FirebaseFirestore.getInstance().collection("jeonju-busro").document("weather").set(document);
    }

    private static String row(String localTime, String temp, String pressure, String icon) {
        // dt is the epoch seconds of the local time in the system zone, so the tab's date label
        // comes back as that same local time.
        long dt = LocalDateTime.parse(localTime).atZone(ZoneId.systemDefault()).toEpochSecond();
        // Temperature is in kelvin and pressure has a decimal; the tab subtracts 273.15 and rounds
        // pressure, as 293.15 shows 20.0 and 1013.6 shows 1014.
        return "{dt:" + dt + ",main:{temp:" + temp + ",humidity:60,pressure:" + pressure
                + "},weather:[{icon:'" + icon + "'}],wind:{speed:3.5}}";
    }

    @Test
    public void forecastRowsDateColourCelsiusAndDivider() {
        storeForecast(app().getCurrentTime(), "{list:[" + row("2026-12-19T21:00", "293.15", "1013.6", "01d") + ","
                + row("2026-12-20T00:00", "272.65", "1013.4", "10n") + ","
                + row("2026-12-21T21:00", "273.15", "1020", "04n") + "]}");
        openWeatherTab();
        RecyclerView rows = tab.findViewById(R.id.rv_weather);

        // Icon 01d reads 맑음, 10n 약한 비 and 04n 구름 많음; 272.65 kelvin shows -0.5 and 1013.4 rounds
        // down to 1013.
        assertEquals(List.of("12/19(토) 21:00", "맑음", "20.0", "풍속 : 3.5㎧", "습도 : 60%", "기압 : 1014hPa"),
                texts(rows.getChildAt(0)));
        assertEquals(List.of("12/20(일) 00:00", "약한 비", "-0.5", "풍속 : 3.5㎧", "습도 : 60%", "기압 : 1013hPa"),
                texts(rows.getChildAt(1)));
        assertEquals(List.of("12/21(월) 21:00", "구름 많음", "0.0"), texts(rows.getChildAt(2)).subList(0, 3));
        // Date colours follow the weekday: the Saturday row blue, the Sunday row red, the Monday
        // row dark grey. Only the first row shows its divider.
        int[] colours = {0xFF117DC8, 0xFFD63641, 0xFF333333};
        int[] dividers = {View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], ((TextView) rows.getChildAt(i).findViewById(R.id.tv_date)).getCurrentTextColor());
            assertEquals(dividers[i], rows.getChildAt(i).findViewById(R.id.divider).getVisibility());
        }
    }
}
