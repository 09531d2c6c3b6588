/*
 * Keeps a Jeonju weather forecast shared through a Firestore document and delivers it to the app
 * through a preference plus a broadcast. refreshIfOutdated starts the flow. fetchCachedWeather
 * reads the stored forecast and either reuses it or calls requestWeatherForecast, which fetches a
 * fresh one over HTTP with Volley. saveForecast writes that result back to Firestore with a check
 * time and, like the reuse path, ends in broadcastWeatherInfo. Every step runs in asynchronous
 * listener callbacks, so callers get no return value.
 */
package com.galvedex.busrojeonju.util;

import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvedex.busrojeonju.CommonAppMgr;
import com.galvedex.busrojeonju.R;
import com.galvedex.busrojeonju.model.ForecastData;

import common.AppLog;
import common.AppPrefs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FirebaseWeatherUtil {

    static {
        // The native library must be loaded before getServerKeyWeather can be called, and this
        // static block loads it when the class is first used.
        System.loadLibrary("my-libs");
    }

    private Context context;
    private CommonAppMgr appMgr;
    private AppPrefs prefs;

    private Gson gson = new Gson();

    private FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    public FirebaseWeatherUtil(Context context) {
        this.context = context;
        appMgr = (CommonAppMgr) context.getApplicationContext();
        prefs = new AppPrefs(context);
    }

    private void fetchCachedWeather() {

        // The query fetches the whole collection, so the loop scans it for the document whose id
        // is "weather".
        firestore.collection("jeonju-busro").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    HashMap<String, Object> dataMap = null;
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        if (document.getId().equals("weather")) {
                            dataMap = new HashMap<String, Object>(document.getData());
                        }
                    }
                    // A missing or empty weather document falls to the else branch and triggers a
                    // fresh request.
                    if (dataMap != null && !dataMap.isEmpty()) {
                        try {
                            // Both times are compared as longs, so a stored check time of 1005
                            // against a current time of 1006 counts as older. A missing checkTime
                            // or forecast, or a non-numeric value, throws into the catch below,
                            // and then nothing is broadcast.
                            long lastCheckTime = Long.parseLong(dataMap.get("checkTime").toString());
                            long currentTime = Long.parseLong(appMgr.getCurrentTime());

                            // Reuse the shared forecast unless it is older than the current check time
                            if (appMgr.isWeatherRefreshEnabled() && lastCheckTime < currentTime) {
                                requestWeatherForecast();

                            } else {
                                String weatherForecast = dataMap.get("forecast").toString();
                                broadcastWeatherInfo(weatherForecast);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        requestWeatherForecast();
                    }

                } else {
                    AppLog.error("test", "Error getting documents." + task.getException());
                }
            }
        });
    }

    private void requestWeatherForecast() {
        // The API key comes from the native method and is appended last, and the city is fixed in
        // the query string.
        String weatherFcUrl = context.getString(R.string.weather_server_url) + "/data/2.5/forecast?q=Jeonju,KR&appid=" + getServerKeyWeather();
        AppLog.debug("test", "requestWeatherForecast");

        Request<String> request = new StringRequest(Request.Method.GET, weatherFcUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        // The body is parsed to a JSON object and mapped by Gson onto
                        // ForecastData. A parse failure is only printed, so neither Firestore nor
                        // the preference is updated.
                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(response).getAsJsonObject();
                        ForecastData forecastData = gson.fromJson(obj, ForecastData.class);
                        saveForecast(forecastData);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    AppLog.debug("test", "requestWeatherForecast Error---");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.debug("test", "error : " + error.getMessage());
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Decodes the body as UTF-8 whatever charset the response headers name, and keeps
                // the parsed cache headers on the Response.
                try {
                    String jsonString = new String(response.data, "UTF-8");
                    return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }
        };

        // The request queue is a static field on CommonAppMgr that all callers share, and it is
        // created here on first use.
        if (CommonAppMgr.requestQueue == null) {
            CommonAppMgr.requestQueue = Volley.newRequestQueue(context);
        }

        // Sets a 60-second timeout and one retry, with a backoff multiplier of 1.0 so the retry
        // keeps the same timeout. Caching is off, so each call goes to the server.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        request.setShouldCache(false);
        CommonAppMgr.requestQueue.add(request);
    }

    private void saveForecast(ForecastData forecastData) {

        String checkTime = appMgr.getCurrentTime();
        // Re-serializing the parsed object means the stored and broadcast JSON hold only
        // ForecastData's fields, not the raw response.
        String dataString = gson.toJson(forecastData);

        HashMap<String, String> data = new HashMap<>();
        data.put("checkTime", checkTime);
        data.put("forecast", dataString);

        firestore.collection("jeonju-busro")
                .document("weather")
                .set(data)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        AppLog.debug("test", "DocumentSnapshot successfully written!");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppLog.debug("test", "Error writing document" + e);
                    }
                });

        // Broadcasts right away without waiting for the Firestore write, so local listeners get
        // the forecast even if that write fails.
        broadcastWeatherInfo(dataString);
    }

    private void broadcastWeatherInfo(String weatherForecast) {
        // The intent carries no extras, so the forecast is written under "weather_info" before
        // receivers are notified.
        prefs.putString("weather_info", weatherForecast);
        Intent intent = new Intent("com.galvedex.busrojeonjuaction_refresh_weather_info");
        context.sendBroadcast(intent);
    }

    public void refreshIfOutdated() {
        // Skips the Firestore read when the saved "weather_info_time" equals the current time
        // string. Any difference, including the empty default, starts a fetch.
        String nowTime = appMgr.getCurrentTime();
        if (!prefs.getString("weather_info_time", "").equals(nowTime)) {
            fetchCachedWeather();
        }
    }

    native public String getServerKeyWeather();

}
