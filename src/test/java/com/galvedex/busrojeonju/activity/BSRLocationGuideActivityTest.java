/*
 * Checks that the main screen asks for fine location on start, does nothing more when the
 * permissions are granted, opens the location guide when they are refused, and that the guide's
 * close button finishes it.
 */
package com.galvedex.busrojeonju.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.galvedex.busrojeonju.AppTest;
import com.galvedex.busrojeonju.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class BSRLocationGuideActivityTest extends AppTest {

    @Test
    public void refusedLocationOpensGuideWhoseButtonClosesIt() throws Exception {
        BSRMainActivity main = Robolectric.buildActivity(BSRMainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Setup asks for the permission immediately.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // Drops the intent recorded for the permission request, so later reads see only intents
        // the app starts itself.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog

        // Both results granted: no screen is started.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(main).getNextStartedActivity());

        // Both results refused: the next started activity is the guide.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        BSRLocationGuideActivity guide = openNext(main);
        guide.findViewById(R.id.ib_close).performClick();
        assertTrue(guide.isFinishing());
    }
}
