/*
 * Drives the three map screens through Robolectric and checks what each one draws: which stops get
 * markers, which marker is highlighted, where the camera sits, and what a tapped info window
 * starts. open builds the screen and waits for the NaverMap callback. It fills the shared fields
 * screen, mapView and map, which shown and tapInfoWindowOf then read, so open must run first in
 * any test that uses those helpers. Markers and info windows are read back as the map fragment
 * view's children: TextView children are info windows and all other children are markers.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.AroundList;
import com.galvedex.busrojeonju.model.BusStationList;
import com.google.gson.Gson;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BSRAroundMapActivityTest extends AppTest {

    /**
     * Set by open and read by the helpers; each test replaces them when it opens its own screen.
     */
    private AppCompatActivity screen;
    private ViewGroup mapView;
    private NaverMap map;

    private void open(Class<? extends AppCompatActivity> cls, Intent intent) {
        // setClass points the caller's bare Intent at the given screen. setup() runs the lifecycle
        // through resume, so the map fragment exists before it is looked up.
        screen = Robolectric.buildActivity(cls, intent.setClass(app(), cls)).setup().get();
        MapFragment fragment = (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fm_map);
        mapView = (ViewGroup) fragment.getView();
        // getMapAsync can deliver the map later, so the lambda only stores it. The wait below
        // blocks until it has arrived, otherwise the camera and layer checks would dereference
        // null.
        fragment.getMapAsync(m -> map = m);
        waitUntil(() -> map != null);
    }

    /** Title, the stand-in map's markers (R: highlighted, o: plain) and its open info windows. */
    private String shown() {
        // Builds "title markers windows"; for example, three stops where only the middle one is
        // highlighted gives "oRo" for the markers.
        StringBuilder markers = new StringBuilder(), windows = new StringBuilder();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View overlay = mapView.getChildAt(i);
            // Every non-TextView child is treated as a marker, and its background colour picks 'R'
            // or 'o'.
            if (overlay instanceof TextView) windows.append(((TextView) overlay).getText()).append(';');
            else markers.append(((ColorDrawable) overlay.getBackground()).getColor() == 0xFFFF0000 ? 'R' : 'o');
        }
        return ((TextView) screen.findViewById(R.id.tv_title)).getText() + " " + markers + " " + windows;
    }

    /** Taps the marker at that index, then the info window it opened. */
    private Intent tapInfoWindowOf(int marker) {
        // Only non-TextView children are collected, so the index counts markers alone even when an
        // info window sits between them.
        List<View> markers = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (!(mapView.getChildAt(i) instanceof TextView)) markers.add(mapView.getChildAt(i));
        }
        markers.get(marker).performClick();
        // Clicks every info window on screen after the marker tap. The tests expect exactly one to
        // be open at that point.
        for (int i = 0; i < mapView.getChildCount(); i++) {
            if (mapView.getChildAt(i) instanceof TextView) mapView.getChildAt(i).performClick();
        }
        // Returns null when no click started an activity.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Fills only the id, number, name and coordinates, all as strings, which is what the map
     * screens read from an AroundList.
     */
    private static AroundList stop(String id, String no, String name, String lat, String lng) {
        AroundList stop = new AroundList();
        stop.setNodeid(id);
        stop.setNodeno(no);
        stop.setNodenm(name);
        stop.setGpslati(lat);
        stop.setGpslong(lng);
        return stop;
    }

    @Test
    public void aroundMapMarksStopsAndOpensArrivalsFromInfoWindow() {
        ArrayList<AroundList> stops = new ArrayList<>();
        // The opened stop 10101 is the second entry, so the highlighted marker lands in the middle
        // of the marker string.
        stops.add(stop("305001002", "10102", "전주시청건너편", "35.8246", "127.1476"));
        stops.add(stop("305001001", "10101", "전주시청", "35.8242", "127.148"));
        stops.add(stop("305001003", "10103", "객사", "35.8215", "127.145"));
        // as the nearby list's map button sends it
        open(BSRAroundMapActivity.class, new Intent().putExtra("stName", "전주시청").putExtra("nodeId", "10101")
                .putExtra("gpsX", "127.148").putExtra("gpsY", "35.8242").putExtra("busStationList", stops));

        // The info window opens on the stop named by the extras, and its number 10101 is shown as
        // "10-101".
        assertEquals("전주시청 oRo 전주시청\n10-101;", shown());
        assertEquals(35.8242, map.getCameraPosition().target.latitude, 0);
        assertEquals(15, map.getCameraPosition().zoom, 0);
        // The status bar height is checked to be positive first, so that the header offset below
        // cannot pass trivially at zero.
        assertTrue(app().getStatusBarHeight() > 0);
        assertEquals(app().getStatusBarHeight(), screen.findViewById(R.id.layout_header).getTop());

        // Tapping the third marker moves the info window and the camera to that stop, while the
        // highlight stays on the stop the screen was opened for.
        Intent arrivals = tapInfoWindowOf(2);
        assertEquals("전주시청 oRo 객사\n10-103;", shown());
        assertEquals(35.8215, map.getCameraPosition().target.latitude, 0);
        assertEquals(BSRBusStationArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
        // gpsX carries the longitude and gpsY the latitude, matching how the arrivals screen is
        // opened elsewhere.
        assertEquals("305001003 10103 객사 127.145 35.8215", arrivals.getStringExtra("busStopId") + " "
                + arrivals.getStringExtra("arsId") + " " + arrivals.getStringExtra("stName") + " "
                + arrivals.getStringExtra("gpsX") + " " + arrivals.getStringExtra("gpsY"));

        // Each tap on the traffic view toggles the "ctt" layer group, so two taps bring it back
        // off.
        screen.findViewById(R.id.tv_traffic).performClick();
        assertTrue(map.isLayerGroupEnabled("ctt"));
        screen.findViewById(R.id.tv_traffic).performClick();
        assertFalse(map.isLayerGroupEnabled("ctt"));
        screen.findViewById(R.id.ib_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void trafficTappedBeforeTheMapIsReadyIsIgnored() {
        Intent intent = new Intent(app(), BSRAroundMapActivity.class).putExtra("stName", "객사")
                .putExtra("gpsX", "127.145").putExtra("gpsY", "35.8215").putExtra("busStationList", new ArrayList<AroundList>());
        // Only create() runs, so the map callback has not delivered yet. The test passes as long
        // as the click below does not throw.
        screen = Robolectric.buildActivity(BSRAroundMapActivity.class, intent).create().get();
        screen.findViewById(R.id.tv_traffic).performClick();   // the map is not handed out yet
    }

    @Test
    public void stationMapShowsTheOneStop() {
        // as the station list's map button sends it
        open(BSRStationMapActivity.class, new Intent().putExtra("stName", "객사").putExtra("arsId", "10103")
                .putExtra("gpsX", "127.145").putExtra("gpsY", "35.8215"));

        assertEquals("객사 R 객사\n10-103;", shown());
    }

    @Test
    public void stationListMapMarksTheRouteStops() throws Exception {
        BusStationList route = new Gson().fromJson("{viaStopList:["
                + "{STOP_ID:'305001008',SERVICE_ID:'10108',STOP_NAME:'전주역',LNG:'127.1616',LAT:'35.8497'},"
                + "{STOP_ID:'305001020',SERVICE_ID:'10120',STOP_NAME:'모래내시장',LNG:'127.144',LAT:'35.839'}]}",
                BusStationList.class);
        // writeObject throws if anything in the route graph is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(route);   // a route list can be kept whole
        // as the route screen's map menu sends it
        Bundle bundle = new Bundle();
        // The via-stop list travels as a Serializable extra under "busStationList", the same key
        // the around map uses.
        bundle.putSerializable("busStationList", route.getViaStopList());
        open(BSRStationListMapActivity.class, new Intent().putExtra("brt_no", "1000").putExtras(bundle));

        // The title comes from brt_no. The first route stop is highlighted and carries the open
        // info window.
        assertEquals("1000 Ro 전주역\n10-108;", shown());
        Intent arrivals = tapInfoWindowOf(1);
        assertEquals("305001020", arrivals.getStringExtra("busStopId"));
        assertEquals("10120", arrivals.getStringExtra("arsId"));
    }
}
