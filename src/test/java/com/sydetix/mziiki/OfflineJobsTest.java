package com.sydetix.mziiki;

import static com.sydetix.mziiki.LibraryJobsTest.content;
import static com.sydetix.mziiki.LibraryJobsTest.find;
import static com.sydetix.mziiki.LibraryJobsTest.row;
import static com.sydetix.mziiki.LibraryJobsTest.startSignedIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sydetix.mziiki.fragment.PlayListFragment;

import com.sydetix.mziiki.util.EncryptionUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The offline jobs: downloads of a song or a list, the offline library and playback, save to device. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest extends AppTest {

    /** Runs the download service the app asked for, as the host would. */
    static void runDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 100_000, 50_000, 50_000); // the device's free space
        Intent[] intent = new Intent[1];
        assertTrue("no download started", runUntil(() -> (intent[0] = shadowOf(app).getNextStartedService()) != null
                && intent[0].getComponent() != null && intent[0].getComponent().getClassName().equals(OfflineDownlaodService.class.getName())));
        Robolectric.buildService(OfflineDownlaodService.class, intent[0]).create().startCommand(0, 1);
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

    @Test
    public void songSavedOfflineFromSongOptions() {
        BaseFragmentActivity main = startSignedIn("saver@example.com");
        LibraryJobsTest.click(content(main).getView(), "Morning Light");
        assertTrue(runUntil(() -> content(main) instanceof PlayListFragment && texts(content(main).getView()).contains("Sunrise Road")));
        row(find(content(main).getView(), "Sunrise Road")).findViewById(R.id.more_option).performClick();
        SongOptionActivity options = next(main, SongOptionActivity.class);
        options.findViewById(R.id.song_option_row_layout).performClick();
        runDownloadService();
        assertTrue(runUntil(() -> status("t01").equals("1")));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        assertTrue(runUntil(() -> new File(files, "t01.bts").exists()));
        assertTrue(runUntil(() -> notified("Saved offline")));
        assertTrue(Config1.offlineRcodeArray.contains("t01"));
    }

    @Test
    public void offlineSongDecryptsToTheDownloadedBytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).createDataBase();
        Config1.userId = "1001";
        Config1.insertDataOffline(app, new JSONObject().put("rcode", "t02").put("title", "Paper Boats"), "Offline_new", "1", "1", "1");
        byte[] song = new byte[5000];
        new Random(7).nextBytes(song);
        File mp3 = new File(app.getFilesDir(), "t02.mp3");
        Files.write(mp3.toPath(), song);
        EncryptionUtils.encryptOffline(mp3.getPath(), app, "t02");
        File bts = new File(app.getFilesDir(), "t02.bts");
        assertFalse(Arrays.equals(song, Files.readAllBytes(bts.toPath())));
        String plain = EncryptionUtils.decrypt(app, bts.getPath(), "offline", "t02");
        assertArrayEquals(song, Files.readAllBytes(new File(plain).toPath()));
    }
}
