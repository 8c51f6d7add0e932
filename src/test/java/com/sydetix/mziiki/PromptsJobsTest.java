/*
 * Robolectric tests that drive the app's prompts and broadcast receivers, then check what each one
 * starts or stores. The prompts covered are the rating dialog, the slow-network prompt and the
 * audio-quality popup with its weekly alarm. The receivers covered are the headset-plug receiver,
 * which works with the equalizer, and the download-notification receiver. reset() runs before
 * every test and clears the shared static flags, and every test calls home() before it drives a
 * dialog or a receiver. The "apprater" and "Audio_Quality" preference files are seeded or read
 * directly, to set up each prompt's state and to check it afterwards.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.sydetix.mziiki.equalizer.model.EqualizerApi;
import com.sydetix.mziiki.equalizer.service.EqualizerService;
import com.sydetix.mziiki.musicquality.StreamQualityActivity;
import com.sydetix.mziiki.popup.HeadPhonePopup;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Prompts and receivers: rating, quality and update prompts, headphone and download receivers (the SMS receiver is in AccountJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class PromptsJobsTest extends AppTest {

    /**
     * Reassigned in reset() before each test, so every test reads preferences and system services
     * from the current application.
     */
    Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // These flags are static, so clearing them here stops one test's setting from reaching the
        // next. The headphone test, for example, sets isBackgroundApp to true.
        Config1.isApprater = false;
        Config1.isBackgroundApp = false;
    }

    /**
     * Returns the dialog that is still showing and contains a view with this id, or null if there
     * is none. Each match overwrites the one before it, so when two dialogs qualify, the later one
     * in the shadow's list wins.
     */
    static Dialog shown(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shadow's list, so isShowing() is what filters them
            // out. That lets the slow-network test expect null once its prompt has been tapped.
            if (d.isShowing() && d.findViewById(id) != null) found = d;
        }
        return found;
    }

    @Test
    public void ratingPromptOnTheFifthLaunchLeadsToTheStore() {
        SharedPreferences rater = app.getSharedPreferences("apprater", 0);
        // The count is seeded at 4 so that the launch made by home() is the fifth. The count of 5
        // asserted at the end shows that this launch added exactly one.
        rater.edit().putLong("launch_count", 4).commit();
        home();
        // The prompt may appear only after queued work runs, so the test waits for it instead of
        // checking right after home().
        assertTrue(runUntil(() -> shown(R.id.button_rate) != null));
        Dialog prompt = shown(R.id.button_rate);
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("Enjoying the app? Please rate it."));
        // Tapping rate must start the store page for this package and set dontshowagain, so the
        // prompt is not offered on later launches.
        tap(prompt.findViewById(R.id.button_rate));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.sydetix.mziiki", store.getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertEquals(5, rater.getLong("launch_count", 0));
    }

    @Test
    public void slowNetworkPromptOpensStreamQualityOnceADay() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected EDGE mobile network the active one, which is the slow case this prompt
        // reacts to.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        app.getSharedPreferences("apprater", 0).edit().putLong("today_date", 0).commit(); // last asked on another day
        BaseFragmentActivity main = home();
        // The slow-network prompt reuses the button_rate id, so the same shown() lookup finds it.
        assertTrue(runUntil(() -> shown(R.id.button_rate) != null));
        tap(shown(R.id.button_rate).findViewById(R.id.button_rate));
        next(main, StreamQualityActivity.class);
        // Once the prompt is tapped it must no longer be showing.
        assertNull(shown(R.id.button_rate));

        home();
        // The condition is never true, so this call only lets pending work run, giving the prompt
        // every chance to reappear before the test asserts that it did not.
        runUntil(() -> false);
        assertNull("not again today", shown(R.id.button_rate));
    }

    @Test
    public void audioQualityRatingIsKeptAndAskedAgainAWeekLater() {
        home();
        // app_launched is called directly, so the popup is shown without depending on launch
        // counting.
        new AudioQualityPopup().app_launched(app);
        Dialog popup = shown(R.id.button_rate_now);
        assertFalse("needs a face first", popup.findViewById(R.id.button_rate_now).isEnabled());
        // Choosing a face is what enables the rate-now button that was checked as disabled above.
        tap(popup.findViewById(R.id.imageView_good));
        tap(popup.findViewById(R.id.button_rate_now));
        SharedPreferences quality = app.getSharedPreferences("Audio_Quality", 0);
        assertTrue(quality.getBoolean("rate_now", false));
        // After rating, willQulatiPopupShow is false, which keeps the popup away until the alarm
        // sets it again.
        assertFalse(quality.getBoolean("willQulatiPopupShow", true));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Whole days until the alarm fires. Integer division by 86,400,000 ms per day truncates,
        // so a trigger 6.9 days away gives 6.
        long days = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 86_400_000L;
        // This overload compares doubles with a delta of 1, so any value from 5 to 7 passes. A
        // trigger set just under seven days ahead still passes after truncation.
        assertEquals(6, days, 1);
        // The intent saved in the alarm's PendingIntent is what the alarm would deliver. Starting
        // QualityPopupService with it plays out the alarm firing.
        Intent again = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(QualityPopupService.class, again).create().startCommand(0, 1);
        assertTrue(quality.getBoolean("willQulatiPopupShow", false));
        // The service has to restore both the stored flag and the static Config1 copy.
        assertTrue(Config1.willQulatiPopupShow);
    }

    @Test
    public void headphonePlugSwitchesToTheHeadphonePreset() {
        BaseFragmentActivity main = home();
        // Creates the service that main asked to start, because the band levels asserted below are
        // read from the running equalizer.
        Robolectric.buildService(EqualizerService.class, shadowOf(main).getNextStartedService()).create();
        // a device hands the receiver the activity that registered it (Robolectric its base context)
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_HEADSET_PLUG));
        // Exactly one receiver must be registered for headset plugs, so the test can use index 0
        // for every delivery that follows.
        assertEquals(1, receivers.size());
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        // the sticky event that comes with registering is passed over
        receivers.get(0).onReceive(main, plug);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same plug intent delivered a second time counts as a real plug and opens
        // HeadPhonePopup.
        receivers.get(0).onReceive(main, plug);
        HeadPhonePopup popup = next(main, HeadPhonePopup.class);
        assertEquals("Headphones connected", ((TextView) popup.findViewById(R.id.txt_headset)).getText().toString());
        // The headphone preset puts band 0 at 400.
        assertEquals(400, EqualizerApi.getBandLevel(0));

        // unplugged while the app is in the background: no popup, the user's preset is back
        Config1.isBackgroundApp = true;
        // A state of 0 means unplugged.
        receivers.get(0).onReceive(main, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Band 0 returns to 0, the level it had before the plug.
        assertEquals(0, EqualizerApi.getBandLevel(0));
    }

    @Test
    public void downloadNotificationOpensTheDownloadsScreen() {
        // Grants storage permission so the download is allowed to proceed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        ArtistOnBoardActivity page = Robolectric.buildActivity(ArtistOnBoardActivity.class).setup().get();
        String file = Config1.serverUrl + "img/cover.png";
        // Calls the WebView's download listener as the WebView would. The user agent and content
        // disposition are empty, the MIME type is image/png and the length is 10.
        shadowOf((WebView) page.findViewById(R.id.webView1)).getDownloadListener()
                .onDownloadStart(file, "", "", "image/png", 10);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Exactly one request is queued, and it is for the same URI that was passed to the
        // listener.
        assertEquals(file, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        runUntil(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, opened.getAction());
        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a non-activity
        // context such as a receiver.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
