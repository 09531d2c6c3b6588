/*
 * Checks that AirQualityLoader.load() always ends in one broadcast of the air refresh action. When
 * the stored reading was checked in the current hour, the broadcast comes at once and air_info is
 * left unchanged. When the request fails with a wrong server_key, it comes later and air_info
 * stays empty.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galvedex.busrojeonju.AppTest;

import org.junit.Test;

public class AirQualityLoaderTest extends AppTest {

    private static final String AIR = "com.galvedex.busrojeonjuaction_refresh_air_info";

    private static long broadcasts() {
        return shadowOf(app()).getBroadcastIntents().stream().filter(i -> AIR.equals(i.getAction())).count();
    }

    @Test
    public void checkedThisHourOrFailedStillBroadcasts() {
        AppPrefs prefs = new AppPrefs(app());
        // checkTime is set to app().getCurrentTime(), so the stored reading counts as checked this
        // hour.
        String checked = "{\"checkTime\":\"" + app().getCurrentTime() + "\",\"dataTime\":\"x\",\"pm10\":\"1\",\"pm25\":\"1\",\"o3\":\"1\"}";
        prefs.putString("air_info", checked);
        new AirQualityLoader(app()).load();
        assertEquals(1, broadcasts()); // at once: nothing asked
        assertEquals(checked, prefs.getString("air_info", ""));

        prefs.putString("air_info", "");
        prefs.putString("server_key", "not-the-key");
        new AirQualityLoader(app()).load();
        // The failing path does not broadcast during load(); its broadcast comes only after
        // waiting.
        assertEquals(1, broadcasts());
        waitUntil(() -> broadcasts() == 2);
        assertEquals("", prefs.getString("air_info", ""));
    }
}
