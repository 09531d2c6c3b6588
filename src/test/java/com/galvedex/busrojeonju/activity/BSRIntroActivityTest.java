/*
 * Checks the intro screen's three outcomes: an install not from Play Store shows a dialog that can
 * open the store page or quit, an offline start shows the network-error layout until a retry
 * succeeds, and a normal start stores the server key and moves to the main screen.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.galvedex.busrojeonju.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import common.AppPrefs;

public class BSRIntroActivityTest extends AppTest {

    private static void installFromPlayStore() {
        // Records the Play Store package as this app's installer, which is what the intro check
        // accepts.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    @Test
    public void notFromPlayStoreShowsSecurityDialog() {
        // No installer was set, so setup shows the security dialog.
        BSRIntroActivity intro = Robolectric.buildActivity(BSRIntroActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button opens the store page for this package, and exactly one intent is
        // started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals("market://details?id=com.galvedex.busrojeonju", store.getDataString());
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        // The positive button closes the intro screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void offlineShowsNetworkErrorAndRefreshRetries() {
        installFromPlayStore();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored for the retry.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        BSRIntroActivity intro = Robolectric.buildActivity(BSRIntroActivity.class).setup().get();

        assertEquals(View.VISIBLE, intro.findViewById(com.galvedex.busrojeonju.R.id.layout_network_error).getVisibility());
        assertEquals(View.GONE, intro.findViewById(com.galvedex.busrojeonju.R.id.layout_intro).getVisibility());
        // While offline nothing is started.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Once the network is back, the refresh button retries and opens the main screen.
        intro.findViewById(com.galvedex.busrojeonju.R.id.btn_refresh_network).performClick();
        assertEquals(BSRMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fromPlayStoreOnlineStoresKeyAndOpensMain() {
        installFromPlayStore();
        BSRIntroActivity intro = Robolectric.buildActivity(BSRIntroActivity.class).setup().get();

        // The intro stores the server key, expected to equal the test's stub.service.key property.
        assertEquals(System.getProperty("stub.service.key"), new AppPrefs(app()).getString("server_key", ""));
        assertEquals(BSRMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
