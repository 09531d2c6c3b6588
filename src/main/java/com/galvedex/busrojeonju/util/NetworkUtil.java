/*
 * Exposes four service URLs, which come from native methods in the loaded library, through plain
 * static getters, and checks whether the device reports an active network.
 */
package com.galvedex.busrojeonju.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    static {
        System.loadLibrary("my-libs");
    }

    native public static String urlSearchStation();

    native public static String urlSearchRoute();

    native public static String urlRouteStationList();

    native public static String urlRouteTimeTable();

    public static String getSearchStationUrl() {
        return urlSearchStation();
    }

    public static String getSearchRouteUrl() {
        return urlSearchRoute();
    }

    public static String getRouteStationListUrl() {
        return urlRouteStationList();
    }

    public static String getRouteTimeTableUrl() {
        return urlRouteTimeTable();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever getActiveNetworkInfo reports any network, even one that is not yet
        // connected, since only null is checked.
        return activeNetworkInfo != null;
    }

}
