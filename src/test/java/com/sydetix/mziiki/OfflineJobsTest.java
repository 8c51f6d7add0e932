/*
 * Checks offline work: saving a song or an album through the download service, the encrypted files
 * it writes, the offline library playing without network, and the save-to-device page. The setup
 * is shared with LibraryJobsTest, and so is openFirstAlbum. serveDownloads plays the part of the
 * system: it hands every started intent to a single service instance until the service stops
 * itself. Results are read back through the per-song download status, the notifications, the
 * decrypted files compared byte for byte with the server's audio, and the started screens.
 */
package com.sydetix.mziiki;

import static com.sydetix.mziiki.LibraryJobsTest.openFirstAlbum;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.popup.TrialPopup;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragmentActivity;
import com.sydetix.mziiki.util.EncryptionUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import server.LocalServer;

/** The offline jobs: downloads of a song or a list, the offline library and playback, save to device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OfflineJobsTest extends AppTest {

    @Before
    public void newProcess() {
        // Reuses the library tests' per-test reset, so both classes start from the same state.
        new LibraryJobsTest().newProcess();
    }

    /**
     * Runs the download service as the host would: one instance takes every start the app makes
     * (its own chained starts too) and is destroyed once it stops itself after its latest start;
     * returns when it has stopped.
     */
    static void serveDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The directory is given 100000 blocks with 50000 free and 50000 available, so the
        // service's free-space check has a value to read.
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 50_000, 50_000); // the device's free space
        // One-element arrays let the lambda below update the service and the start count between
        // polls.
        ServiceController<OfflineDownlaodService>[] service = new ServiceController[1];
        int[] startId = {0};
        assertTrue("downloads not done", runUntil(() -> {
            // Drains every started-service intent on each poll and skips the ones for other
            // services.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (i.getComponent() == null || !i.getComponent().getClassName().equals(OfflineDownlaodService.class.getName())) continue;
                // The service is created only once per run, so chained starts go to the live
                // instance as they would on a device.
                if (service[0] == null) service[0] = Robolectric.buildService(OfflineDownlaodService.class, i).create();
                // Each start gets the next id, 1, 2, 3 and so on, mirroring the ids the system
                // would pass.
                service[0].withIntent(i).startCommand(0, ++startId[0]);
            }
            // stopSelf for the latest id means that no start is pending, so the service is
            // destroyed; a stop for an older id is ignored.
            if (service[0] != null && shadowOf(service[0].get()).getStopSelfId() == startId[0]) {
                service[0].destroy();
                service[0] = null;
            }
            // Returns done only when a start has happened and the service has been destroyed; if
            // nothing was started, it waits until runUntil gives up.
            return service[0] == null && startId[0] > 0;
        }));
    }

    /** The saved song decrypts to the audio the server serves for it. */
    static void assertSavedAudio(String rcode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The saved song is stored as rcode.bts in the files directory; decrypt writes the plain
        // audio to a file and returns its path.
        String plain = EncryptionUtils.decrypt(app, new File(app.getFilesDir(), rcode + ".bts").getPath(), "offline", rcode);
        try (InputStream in = new URL(Config1.serverUrl + "media/" + rcode + ".wav").openStream()) {
            // The rcode is the assertion message, so a failure names the song.
            assertArrayEquals(rcode, in.readAllBytes(), Files.readAllBytes(new File(plain).toPath()));
        }
    }

    static String status(String rcode) {
        return OfflineDownloadStatus.downloadStatusbyRcode(RuntimeEnvironment.getApplication(), rcode);
    }

    static boolean notified(String text) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
        }
        return false;
    }

    /** Saves the first song of the first new album offline from its song options. */
    static void saveFirstSongOffline(BaseFragmentActivity main) {
        openFirstAlbum(main);
        // Tapping this row in the song options starts the download.
        tap(songOptions(main, "Sunrise Road").findViewById(R.id.song_option_row_layout));
        serveDownloads();
    }

    @Test
    public void songSavedOfflineFromSongOptions() throws Exception {
        BaseFragmentActivity main = signIn(home(), "saver");
        saveFirstSongOffline(main);
        assertEquals("1", status("t01"));
        assertTrue(notified("Saved offline"));
        assertTrue(Config1.offlineRcodeArray.contains("t01"));
        assertSavedAudio("t01");

        // a download cut off by the server going away waits paused; a retry without network leaves it paused
        tap(songOptions(main, "Paper Boats").findViewById(R.id.song_option_row_layout));
        // The test waits for status "3" before stopping the server, so the cut happens during the
        // download.
        assertTrue(runUntil(() -> status("t02").equals("3")));
        server.stop();
        serveDownloads();
        // Restarted on the same port, because Config1.serverUrl still points there.
        server = LocalServer.start(URI.create(Config1.serverUrl).getPort());
        assertEquals("0", status("t02"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(songOptions(main, "Paper Boats").findViewById(R.id.song_option_row_layout));
        // Without network the retry raises an alert, which is dismissed before the status is
        // checked.
        alert(true);
        assertEquals("0", status("t02"));
    }

    @Test
    public void offlineLibraryPlaysASavedSongWithoutNetwork() throws Exception {
        saveFirstSongOffline(signIn(home(), "listener"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh launch with no network opens the offline library instead of the home feed.
        BaseFragmentActivity main = launch(null).get();
        shown(main, OfflineFragment.class, "Sunrise Road");
        // Every media source reports a 24-second duration with no preparation delay, so the player
        // can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24_000, 0));
        View row = row(find(content(main).getView(), "Sunrise Road"));
        ListView list = (ListView) row.getParent();
        // The click goes through the ListView with the row's real position, as a user tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent[] started = new Intent[1];
        assertTrue(runUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(SongService.class.getName())));
        // SongService is started by hand with the intent the row sent.
        Robolectric.buildService(SongService.class, started[0]).create().startCommand(0, 1);
        assertTrue(runUntil(() -> Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying()));
        assertTrue(Config1.isCurrentOfflineSongPlay);
        try (InputStream in = new URL(Config1.serverUrl + "media/t01.wav").openStream()) {
            // The file the player used holds exactly the decrypted audio of t01.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(Config1.last_song_played_url).toPath()));
        }
    }

    @Test
    public void albumSavedOfflineUpToTheFreeCredits() throws Exception {
        BaseFragmentActivity main = signIn(home(), "album");
        openFirstAlbum(main);
        // The test waits until the credits read from the server reach 3 before downloading the
        // album.
        assertTrue(runUntil(() -> Config1.offline_available_credits == 3));
        tap(content(main).getView().findViewById(R.id.imagebutton_download));
        Intent request = started(main);
        TrialPopup trial = Robolectric.buildActivity(TrialPopup.class, request).setup().get();
        assertTrue(texts(trial.getWindow().getDecorView()).contains("You have 3 free offline downloads left. Upgrade to premium for unlimited downloads."));
        tap(trial.findViewById(R.id.ok));
        // The popup's result is handed back to the main screen, which then asks to confirm the
        // limited download.
        shadowOf(main).receiveResult(request, shadowOf(trial).getResultCode(), shadowOf(trial).getResultIntent());
        assertEquals("You have only 3 offline credits left. Do you want to continue?", alert(true));
        serveDownloads();
        // Exactly three songs, matching the three credits, are saved and decrypt correctly.
        for (String rcode : new String[]{"t01", "t02", "t03"}) {
            assertEquals(rcode, "1", status(rcode));
            assertSavedAudio(rcode);
        }
        // The fourth song was never queued, so its status stays empty.
        assertEquals("", status("t04"));

        // the trial limit stays in force: the server refuses a fourth song (code 211) and the free-offline screen opens
        tap(songOptions(main, "Market Day").findViewById(R.id.song_option_row_layout));
        assertStarted(main, FreeOfflineFeatureFragmentActivity.class);
        assertEquals("", status("t04"));
    }

    @Test
    public void saveToDeviceOpensTheSongsPurchasePage() {
        BaseFragmentActivity main = signIn(home(), "buyer");
        openFirstAlbum(main);
        SongOptionActivity options = songOptions(main, "Sunrise Road");
        // The sheet is a separate activity, so the tap targets its text.
        tap(options, "Save to Device");
        SaveToDeviceActivity save = next(options, SaveToDeviceActivity.class);
        assertEquals(Arrays.asList("Sunrise Road", "Amani Kito", "Cancel", "Save to Device"), texts(save.getWindow().getDecorView()));
        tap(save.findViewById(R.id.save_ok));
        SubscriptionActivity page = next(save, SubscriptionActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl();
        // The purchase URL carries the song's rcode, its title encoded with + for spaces, the user
        // id and download_option=both.
        assertTrue(url, url.startsWith(Config1.subscriptionUrl + "platform=app&rcode=t01&title=Sunrise+Road&")
                && url.contains("&userid=" + Config1.userId + "&download_option=both&"));
    }
}
