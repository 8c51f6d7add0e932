/*
 * Robolectric tests that drive the app's sharing paths from a screen tap to the outgoing share and
 * check four results: the intent the app starts, the Setting preferences, static Config1 fields,
 * and the share counts read back through server.shareCount. Several tests first register fake
 * share targets with installShareTarget so that ShareActivity has apps to list. They read results
 * in a fixed order: first the main looper is idled or the test waits on runUntil, and only then
 * are the started intents and services taken from the shadows. Config1 fields are static, so tests
 * that depend on them set them first.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;

import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragmentActivity;
import com.sydetix.mziiki.util.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

/** Sharing and virality jobs: song share, referral invite, chat head + keyboard overlay, sticker settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest extends AppTest {

    /**
     * Package of the fake chat app installed as a text/plain share target, so ShareActivity can
     * list it under the label "Chat".
     */
    private static final String CHAT = "org.example.chat";

    /**
     * Exactly one target is installed, so "Chat" is the only app ShareActivity offers for this
     * song.
     */
    @Test
    public void songOptionsShareSendsTheSongLinkAndCountsTheShare() throws Exception {
        installShareTarget(CHAT, "Chat");
        SongOptionActivity options = songOptions(home(), "Paper Boats");
        tap(options, "Share Song");
        ShareActivity share = next(options, ShareActivity.class);
        tap(share, "Chat");

        Intent sent = started(share);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(CHAT, sent.getPackage());
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Listen to \"Paper Boats\""));
        // link() cuts the text from its first "http", and its tail must equal "&rcode=" followed
        // by the Base64 of the id's bytes, so a change in how the app encodes the id fails here.
        assertTrue("the link carries the song's id", link(text).endsWith("&rcode=" + Base64.getEncoder().encodeToString("t02".getBytes())));
        // The share count is polled with runUntil rather than asserted at once, so the report may
        // reach the server after the tap has returned.
        assertTrue("evt 52 reached the server", runUntil(() -> server.shareCount("t02") == 1));
        assertTrue(share.isFinishing());
    }

    @Test
    public void freeOfflineInviteFetchesThePromoCodeAndSharesTheReferralLink() throws Exception {
        installShareTarget("com.whatsapp", "WhatsApp");
        installShareTarget(CHAT, "Chat");
        BaseFragmentActivity main = signIn(home(), "asha");
        // The code is read from Config1 before the offer screen opens and is then expected to
        // appear in the preference, the share text and the link.
        String promo = Config1.promoCode;
        // Storing "0" first means the later match against promo can only pass once the offer
        // screen has written the fetched code.
        new PrefsManager(RuntimeEnvironment.getApplication()).storevalue("PromoCode", "0"); // none kept yet
        shadowOf(main).clickMenuItem(R.id.action_freeoffline);
        FreeOfflineFeatureFragmentActivity offer = next(main, FreeOfflineFeatureFragmentActivity.class);
        assertTrue("evt 6 gave the user's code", runUntil(() -> promo.equals(
                offer.getSharedPreferences("Setting", 0).getString("PromoCode", ""))));

        tap(offer.findViewById(R.id.more_invite));
        ShareActivity share = next(offer, ShareActivity.class);
        View list = share.findViewById(R.id.layout);
        assertTrue(texts(list).contains("Chat"));
        // WhatsApp is installed just above, so its absence shows the invite list leaves it out
        // rather than that it is missing.
        assertFalse("the invite list leaves out WhatsApp", texts(list).contains("WhatsApp"));
        tap(list, "Chat");

        Intent sent = started(share);
        assertEquals(CHAT, sent.getPackage());
        String text = sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("'" + promo + "'"));
        // The link is the referral base with the code appended, e.g. reffral_link + "ABC" gives
        // reffral_link followed by "ABC", with nothing after it once trimmed.
        assertEquals(Config1.reffral_link + promo, link(text));
    }

    @Test
    public void chatHeadOverChatAppOpensKeyboardThatSharesAnItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).createDataBase();
        new KeyboardData(app).GetDataFromServer();
        // Eight rows is the number of items the keyboard loop below walks through, so both checks
        // rest on the same server data.
        assertTrue("evt 90 items stored with their images", runUntil(() -> keyboardRows() == 8));

        // the sticker settings chose WhatsApp; it comes to the front
        app.getSharedPreferences("Setting", 0).edit().putBoolean("isWhatsApp", true).commit();
        // The overlay permission is granted and a WhatsApp foreground event is recorded before the
        // watcher starts, so its first look at usage stats finds WhatsApp in front.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage("com.whatsapp")
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        CheckFrontAppService watcher = Robolectric.buildService(CheckFrontAppService.class).create().startCommand(0, 1).get();
        // Idling runs the watcher's posted work, so the start of ChatHeadService is recorded
        // before nextService reads the queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ChatHeadService.class.getName(), nextService(app, false));
        assertEquals("com.whatsapp", Config1.shareAppPackage);

        // Config1 fields are static and outlive earlier tests, so the flag is cleared here before
        // the head is tapped.
        Config1.iskeyBoadOpen = false; // no overlay open yet
        ChatHeadService head = Robolectric.buildService(ChatHeadService.class).create().get();
        // Down and up are at the same point (40, 40) with no move in between, as touch() builds
        // them.
        head.chatHead.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        head.chatHead.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // Advancing the looper clock by ten seconds runs any work the head posted with a delay
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(KeyBoardActivity.class.getName(), open.getComponent().getClassName());

        KeyBoardActivity keyboard = Robolectric.buildActivity(KeyBoardActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // getGlobalVisibleRect returns false for a view lying outside the visible area, so each
        // title must be on screen.
        for (Map<String, String> shown : keyboard.keyBoardResult) { // all 8 fit on the screen at once
            View name = find(keyboard.scrl_layout, shown.get("resourceTitle"));
            assertTrue(shown.get("resourceTitle"), name.getGlobalVisibleRect(new Rect()));
        }
        View item = keyboard.scrl_layout.findViewById(R.id.imageView_Artist1);
        // The tapped view's tag is its index into keyBoardResult, which is how the expected id and
        // title are found.
        String id = keyboard.keyBoardResult.get((Integer) item.getTag()).get("resourceId");
        tap(item);

        Intent sent = started(keyboard);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/jpeg", sent.getType());
        String title = keyboard.keyBoardResult.get((Integer) item.getTag()).get("resourceTitle");
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listen to " + title + " with me"));
        // the image goes as a content link the chat app is allowed to read
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the stream through the app's own resolver must give one row with a positive
        // SIZE, so the image file exists before it is sent.
        try (Cursor file = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 0);
        }
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the share text, so the user can paste it if the chat app
        // drops the text extra.
        assertEquals(sent.getStringExtra(Intent.EXTRA_TEXT), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue("evt 102 reached the server", runUntil(() -> server.shareCount(id) == 1));
        assertTrue(keyboard.isFinishing());

        // over any other app the icon goes
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(CHAT)
                .setTimeStamp(System.currentTimeMillis()).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        // One more second lets the watcher see the newer event; nextService(app, true) then reads
        // the stop queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ChatHeadService.class.getName(), nextService(app, true));
        // The watcher was built by hand, so it is destroyed by hand.
        watcher.onDestroy();
    }

    @Test
    public void stickerSettingsFromTheOverlayStartAndStopTheWatcher() {
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).createDataBase();
        // Settings start with WhatsApp alone chosen, so turning it off leaves no app to watch.
        app.getSharedPreferences("Setting", 0).edit().putBoolean("isSelectedAll", false)
                .putBoolean("isWhatsApp", true).putBoolean("isMessenger", false).commit();
        KeyBoardActivity keyboard = Robolectric.buildActivity(KeyBoardActivity.class).setup().get();
        tap(keyboard.findViewById(R.id.button_disable));
        ViralitySettingsActivity settings = next(keyboard, ViralitySettingsActivity.class);

        tap(settings.findViewById(R.id.rel_whatsapp));
        assertFalse(app.getSharedPreferences("Setting", 0).getBoolean("isWhatsApp", true));
        assertTrue(Config1.strickyArray.isEmpty());
        // With the list empty the watcher is stopped, and this is read from the stop queue.
        assertEquals(CheckFrontAppService.class.getName(), nextService(app, true));

        tap(settings.findViewById(R.id.imagebutton_all));
        assertTrue(app.getSharedPreferences("Setting", 0).getBoolean("isSelectedAll", false));
        // Choosing all fills the list with the two packages in this order and starts the watcher
        // again.
        assertEquals(Arrays.asList("com.whatsapp", "com.facebook.orca"), Config1.strickyArray);
        assertEquals("the watcher runs again", CheckFrontAppService.class.getName(), nextService(app, false));
    }

    @Test
    public void albumHeaderShareSendsTheCollectionLinkAndCountsIt() throws Exception {
        installShareTarget(CHAT, "Chat");
        BaseFragmentActivity main = home();
        // The album is opened from its title on the home content, and the test waits until the
        // fragment has loaded that title before it taps share.
        tap(content(main).getView(), "City Nights");
        PlayListFragment album = shown(main, PlayListFragment.class, "Neon Avenue");
        assertTrue(runUntil(() -> "City Nights".equals(album.plylistAlbumTitle)));
        tap(album.getView().findViewById(R.id.imageButton_share));
        ShareActivity share = next(main, ShareActivity.class);
        tap(share, "Chat");

        String text = started(share).getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Listen to the album \"City Nights\""));
        // The album's name appears in the path with spaces turned into hyphens, followed by its id
        // "al2".
        assertTrue(text, link(text).contains("/City-Nights/al2?"));
        assertTrue("evt 52 for the album", runUntil(() -> server.shareCount("al2") == 1));
    }

    /**
     * Type "" with appType 0 asks ShareActivity to send straight to WhatsApp, which no test here
     * installs in this case.
     */
    @Test
    public void directShareToAMissingAppSaysSoAndShareNothing() {
        Intent whatsApp = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("type", "")
                .putExtra("SongId", "t01").putExtra("SongName", "Sunrise Road").putExtra("appType", 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, whatsApp).setup().get();
        assertEquals(share.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
        // Nothing is started, so the share is neither sent nor counted.
        assertNull(shadowOf(share.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestInviteAsksToSignInFirst() {
        // A userId of "0" marks a guest, so the offer screen sends the user to number sign-in on
        // opening and again on the WhatsApp button.
        Config1.userId = "0";
        FreeOfflineFeatureFragmentActivity offer = Robolectric.buildActivity(FreeOfflineFeatureFragmentActivity.class).setup().get();
        assertStarted(offer, MsisdnAllCountryActivity.class);
        tap(offer.findViewById(R.id.whatsapp));
        assertStarted(offer, MsisdnAllCountryActivity.class);
    }

    // ---------------------------------------------------------------- helpers

    /** An installed app that takes text/plain shares (what a device provides). */
    static void installShareTarget(String pkg, String label) throws Exception {
        // The package is registered first, then its activity, then the filter;
        // addIntentFilterForActivity throws NameNotFoundException for a component the shadow
        // PackageManager does not know, hence the order and the throws clause.
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        ActivityInfo a = new ActivityInfo();
        a.packageName = pkg;
        a.name = pkg + ".Send";
        // This label is the text ShareActivity lists, for example "Chat".
        a.nonLocalizedLabel = label;
        a.applicationInfo = p.applicationInfo;
        // Activities are registered through addOrUpdateActivity below rather than through the
        // PackageInfo.
        p.activities = null;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(a);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, a.name), filter);
    }

    static String link(String text) {
        return text.substring(text.indexOf("http")).trim();
    }

    /** The next of the app's own services started (or stopped), past the SDKs' ones. */
    static String nextService(Application app, boolean stopped) {
        // Each call takes intents off the shadow's queue and skips any without a component, so a
        // later call sees only later ones, and null means the queue ran out.
        for (Intent i; (i = stopped ? shadowOf(app).getNextStoppedService() : shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null) {
                return i.getComponent().getClassName();
            }
        }
        return null;
    }

    /**
     * Opens, counts and closes the database on every call, so it can be polled from runUntil.
     */
    private static int keyboardRows() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.openDataBaseForRead();
        int n = db.getCountfetchOfKeyboardTable();
        db.close();
        return n;
    }

    private static MotionEvent touch(int action) {
        // Down time and event time are both now, at x 40, y 40, with no meta keys.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 40, 40, 0);
    }
}
