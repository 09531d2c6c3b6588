/*
 * Holds app-wide state and helpers that screens reach by casting getApplicationContext(): a static
 * Volley queue, created by whichever sender first finds it null, one FavoriteDao opened on first
 * use, and a list of registered screens that goMain() closes. The formatters turn raw server
 * strings into display text, and return the input or an empty string when it does not fit.
 * buildUrl and buildRequestUrl join a base-URL string resource, a path and query parameters; the
 * second also puts the stored service key first.
 */
package com.galvedex.busrojeonju;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.RequestQueue;
import com.galvedex.busrojeonju.activity.BSRMainActivity;
import com.google.android.gms.ads.AdSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import common.AppPrefs;
import dao.FavoriteDao;

/**
 * The application: shared request queue, favourites database, open screens, and the formatting and
 * address helpers the screens share.
 */
public class CommonAppMgr extends Application {

    /**
     * Shared by every sender and null until the first request; each sender checks it and creates
     * it before adding, so no startup call is needed.
     */
    public static RequestQueue requestQueue;

    private final ArrayList<Activity> screens = new ArrayList<>();
    private FavoriteDao favoriteDao;

    /** Remembers a screen so goMain() can close it. */
    public void register(Activity activity) {
        // Dropping destroyed screens here stops the list from growing with every screen opened
        // while the app runs.
        screens.removeIf(Activity::isDestroyed);
        screens.add(activity);
    }

    /** Closes the registered screens still open and brings the main screen back on top of any others. */
    public void goMain() {
        for (Activity activity : screens) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        screens.clear();
        // FLAG_ACTIVITY_NEW_TASK is required because this starts from the application context
        // rather than from an activity; CLEAR_TOP with SINGLE_TOP reuses a running main screen
        // instead of stacking a second one.
        startActivity(new Intent(this, BSRMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public FavoriteDao getFavoriteDao() {
        // Created on the first call and reused afterwards, so all screens share one SQLite helper.
        if (favoriteDao == null) {
            favoriteDao = new FavoriteDao(this);
        }
        return favoriteDao;
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Zero when the platform dimension is not found.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 16 dp at density 2.75 is 44.0, giving 44, and 10 dp at
        // density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Stop number as shown: "12345" -> "12-345"; other lengths stay as they are. */
    public String formatStationId(String stationNo) {
        if (stationNo == null || stationNo.length() != 5) {
            return stationNo;
        }
        return stationNo.substring(0, 2) + "-" + stationNo.substring(2);
    }

    /** Seconds to arrival as shown: "200" -> "3분 20초"; under a minute "곧 도착"; unreadable -> "". */
    public String formatTime(String seconds) {
        int sec;
        try {
            // Surrounding spaces are allowed; null or non-numeric text returns an empty string.
            sec = Integer.parseInt(seconds.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        // Negative values also land in this branch.
        if (sec < 60) {
            return "곧 도착";
        }
        return (sec / 60) + "분 " + (sec % 60) + "초";
    }

    public String formatDateTime(String pattern) {
        // Formats the current moment with the given pattern in the Korean locale.
        return new SimpleDateFormat(pattern, Locale.KOREA).format(new Date());
    }

    /** "yy-MM-dd HH:mm" -> "MM/dd(요일) HH:mm", e.g. "26-12-20 21:00" -> "12/20(일) 21:00". */
    public String formatForecastDate(String dateText) {
        try {
            // A new formatter is made on each call, and input that does not parse is returned
            // unchanged.
            Date date = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.KOREA).parse(dateText);
            return new SimpleDateFormat("MM/dd(E) HH:mm", Locale.KOREA).format(date);
        } catch (java.text.ParseException e) {
            return dateText;
        }
    }

    /** Distance between two points in whole metres. */
    public String getDistanceText(double lat1, double lng1, double lat2, double lng2) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(lat1, lng1, lat2, lng2, result);
        // The cast truncates toward zero, so 152.9 m becomes "152".
        return String.valueOf((int) result[0]);
    }

    /** The current check time: the hour, e.g. "2026121521". */
    public String getCurrentTime() {
        // Resolution is one hour, so every call within the same hour returns the same string;
        // AirQualityLoader relies on this to use it as a cache key.
        return formatDateTime("yyyyMMddHH");
    }

    public boolean isWeatherRefreshEnabled() {
        // Defaults to enabled when the setting was never stored.
        return new AppPrefs(this).getBoolean("weather_refresh_use", true);
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public AdSize getAdSize(Activity activity) {
        // Always the standard banner size; the activity argument is not used.
        return AdSize.BANNER;
    }

    /** An address on the bus information server. */
    public String buildUrl(Context context, String path, Map<String, String> params) {
        // The path is joined to the resource string as plain text before parsing, and Uri.Builder
        // percent-encodes the query values.
        return withParams(Uri.parse(context.getString(R.string.bus_server_url) + path).buildUpon(), params);
    }

    /** An address on the open-data service, carrying the stored "server_key" as serviceKey. */
    public String buildRequestUrl(Context context, String path, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(context.getString(R.string.open_data_url) + path).buildUpon()
                .appendQueryParameter("serviceKey", new AppPrefs(context).getString("server_key", ""));
        return withParams(builder, params);
    }

    private String withParams(Uri.Builder builder, Map<String, String> params) {
        // Parameters follow the map's iteration order, which for a HashMap is unspecified.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
