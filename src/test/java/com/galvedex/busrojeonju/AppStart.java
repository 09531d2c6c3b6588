/*
 * Relies on AppTest for the stub server, waitUntil() and texts(): start() finds and opens the
 * screen a launch reaches, and write() renders it to an image and a text file.
 */
package com.galvedex.busrojeonju;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (README): opens the launcher activity as a device's launcher would, follows it to the
 * screen it reaches and writes that screen as target/start-screen.png and its texts as
 * target/start-screen.txt. Not run with the tests.
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher activity's class is resolved from the intent, so the code follows whatever
        // the manifest declares.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, launch).setup().get();
        waitUntil(() -> true);
        // A launcher activity that finishes after starting another is replaced by the screen it
        // started; the one second of wall time lets that screen's background answers arrive before
        // the looper runs again.
        if (screen.isFinishing() && org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) {
            screen = openNext(screen);
            Thread.sleep(1000);
            waitUntil(() -> true);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog still showing covers the screen, so its window is drawn instead.
        View view = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        write(view);
    }

    private static void write(View view) throws Exception {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(Paths.get("target/start-screen.txt"), String.join("\n", texts(view)).getBytes(StandardCharsets.UTF_8));
        System.out.println("start screen: target/start-screen.png\n" + String.join("\n", texts(view)));
    }
}
