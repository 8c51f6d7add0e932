package com.sydetix.mziiki;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Base of the job tests: the local replacement server on the port of Config1.serverUrl, and what a
 * device provides that the host does not (the database folder at DatabaseHelper.DB_PATH).
 */
public abstract class AppTest {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start(URI.create(Config1.serverUrl).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void deviceDatabaseFolder() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseHelper.DB_PATH = app.getDatabasePath(DatabaseHelper.DB_NAME).getParent() + "/";
        new java.io.File(DatabaseHelper.DB_PATH).mkdirs();
    }

    /**
     * Runs the main looper (Volley replies arrive on it) until the condition holds, for about 10 s
     * of real time (Robolectric stands in for the clock and Thread.sleep).
     */
    public static boolean runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            LockSupport.parkNanos(10_000_000L);
        }
        return false;
    }

    /** Starts the activity the given one asked for, as the host would, once it asks. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        assertTrue("no activity started",
                runUntil(() -> (intent[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null));
        assertNotNull(intent[0].getComponent());
        assertTrue(intent[0].getComponent().getClassName(), intent[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    /** Taps the view, as a user can only once it is on the screen, or the nearest parent that takes taps. */
    public static void tap(View view) {
        assertTrue("not shown: " + view, runUntil(view::isShown));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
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
