package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.msdn.Signin_upApi;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.LocalServer;

/**
 * Base of the job tests: the local replacement server on the port of Config1.serverUrl, and what a
 * device provides that the host does not (the database folder at DatabaseHelper.DB_PATH).
 */
public abstract class AppTest {

    /**
     * One server for all tests of a class: started before the first, stopped after the last.
     */
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() {
        // Listens on the port the app already calls, so the app's requests reach it without
        // changing Config1.serverUrl.
        server = LocalServer.start(URI.create(Config1.serverUrl).getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Frees the port so the next test class can start its own server on it.
        server.stop();
    }

    @Before
    public void deviceDatabaseFolder() {
        Application app = RuntimeEnvironment.getApplication();
        // DB_PATH is static and each test gets a new application, so it is set again before every
        // test; getParent() has no trailing separator, so one is added.
        DatabaseHelper.DB_PATH = app.getDatabasePath(DatabaseHelper.DB_NAME).getParent() + "/";
        // The folder does not exist on the host; mkdirs returns false when it is already there,
        // which is ignored.
        new java.io.File(DatabaseHelper.DB_PATH).mkdirs();
    }

    /**
     * Runs the main looper (Volley replies arrive on it) until the condition holds, for about 10 s
     * of real time (Robolectric stands in for the clock and Thread.sleep).
     */
    public static boolean runUntil(BooleanSupplier condition) {
        // 1000 rounds of a 10 ms park give about 10 s, plus the time the idling itself takes.
        for (int i = 0; i < 1000; i++) {
            // Idle before checking, so a condition that the queued tasks satisfy returns at once,
            // without parking.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // A real 10 ms wait (10,000,000 ns) that lets the network threads post their replies
            // to the main looper.
            LockSupport.parkNanos(10_000_000L);
        }
        return false;
    }

    /** The activity the given one started next, once it starts one. */
    public static Intent started(Activity from) {
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the intent out.
        Intent[] intent = new Intent[1];
        assertTrue("no activity started",
                runUntil(() -> (intent[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null));
        return intent[0];
    }

    /** Asserts that the activity the given one started next is of the class. */
    public static void assertStarted(Activity from, Class<? extends Activity> expected) {
        assertEquals(expected.getName(), started(from).getComponent().getClassName());
    }

    /** Starts the activity the given one asked for, as the host would, once it asks; the controller drives its life cycle. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent intent = started(from);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and visible, as a launch does.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Starts the activity the given one asked for, as the host would, once it asks. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return open(from, expected).get();
    }

    /** From the launcher, with the intent (a push's, say) or none, to the main screen it opens. */
    public static ActivityController<BaseFragmentActivity> launch(Intent intent) {
        return open(Robolectric.buildActivity(SplashActivity.class, intent).setup().get(), BaseFragmentActivity.class);
    }

    /** From the launcher to the home screen with the server's containers. */
    public static BaseFragmentActivity home() {
        return home(launch(null).get());
    }

    /** Waits until the main screen shows home with the server's containers. */
    public static BaseFragmentActivity home(BaseFragmentActivity main) {
        // Texts of the server's containers, present only once the home feed has loaded.
        shown(main, HomeActivityNew.class, "Morning Light", "Radio");
        return main;
    }

    /** Signs the user in with the app's own sign-in request, as the social sign-in does; returns the home screen it opens. */
    public static BaseFragmentActivity signIn(BaseFragmentActivity main, String name) {
        new Signin_upApi(main).loginApi(main, "autosignin", Signin_upApi.viafacebook, name + "@mail.test", "fb-" + name, name,
                "_", "_", false, false, null, null, null, false, false, false, "", "");
        // Signing in starts a new main screen; the one passed in stays behind.
        return home(next(main, BaseFragmentActivity.class));
    }

    /** The fragment the main screen shows in R.id.fragmentLeft, its content. */
    public static Fragment content(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** Waits until the content is of the class and shows the texts; a failure names what it shows. */
    public static <T extends Fragment> T shown(BaseFragmentActivity main, Class<T> type, String... texts) {
        // content(main) is read again on every poll, since the fragment can be replaced between
        // polls.
        if (!runUntil(() -> type.isInstance(content(main)) && content(main).getView() != null
                && texts(content(main).getView()).containsAll(Arrays.asList(texts)))) {
            Fragment f = content(main);
            throw new AssertionError(type.getSimpleName() + " showing " + Arrays.toString(texts) + ", not " + f + ": "
                    + (f == null || f.getView() == null ? "" : texts(f.getView())));
        }
        return type.cast(content(main));
    }

    /** Taps the view, as a user can only once it is on the screen, or the nearest parent that takes taps. */
    public static void tap(View view) {
        // isShown() holds only when the view and all its ancestors are visible and attached.
        assertTrue("not shown: " + view, runUntil(view::isShown));
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text under the root, as tap(View) does. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        tap(view);
    }

    /** Taps the shown text on the activity's screen. */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView on the activity's screen with this text, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The shown TextView under the root with this text (spaces around it aside), or null. */
    public static View find(View root, String text) {
        // A hidden or gone subtree is skipped whole, as in texts().
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is exact and case-sensitive once the spaces are trimmed.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        // Depth first in child order, so the first match in drawing order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The list row holding the view. */
    public static View row(View view) {
        // The view must sit inside an AdapterView or RecyclerView; the result is the child of that
        // list.
        while (!(view.getParent() instanceof AdapterView || view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the options of the song in the content's row with this title, from the row's more button. */
    public static SongOptionActivity songOptions(BaseFragmentActivity main, String title) {
        tap(row(find(content(main).getView(), title)).findViewById(R.id.more_option));
        return next(main, SongOptionActivity.class);
    }

    /** The message of the app's latest alert, once it shows; its OK button is pressed if asked. */
    public static String alert(boolean ok) {
        Dialog[] d = new Dialog[1];
        // The latest dialog can be an older or dismissed one, so the wait is for one that is
        // showing and has the app's alert message view.
        assertTrue("no alert", runUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.textView_message) != null));
        String message = ((TextView) d[0].findViewById(R.id.textView_message)).getText().toString();
        if (ok) tap(d[0].findViewById(R.id.button_positive));
        return message;
    }

    /** The titles of the songs in a play queue table (Player or Radio), in the player's order. */
    public static List<String> queue(String table) {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDataBaseForRead();
        List<String> titles = new ArrayList<>();
        // Rows come in the order fetchPlayerData returns them.
        for (HashMap<String, String> row : db.fetchPlayerData(table)) titles.add(row.get("title"));
        db.close();
        return titles;
    }

    /** The texts of the shown TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty texts are left out; unlike find(), the texts are not trimmed.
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
