/*
 * Robolectric tests of the app's main screen, each driving real activities through helpers
 * inherited from AppTest and waiting with runUntil for work that finishes later. The drawer test
 * opens screens by list position and the options menu, then checks which fragment or activity is
 * shown. The offline-plays test counts finished Volley requests by their tag and reads the
 * Offline_Stats table to see when queued rows are dropped. The idle test starts SongService by
 * hand, fakes the running-service list and advances the main looper clock past an hour. The tour
 * test compares toasts across three sessions.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.sydetix.mziiki.Volley.VolleySingleton;
import com.sydetix.mziiki.adapter.ContainerAdapter;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.fragment.SingleContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The main shell (drawer, menu, queued offline plays), the idle timer and the first-run tour. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends AppTest {

    /**
     * Application context shared by the Volley queue, the database helper, string lookups and the
     * ActivityManager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns an empty string while the recycler view has no adapter yet, so a polling condition
     * reads false instead of throwing; otherwise it returns the adapter's song list as text.
     */
    private static String genres(Fragment browse) {
        RecyclerView tiles = browse.getView().findViewById(R.id.recycler_view);
        return tiles.getAdapter() == null ? "" : ((ContainerAdapter) tiles.getAdapter()).songArraylist.toString();
    }

    /**
     * Builds the row's view from the adapter and passes the position as both position and id, so
     * the drawer's item click listener runs as it would for a tap.
     */
    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void drawerAndMenuOpenTheirScreens() {
        BaseFragmentActivity main = home();
        ListView drawer = main.findViewById(R.id.drawer);
        tap(main.findViewById(R.id.imageView_ic_drawer));
        ShadowLooper.idleMainLooper();
        assertTrue(texts(drawer).containsAll(List.of(Config1.leftMenuButtonTitle, "Browse", "Saved Music")));

        // Rows are picked by position, so changing the drawer's order changes which screens these
        // clicks open.
        clickRow(drawer, 1);
        // Genre tiles arrive after the fragment is shown, so this waits for a
        // SingleContainerFragment with a view and a "Gospel" tile rather than checking once.
        assertTrue("browse holds the genre tiles", runUntil(() -> content(main) instanceof SingleContainerFragment
                && content(main).getView() != null && genres(content(main)).contains("Gospel")));
        shadowOf(main).clickMenuItem(R.id.action_search);
        shown(main, SearchFragment.class);
        clickRow(drawer, 5);
        next(main, FAQActivity.class);
    }

    @Test
    public void queuedOfflinePlaysAreDroppedOnlyOnceTheServerTakesThem() {
        RequestQueue queue = VolleySingleton.getInstance(app).getRequestQueue();
        // A one-element array lets the listener lambda change the count; every finished request
        // tagged UpdateOfflineStatus adds one, whether the server accepted it or refused it.
        int[] sent = new int[1];
        queue.addRequestFinishedListener(request -> sent[0] += "UpdateOfflineStatus".equals(request.getTag()) ? 1 : 0);
        Intent main = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // "no-such-song" is an id the test expects the server to refuse, so the row must survive
        // the first upload.
        Config1.insertOfflineStatsData(app, "no-such-song", "12", "30");
        Robolectric.buildActivity(BaseFragmentActivity.class, main).setup();
        assertTrue(runUntil(() -> sent[0] == 1));
        assertEquals("kept after a refusal", 1, count());

        // t01 is a known track; after a second launch the table must empty, including the row that
        // was refused earlier.
        Config1.insertOfflineStatsData(app, "t01", "24", "24");
        Robolectric.buildActivity(BaseFragmentActivity.class, main).setup();
        assertTrue(runUntil(() -> count() == 0));
    }

    private int count() {
        // A new helper is opened and closed on each call, so each poll from runUntil reads the
        // rows as they are now.
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForRead();
        int n = db.getCountfetchOfTable("Offline_Stats");
        db.close();
        return n;
    }

    @Test
    public void anHourAwayWhilePlayingPausesAndAsksOnReturn() {
        Config1.startedScreens = 0; // the screens of the other tests are still in front
        ActivityController<BaseFragmentActivity> main = launch(null);
        home(main.get());
        new SongPlay().GetSongInfo(main.get(), "t01", false, true);
        // The array lets the lambda keep the intent; polling continues until the next recorded
        // start is for SongService.
        Intent[] service = new Intent[1];
        assertTrue(runUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null
                && service[0].getComponent().getClassName().equals(SongService.class.getName())));
        // A duration of 7,200,000 ms is two hours, so the track is still playing when 61 minutes
        // of idle time have passed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayerActivity.songsList.get(0).get("stream")),
                new ShadowMediaPlayer.MediaInfo(7_200_000, 0));
        // Robolectric only records started services, so the service is created and started here
        // from the captured intent.
        Robolectric.buildService(SongService.class, service[0]).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        // Makes SongService appear in the running-service list for code that checks it through
        // ActivityManager.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));

        // Two seconds of looper time let playback progress before the wait for the enabled play
        // button.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("the player has a position", runUntil(() -> PlayerActivity.btnPlay.isEnabled()));

        main.pause().stop();
        // Sixty-one minutes with the activity stopped puts the clock just past one hour.
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertFalse(Config1.mediaPlayer.isPlaying());
        main.restart();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(app.getString(R.string.r_u_still_there)));
        tap(ask.findViewById(R.id.button_negative));
        assertTrue("yes plays on", runUntil(() -> Config1.mediaPlayer.isPlaying()));
    }

    @Test
    public void tourRunsOnTheFirstSessionAndAgainAfterATourPush() {
        String tour = app.getString(R.string.tour_swipe);
        home();
        assertTrue(ShadowToast.showedToast(tour));
        ShadowToast.reset();
        home();
        assertFalse("not on the second session", ShadowToast.showedToast(tour));
        // The extras mark the launch as a notification of type TOUR, which should show the tour
        // again in a later session.
        home(launch(new Intent(app, SplashActivity.class).putExtra("isNotification", true).putExtra("id", "t")
                .putExtra("ntype", "TOUR")).get());
        assertTrue(ShadowToast.showedToast(tour));
    }
}
