/*
 * Robolectric tests that walk through the settings and information screens and check what each
 * choice stores in Config1 and preferences, and what it loads or starts. Most screens are reached
 * from the drawer of the screen home() returns. Settings opens from drawer row 4 through
 * settings(). back() plays the host's part in a start-for-result by handing the finished screen's
 * result to its caller. Language changes are followed through the restart, from SplashActivity to
 * a new BaseFragmentActivity. They are checked against visible texts, the resource locale and the
 * footer title that arrives in the status reply.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sydetix.mziiki.equalizer.model.EqualizerApi;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.equalizer.service.EqualizerService;
import com.sydetix.mziiki.musicquality.DownloadQualityActivity;
import com.sydetix.mziiki.musicquality.EqualizerQualityActivity;
import com.sydetix.mziiki.musicquality.StreamQualityActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings and information jobs: language, qualities, equalizer, FAQ and about, feedback, upload music. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends AppTest {

    @Before
    public void english() {
        // These Config1 fields are static, so each test starts in English with automatic stream
        // quality, download quality 0, no country and the language popup allowed.
        Config1.languageCode = "en";
        Config1.quality = "auto";
        Config1.downloadquality = 0;
        Config1.countryCode = "";
        Config1.showLanguageChangePopup_local = true;
    }

    /** Opens drawer row 4 and returns the settings screen, started for a result as the host would. */
    static SettingActivity settings(BaseFragmentActivity main) {
        // Clicks drawer position 4 with id 4 and no row view, the same call a tap on that row
        // makes.
        main.mDrawerList.performItemClick(null, 4, 4);
        return next(main, SettingActivity.class);
    }

    /** Finishes the screen the caller started for a result and hands its result back. */
    static void back(Activity caller, Activity screen) {
        // The screen must already have finished itself. receiveResult then delivers its original
        // intent, result code and data to the caller's onActivityResult.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsLanguageChangeRestartsTheAppInThatLanguage() {
        BaseFragmentActivity main = home();
        SettingActivity settings = settings(main);
        // With languageCode "en", the settings row shows English.
        assertEquals("English", text(settings, R.id.setting_language_value));
        tap(settings.findViewById(R.id.setting_language));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the language chooser, position 1 is Swahili, as the stored "sw" below confirms.
        dialog.getListView().performItemClick(null, 1, 1);
        back(main, settings);

        // The result makes main start SplashActivity, which starts a new BaseFragmentActivity.
        // home() then runs on that new instance.
        BaseFragmentActivity again = home(next(next(main, SplashActivity.class), BaseFragmentActivity.class));
        // The choice is saved under languageCode in the "Setting" preferences, which is why it
        // survives the restart.
        assertEquals("sw", again.getSharedPreferences("Setting", 0).getString("languageCode", ""));
        // The footer title comes from the server's status reply, so seeing it in Swahili shows
        // that the request carried the new language.
        footer("Pata premium");
        assertEquals("sw", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(texts(again.findViewById(R.id.drawer)).containsAll(List.of("Ingia", "Vinjari", "Muziki Uliohifadhiwa")));

        // settings, terms of use and the sign-in screen with its privacy page, in Swahili
        settings = settings(again);
        // The settings screen is opened again on the restarted instance, and its title, row label
        // and value are all in Swahili.
        assertTrue(texts(settings.getWindow().getDecorView()).containsAll(List.of("Mipangilio", "Lugha", "Kiswahili")));
        tap(settings, "Masharti ya Matumizi");
        TermsActivity terms = next(settings, TermsActivity.class);
        // The terms page is loaded with lang=sw, so the language also reaches the web content.
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/app/terms?lang=sw"));
        // the host draws no frames, so the drawer is opened without its slide
        again.mDrawerLayout.openDrawer(again.findViewById(R.id.rel_layout_drawer), false);
        // The sign-in entry sits inside the drawer, which is why the drawer was opened first.
        tap(again.findViewById(R.id.txt_nav_login));
        MsisdnAllCountryActivity login = next(again, MsisdnAllCountryActivity.class);
        assertTrue(texts(login.getWindow().getDecorView()).containsAll(List.of("Ingia ili kuendelea", "Ingia")));
        tap(login.findViewById(R.id.but_privacy));
        PolicyActivity policy = next(login, PolicyActivity.class);
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("/app/privacy?lang=sw"));

        // and back to English
        settings = settings(again);
        tap(settings.findViewById(R.id.setting_language));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        back(again, settings);
        home(next(next(again, SplashActivity.class), BaseFragmentActivity.class));
        // Back in English, the footer shows the English title again.
        footer("Get premium");
    }

    /** Waits for the status reply's drawer title, which home writes into the footer, and reads the footer. */
    static void footer(String title) {
        // The current title is the failure message, so a failed wait reports the title that
        // actually arrived.
        assertTrue(Config1.leftMenuButtonTitle, runUntil(() -> title.equals(Config1.leftMenuButtonTitle)));
        // txt_footer is a static field on BaseFragmentActivity, so it is read without an instance.
        assertEquals(title, BaseFragmentActivity.txt_footer.getText().toString());
    }

    @Test
    public void streamAndDownloadQualityAreChosenAndKept() {
        BaseFragmentActivity main = home();
        SettingActivity settings = settings(main);
        tap(settings.findViewById(R.id.setting_stream));
        StreamQualityActivity stream = next(settings, StreamQualityActivity.class);
        // Row 2 is labelled "Best". Choosing it stores "high" in Config1.quality, as the asserts
        // below show.
        assertEquals("Best", texts(stream.mList.getChildAt(2)).get(0));
        stream.mList.performItemClick(null, 2, 2);
        // Pressing back is what finishes the screen with its result, which back() then hands to
        // settings.
        stream.onBackPressed();
        back(settings, stream);
        assertEquals("high", Config1.quality);
        assertEquals("Best", text(settings, R.id.setting_stream_value));

        tap(settings.findViewById(R.id.setting_download));
        DownloadQualityActivity download = next(settings, DownloadQualityActivity.class);
        // For downloads, row 1 stores 1, which settings also shows as "Best".
        download.mList.performItemClick(null, 1, 1);
        download.onBackPressed();
        back(settings, download);
        assertEquals(1, Config1.downloadquality);
        assertEquals("Best", text(settings, R.id.setting_download_value));

        // a new start of the app keeps streaming and saving in the chosen qualities
        Config1.quality = "auto";
        Config1.downloadquality = 0;
        home();
        assertEquals("high", Config1.quality);
        assertEquals(1, Config1.downloadquality);
    }

    @Test
    public void equalizerPresetIsAppliedToTheRunningEqualizer() {
        BaseFragmentActivity main = home();
        // main must have started EqualizerService. It is created so that the preset has a running
        // equalizer to act on.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(EqualizerService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(EqualizerService.class, service).create();

        SettingActivity settings = settings(main);
        tap(settings.findViewById(R.id.setting_equalizer));
        EqualizerQualityActivity eq = next(settings, EqualizerQualityActivity.class);
        ListView list = eq.mList;
        assertTrue(texts(list).toString(), texts(list).contains("Rock"));
        // The row's index among the list's texts is used as its position for the click below.
        int rock = texts(list).indexOf("Rock");
        list.performItemClick(list.getChildAt(rock), rock, list.getAdapter().getItemId(rock));
        // The test waits because Rock's levels (500 on bands 0 and 1) may be applied after the
        // click returns.
        assertTrue("Rock's bands are set", runUntil(() -> EqualizerApi.getBandLevel(0) == 500 && EqualizerApi.getBandLevel(1) == 500));
        eq.onBackPressed();
        back(settings, eq);
        // Once back on settings, the equalizer row shows the chosen preset's name.
        assertEquals("Rock", text(settings, R.id.setting_equalizer_value));
    }

    @Test
    public void welcomePopupSwitchesToSwahiliAndRestarts() {
        // the market of this device asks new users for their language
        RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).edit().putString("countryCode", "ke").commit();
        BaseFragmentActivity main = home();
        // This is the first welcome dialog, and at this point it is the only one.
        Dialog popup = welcomes().get(0);
        RadioButton english = popup.findViewById(R.id.radio_english), swahili = popup.findViewById(R.id.radio_swahili);
        // English is checked by default, so choosing Swahili is a real change.
        assertTrue(english.isChecked());
        swahili.performClick();
        tap(popup.findViewById(R.id.btn_ok));

        // Pressing OK restarts the app through SplashActivity, just as a change made in settings
        // does.
        BaseFragmentActivity again = home(next(next(main, SplashActivity.class), BaseFragmentActivity.class));
        assertEquals("sw", Config1.languageCode);
        assertEquals("sw", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // After the restart, the list still holds only the first dialog, so the popup was not
        // shown again.
        assertEquals("asked once", 1, welcomes().size());
    }

    @Test
    public void faqFromTheDrawerAndAboutPageShowTheirContent() {
        BaseFragmentActivity main = home();
        // Drawer position 6 opens the upload flow, and position 5 opens the FAQ.
        main.mDrawerList.performItemClick(null, 5, 5);
        FAQActivity faq = next(main, FAQActivity.class);
        String url = shadowOf((WebView) faq.findViewById(R.id.webView1)).getLastLoadedUrl();
        // The FAQ URL ends in lang=en because english() set that language before the test.
        assertTrue(url, url.endsWith("/app/faqs?lang=en"));

        AboutMziikiActivity about = Robolectric.buildActivity(AboutMziikiActivity.class).setup().get();
        assertEquals("Version 1.0 (Latest)", text(about, R.id.textView_version));
        // With version "1.0 (Latest)", the update button must not be visible.
        assertTrue(about.findViewById(R.id.updatenow).getVisibility() != View.VISIBLE);
    }

    @Test
    public void feedbackReachesTheServer() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(feedback.findViewById(R.id.submit_btn_feedback));
        // Submitting empty feedback raises an alert and sends nothing, and the screen stays open.
        assertEquals("Please enter your feedback.", alert(true));

        ((EditText) feedback.findViewById(R.id.editText_feedback_text)).setText("More taarab please");
        tap(feedback.findViewById(R.id.submit_btn_feedback));
        assertEquals("Thank you for your feedback.", alert(true));
        // After a successful send, the screen finishes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void uploadMusicOpensTheArtistPageOutsideOrInside() {
        BaseFragmentActivity main = home();
        main.mDrawerList.performItemClick(null, 6, 6);
        // With uploadMuiscInOut left false, row 6 shows a dialog whose "Continue" button opens the
        // artist page in the browser through ACTION_VIEW.
        assertEquals("Continue", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_negative)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_negative));
        Intent browser = started(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Config1.serverUrl + "artist-onboard", browser.getDataString());

        // Setting this flag to true opens the same page inside the app, in ArtistOnBoardActivity's
        // WebView.
        Config1.uploadMuiscInOut = true;
        main.mDrawerList.performItemClick(null, 6, 6);
        ArtistOnBoardActivity page = next(main, ArtistOnBoardActivity.class);
        assertEquals(Config1.serverUrl + "artist-onboard", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /**
     * Collects every recorded dialog that holds the language radio group, in the order they were
     * shown. Dismissed dialogs are included, so the count shows how many times the welcome popup
     * appeared.
     */
    static List<Dialog> welcomes() {
        List<Dialog> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.radio_language) != null) out.add(d);
        }
        return out;
    }
}
