package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Browse and discover: home feed, container pages, grids, track lists, album pages, search and videos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BrowseJobsTest extends AppTest {

    private ActivityController<BaseFragmentActivity> host;
    private BaseFragmentActivity main;

    @Before
    public void freshStart() {
        Config1.isPush = Config1.isNotification = Config1.isPushAllPlaylist = Config1.isPushArtisVideo = Config1.isPushArtistSingle = false;
        Config1.isVideoLoginRequired = false;
        Config1.streamLimit = 0;
    }

    @Test
    public void homeShowsTheServersContainersAndWhatWasPlayedLately() {
        launch(null);
        List<String> home = texts(screen().getView());
        assertTrue(home.toString(), home.containsAll(Arrays.asList("New Albums", "Morning Light", "City Nights",
                "Hot Tracks", "Sunrise Road", "Playlists", "Artists", "Amani Kito", "Neema Sauti", "Radio")));
        assertFalse(home.contains("Recently Played"));
        // the radio tile plays the station and keeps it as recently played
        tapAt(section("Radio"), 1);
        assertTrue(runUntil(() -> queue("Radio").contains("Sunrise Road")));
        launch(null);
        View recent = section("Recently Played");
        assertTrue(texts(recent).contains("Pop Radio"));
        queueClear("Radio");
        tap(recent, "Pop Radio");
        assertTrue(runUntil(() -> queue("Radio").contains("Sunrise Road")));
    }

    @Test
    public void containerItemsOpenTheirScreenAndSeeAllListsTheWholeContainer() {
        launch(null);
        tap(section("New Albums"), "Morning Light");
        PlayListFragment album = shown(PlayListFragment.class, "Warm Rain");
        assertEquals("al1", album.getArguments().getString("selectedId"));
        back();
        tap(screen().getView(), "New Albums");
        shown(SingleContainerFragment.class, "Open Window");
        assertTrue(texts(screen().getView()).containsAll(Arrays.asList("Morning Light", "City Nights", "Rivers of Grace", "Blue Shore")));
        back();
        tapAt(section("Browse"), 1);
        shown(SingleContainerFragment.class, "Quiet Street");
        back();
        tap(section("Artists"), "Amani Kito");
        assertEquals("ar1", shown(MultiContainerFragment.class, "Top tracks").getArguments().getString("selectedId"));
        back();
        tap(section("Hot Tracks"), "Paper Boats");
        assertTrue(runUntil(() -> queue("Player").contains("Paper Boats")));
    }

    @Test
    public void browseListsEveryGenreAndAGenreListsItsMusic() {
        launch(null);
        main.mDrawerList.performItemClick(null, 1, 1);
        shown(SingleContainerFragment.class, "Dance");
        assertTrue(texts(screen().getView()).containsAll(Arrays.asList("Pop", "Gospel", "Jazz")));
        tap(screen().getView(), "Jazz");
        shown(SingleContainerFragment.class, "Blue Shore");
        List<String> jazz = texts(screen().getView());
        assertTrue(jazz.toString(), jazz.containsAll(Arrays.asList("Harbour Blue", "The Lake Quartet")));
        assertFalse(jazz.contains("Morning Light"));
        tap(screen().getView(), "Blue Shore");
        assertEquals("al4", shown(PlayListFragment.class, "Night Ferry").getArguments().getString("selectedId"));
    }

    @Test
    public void artistPageShowsItsPartsAndEachPartListsAll() {
        launch(null);
        tapAt(screen().getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Neon Avenue");
        tap(options.getWindow().getDecorView(), "Go to Artist");
        assertTrue(options.isFinishing());
        host.pause().resume();
        shown(MultiContainerFragment.class, "Similar artists");
        List<String> page = texts(screen().getView());
        assertTrue(page.toString(), page.containsAll(Arrays.asList("Top tracks", "Sunrise Road", "Albums", "Morning Light", "Neema Sauti")));
        tap(screen().getView(), "Albums");
        shown(SingleContainerFragment.class, "City Nights");
        assertFalse(texts(screen().getView()).contains("Blue Shore"));
        back();
        tap(section("Similar artists"), "Neema Sauti");
        shown(MultiContainerFragment.class, "Open Window");
        assertEquals("ar2", screen().getArguments().getString("selectedId"));
    }

    @Test
    public void allItemsGridPlaysATileAndOpensIt() {
        launch(push("ALL_PLAYLIST", "type", "playlist"));
        shown(AllAlbumFragment.class, "Workout Mix");
        View tile = tileOf("Calm Evening");
        tile.findViewById(R.id.rightImage_playall).performClick();
        assertTrue(runUntil(() -> queue("Player").containsAll(Arrays.asList("Still Waters", "Harbour Blue", "Warm Rain"))));
        tap(screen().getView(), "Workout Mix");
        assertEquals("pl3", shown(PlayListFragment.class, "Strobe Garden").getArguments().getString("selectedId"));
    }

    @Test
    public void trackListFromTheHomeBannerPlaysFromTheTappedRow() {
        launch(null);
        tapAt(screen().getView().findViewById(R.id.rel_ads), 0);
        shown(HotTrackFragment.class, "Last Bus Home");
        Config1.SONG_NUMBER = 0;
        tap(screen().getView(), "Last Bus Home");
        assertTrue(runUntil(() -> Config1.SONG_NUMBER == 1));
        assertEquals("Last Bus Home", PlayerActivity.songsList.get(1).get("title"));
        assertTrue(queue("Player").containsAll(Arrays.asList("Neon Avenue", "Last Bus Home", "Rooftop Stars")));
    }

    @Test
    public void artistTopSongsListTheArtistsTracks() {
        launch(push("ARTIST_SINGLE", "type", "top", "Name", "Juma Pulse", "RID", "ar4"));
        shown(HotTrackFragment.class, "Bassline Bloom");
        List<String> top = texts(screen().getView());
        assertTrue(top.toString(), top.containsAll(Arrays.asList("Heartbeat Drive", "Strobe Garden")));
        assertFalse(top.contains("Sunrise Road"));
    }

    @Test
    public void albumPageShowsItsSongsAndPlaysThemAll() {
        launch(null);
        tap(section("New Albums"), "City Nights");
        PlayListFragment album = shown(PlayListFragment.class, "Rooftop Stars");
        assertTrue(texts(album.getView()).contains("3 Songs"));
        queueClear("Player");
        album.getView().findViewById(R.id.imageView_play_all).performClick();
        assertTrue(runUntil(() -> queue("Player").size() == 3));
        assertEquals(new HashSet<>(Arrays.asList("Neon Avenue", "Last Bus Home", "Rooftop Stars")), new HashSet<>(queue("Player")));
    }

    @Test
    public void searchShowsTrendingAndResultsAndRemembersTheOpenedOne() {
        launch(null);
        SearchFragment search = openSearch();
        assertTrue(texts(search.getView()).containsAll(Arrays.asList("Trending Searches", "Sunrise Road", "Blue Shore")));
        SearchFragment.mSearchView.setQuery("amani", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("See all")));
        assertTrue(texts(search.getView()).toString(), texts(search.getView()).containsAll(Arrays.asList("Tracks", "Albums", "City Nights")));
        tap(search.getView(), "City Nights");
        assertEquals("al2", shown(PlayListFragment.class, "Rooftop Stars").getArguments().getString("selectedId"));
        back();
        back();
        SearchFragment again = openSearch();
        List<String> suggestions = texts(again.getView());
        assertTrue(suggestions.toString(), suggestions.indexOf("Recent Searches") < suggestions.indexOf("City Nights"));
        // the server counts the opened result among the trending searches
        assertTrue(suggestions.lastIndexOf("City Nights") > suggestions.indexOf("Trending Searches"));
    }

    @Test
    public void searchSeeAllListsEveryMatchingTrack() {
        launch(null);
        SearchFragment search = openSearch();
        SearchFragment.mSearchView.setQuery("amani", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("See all")));
        assertFalse(texts(search.getView()).contains("Rooftop Stars"));
        tap(search.getView(), "See all");
        shown(HotTrackFragment.class, "Rooftop Stars");
        assertTrue(texts(screen().getView()).containsAll(Arrays.asList("Sunrise Road", "Neon Avenue")));
    }

    @Test
    public void aSearchWithoutMatchesSaysSoInsteadOfTheLastResults() {
        launch(null);
        SearchFragment search = openSearch();
        SearchFragment.mSearchView.setQuery("amani", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("Sunrise Road")));
        SearchFragment.mSearchView.setQuery("amanix", false);
        assertTrue(runUntil(() -> texts(search.getView()).contains("No results for \"amanix\".")));
        assertFalse(texts(search.getView()).contains("Sunrise Road"));
    }

    @Test
    public void videosOfAnArtistAndOfASongOpenTheVideoPlayer() {
        launch(null);
        tapAt(screen().getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Neon Avenue");
        tap(options.getWindow().getDecorView(), "Watch Video");
        assertEquals("vid05", ((YouTubePlayerView) next(options, YouTubeVideoActivity.class).findViewById(R.id.player)).loadedVideoId);

        launch(push("ARTIST_VIDEO", "type", "video", "artistName", "Amani Kito", "artistid", "ar1"));
        shown(AllAlbumFragment.class, "Neon Avenue");
        assertFalse(texts(screen().getView()).contains("Paper Boats"));
        tap(screen().getView(), "Sunrise Road");
        assertEquals("vid01", ((YouTubePlayerView) next(main, YouTubeVideoActivity.class).findViewById(R.id.player)).loadedVideoId);
    }

    @Test
    public void aSongsVideoAsksAGuestToSignInWhereTheMarketRequiresIt() {
        launch(null);
        Config1.isVideoLoginRequired = true;
        tapAt(screen().getView().findViewById(R.id.rel_ads), 0);
        SongOptionActivity options = songOptionsOf("Last Bus Home");
        assertFalse(texts(options.getWindow().getDecorView()).contains("Watch Video"));
        options.finish();
        options = songOptionsOf("Neon Avenue");
        tap(options.getWindow().getDecorView(), "Watch Video");
        next(options, com.sydetix.mziiki.msdn.MsisdnAllCountryActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    /** The options sheet of a song of the home banner's album, opened from its row. */
    private SongOptionActivity songOptionsOf(String song) {
        shown(HotTrackFragment.class, song);
        tileOf(song).findViewById(R.id.more_option).performClick();
        return next(main, SongOptionActivity.class);
    }

    private static Intent push(String push, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("isNotification", true).putExtra("ntype", push);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return in;
    }

    /** From the launcher (with a push's extras, if any) to the first screen, the home feed without one. */
    private void launch(Intent in) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, in).setup().get();
        Intent[] started = new Intent[1];
        assertTrue(runUntil(() -> (started[0] = shadowOf(splash.getApplication()).getNextStartedActivity()) != null));
        host = Robolectric.buildActivity(BaseFragmentActivity.class, started[0]).setup();
        main = host.get();
        if (in == null) shown(HomeActivityNew.class, "Radio");
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** Waits until the content screen is of the class and shows the text. */
    private <T extends Fragment> T shown(Class<T> type, String text) {
        assertTrue(type.getSimpleName() + " showing " + text, runUntil(() -> type.isInstance(screen())
                && screen().getView() != null && texts(screen().getView()).contains(text)));
        return type.cast(screen());
    }

    private void back() {
        Fragment from = screen();
        main.onBackPressed();
        assertTrue(runUntil(() -> screen() != from && screen().getView() != null));
    }

    private SearchFragment openSearch() {
        shadowOf(main).clickMenuItem(R.id.action_search);
        return shown(SearchFragment.class, "Trending Searches");
    }

    /** The container on screen whose header reads title. */
    private View section(String title) {
        View v = find(screen().getView(), title);
        List<View> taps = new ArrayList<>();
        while (taps.size() < 2) {
            v = (View) v.getParent();
            taps.clear();
            clickables(v, taps);
        }
        return v;
    }

    /** The nearest view with a click listener around the text, for a grid tile the tile itself. */
    private View tileOf(String text) {
        View v = find(screen().getView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Taps the i-th view with a click listener under v, in drawing order. */
    private static void tapAt(View v, int i) {
        List<View> taps = new ArrayList<>();
        clickables(v, taps);
        taps.get(i).performClick();
    }

    private static void clickables(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.hasOnClickListeners()) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickables(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Song titles in a play queue table (Player or Radio). */
    private List<String> queue(String table) {
        DatabaseHelper db = new DatabaseHelper(main);
        db.openDataBaseForRead();
        List<String> titles = new ArrayList<>();
        for (HashMap<String, String> row : db.fetchPlayerData(table)) titles.add(row.get("title"));
        db.close();
        return titles;
    }

    private void queueClear(String table) {
        DatabaseHelper db = new DatabaseHelper(main);
        db.openDataBaseForWrite();
        db.deletePlayerData(table);
        db.close();
    }
}
