/*
 * Reports whether the installer recorded for this package equals PLAY_STORE.
 */
package common;

import android.content.Context;

/**
 * The install-source check: the app runs only when the Play Store installed it.
 */
public final class PlayServicesCheck {

    private static final String PLAY_STORE = "com.android.vending";

    private PlayServicesCheck() {}

    public static boolean isAvailable(Context context) {
        try {
            return PLAY_STORE.equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
