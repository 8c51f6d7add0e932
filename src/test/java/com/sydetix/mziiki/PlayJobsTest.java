/*
 * Runs the music player end to end: queues from albums, playlists, single songs and radio, and the
 * SongService with its foreground notification and broadcast buttons. It also covers repeat and
 * the end of the queue, audio ads with and without their screen, the free user's limit, play
 * reports and the like and offline popups. Setup gives each listed server stream a 2 s
 * ShadowMediaPlayer length and resets the static player state. start() launches the main activity,
 * service() starts the SongService the app asked for and waits for playback, and listen() and
 * playToEnd() move the main looper's clock to 1.5 s and 2.5 s into the current song. Most checks
 * read the shared statics Config1.mediaPlayer, Config1.SONG_NUMBER and PlayerActivity.songsList.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sydetix.mziiki.carousel.CarouselLinearLayout;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.popup.LikeSongPopup;
import com.sydetix.mziiki.popup.OfflineDownloadPopUp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playback jobs: playing a list, the player and its service and notification, radio, auto-play,
 * the song options of the queue, audio ads, play reports and the in-player popups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayJobsTest extends AppTest {

    Application app;
    /**
     * Kept so that tests can pause and resume the main activity around screens that cover it.
     */
    ActivityController<BaseFragmentActivity> mainScreen;
    /**
     * Receivers that were registered before the service was created; press() skips them.
     */
    List<BroadcastReceiver> manifestReceivers = new ArrayList<>();

    /**
     * What the device gives: every stream of the server plays for 2 s. The app's state of an
     * earlier test is reset, as a new process would have it.
     */
    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        Config1.streamLimit = 0;
        Config1.popup = -1;
        Config1.SONG_NUMBER = Config1.song_duration = 0;
        Config1.last_played_song_duration = 0;
        Config1.isRadio = false;
        Config1.subscriptionUserType = "1";
        Config1.audioAdArray.clear();
        PlayerActivity.songsList.clear();
        PlayerActivity.isRepeatOne = PlayerActivity.isRepeatAll = PlayerActivity.isShuffle = false;
        // t01 to t20 and ad1 are the tracks and the ad the server's lists point to; any other
        // stream has no media info.
        for (String id : new String[]{"t01", "t02", "t03", "t04", "t05", "t06", "t07", "t08", "t09", "t10", "t11", "t12",
                "t13", "t14", "t15", "t16", "t17", "t18", "t19", "t20", "ad1"}) {
            // MediaInfo(2000, 0) gives a 2000 ms length and no preparation delay, which the 1.5 s
            // and 2.5 s steps of listen() and playToEnd() depend on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Config1.serverUrl + "media/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    /** Starts the app from its launcher to the home screen; mainScreen drives the main activity's life cycle. */
    BaseFragmentActivity start() {
        mainScreen = launch(null);
        return home(mainScreen.get());
    }

    /** Home in a market without audio ads, so that song changes go straight on. */
    BaseFragmentActivity homeWithoutAds() {
        BaseFragmentActivity main = start();
        Config1.AudioAdFrequency = -1;
        return main;
    }

    /**
     * Starts the SongService the app asked for, as the host would, and reports it running. Like a
     * device on API 34, the host refuses a receiver the service registers without an export flag.
     */
    SongService service() {
        Intent[] in = new Intent[1];
        // Takes started services off the queue until the SongService intent appears; any other
        // intents are dropped on the way.
        assertTrue("SongService started", runUntil(() -> (in[0] = shadowOf(app).getNextStartedService()) != null
                && in[0].getComponent() != null && in[0].getComponent().getClassName().equals(SongService.class.getName())));
        manifestReceivers.clear();
        // A snapshot taken before the service exists, so that press() can tell apart the receivers
        // the service adds.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) manifestReceivers.add(w.broadcastReceiver);
        ServiceController<SongService> controller = Robolectric.buildService(SongService.class, in[0]);
        // The property is set only around create(), so a receiver registered in onCreate without
        // an export flag fails the test, while later code runs without the check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        controller.create();
        System.clearProperty("robolectric.validateReceiverExportFlags");
        // Runs onStartCommand with flags 0 and start id 1, then hands back the running service.
        SongService service = controller.startCommand(0, 1).get();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, SongService.class);
        // With this list the app finds SongService among the running services.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        return service;
    }

    /** A notification button as a device since API 26 delivers it: to receivers registered at run time only. */
    void press(String action) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // Only receivers added after the snapshot whose filter has the action get the intent,
            // and they get it by a direct onReceive call.
            if (!manifestReceivers.contains(w.broadcastReceiver) && w.intentFilter.hasAction(action)) {
                w.broadcastReceiver.onReceive(app, new Intent(action));
            }
        }
        // Runs the work the receivers posted, so that the caller checks state after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the current song play on to 1.5 s: the clock runs on and the service's 1 s tick sees the position. */
    static void listen() {
        // Idles up to exactly 1500 ms: at 300 ms in it advances 1200 ms. It must be called before
        // the song reaches 1.5 s, or the duration would be negative.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500 - Config1.mediaPlayer.getCurrentPosition()));
        // song_duration reaching 1 shows that the service's tick has read at least one whole
        // second.
        assertTrue(runUntil(() -> Config1.song_duration == 1));
    }

    /** Lets the current song play to its end. */
    static void playToEnd() {
        listen();
        // One more second puts the clock at 2.5 s, past the 2 s length, so the song completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The title of the queue's current song when the player streams it, else "?". */
    static String playing() {
        // "?" means the player is streaming something other than songsList[SONG_NUMBER], such as
        // an ad.
        return shadowOf(Config1.mediaPlayer).getDataSource().equals(DataSource.toDataSource(
                PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("stream"))) ? PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title") : "?";
    }

    static List<String> titles(List<java.util.HashMap<String, String>> songs) {
        List<String> titles = new ArrayList<>();
        for (java.util.HashMap<String, String> song : songs) titles.add(song.get("title"));
        return titles;
    }

    /** Opens the album Morning Light from home and taps its play-all button. */
    SongService playAlbum(BaseFragmentActivity main) {
        openList(main, find(main, "Morning Light"));
        tap(main.findViewById(R.id.imageView_play_all));
        return service();
    }

    /** Opens the album or playlist of a home tile and waits for its songs. */
    static void openList(BaseFragmentActivity main, View tile) {
        tap(tile);
        // Waits for the loaded songs, not just the fragment, so that play-all has a list to queue.
        assertTrue(runUntil(() -> content(main) instanceof PlayListFragment && ((PlayListFragment) content(main)).searchResult.size() > 0));
    }

    /** The text of a view of the player. */
    static String text(android.app.Activity a, int id) {
        // The lookup stays inside the fragmentright1 container, where the player's views are.
        return ((TextView) a.findViewById(R.id.fragmentright1).findViewById(id)).getText().toString();
    }

    /** Whether the name under each cover, which its carousel page draws scaled about its centre, stays inside what the page shows. */
    static boolean namesDrawnWhole(BaseFragmentActivity main) {
        ViewGroup pager = main.findViewById(R.id.pager);
        // A pager with no pages counts as a failure.
        boolean whole = pager.getChildCount() > 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            CarouselLinearLayout cover = page.findViewById(R.id.root_container);
            float middle = cover.getHeight() / 2f;
            // Scaling about the centre moves a point at y to middle + (y − middle) × scale: with a
            // height of 200, a name bottom of 180 and a scale of 0.8, the result is 100 + 80 × 0.8
            // = 164 below the cover's top.
            float bottom = cover.getTop() + middle + (cover.findViewById(R.id.textView_songname1).getBottom() - middle) * cover.scale;
            // The bound is the cover's own bottom when the page clips its children, else the
            // page's height.
            whole &= bottom <= (page.getClipChildren() ? cover.getBottom() : page.getHeight());
        }
        return whole;
    }

    @Test
    public void playAllOfAnAlbumQueuesItInOrderAndStreamsTheFirstSong() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        assertEquals(List.of("Sunrise Road", "Paper Boats", "Warm Rain", "Market Day", "Quiet Street"), queue("Player"));
        assertEquals("Sunrise Road", playing());
        assertEquals("Sunrise Road", text(main, R.id.txt_mini_title));
        // The mini player is shown once playback starts.
        assertTrue(main.findViewById(R.id.swipe_relativeLayout_drag).isShown());
        // a tap on the album's header row plays no song and leaves the queue
        ListView list = content(main).getView().findViewById(R.id.listView_fav);
        // Position 0 is the album's header row.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertEquals(List.of("Sunrise Road", "Paper Boats", "Warm Rain", "Market Day", "Quiet Street"), queue("Player"));
        assertEquals("Sunrise Road", playing());
    }

    @Test
    public void playerControlsTheSongFromItsScreensAndTheNotification() {
        BaseFragmentActivity main = homeWithoutAds();
        Config1.subscriptionUserType = "3"; // next and previous are open to subscribed users only
        SongService service = playAlbum(main);
        assertTrue(runUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        for (String button : new String[]{SongService.NOTIFY_PREVIOUS, SongService.NOTIFY_PLAY, SongService.NOTIFY_PAUSE,
                SongService.NOTIFY_NEXT, SongService.NOTIFY_DELETE}) { // immutable, as a device since API 31 requires
            // FLAG_NO_CREATE returns null unless a matching pending intent already exists, so a
            // non-null result shows that the service made this button's intent.
            assertNotNull(button, PendingIntent.getBroadcast(app, 0, new Intent(button), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        }
        tap(main.findViewById(R.id.swipe_relativeLayout_drag));
        // The tap opens the full player, which hides mainRel.
        assertEquals(View.GONE, Config1.mainRel.getVisibility());
        assertEquals("Sunrise Road", text(main, R.id.txt_title));
        assertTrue("each cover's song name shows whole", namesDrawnWhole(main));
        listen();
        // At 1.5 s the elapsed label shows 0:01 and the total 0:02.
        assertEquals("0:01", text(main, R.id.songCurrentDurationLabel1));
        assertEquals("0:02", text(main, R.id.total_duration1));

        tap(main.findViewById(R.id.btnPlay1));
        // Pausing from the player's button is undone from the notification, so both paths reach
        // the same player.
        assertFalse(Config1.mediaPlayer.isPlaying());
        press(SongService.NOTIFY_PLAY);
        assertTrue(Config1.mediaPlayer.isPlaying());
        SeekBar bar = main.findViewById(R.id.songProgressBar1);
        bar.setProgress(25);
        // With a 2000 ms song, a progress of 25 lands at 500 ms, so the bar acts as a percentage.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(500, Config1.mediaPlayer.getCurrentPosition());

        // Next from the notification is open here only because the user type was set to "3".
        press(SongService.NOTIFY_NEXT);
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Paper Boats", playing());
        assertEquals("Paper Boats", text(main, R.id.txt_title));
        // One tap on repeat makes the ending song start again, as the check on Paper Boats below
        // shows.
        tap(main.findViewById(R.id.btnRepeat));
        playToEnd();
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Paper Boats", playing());

        tap(main.findViewById(R.id.btn_queue));
        ListView queue = main.findViewById(R.id.list_queue);
        assertTrue(queue.isShown());
        // Row 3 of the album queue is Market Day.
        playRow(main, 3);
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Market Day", playing());
        main.onBackPressed();
        // The two backs close the queue and then the full player, leaving the mini player.
        main.onBackPressed();
        assertEquals(View.VISIBLE, Config1.mainRel.getVisibility());
        assertEquals("Market Day", text(main, R.id.txt_mini_title));

        press(SongService.NOTIFY_DELETE);
        // The delete button stops the service and leaves SONG_PAUSED set.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(Config1.SONG_PAUSED);
    }

    @Test
    public void radioPlaysFromItsOwnTableAndLeavingItRestoresTheQueue() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        // The album's queue is kept to compare with after radio ends.
        List<String> album = queue("Player");
        main.onBackPressed();
        assertTrue(runUntil(() -> find(main, "Radio") != null));
        View radios = find(main, "Radio");
        // The Radio header's grandparent holds the row's banner button that starts the station.
        tap(((ViewGroup) radios.getParent().getParent()).findViewById(R.id.banner_btn_id));
        assertTrue(runUntil(() -> Config1.isRadio && "Pop Radio".equals(text(main, R.id.txt_radio_name))));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying() && !playing().equals("?")));
        assertEquals(View.GONE, Config1.mainRel.getVisibility());
        assertTrue(main.findViewById(R.id.radio_bar).isShown());
        assertEquals(PlayerActivity.songsList.get(0).get("title"), text(main, R.id.txt_title));
        // The radio's songs go to songsList, while the "Player" table keeps the album.
        assertEquals(album, queue("Player"));

        tap(main.findViewById(R.id.btn_radio_exit));
        // The exit asks for confirmation, and its positive button ends radio.
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(Config1.SONG_PAUSED); // stopped, as the play buttons, notification and ad screens read it
        assertFalse(main.getSharedPreferences("Setting", 0).getBoolean("isRadio", true));
        assertFalse(main.findViewById(R.id.radio_bar).isShown());
        assertEquals("Sunrise Road", text(main, R.id.txt_title));
        // songsList is filled again from the "Player" table, and the "Radio" table is emptied.
        assertEquals(album, titles(PlayerActivity.songsList));
        assertTrue(queue("Radio").isEmpty());
    }

    @Test
    public void aSingleSongIsFollowedBySimilarSongsThatPlayNext() {
        BaseFragmentActivity main = homeWithoutAds();
        tap(find(main, "Sunrise Road"));
        service();
        // The queue grows to 20: the tapped song followed by 19 similar ones.
        assertTrue(runUntil(() -> queue("Player").size() == 20));
        List<String> queue = queue("Player");
        assertEquals("Sunrise Road", queue.get(0));
        // Playing a single song turns autoplay on in the saved settings.
        assertTrue(main.getSharedPreferences("Setting", 0).getBoolean("autoplaystatus", false));
        assertEquals(20, PlayerActivity.songsList.size());
        assertEquals("Sunrise Road", playing());
        playToEnd();
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        // The song that follows is taken from the grown queue, not from the home list.
        assertEquals(queue.get(1), playing());
        assertEquals(queue.get(1), text(main, R.id.txt_mini_title));
    }

    @Test
    public void songOptionsOfAQueueRowDeleteItFromTheQueue() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        tap(main.findViewById(R.id.swipe_relativeLayout_drag));
        tap(main.findViewById(R.id.btn_queue));
        ListView queue = main.findViewById(R.id.list_queue);
        queue.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle lets the list lay out after setSelection; a child index is the position
        // minus the first visible position, so row 1 scrolled to the top is child 0.
        tap(queue.getChildAt(1 - queue.getFirstVisiblePosition()).findViewById(R.id.container_btn_id));
        // The main screen is paused while the options cover it and resumed after the delete, so
        // that it redraws the shorter queue.
        mainScreen.pause();
        SongOptionActivity options = next(main, SongOptionActivity.class);
        assertEquals("Paper Boats", ((TextView) options.findViewById(R.id.title)).getText().toString());
        for (int row : new int[]{R.string.offline_download, R.string.song_option_share_whatsapp, R.string.song_option_save_to_device,
                R.string.song_option_favorites, R.string.song_option_share_song, R.string.song_option_crbt}) {
            assertNotNull(options.getString(row), find(options, options.getString(row)));
        }
        tap(options.findViewById(R.id.linear_delete));
        assertTrue(options.isFinishing());
        mainScreen.resume();
        // Paper Boats is gone from the stored queue, and the song playing is left alone.
        assertEquals(List.of("Sunrise Road", "Warm Rain", "Market Day", "Quiet Street"), queue("Player"));
        assertEquals(4, queue.getAdapter().getCount());
        assertEquals("Sunrise Road", playing());

        // the player's own options add autoplay and the equalizer
        tap(main.findViewById(R.id.btn_options));
        options = next(main, SongOptionActivity.class);
        // Forced off here so that the tap below turns autoplay on, whatever state came before.
        Config1.isAutoPlay = false;
        tap(options, options.getString(R.string.switch_on_autoplay));
        assertTrue(Config1.isAutoPlay);
        assertTrue(runUntil(() -> queue("Player").size() > 4)); // songs like the current one follow it
        assertNotNull(find(options, options.getString(R.string.switch_off_autoplay)));
        tap(options, options.getString(R.string.change_eq_setting));
        // The equalizer row opens its own activity.
        assertStarted(options, com.sydetix.mziiki.musicquality.EqualizerQualityActivity.class);
    }

    /** Plays queue row i, as a tap on the full player's queue does. */
    static void playRow(BaseFragmentActivity main, int i) {
        ListView queue = main.findViewById(R.id.list_queue);
        // The view may be null because the listener is given position i and id i directly.
        queue.performItemClick(null, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAudioAdPlaysEveryFourthSongChangeAndTheSongFollowsIt() {
        BaseFragmentActivity main = start(); // the server asks for 3 songs between ads
        playAlbum(main);
        // Exactly one ad must be loaded before the songs are changed.
        assertTrue(runUntil(() -> Config1.audioAdArray.size() == 1));
        // The ad's play count on the server is read first, so that only the rise is checked.
        int heard = server.plays("ad1");
        playRow(main, 1);
        playRow(main, 2);
        playRow(main, 3);
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        // The third song plays on to 1.5 s before the fourth change.
        listen();
        playRow(main, 4);
        // SONG_NUMBER stays on Market Day while the ad plays, and the chosen row follows the ad.
        assertEquals("Market Day", PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"));
        AudioAd ad = next(main, AudioAd.class);
        assertEquals("Saturday Market", ((TextView) ad.findViewById(R.id.textView_title)).getText().toString());
        assertFalse(Config1.mediaPlayer.isPlaying());
        // 2.5 s covers the ad's 2 s length, after which the ad screen finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(ad.isFinishing());
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying() && Config1.audioAdArray.isEmpty()));
        assertEquals("Quiet Street", playing());
        assertEquals(heard + 1, server.plays("ad1"));
    }

    /** The device can't read the ad's media: setting it as a source fails, and the player then refuses to prepare. */
    static void adCannotBeRead() {
        // Any later attempt to set ad1's stream as a source throws this IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Config1.serverUrl + "media/ad1.wav"), new IOException("unreadable"));
        // The listener applies to each MediaPlayer created from now on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @Test
    public void anAudioAdThatCannotBeReadClosesItsScreenAndTheSongFollows() {
        BaseFragmentActivity main = start();
        playAlbum(main);
        assertTrue(runUntil(() -> Config1.audioAdArray.size() == 1));
        adCannotBeRead();
        // The fourth change is the one that is due an ad.
        for (int row = 1; row <= 4; row++) playRow(main, row);
        // The ad screen opens and then closes itself.
        assertTrue(next(main, AudioAd.class).isFinishing());
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Quiet Street", playing());
    }

    @Test
    public void finishedAndSkippedPlaysAreReportedToTheServer() {
        BaseFragmentActivity main = homeWithoutAds();
        // The counts are read first, so that only the rises are checked.
        int t01 = server.plays("t01"), t02 = server.plays("t02"), t04 = server.plays("t04");
        playAlbum(main);
        playToEnd();
        assertTrue(runUntil(() -> server.plays("t01") == t01 + 1));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Paper Boats", playing());
        listen();
        // After 1.5 s of Paper Boats, playing row 3 counts as a skip, which is reported for t02.
        playRow(main, 3);
        assertTrue(runUntil(() -> server.plays("t02") == t02 + 1));
        // Market Day, t04, has just started, so its count stays the same.
        assertEquals(t04, server.plays("t04"));
    }

    @Test
    public void theLikePopupAfterAFullPlayActsOnThatSongAndAReplayOffersItOffline() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        playToEnd();
        LikeSongPopup like = next(main, LikeSongPopup.class);
        // The popup names the song that just finished, while the next one is already playing.
        assertEquals("Sunrise Road", ((TextView) like.findViewById(R.id.txt_header)).getText().toString());
        assertTrue(runUntil(() -> "Paper Boats".equals(playing())));
        tap(like.findViewById(R.id.share_with_frds));
        Intent share = started(like);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen gets the finished song's id, t01.
        assertEquals("t01", share.getStringExtra("SongId"));
        playRow(main, 0); // streamed once: the server's offlineDownloadPopup
        OfflineDownloadPopUp offline = next(main, OfflineDownloadPopUp.class);
        assertEquals("Sunrise Road", ((TextView) offline.findViewById(R.id.txt_header)).getText().toString());
    }

    int streams(String rcode) {
        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForRead();
        // The rcode is bound as a parameter, not pasted into the SQL.
        android.database.Cursor c = db.myDataBase.rawQuery("select steamCounter from played_songs where rcode=?", new String[]{rcode});
        // A song with no row has been streamed 0 times.
        int n = c.moveToFirst() ? c.getInt(0) : 0;
        c.close();
        db.close();
        return n;
    }

    @Test
    public void theOfflinePopupCountsTheStreamsOfEachSongApart() {
        BaseFragmentActivity main = homeWithoutAds();
        Config1.offlineDownloadPopup = 2; // a market that offers a song offline after two full plays
        playAlbum(main);
        playToEnd();
        tap(next(main, LikeSongPopup.class).findViewById(R.id.close_popup));
        assertTrue(runUntil(() -> "Paper Boats".equals(playing())));
        playToEnd();
        assertTrue(runUntil(() -> "Warm Rain".equals(playing())));
        playRow(main, 0);
        playToEnd();
        assertTrue(runUntil(() -> "Paper Boats".equals(playing())));
        // Sunrise Road was played to its end twice, while Paper Boats only started twice and ended
        // once, so their counts differ.
        assertEquals(2, streams("t01"));
        assertEquals(1, streams("t02"));
        assertEquals(null, shadowOf(app).getNextStartedActivity()); // Paper Boats was heard once only
    }

    @Test
    public void addingAPlaylistToThePlayingQueueAppendsItAndTheSongPlaysOn() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        main.onBackPressed();
        assertTrue(runUntil(() -> find(main, "Playlists") != null));
        // The playlist tile sits in the grandparent of the Playlists header.
        openList(main, ((ViewGroup) find(main, "Playlists").getParent().getParent()).findViewById(R.id.main_rel));
        tap(main.findViewById(R.id.imageView_play_all));
        Intent ask = started(main);
        // The popup is built by hand from the intent the main screen sent, and its result is then
        // fed back as the host would deliver it.
        PlayAllPopUp popup = Robolectric.buildActivity(PlayAllPopUp.class, ask).setup().get();
        tap(popup.findViewById(R.id.button_add_to_queue));
        shadowOf(main).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertTrue(runUntil(() -> PlayerActivity.songsList.size() > 5));
        assertEquals(List.of("Sunrise Road", "Paper Boats", "Warm Rain", "Market Day", "Quiet Street", // Fresh Picks holds Sunrise Road
                "Neon Avenue", "Morning Praise", "Night Ferry", "Up All Night", "Open Window"), queue("Player"));
        assertEquals("Sunrise Road", playing());
        // Appending keeps both the current song and its index at 0.
        assertEquals(0, Config1.SONG_NUMBER);
    }

    @Test
    public void theQueueStopsAfterItsLastSongUnlessRepeatAllIsOn() {
        BaseFragmentActivity main = homeWithoutAds();
        playAlbum(main);
        // Row 4 is the queue's last song.
        playRow(main, 4);
        playToEnd();
        assertFalse(Config1.mediaPlayer.isPlaying());
        // The mini player's button turns back to the play icon once the queue ends.
        assertEquals(R.drawable.play_miniplayer, shadowOf(PlayerActivity.btnPlay.getDrawable()).getCreatedFromResId());
        assertEquals("Quiet Street", text(main, R.id.txt_mini_title));
        tap(main.findViewById(R.id.swipe_relativeLayout_drag));
        tap(main.findViewById(R.id.btnRepeat));
        // Two taps from off reach the mode where the last song leads back to the first.
        tap(main.findViewById(R.id.btnRepeat));
        // Collapsing returns to the mini player before the last row is played again.
        tap(main.findViewById(R.id.btn_collapse));
        playRow(main, 4);
        playToEnd();
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Sunrise Road", playing());
    }

    @Test
    public void aFreeUserGetsTheServersNumberOfStartsAndNoSkipping() {
        BaseFragmentActivity main = homeWithoutAds(); // the server allows 5 starts
        playAlbum(main);
        // The first song plus rows 1 to 4 make five starts, and no other screen opens.
        for (int row = 1; row <= 4; row++) playRow(main, row);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A sixth start opens the plans, while the player stays on Quiet Street.
        playRow(main, 0);
        assertStarted(main, SubscriptionPackActivity.class);
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Quiet Street", playing());
        press(SongService.NOTIFY_NEXT);
        assertStarted(main, SubscriptionPackActivity.class);
        // Next from the notification also opens the plans, and it stops the service.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withAnotherAppInFrontTheAudioAdPlaysWithoutItsScreen() {
        BaseFragmentActivity main = start();
        playAlbum(main);
        assertTrue(runUntil(() -> Config1.audioAdArray.size() == 1));
        int heard = server.plays("ad1");
        // Three changes by tap; the fourth, which is due an ad, comes when the song ends.
        for (int row = 1; row <= 3; row++) playRow(main, row);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName("org.example.other", "org.example.other.Main");
        // The task list now has another app's activity on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
        playToEnd();
        // The ad plays with no screen of its own, and the song player waits.
        assertTrue(Config1.isAudioAdPlaying);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(Config1.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying() && Config1.audioAdArray.isEmpty()));
        assertEquals("Quiet Street", playing());
        // The ad's play is reported once, as with its screen.
        assertEquals(heard + 1, server.plays("ad1"));
    }

    /**
     * A device lists only the app's own tasks; the importance of the app's process, kept up by the
     * player's service, tells that another app is in front.
     */
    @Test
    public void behindAnotherAppAnAudioAdThatCannotBeReadLetsTheSongPlayOn() {
        BaseFragmentActivity main = start();
        playAlbum(main);
        assertTrue(runUntil(() -> Config1.audioAdArray.size() == 1));
        adCannotBeRead();
        for (int row = 1; row <= 3; row++) playRow(main, row);
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = new ComponentName(app, BaseFragmentActivity.class);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = android.os.Process.myPid();
        // The entry carries the app's own pid, so the app finds its own process and reads this
        // importance.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        am.setTasks(List.of(own));
        am.setProcesses(List.of(process));
        playToEnd();
        // No ad screen opens, and the song that follows plays.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(runUntil(() -> Config1.mediaPlayer.isPlaying()));
        assertEquals("Quiet Street", playing());
    }

    @Test
    public void tappingTheNotificationOpensTheFullPlayerOnTheSong() {
        BaseFragmentActivity main = homeWithoutAds();
        SongService service = playAlbum(main);
        // Row 2, Warm Rain, becomes the song the notification shows.
        playRow(main, 2);
        assertTrue(runUntil(() -> shadowOf(service).getLastForegroundNotification() != null));
        // Gets back the content intent the notification holds for SplashActivity.
        PendingIntent body = PendingIntent.getActivity(app, 0, new Intent(app, SplashActivity.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Replays that intent through SplashActivity, as a tap on the notification would.
        Robolectric.buildActivity(SplashActivity.class, shadowOf(body).getSavedIntent()).setup();
        BaseFragmentActivity again = next(main, BaseFragmentActivity.class);
        // The new main screen opens with the full player, so mainRel is hidden.
        assertTrue(runUntil(() -> Config1.mainRel.getVisibility() == View.GONE));
        assertEquals("Warm Rain", text(again, R.id.txt_title));
        assertTrue(again.findViewById(R.id.btnPlay1).isShown());
        assertEquals("Warm Rain", playing());
    }
}
