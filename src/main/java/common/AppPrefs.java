/*
 * Wraps one private SharedPreferences file, busro_prefs, so every AppPrefs instance, however many
 * are created, reads and writes the same keys.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and cached data, one preferences file for the whole app.
 */
public class AppPrefs {

    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences("busro_prefs", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
