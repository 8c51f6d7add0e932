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

/** J02 main shell, J58 idle timer, J60 first-run tour. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The main screen the launcher (with the given intent) opens, before it is created. */
    private Intent mainIntent(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent[] main = new Intent[1];
        assertTrue(runUntil(() -> (main[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(BaseFragmentActivity.class.getName(), main[0].getComponent().getClassName());
        return main[0];
    }

    /** Starts the app from the launcher up to home. */
    private ActivityController<BaseFragmentActivity> start(Intent launch) {
        ActivityController<BaseFragmentActivity> main = Robolectric.buildActivity(BaseFragmentActivity.class, mainIntent(launch)).setup();
        assertTrue(runUntil(() -> left(main.get()) instanceof HomeActivityNew && left(main.get()).getView() != null));
        return main;
    }

    private static Fragment left(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    private static String genres(Fragment browse) {
        RecyclerView tiles = browse.getView().findViewById(R.id.recycler_view);
        return tiles.getAdapter() == null ? "" : ((ContainerAdapter) tiles.getAdapter()).songArraylist.toString();
    }

    private static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void drawerAndMenuOpenTheirScreens() {
        BaseFragmentActivity main = start(null).get();
        ListView drawer = main.findViewById(R.id.drawer);
        main.findViewById(R.id.imageView_ic_drawer).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(texts(drawer).containsAll(List.of(Config1.leftMenuButtonTitle, "Browse", "Saved Music")));

        clickRow(drawer, 1);
        assertTrue("browse holds the genre tiles", runUntil(() -> left(main) instanceof SingleContainerFragment
                && left(main).getView() != null && genres(left(main)).contains("Gospel")));
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertTrue(runUntil(() -> left(main) instanceof SearchFragment));
        clickRow(drawer, 5);
        next(main, FAQActivity.class);
    }

    @Test
    public void queuedOfflinePlaysAreDroppedOnlyOnceTheServerTakesThem() {
        RequestQueue queue = VolleySingleton.getInstance(app).getRequestQueue();
        int[] sent = new int[1];
        queue.addRequestFinishedListener(request -> sent[0] += "UpdateOfflineStatus".equals(request.getTag()) ? 1 : 0);
        Intent main = mainIntent(null);
        Config1.insertOfflineStatsData(app, "no-such-song", "12", "30");
        Robolectric.buildActivity(BaseFragmentActivity.class, main).setup();
        assertTrue(runUntil(() -> sent[0] == 1));
        assertEquals("kept after a refusal", 1, count());

        Config1.insertOfflineStatsData(app, "t01", "24", "24");
        Robolectric.buildActivity(BaseFragmentActivity.class, main).setup();
        assertTrue(runUntil(() -> count() == 0));
    }

    private int count() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForRead();
        int n = db.getCountfetchOfTable("Offline_Stats");
        db.close();
        return n;
    }

    @Test
    public void anHourAwayWhilePlayingPausesAndAsksOnReturn() {
        Config1.startedScreens = 0; // the screens of the other tests are still in front
        ActivityController<BaseFragmentActivity> main = start(null);
        new SongPlay().GetSongInfo(main.get(), "t01", false, true);
        Intent[] service = new Intent[1];
        assertTrue(runUntil(() -> (service[0] = shadowOf(app).getNextStartedService()) != null
                && service[0].getComponent().getClassName().equals(SongService.class.getName())));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlayerActivity.songsList.get(0).get("stream")),
                new ShadowMediaPlayer.MediaInfo(7_200_000, 0));
        Robolectric.buildService(SongService.class, service[0]).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, SongService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue("the player has a position", runUntil(() -> PlayerActivity.btnPlay.isEnabled()));

        main.pause().stop();
        ShadowLooper.idleMainLooper(61, TimeUnit.MINUTES);
        assertFalse(Config1.mediaPlayer.isPlaying());
        main.restart();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains(app.getString(R.string.r_u_still_there)));
        ask.findViewById(R.id.button_negative).performClick();
        assertTrue("yes plays on", runUntil(() -> Config1.mediaPlayer.isPlaying()));
    }

    @Test
    public void tourRunsOnTheFirstSessionAndAgainAfterATourPush() {
        String tour = app.getString(R.string.tour_swipe);
        start(null);
        assertTrue(ShadowToast.showedToast(tour));
        ShadowToast.reset();
        start(null);
        assertFalse("not on the second session", ShadowToast.showedToast(tour));
        start(new Intent(app, SplashActivity.class).putExtra("isNotification", true).putExtra("id", "t")
                .putExtra("ntype", "TOUR"));
        assertTrue(ShadowToast.showedToast(tour));
    }
}
