/*
 * Drives the favourites, saved-music and recent-search screens through the app's own activities
 * under Robolectric. It checks what the screens show and what reaches the static id lists in
 * Config1. A reset before each test puts those static fields back to a fresh start. The favourites
 * test crosses three screens: it adds a track and an album, removes the track from a push-opened
 * favourites page, then starts home again and waits for the album id to come back from the server.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SavedMusicFragment;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The library jobs: favourites, saved music and recent searches. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends AppTest {

    /** What a new start of the app begins with: the tests of a class share the app's static state. */
    @Before
    public void newProcess() {
        Config1.userId = "0";
        Config1.subscriptionUserType = "1";
        Config1.isPush = Config1.isNotification = Config1.isPushFav = false;
        Config1.isOffline = Config1.is_nonetwork_offline = false;
        // The lists are cleared in place rather than replaced, so any object holding a reference
        // to one of them sees it empty too.
        for (List<String> ids : Arrays.asList(Config1.favRcodeArray, Config1.favAlbumIdArray, Config1.favPlaylistIdArray,
                Config1.offlineRcodeArray, Config1.offlineProcessRcodeArray)) {
            ids.clear();
        }
    }

    /** Opens the first of the new albums on the home screen. */
    static void openFirstAlbum(BaseFragmentActivity main) {
        // Morning Light is the first new album on home, and Sunrise Road is the track its page is
        // expected to list.
        tap(content(main).getView(), "Morning Light");
        shown(main, PlayListFragment.class, "Sunrise Road");
    }

    @Test
    public void favouritesAddSyncListAndRemove() {
        BaseFragmentActivity main = signIn(home(), "fan");
        openFirstAlbum(main);
        SongOptionActivity options = songOptions(main, "Sunrise Road");
        tap(options, "Add to Favourites");
        // The row's label turns to the remove text only after the add has been handled, so this
        // wait keeps the next step from racing the first request.
        assertTrue(runUntil(() -> find(options, "Remove from Favourites") != null));
        tap(content(main).getView().findViewById(R.id.imagebutton_favorite));
        // al1 is the id the album is expected to have; it reaches the static list only after the
        // favourite button's request is answered.
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));

        // a push opens the favourites page (evt 229 with favourite=1)
        ActivityController<BaseFragmentActivity> page = launch(new Intent().putExtra("isNotification", true).putExtra("ntype", "FAVORITES"));
        BaseFragmentActivity favPage = page.get();
        shown(favPage, MultiContainerFragment.class, "Favourite tracks", "Sunrise Road", "Favourite albums", "Morning Light");

        // the delete row of the song's options there removes it (evt 38, code 144)
        SongOptionActivity remove = songOptions(favPage, "Sunrise Road");
        // The favourites page is paused while the options screen covers it and resumed after the
        // tap, as the host would do.
        page.pause();
        tap(remove.findViewById(R.id.linear_delete));
        page.resume();
        // Waits until no progress dialog is held before the sync is checked.
        assertTrue(runUntil(() -> ProgressDialogClass.progressDialog == null));

        // the home screen of a new start (a new process: no ids, no push) syncs the ids from the server (evt 230)
        Config1.favAlbumIdArray.clear();
        Config1.isPushFav = false;
        home();
        // al1 can only come back through the sync, because it was cleared just before.
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));
        // t01, the track removed above, must not come back, which shows that the removal reached
        // the server.
        assertFalse(Config1.favRcodeArray.contains("t01"));
    }

    @Test
    public void savedMusicShowsFavouritesAndOfflineSongs() {
        BaseFragmentActivity main = signIn(home(), "keeper");
        OfflineJobsTest.saveFirstSongOffline(main);
        tap(content(main).getView().findViewById(R.id.imagebutton_favorite));
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));
        main.onBackPressed();
        // Drawer position 2 leads to saved music; the view may be null because the position and id
        // are passed directly.
        main.mDrawerList.performItemClick(null, 2, 2);
        shown(main, SavedMusicFragment.class, "Offline songs", "Sunrise Road", "Favourite albums", "Morning Light");
    }

    @Test
    public void recentSearchesShowOnTheNextVisit() {
        BaseFragmentActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertTrue(runUntil(() -> content(main) instanceof SearchFragment && SearchFragment.searchEditText != null));
        // Typing into the static search field starts the search, and the wait below lasts until
        // the result row is drawn.
        SearchFragment.searchEditText.setText("sunrise");
        assertTrue(runUntil(() -> find(content(main).getView(), "Sunrise Road") != null));
        // Tapping a result is what the next visit is expected to list under Recent Searches.
        tap(content(main).getView(), "Sunrise Road");

        // A second home() stands for the next visit.
        BaseFragmentActivity again = home();
        shadowOf(again).clickMenuItem(R.id.action_search);
        shown(again, SearchFragment.class, "Recent Searches", "Sunrise Road");
    }
}
