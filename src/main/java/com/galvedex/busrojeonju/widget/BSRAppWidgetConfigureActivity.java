/*
 * Lets the user pick a saved favorite station to bind to one home-screen widget instance, and
 * stores that choice in widget preferences. onCreate sets a cancelled result and reads the widget
 * id. onResume loads favorites of type "ST" from FavoriteDao into the list. A tap writes three
 * keyed preferences, redraws the widget through BSRAppWidget.updateWidget and returns RESULT_OK
 * with the id. BSRAppWidget also uses the static preference helpers to read and clear those
 * values.
 */
package com.galvedex.busrojeonju.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.activity.BSRIntroActivity;
import com.galvedex.busrojeonju.model.FavoriteItem;

import java.util.ArrayList;

import adapter.FavoriteAdapter;

import dao.FavoriteDao;

/**
 * The configuration screen for the {@link BSRAppWidget BSRAppWidget} AppWidget.
 */
public class BSRAppWidgetConfigureActivity extends AppCompatActivity implements View.OnClickListener {

    private CommonAppMgr appMgr;

    private FavoriteDao favoriteStore;
    private ListView stationListView;
    private LinearLayout noResultLayout;

    private FavoriteAdapter adapter;

    /**
     * Stays INVALID_APPWIDGET_ID unless the launching intent supplies an id, and onCreate closes
     * the screen in that case.
     */
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Each widget value is keyed by a base name plus the widget id, so "widget_ars_id" with id 7
     * becomes "widget_ars_id7". A missing key returns "" rather than null.
     */
    static String getWidgetPref(Context context, String prefName) {
        SharedPreferences prefs = context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE);
        String prefVal = prefs.getString(prefName, null);
        if (prefVal != null) {
            return prefVal;
        } else {
            return "";
        }
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * read straight afterwards sees the new value.
     */
    static void putWidgetPref(Context context, String prefName, String prefVal) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE).edit();
        prefs.putString(prefName, prefVal);
        prefs.apply();
    }

    /**
     * Removes exactly the three keys that an item click writes for this id, and leaves other
     * widgets' entries untouched.
     */
    static void clearWidgetPrefs(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("com.galvedex.busro.widget.BSRAppWidget", MODE_PRIVATE).edit();
        prefs.remove("widget_st_name" + appWidgetId);
        prefs.remove("widget_ars_id" + appWidgetId);
        prefs.remove("widget_route_id" + appWidgetId);
        prefs.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);

        setContentView(R.layout.bsr_app_widget_configure);

        appMgr = (CommonAppMgr) getApplicationContext();
        // The favorites store is taken from the application object here, before onResume queries
        // it.
        favoriteStore = appMgr.getFavoriteDao();

        setupViews();

        // Find the widget id from the intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish keeps the cancelled result set above, so the host drops the widget placement.
            finish();
        }

    }

    private void setupViews() {

        Toolbar toolBar = findViewById(R.id.tb_toobar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle(getString(R.string.title_widget_config));

        stationListView = findViewById(R.id.lv_favorite);
        noResultLayout = findViewById(R.id.ll_no_result);
        Button runAppBtn = findViewById(R.id.btn_run_app);

        // The adapter starts with an empty list, and loadFavorites fills in the rows on each
        // resume.
        ArrayList<FavoriteItem> items = new ArrayList<>();
        adapter = new FavoriteAdapter(this, items);
        stationListView.setAdapter(adapter);

        stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FavoriteItem item = (FavoriteItem) adapter.getItem(position);
                String stName = item.stationName;
                String arsId = item.arsId;
                String busRouteId = item.busRouteId;

                // The preferences must be written before updateWidget, because it reads these same
                // three keys to fill the widget views and its click intent.
                putWidgetPref(getApplicationContext(), "widget_st_name" + appWidgetId, stName);
                putWidgetPref(getApplicationContext(), "widget_ars_id" + appWidgetId, arsId);
                putWidgetPref(getApplicationContext(), "widget_route_id" + appWidgetId, busRouteId);

                // It is the responsibility of the configuration activity to update the app widget
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(BSRAppWidgetConfigureActivity.this);
                BSRAppWidget.updateWidget(BSRAppWidgetConfigureActivity.this, appWidgetManager, appWidgetId);

                // Returning RESULT_OK with the same id tells the host to keep the widget; without
                // it, the earlier cancelled result would remove the widget.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);
                finish();
            }
        });

        runAppBtn.setOnClickListener(this);

    }

    /**
     * Builds FavoriteItem rows from the cursor and keeps only those whose data_type is "ST"; rows
     * of other types are read but dropped.
     */
    private void loadFavorites() {
        ArrayList<FavoriteItem> sList = new ArrayList<>();
        FavoriteItem item;

        Cursor cur = favoriteStore.getAllFavorites();

        if(cur.getCount() > 0) {
            int list_length = cur.getCount();

            // Each pass reads the current row and then moves the cursor forward, once for every
            // counted row.
            for (int j = 0; j < list_length; j++) {
                item = new FavoriteItem();

                int id = cur.getInt(cur.getColumnIndex("_id"));
                String arsId = cur.getString(cur.getColumnIndex("ars_id"));
                String stName = cur.getString(cur.getColumnIndex("station_name"));
                String routeId = cur.getString(cur.getColumnIndex("bus_route_id"));
                String routeName = cur.getString(cur.getColumnIndex("bus_route_name"));
                String routeType = cur.getString(cur.getColumnIndex("bus_route_type"));
                String dataType = cur.getString(cur.getColumnIndex("data_type"));
                String memoDesc = cur.getString(cur.getColumnIndex("memo_desc"));
                int orderNum = cur.getInt(cur.getColumnIndex("order_num"));

                item.setId(id);
                item.setArsId(arsId);
                item.setStationName(stName);
                item.setBusRouteId(routeId);
                item.setBusRouteName(routeName);
                item.setBusRouteType(routeType);
                item.setDataType(dataType);
                item.setMemoDesc(memoDesc);
                item.setOrderNum(orderNum);
                if(dataType.equals("ST")) {
                    sList.add(item);
                }
                cur.moveToNext();
            }
            // The cursor is closed on both branches before the views are switched.
            cur.close();

            // The no-result layout also shows when favorites exist but none of them are stations.
            if(sList.size() > 0) {
                adapter.setFavorites(sList);
                stationListView.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
            }else{
                stationListView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }else{
            cur.close();
            stationListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume picks up favorites changed while this screen was in the
        // background.
        loadFavorites();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_run_app) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClass(getApplicationContext(), BSRIntroActivity.class);
            // Opens the intro activity as a launcher-style entry in a new task, resetting that
            // task if needed.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar back arrow finishes without changing the result, so it cancels placement
        // just as the back button does.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
