/*
 * Refreshes the stored air-quality reading at most once per hour string from getCurrentTime(), and
 * always ends by sending ACTION_REFRESH_AIR_INFO, whether the data came from prefs, from the
 * network or from nowhere. load() compares the checkTime saved in air_info with the current hour,
 * and a match skips the request. Otherwise one uncached GET goes to the open-data service. Only a
 * readable answer overwrites air_info, so a failed hour is retried on the next load().
 */
package common;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.model.AirInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches Jeonju's air quality from the open-data service once per check time (the hour), stores
 * the newest measurement in prefs "air_info" and announces it by broadcast.
 */
public class AirQualityLoader {

    private static final String ACTION_REFRESH_AIR_INFO = "com.galvedex.busrojeonjuaction_refresh_air_info";

    private final Context context;
    private final CommonAppMgr appMgr;
    private final AppPrefs prefs;
    private final Gson gson = new Gson();

    public AirQualityLoader(Context context) {
        this.context = context;
        appMgr = (CommonAppMgr) context.getApplicationContext();
        prefs = new AppPrefs(context);
    }

    public void load() {
        String checkTime = appMgr.getCurrentTime();
        // A missing entry parses from "{}" into an empty map, whose null checkTime never matches.
        Map stored = gson.fromJson(prefs.getString("air_info", "{}"), HashMap.class);
        if (stored != null && checkTime.equals(stored.get("checkTime"))) {
            broadcast();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("returnType", "json");
        params.put("stationName", "중앙동");
        params.put("dataTerm", "DAILY");
        String url = appMgr.buildRequestUrl(context, "/ArpltnInforInqireSvc/getMsrstnAcctoRltmMesureDnsty", params);

        // checkTime is captured before the request, so the stored value is the hour the fetch
        // began, even if the answer arrives later.
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            try {
                // Only the first item is kept; an empty item list throws, lands in the catch and
                // leaves air_info as it was.
                AirInfo.AirItem item = gson.fromJson(response, AirInfo.class).getItems().get(0);
                Map<String, String> airInfo = new HashMap<>();
                airInfo.put("checkTime", checkTime);
                airInfo.put("dataTime", item.getDataTime());
                airInfo.put("pm10", item.getPm10Value());
                airInfo.put("pm25", item.getPm25Value());
                airInfo.put("o3", item.getO3Value());
                prefs.putString("air_info", gson.toJson(airInfo));
            } catch (Exception e) {
                AppLog.error("air", "air quality answer unreadable: " + e);
            }
            // Listeners are notified on failure too, with air_info unchanged.
            broadcast();
        }, error -> {
            AppLog.error("air", "air quality request failed: " + error);
            broadcast();
        });

        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    private void broadcast() {
        context.sendBroadcast(new Intent(ACTION_REFRESH_AIR_INFO));
    }
}
