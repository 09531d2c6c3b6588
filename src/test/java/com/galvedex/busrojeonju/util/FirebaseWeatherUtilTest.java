/*
 * Drives FirebaseWeatherUtil.refreshIfOutdated against the in-memory Firestore and counts two
 * effects: 'requestWeatherForecast' log lines under tag 'test', and broadcasts of the weather
 * refresh action. The first refresh finds an outdated document and requests a forecast once. The
 * second reuses the document that refresh wrote back. With the weather_refresh_use preference off,
 * an outdated document is copied into the weather_info preference unchanged, and no request is
 * made.
 */
package com.galvedex.busrojeonju.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.galvedex.busrojeonju.AppTest;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import common.AppPrefs;

public class FirebaseWeatherUtilTest extends AppTest {

    private static final String WEATHER = "com.galvedex.busrojeonjuaction_refresh_weather_info";

    private static void storeDocument(String checkTime, String forecast) {
        Map<String, String> document = new HashMap<>();
        document.put("checkTime", checkTime);
        document.put("forecast", forecast);
        // Goes to the process-wide in-memory store and replaces the whole document, so each call
        // here sets both fields afresh.
        FirebaseFirestore.getInstance().collection("jeonju-busro").document("weather").set(document);
    }

    /** Forecast requests sent so far, as the util logs each one. */
    private static long forecastRequests() {
        // The count runs over the whole test, so each assertion checks the running total rather
        // than the requests of the last refresh alone.
        return ShadowLog.getLogsForTag("test").stream().filter(log -> log.msg.equals("requestWeatherForecast")).count();
    }

    private static long broadcasts() {
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> WEATHER.equals(i.getAction())).count();
    }

    private static String storedForecast() {
        return new AppPrefs(app()).getString("weather_info", "");
    }

    @Test
    public void outdatedDocumentIsFetchedOnceThenReused() {
        storeDocument("2000010100", "{}");
        new FirebaseWeatherUtil(app()).refreshIfOutdated();
        waitUntil(() -> broadcasts() == 1);
        assertEquals(1, forecastRequests());
        // A forecast with a non-empty list shows the fetched data replaced the empty '{}'
        // document.
        assertTrue(storedForecast().contains("\"list\":[{"));

        new FirebaseWeatherUtil(app()).refreshIfOutdated();
        waitUntil(() -> broadcasts() == 2);
        assertEquals(1, forecastRequests()); // the document written by the first refresh is reused
        assertTrue(storedForecast().contains("\"list\":[{"));

        // refresh turned off: an outdated document is still shown as it is
        app().getSharedPreferences("busro_prefs", Context.MODE_PRIVATE).edit().putBoolean("weather_refresh_use", false).commit();
        // An empty list differs from anything a fetch stores, so the stored text shows whether the
        // document was copied as it is.
        storeDocument("2000010100", "{\"list\":[]}");
        new FirebaseWeatherUtil(app()).refreshIfOutdated();
        waitUntil(() -> broadcasts() == 3);
        assertEquals(1, forecastRequests());
        assertEquals("{\"list\":[]}", storedForecast());
    }
}
