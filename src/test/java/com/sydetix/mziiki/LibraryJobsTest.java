package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SavedMusicFragment;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.msdn.Signin_upApi;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The library jobs: favourites, saved music, recently played and recent searches, and their tables. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends AppTest {

    /** What a new start of the app begins with: the tests of a class share the app's static state. */
    @Before
    public void newProcess() {
        Config1.userId = "0";
        Config1.subscriptionUserType = "1";
        Config1.isPush = Config1.isNotification = Config1.isPushFav = false;
        Config1.isOffline = Config1.is_nonetwork_offline = false;
        for (List<String> ids : Arrays.asList(Config1.favRcodeArray, Config1.favAlbumIdArray, Config1.favPlaylistIdArray,
                Config1.offlineRcodeArray, Config1.offlineProcessRcodeArray)) {
            ids.clear();
        }
    }

    /** Launcher to the home screen, signed in through the app's own sign-in request, and the main screen it restarts. */
    static BaseFragmentActivity startSignedIn(String email) {
        BaseFragmentActivity main = startHome();
        new Signin_upApi(main).loginApi(main, "signin", Signin_upApi.viagplus, email, "pw", "Fan", "", "_", false, false,
                null, null, null, false, false, false, "", "");
        return home(open(main, BaseFragmentActivity.class).get());
    }

    /** Waits for the condition; a failure names the screen and its texts. */
    static void await(BaseFragmentActivity main, BooleanSupplier condition) {
        if (!runUntil(condition)) {
            Fragment f = content(main);
            throw new AssertionError("on " + f + ": " + (f == null || f.getView() == null ? "" : texts(f.getView())));
        }
    }

    /** As next(), keeping the controller for the lifecycle the host drives. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        assertTrue("no " + expected.getSimpleName(), runUntil(() -> lastStarted(expected)));
        return Robolectric.buildActivity(expected, shadowOf(from.getApplication()).getNextStartedActivity()).setup();
    }

    /** Whether the activity the app started last is of this class. */
    static boolean lastStarted(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(expected.getName());
    }

    static BaseFragmentActivity startHome() {
        return home(next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BaseFragmentActivity.class));
    }

    static BaseFragmentActivity home(BaseFragmentActivity main) {
        await(main, () -> content(main) instanceof HomeActivityNew && content(main).getView() != null
                && texts(content(main).getView()).contains("Morning Light"));
        return main;
    }

    /** Opens the first of the new albums on the home screen. */
    static void openFirstAlbum(BaseFragmentActivity main) {
        click(content(main).getView(), "Morning Light");
        await(main, () -> content(main) instanceof PlayListFragment && texts(content(main).getView()).contains("Sunrise Road"));
    }

    static Fragment content(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** The shown TextView with this text under the root, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.performClick());
    }

    /** The list row holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void favouritesAddSyncListAndRemove() {
        BaseFragmentActivity main = startSignedIn("fan@example.com");
        openFirstAlbum(main);
        row(find(content(main).getView(), "Sunrise Road")).findViewById(R.id.more_option).performClick();
        SongOptionActivity options = next(main, SongOptionActivity.class);
        click(options.getWindow().getDecorView(), "Add to Favourites");
        assertTrue(runUntil(() -> find(options.getWindow().getDecorView(), "Remove from Favourites") != null));
        content(main).getView().findViewById(R.id.imagebutton_favorite).performClick();
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));

        // a push opens the favourites page (evt 229 with favourite=1)
        Intent push = new Intent().putExtra("isNotification", true).putExtra("ntype", "FAVORITES");
        ActivityController<BaseFragmentActivity> page = open(Robolectric.buildActivity(SplashActivity.class, push).setup().get(), BaseFragmentActivity.class);
        BaseFragmentActivity favPage = page.get();
        await(favPage, () -> content(favPage) instanceof MultiContainerFragment && content(favPage).getView() != null
                && texts(content(favPage).getView()).containsAll(Arrays.asList("Favourite tracks", "Sunrise Road", "Favourite albums", "Morning Light")));

        // the delete row of the song's options there removes it (evt 38, code 144)
        row(find(content(favPage).getView(), "Sunrise Road")).findViewById(R.id.more_option).performClick();
        page.pause();
        next(favPage, SongOptionActivity.class).findViewById(R.id.linear_delete).performClick();
        page.resume();
        assertTrue(runUntil(() -> ProgressDialogClass.progressDialog == null));

        // the home screen of a new start (a new process: no ids, no push) syncs the ids from the server (evt 230)
        Config1.favAlbumIdArray.clear();
        Config1.isPushFav = false;
        startHome();
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));
        assertFalse(Config1.favRcodeArray.contains("t01"));
    }

    @Test
    public void savedMusicShowsFavouritesAndOfflineSongs() {
        BaseFragmentActivity main = startSignedIn("keeper@example.com");
        OfflineJobsTest.saveFirstSongOffline(main);
        content(main).getView().findViewById(R.id.imagebutton_favorite).performClick();
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));
        main.onBackPressed();
        main.mDrawerList.performItemClick(null, 2, 2);
        await(main, () -> content(main) instanceof SavedMusicFragment && texts(content(main).getView())
                .containsAll(Arrays.asList("Offline songs", "Sunrise Road", "Favourite albums", "Morning Light")));
    }

    @Test
    public void recentlyPlayedAndRecentSearchesShowOnTheNextVisit() {
        BaseFragmentActivity main = startHome();
        // a station played from the home screen's radio row
        content(main).getView().findViewById(R.id.banner_btn_id).performClick();
        assertTrue(runUntil(() -> Config1.mainRel.getVisibility() == View.GONE));
        main.onBackPressed(); // closes the full player it opened
        // a search result tapped
        shadowOf(main).clickMenuItem(R.id.action_search);
        await(main, () -> content(main) instanceof SearchFragment && SearchFragment.searchEditText != null);
        SearchFragment.searchEditText.setText("sunrise");
        await(main, () -> find(content(main).getView(), "Sunrise Road") != null);
        click(content(main).getView(), "Sunrise Road");

        BaseFragmentActivity again = startHome();
        await(again, () -> texts(content(again).getView()).containsAll(Arrays.asList("Recently Played", "Pop Radio")));
        shadowOf(again).clickMenuItem(R.id.action_search);
        await(again, () -> content(again) instanceof SearchFragment && content(again).getView() != null
                && texts(content(again).getView()).containsAll(Arrays.asList("Recent Searches", "Sunrise Road")));
    }

    @Test
    public void recentAndOfflineTablesOfTheShippedDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DatabaseHelper(app).createDataBase(); // the asset, copied as the launcher does
        Config1.userId = "1001";
        for (int i = 1; i <= 25; i++) Config1.insertIntoRecentPlayed(app, Config1.table_recent, "album", "al" + i, "Album " + i, "");
        Config1.insertIntoRecentPlayed(app, Config1.table_recent, "radio", "al3", "Album 3", ""); // seen again: moves up
        for (String term : new String[]{"rain", "road", "sun", "night", "blue", "rain"}) {
            Config1.insertDataintoRecentSearchesTable(app, term, "recentSearches");
        }
        Config1.insertDataOffline(app, new JSONObject().put("rcode", "t05").put("title", "Neon Avenue"), "Offline_new", "1", "1", "3");
        boolean whileDownloading = Config1.isOfflineRecords(app);
        OfflineDownloadStatus.updateTableStatus(app, "1", "t05");

        DatabaseHelper db = new DatabaseHelper(app);
        db.openDataBaseForWrite();
        JSONArray recent = db.fetchRecentTableData(Config1.table_recent);
        assertEquals(20, recent.length());
        assertEquals("al3", recent.getJSONObject(0).getString("resourceId"));
        assertEquals("6", recent.getJSONObject(0).getString("itemTypeId"));
        assertEquals("al25", recent.getJSONObject(1).getString("resourceId"));
        assertEquals(20, db.getCountfetchOfTable(Config1.table_recent));
        List<String> terms = new ArrayList<>();
        for (JSONObject o : db.fetchRecentSearchesTableData("recentSearches")) terms.add(o.getString("searchTerm"));
        assertEquals(Arrays.asList("rain", "blue", "night", "sun"), terms);
        assertEquals(4, db.getCountfetchOfTable("recentSearches"));
        db.close();

        assertFalse(whileDownloading);
        assertTrue(Config1.isOfflineRecords(app));
        Config1.userId = "1002";
        assertFalse(Config1.isOfflineRecords(app));
    }
}
