/*
 * Runs the home-screen widget end to end. Favourites are put in the FavoriteDao, and the configure
 * activity lists only the stop favourites. On a pick, it saves the stop under per-widget
 * preference keys, returns RESULT_OK and draws the widget. A tap on the widget starts
 * BSRWidgetDialogActivity with the stop's extras, and the dialog lists that stop's arrivals or
 * shows its empty text. Preference keys are a name followed by the widget id, such as
 * 'widget_ars_id' + id; update and delete read and clear them by that same id. Widgets are created
 * through ShadowAppWidgetManager so the host's view of each can be inspected.
 */
package com.galvedex.busrojeonju.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRIntroActivity;
import com.galvedex.busrojeonju.model.FavoriteItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BSRAppWidgetTest extends AppTest {

    /** The FavoriteItem the arrivals screen's addFavorite() stores. */
    private static void addStop(String busStopId, String arsId, String stName) {
        FavoriteItem fi = new FavoriteItem();
        // The stop id is kept in the busRouteId field, not a stop-specific one.
        fi.setBusRouteId(busStopId);
        fi.setArsId(arsId);
        fi.setStationName(stName);
        // 'ST' marks a stop; the configure list shows these and leaves out the 'BS' route that
        // addRoute stores.
        fi.setDataType("ST");
        app().getFavoriteDao().insert(fi);
    }

    private static void addRoute() {
        FavoriteItem item = new FavoriteItem();
        item.setBusRouteId("4020001650");
        item.setBusRouteName("165");
        item.setBusRouteType("0");
        // With only this route stored, the configure screen finds no stop and shows its no-result
        // view instead of the list.
        item.setDataType("BS");
        app().getFavoriteDao().insert(item);
    }

    /**
     * Builds each adapter row with a fresh view and joins the texts texts() returns with '|', so a
     * stop row reads '전주시청|10-101'. A list that is not VISIBLE gives no rows, so a hidden list
     * cannot pass a row check.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static BSRAppWidgetConfigureActivity configure(Intent intent) {
        // setup() takes the activity through create, start and resume, so its list is filled
        // before the test reads it.
        return Robolectric.buildActivity(BSRAppWidgetConfigureActivity.class, intent).setup().get();
    }

    private static Intent hostIntent(int widgetId) {
        // The intent a launcher sends to configure a new widget; the activity must save under this
        // id and hand it back.
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    @Test
    public void chosenFavouriteShowsOnTheWidgetAndItsTapListsArrivals() {
        addRoute();
        addStop("305001001", "10101", "전주시청");
        addStop("305001018", "10118", "전주대학교");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        // The returned id is the one the configure intent carries and the widget preferences end
        // in.
        int widgetId = widgets.createWidget(BSRAppWidget.class, R.layout.bsr_app_widget);

        BSRAppWidgetConfigureActivity config = configure(hostIntent(widgetId));
        ListView list = config.findViewById(R.id.lv_favorite);
        // Only the two stops appear, not the route, and each arsId is shown with a dash after its
        // first two digits, 10101 as 10-101.
        assertEquals(Arrays.asList("전주시청|10-101", "전주대학교|10-118"), rows(list));
        shadowOf(list).performItemClick(0);

        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        // A host keeps a newly configured widget only when the result is OK and carries the same
        // widget id.
        assertEquals(widgetId, shadowOf(config).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        View widget = widgets.getViewFor(widgetId);
        // getViewFor gives the views the provider last pushed for this id, so this checks what the
        // home screen would show.
        assertEquals(Arrays.asList("전주시청", "10-101"), texts(widget));

        // The click fires the widget's PendingIntent, and Robolectric records the activity it
        // starts.
        widget.findViewById(R.id.ll_widget).performClick();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(BSRWidgetDialogActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList("305001001", "10101", "전주시청"), Arrays.asList(tap.getStringExtra("busStopId"),
                tap.getStringExtra("arsId"), tap.getStringExtra("stName")));

        BSRWidgetDialogActivity dialog = Robolectric.buildActivity(BSRWidgetDialogActivity.class, tap).setup().get();
        ListView arrivals = dialog.findViewById(R.id.lv_arrival);
        // The adapter is not yet set when setup() returns, so the test waits for it before reading
        // rows.
        waitUntil(() -> arrivals.getAdapter() != null);
        List<String> rows = rows(arrivals);
        assertEquals("전주시청 (10-101)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(4, rows.size());
        // Rows read route|direction|time; the times change from run to run, so they are matched by
        // pattern.
        assertTrue(rows.get(0), rows.get(0).matches("1000\\|전동성당 방면\\|\\d+분 \\d+초"));
        // The last row's time may read '곧 도착' instead of minutes and seconds; the whole row list
        // is the failure message.
        assertTrue(rows.toString(), rows.get(3).matches("165-1\\|도청 방면\\|(\\d+분 \\d+초|곧 도착)"));
        // With arrivals shown, the empty text stays GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_empty).getVisibility());
        dialog.findViewById(R.id.btn_close).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void widgetsUpdatedTogetherEachOpenTheirOwnStop() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        String[][] stops = {{"305001001", "10101", "전주시청"}, {"305001018", "10118", "전주대학교"}};
        int[] ids = new int[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = widgets.createWidget(BSRAppWidget.class, R.layout.bsr_app_widget);
            // Each stop is saved straight into the widget preferences, without the configure
            // screen.
            BSRAppWidgetConfigureActivity.putWidgetPref(app(), "widget_route_id" + ids[i], stops[i][0]);
            BSRAppWidgetConfigureActivity.putWidgetPref(app(), "widget_ars_id" + ids[i], stops[i][1]);
            BSRAppWidgetConfigureActivity.putWidgetPref(app(), "widget_st_name" + ids[i], stops[i][2]);
        }
        // as the host sends it after a reboot: one update for both widgets, within one millisecond
        // (robolectric.properties puts the widget package on Robolectric's clock, which stands still)
        new BSRAppWidget().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Both widgets were drawn by one update at the same clock time, yet each tap must still
        // carry its own stop's extras.
        for (int i = 0; i < 2; i++) {
            widgets.getViewFor(ids[i]).findViewById(R.id.ll_widget).performClick();
            // getNextStartedActivity takes the oldest recorded start off the queue, so each pass
            // reads the start its own click caused.
            Intent tap = shadowOf(app()).getNextStartedActivity();
            assertEquals(Arrays.asList(stops[i]), Arrays.asList(tap.getStringExtra("busStopId"),
                    tap.getStringExtra("arsId"), tap.getStringExtra("stName")));
        }
    }

    @Test
    public void deletingTheWidgetClearsItsSavedStop() {
        addStop("305001001", "10101", "전주시청");
        int widgetId = shadowOf(AppWidgetManager.getInstance(app())).createWidget(BSRAppWidget.class, R.layout.bsr_app_widget);
        BSRAppWidgetConfigureActivity config = configure(hostIntent(widgetId));
        shadowOf((ListView) config.findViewById(R.id.lv_favorite)).performItemClick(0);
        // The pick saved the stop under keys ending in this widget's id.
        assertEquals("10101", BSRAppWidgetConfigureActivity.getWidgetPref(app(), "widget_ars_id" + widgetId));

        // Delivers the deleted broadcast straight to the provider, as the host does when the
        // widget is removed.
        new BSRAppWidget().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        for (String key : new String[]{"widget_st_name", "widget_ars_id", "widget_route_id"}) {
            // Each cleared key reads back as the empty string.
            assertEquals("", BSRAppWidgetConfigureActivity.getWidgetPref(app(), key + widgetId));
        }
    }

    @Test
    public void configurationWithoutAnIdOrStationsOrCancelledLeavesNoWidget() {
        // Without EXTRA_APPWIDGET_ID the activity finishes at once with RESULT_CANCELED, so a host
        // would add nothing.
        BSRAppWidgetConfigureActivity noId = configure(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE));
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());

        addRoute();
        // No widget was created with id 7; the flow is only followed as far as cancelling.
        BSRAppWidgetConfigureActivity config = configure(hostIntent(7));
        assertEquals(View.GONE, config.findViewById(R.id.lv_favorite).getVisibility());
        assertEquals(View.VISIBLE, config.findViewById(R.id.ll_no_result).getVisibility());

        config.findViewById(R.id.btn_run_app).performClick();
        Intent run = shadowOf(config).getNextStartedActivity();
        assertEquals(BSRIntroActivity.class.getName(), run.getComponent().getClassName());
        // The button opens the app through its launcher entry.
        assertTrue(run.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Leaving through the home (up) button also cancels, so the host would drop the widget.
        shadowOf(config).clickMenuItem(android.R.id.home);
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config).getResultCode());
    }

    @Test
    public void dialogForAStopWithoutArrivalsShowsTheEmptyText() {
        BSRWidgetDialogActivity dialog = Robolectric.buildActivity(BSRWidgetDialogActivity.class, new Intent()
                .putExtra("busStopId", "305001018").putExtra("arsId", "10118").putExtra("stName", "전주대학교")).setup().get();
        // This stop yields no arrivals, so the dialog ends with the empty text shown and the
        // progress hidden.
        waitUntil(() -> dialog.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.progress).getVisibility());
    }
}
