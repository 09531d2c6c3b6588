package com.galvedex.busrojeonju.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;

/**
 * Implementation of App Widget functionality.
 */
public class BSRAppWidget extends AppWidgetProvider {

    /**
     * Cached application object. The configure activity can call updateWidget without onUpdate
     * having run, so updateWidget also fills this in when null.
     */
    private static CommonAppMgr appMgr;

    /**
     * Reads the three values saved under this widget id. A widget that was never configured gets
     * empty strings, not null.
     */
    static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.bsr_app_widget);

        String stName = BSRAppWidgetConfigureActivity.getWidgetPref(context, "widget_st_name" + appWidgetId);
        String arsId = BSRAppWidgetConfigureActivity.getWidgetPref(context, "widget_ars_id" + appWidgetId);
        String busRouteId = BSRAppWidgetConfigureActivity.getWidgetPref(context, "widget_route_id" + appWidgetId);
        views.setTextViewText(R.id.tv_station_name, stName);

        if (appMgr == null) {
            appMgr = (CommonAppMgr) context.getApplicationContext();
        }
        views.setTextViewText(R.id.tv_ars_id, appMgr.formatStationId(arsId));

        // Create an Intent to launch Activity
        Intent intent = new Intent(context, BSRWidgetDialogActivity.class);
        intent.putExtra("busStopId", busRouteId);
        intent.putExtra("arsId", arsId);
        intent.putExtra("stName", stName);
        // Extras do not count when PendingIntents are compared, so distinct codes keep one
        // widget's intent from reusing another's extras, and FLAG_UPDATE_CURRENT puts this
        // widget's newest extras into the one under its code.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        appMgr = (CommonAppMgr) context.getApplicationContext();

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            // Removes the three keys saved for each deleted id. Other widgets' keys are untouched.
            BSRAppWidgetConfigureActivity.clearWidgetPrefs(context, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
