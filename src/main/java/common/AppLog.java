/*
 * Thin wrappers that pass tag and message straight to Android's Log.d and Log.e.
 */
package common;

import android.util.Log;

/**
 * The app's log: a debug and an error level.
 */
public final class AppLog {

    private AppLog() {}

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
