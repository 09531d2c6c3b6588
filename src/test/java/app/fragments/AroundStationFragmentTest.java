/*
 * Drives the nearby-stops tab of BSRMainActivity with Robolectric's location shadows.
 * openNearbyTab() opens the tab with a stored service key, fix() feeds a GPS fix, and the stub
 * server answers the stop lookup, so each test runs the main looper until the list or the
 * no-result view settles. pull() fakes a swipe, which the tests use to ask for a location when the
 * tab did not ask on opening. A custom shadow makes that request fail as it would without
 * permission.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRAroundMapActivity;
import com.galvedex.busrojeonju.activity.BSRBusStationArrivalActivity;
import com.galvedex.busrojeonju.activity.BSRMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class AroundStationFragmentTest extends AppTest {

    private BSRMainActivity main;
    private View tab;

    /** The main screen on the nearby tab; location allowed, the service key stored as the intro screen does. */
    private void openNearbyTab(boolean locationUse) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app().getSharedPreferences("busro_prefs", Context.MODE_PRIVATE).edit()
                .putString("server_key", System.getProperty("stub.service.key"))
                .putBoolean("location_use", locationUse).commit();
        // The pager is moved to page 3 after setup, and fragment 3 of the manager is taken as that
        // page's fragment, so both indexes must match the tab order.
        main = Robolectric.buildActivity(BSRMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        tab = main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    private static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Delivers the fix as the GPS provider to listeners already registered, so the tests call it
     * only after the tab or a pull has asked for updates.
     */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }

    private SwipeRefreshLayout spinner() {
        return tab.findViewById(R.id.swipe_refresh_wrapper);
    }

    @Test
    public void fixNearStopsListsThemWithDistances() {
        openNearbyTab(true);
        fix(35.8240, 127.1478);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        // The list filling and the spinner stopping happen at different moments, so both are
        // awaited.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 && !spinner().isRefreshing());

        // Stops come nearest first, 28m, 68m then 295m; each ars id is shown with a dash after two
        // digits, as 10101 becomes "10-101".
        assertEquals(Arrays.asList("전주시청", "10-101", "28m", "전주시청건너편", "10-102", "68m", "충경로사거리", "10-104", "295m"),
                texts(list).subList(0, 9));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_no_result).getVisibility());

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        Intent arrivals = shadowOf(main).getNextStartedActivity();
        assertEquals(BSRBusStationArrivalActivity.class.getName(), arrivals.getComponent().getClassName());
        // The intent carries the raw ars id 10101, not the dashed form; gpsX is the longitude and
        // gpsY the latitude.
        assertEquals("305001001 10101 127.148 35.8242", arrivals.getStringExtra("busStopId") + " "
                + arrivals.getStringExtra("arsId") + " " + arrivals.getStringExtra("gpsX") + " " + arrivals.getStringExtra("gpsY"));

        row.findViewById(R.id.ib_st_map).performClick();
        Intent map = shadowOf(main).getNextStartedActivity();
        assertEquals(BSRAroundMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("전주시청", map.getStringExtra("stName"));
        // The map screen gets the tapped stop's name and a list of 5 stops.
        assertEquals(5, ((ArrayList<?>) map.getSerializableExtra("busStationList")).size());
    }

    /**
     * SwipeRefreshLayout keeps its refresh listener in the private field mListener, read by
     * reflection; the spinner is set first because a real swipe shows it before the listener runs.
     */
    private void pull() throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        spinner().setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(spinner())).onRefresh();
    }

    @Test
    public void pullWithFixFarFromEveryStopShowsNoResult() throws Exception {
        openNearbyTab(false);
        // With location_use false the tab asks for no GPS updates when it opens.
        assertTrue(shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        pull();
        // The far fix arrives after the pull's request, and no stop lies near it.
        fix(37.5665, 126.9780);
        waitUntil(() -> tab.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, tab.findViewById(R.id.rv_list).getVisibility());
        assertFalse(spinner().isRefreshing());
    }

    /** The location service of a device where the location permission was refused. */
    @Implements(LocationManager.class)
    public static class ShadowRefusingLocationManager extends ShadowLocationManager {
        @Implementation
        @Override
        protected void requestLocationUpdates(String provider, long minTime, float minDistance, LocationListener listener) {
            // Only this four-argument overload throws; other overloads keep
            // ShadowLocationManager's behaviour.
            throw new SecurityException("no location permission");
        }
    }

    @Test
    @Config(shadows = ShadowRefusingLocationManager.class)
    public void pullWithoutLocationPermissionShowsNoResult() throws Exception {
        openNearbyTab(false);

        pull();
        // A refused request ends the same way as a fix with no stop near: the no-result view shows
        // and the spinner stops.
        waitUntil(() -> tab.findViewById(R.id.ll_no_result).getVisibility() == View.VISIBLE);
        assertFalse(spinner().isRefreshing());
    }
}
