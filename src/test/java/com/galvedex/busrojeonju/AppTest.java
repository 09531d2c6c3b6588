/*
 * Base of the Robolectric tests: the stub server starts once per class, and the shared request
 * queue is cleared before each test. waitUntil() is how tests let looper work and server answers
 * land, openNext() follows an intent the way the system would, and texts() flattens a view tree
 * into the strings the assertions compare.
 */
package com.galvedex.busrojeonju;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs a test on the app under Robolectric with the stub server up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startStubServer() {
        StubServer.start();
    }

    @Before
    public void newRequestQueue() {
        // The static queue is cleared so no queue from an earlier test is reused.
        CommonAppMgr.requestQueue = null;
    }

    protected static CommonAppMgr app() {
        return (CommonAppMgr) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers from the stub server arrive there). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Each round idles the main looper, then sleeps 5 ms so answers from background threads
        // can be posted; the do-while makes even an always-true condition run one round. After 15
        // seconds the loop stops and the assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline);
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Opens the screen the activity started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T openNext(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so the same start can't be opened twice.
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        // The intent is passed to the built activity so it sees the same extras.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Every text shown under a view, depth first. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Views that are INVISIBLE or GONE are skipped with their whole subtree; empty texts are
        // dropped, and a view's own text comes before its children's.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
