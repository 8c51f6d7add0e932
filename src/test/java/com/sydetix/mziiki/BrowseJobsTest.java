/*
 * Exercises browsing against the local server's catalogue: the home feed, container pages, genre
 * and artist pages, grids, track lists, search and videos. Each test launches through start,
 * either plainly to the home feed or with a push intent that opens a given screen, and keeps the
 * activity controller and the activity in fields. Navigation is checked by the fragment shown in
 * the content area, and by the texts and selectedId argument on that fragment. Playback is checked
 * through the queue tables, which queueClear empties directly in the database. section and tapAt
 * locate a container and its tappable views by walking the view tree.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.youtube.player.YouTubePlayerView;
import com.sydetix.mziiki.fragment.AllAlbumFragment;
import com.sydetix.mziiki.fragment.HotTrackFragment;
import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.fragment.SingleContainerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browse and discover: home feed, container pages, grids, track lists, album pages, search and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseJobsTest extends AppTest {

    /**
     * Kept so that a test can pause and resume the activity, as when a song-options screen
     * finishes.
     */
    private ActivityController<BaseFragmentActivity> host;
    private BaseFragmentActivity main;

    @Before
    public void freshStart() {
        // These static push flags may survive an earlier test; clearing them makes a launch
        // without a push intent open the home feed.
        Config1.isPush = Config1.isNotification = Config1.isPushAllPlaylist = Config1.isPushArtisVideo = Config1.isPushArtistSingle = false;
        Config1.isVideoLoginRequired = false;
        // Zero is set before each test so that a stream limit from an earlier test does not block
        // playback.
        Config1.streamLimit = 0;
    }

    @Test
    public void homeShowsTheServersContainersAndWhatWasPlayedLately() {
        start(null);
        List<String> home = texts(content(main).getView());
        assertTrue(home.toString(), home.containsAll(Arrays.asList("New Albums", "Morning Light", "City Nights",
                "Hot Tracks", "Sunrise Road", "Playlists", "Artists", "Amani Kito", "Neema Sauti", "Radio")));
        // Nothing has been played yet in this process, so the Recently Played section is absent.
        assertFalse(home.contains("Recently Played"));
        // the radio tile plays the station and keeps it as recently played
        tapAt(section("Radio"), 1);
        assertTrue(runUntil(() -> queue("Radio").contains("Sunrise Road")));
        // The app is relaunched so the home feed is rebuilt and now includes the Recently Played
        // section.
        start(null);
        View recent = section("Recently Played");
        assertTrue(texts(recent).contains("Pop Radio"));
        // The Radio queue is emptied before the second tap, so the wait below can only pass if the
        // Recently Played tile queued the station again.
        queueClear("Radio");
        tap(recent, "Pop Radio");
        assertTrue(runUntil(() -> queue("Radio").contains("Sunrise Road")));
    }

    @Test
    public void containerItemsOpenTheirScreenAndSeeAllListsTheWholeContainer() {
        start(null);
        tap(section("New Albums"), "Morning Light");
        PlayListFragment album = shown(main, PlayListFragment.class, "Warm Rain", "5 Songs");
        assertEquals("al1", album.getArguments().getString("selectedId"));
        back();
        // Tapping the section title itself opens the see-all page listing the whole container.
        tap(content(main).getView(), "New Albums");
        shown(main, SingleContainerFragment.class, "Open Window", "Morning Light", "City Nights", "Rivers of Grace", "Blue Shore");
        back();
        // The second clickable view under Browse opens a container page.
        tapAt(section("Browse"), 1);
        shown(main, SingleContainerFragment.class, "Quiet Street");
        back();
        tap(section("Artists"), "Amani Kito");
        assertEquals("ar1", shown(main, MultiContainerFragment.class, "Top tracks").getArguments().getString("selectedId"));
        back();
        tap(section("Hot Tracks"), "Paper Boats");
        // A hot track plays at once rather than opening a screen, so the test checks the player
        // queue.
        assertTrue(runUntil(() -> queue("Player").contains("Paper Boats")));
        // without network a see-all page opened before shows what it listed then
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The same see-all page opened again without network still lists the five albums it showed
        // before.
        tap(content(main).getView(), "New Albums");
        shown(main, SingleContainerFragment.class, "Open Window", "Morning Light", "City Nights", "Rivers of Grace", "Blue Shore");
    }

    @Test
    public void browseListsEveryGenreAndAGenreListsItsMusic() {
        start(null);
        // Drawer position 1 opens the genre list; the click needs no view.
        main.mDrawerList.performItemClick(null, 1, 1);
        shown(main, SingleContainerFragment.class, "Dance", "Pop", "Gospel", "Jazz");
        tap(content(main).getView(), "Jazz");
        shown(main, SingleContainerFragment.class, "Blue Shore", "Harbour Blue", "The Lake Quartet");
        // A genre page lists only its own music, so an album from another genre must not appear.
        assertFalse(texts(content(main).getView()).contains("Morning Light"));
        tap(content(main).getView(), "Blue Shore");
        assertEquals("al4", shown(main, PlayListFragment.class, "Night Ferry").getArguments().getString("selectedId"));
    }

    @Test
    public void artistPageShowsItsPartsAndEachPartListsAll() {
        start(null);
        // Index 0 under the banner area is the first banner, which opens a track list.
        tapAt(content(main).getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Neon Avenue");
        tap(options, "Go to Artist");
        assertTrue(options.isFinishing());
        // Pausing and resuming the host lets it act on the artist request left by the finished
        // options screen.
        host.pause().resume();
        shown(main, MultiContainerFragment.class, "Similar artists", "Top tracks", "Sunrise Road", "Albums", "Morning Light", "Neema Sauti");
        tap(content(main).getView(), "Albums");
        shown(main, SingleContainerFragment.class, "City Nights");
        // The artist's album list excludes albums by other artists.
        assertFalse(texts(content(main).getView()).contains("Blue Shore"));
        back();
        tap(section("Similar artists"), "Neema Sauti");
        shown(main, MultiContainerFragment.class, "Open Window");
        // The similar-artist page carries that artist's id in its arguments.
        assertEquals("ar2", content(main).getArguments().getString("selectedId"));
    }

    @Test
    public void allItemsGridPlaysATileAndOpensIt() {
        // A push of type ALL_PLAYLIST opens the all-playlists grid directly.
        start(push("ALL_PLAYLIST", "type", "playlist"));
        shown(main, AllAlbumFragment.class, "Workout Mix");
        // The play button on the Calm Evening tile queues that list's songs without opening it.
        tap(row(find(content(main).getView(), "Calm Evening")).findViewById(R.id.rightImage_playall));
        assertTrue(runUntil(() -> queue("Player").containsAll(Arrays.asList("Still Waters", "Harbour Blue", "Warm Rain"))));
        tap(content(main).getView(), "Workout Mix");
        assertEquals("pl3", shown(main, PlayListFragment.class, "Strobe Garden").getArguments().getString("selectedId"));
    }

    @Test
    public void trackListFromTheHomeBannerPlaysFromTheTappedRow() {
        start(null);
        tapAt(content(main).getView().findViewById(R.id.rel_ads), 0);
        shown(main, HotTrackFragment.class, "Last Bus Home");
        // Set to 0 first so that reaching 1 can only come from tapping the second row.
        Config1.SONG_NUMBER = 0;
        tap(content(main).getView(), "Last Bus Home");
        assertTrue(runUntil(() -> Config1.SONG_NUMBER == 1));
        // songsList is the player's static list; position 1 must hold the tapped title, which
        // shows that the list was queued from the whole track list.
        assertEquals("Last Bus Home", PlayerActivity.songsList.get(1).get("title"));
        assertTrue(queue("Player").containsAll(Arrays.asList("Neon Avenue", "Last Bus Home", "Rooftop Stars")));
    }

    @Test
    public void artistTopSongsListTheArtistsTracks() {
        // An ARTIST_SINGLE push with type "top" opens that artist's top songs.
        start(push("ARTIST_SINGLE", "type", "top", "Name", "Juma Pulse", "RID", "ar4"));
        shown(main, HotTrackFragment.class, "Bassline Bloom", "Heartbeat Drive", "Strobe Garden");
        assertFalse(texts(content(main).getView()).contains("Sunrise Road"));
    }

    @Test
    public void searchShowsTrendingAndResultsAndRemembersTheOpenedOne() {
        start(null);
        // the search bar's back arrow, pressed before the trending searches arrive, leaves search
        shadowOf(main).clickMenuItem(R.id.action_search);
        main.getSupportFragmentManager().executePendingTransactions();
        SearchFragment.imageButton_back.performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(Config1.isSearch);
        SearchFragment search = openSearch();
        // Before a query is typed, the screen shows the trending searches.
        assertTrue(texts(search.getView()).containsAll(Arrays.asList("Trending Searches", "Sunrise Road", "Blue Shore")));
        SearchFragment.mSearchView.setQuery("amani", false);
        // See all appears only once the results for the query have arrived.
        assertTrue(runUntil(() -> texts(search.getView()).contains("See all")));
        assertTrue(texts(search.getView()).toString(), texts(search.getView()).containsAll(Arrays.asList("Tracks", "Albums", "City Nights")));
        tap(search.getView(), "City Nights");
        assertEquals("al2", shown(main, PlayListFragment.class, "Rooftop Stars").getArguments().getString("selectedId"));
        back();
        // Two back presses leave the album and then the search screen, so search is opened fresh.
        back();
        SearchFragment again = openSearch();
        List<String> suggestions = texts(again.getView());
        // The opened result now heads the Recent Searches list.
        assertTrue(suggestions.toString(), suggestions.indexOf("Recent Searches") < suggestions.indexOf("City Nights"));
        // the server counts the opened result among the trending searches
        assertTrue(suggestions.lastIndexOf("City Nights") > suggestions.indexOf("Trending Searches"));
    }

    @Test
    public void searchSeeAllListsEveryMatchingTrack() {
        start(null);
        SearchFragment search = openSearch();
        SearchFragment.mSearchView.setQuery("amani", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("See all")));
        // The short result list leaves out Rooftop Stars, which only the full list behind See all
        // shows.
        assertFalse(texts(search.getView()).contains("Rooftop Stars"));
        tap(search.getView(), "See all");
        shown(main, HotTrackFragment.class, "Rooftop Stars", "Sunrise Road", "Neon Avenue");
    }

    @Test
    public void aSearchWithoutMatchesSaysSoInsteadOfTheLastResults() {
        start(null);
        SearchFragment search = openSearch();
        SearchFragment.mSearchView.setQuery("amani", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("Sunrise Road")));
        SearchFragment.mSearchView.setQuery("amanix", false);
        // A query with no matches replaces the old results with a message that quotes the query.
        assertTrue(runUntil(() -> texts(search.getView()).contains("No results for \"amanix\".")));
        assertFalse(texts(search.getView()).contains("Sunrise Road"));
    }

    @Test
    public void videosOfAnArtistAndOfASongOpenTheVideoPlayer() {
        start(null);
        tapAt(content(main).getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Neon Avenue");
        tap(options, "Watch Video");
        // loadedVideoId is read from the player view, which shows which video the screen loaded.
        assertEquals("vid05", ((YouTubePlayerView) next(options, YouTubeVideoActivity.class).findViewById(R.id.player)).loadedVideoId);

        // An ARTIST_VIDEO push opens that artist's video grid, which lists only that artist's
        // videos.
        start(push("ARTIST_VIDEO", "type", "video", "artistName", "Amani Kito", "artistid", "ar1"));
        shown(main, AllAlbumFragment.class, "Neon Avenue");
        assertFalse(texts(content(main).getView()).contains("Paper Boats"));
        tap(content(main).getView(), "Sunrise Road");
        assertEquals("vid01", ((YouTubePlayerView) next(main, YouTubeVideoActivity.class).findViewById(R.id.player)).loadedVideoId);
    }

    @Test
    public void aSongsVideoAsksAGuestToSignInWhereTheMarketRequiresIt() {
        start(null);
        Config1.isVideoLoginRequired = true;
        tapAt(content(main).getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Last Bus Home");
        // A song without a video has no Watch Video option; the sheet is then closed before the
        // next one opens.
        assertFalse(texts(options.getWindow().getDecorView()).contains("Watch Video"));
        options.finish();
        options = songOptionsOf("Neon Avenue");
        tap(options, "Watch Video");
        // When the market requires login for videos, a guest is sent to the login screen instead
        // of the player.
        next(options, com.sydetix.mziiki.msdn.MsisdnAllCountryActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** The options sheet of a song of the home banner's album, opened from its row. */
    private SongOptionActivity songOptionsOf(String song) {
        // Waits for the song to show in the track list before its options are opened.
        shown(main, HotTrackFragment.class, song);
        return songOptions(main, song);
    }

    /**
     * Extras come as key-value pairs; push("ARTIST_SINGLE", "type", "top") adds ntype
     * ARTIST_SINGLE, isNotification true and type "top". An odd count would index past the end.
     */
    private static Intent push(String push, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("isNotification", true).putExtra("ntype", push);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return in;
    }

    /** From the launcher (with a push's extras, if any) to the first screen, the home feed without one. */
    private void start(Intent in) {
        host = launch(in);
        // Without a push, home moves to the home feed; with a push, the launched activity is used
        // as it is.
        main = in == null ? home(host.get()) : host.get();
    }

    private void back() {
        // The current fragment is kept so the wait can tell when a different one has replaced it.
        Fragment from = content(main);
        main.onBackPressed();
        // Waits both for a new fragment and for its view, since a fragment can be attached before
        // its view exists.
        assertTrue(runUntil(() -> content(main) != from && content(main).getView() != null));
    }

    private SearchFragment openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        return shown(main, SearchFragment.class, "Trending Searches");
    }

    /** The container on screen whose header reads title. */
    private View section(String title) {
        // Starts at the header's text view and climbs ancestors until one holds at least two views
        // with click listeners, so a title alone is not taken for the whole container.
        View v = find(content(main).getView(), title);
        List<View> taps = new ArrayList<>();
        while (taps.size() < 2) {
            v = (View) v.getParent();
            taps.clear();
            clickables(v, taps);
        }
        return v;
    }

    /** Taps the i-th view with a click listener under v, in drawing order. */
    private static void tapAt(View v, int i) {
        List<View> taps = new ArrayList<>();
        clickables(v, taps);
        tap(taps.get(i));
    }

    private static void clickables(View v, List<View> out) {
        // A view that is not visible is skipped with its whole subtree, so hidden buttons never
        // shift the indexes used by tapAt.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners()) out.add(v);
        // Children are visited in index order after their parent, giving the depth-first order
        // that tapAt's indexes count in.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), out);
    }

    private void queueClear(String table) {
        // Writes straight to the app's database, bypassing the UI, and closes the connection
        // afterwards.
        DatabaseHelper db = new DatabaseHelper(main);
        db.openDataBaseForWrite();
        db.deletePlayerData(table);
        db.close();
    }
}
