/*
 * Shows the tracks of one album or playlist, with a header for artwork, a blurred backdrop, a
 * track count and buttons for shuffle, share, favorite, play all and offline download. Tracks are
 * fetched from the server 100 at a time and appended to searchResult. searchResult is the single
 * list that the adapter draws and that playback, queueing and downloading all read. The first page
 * of tracks and the header object are cached on disk under a key built from country, item type and
 * id, so a reopened screen can draw before any request. onCreateView reads the arguments and adds
 * the header. onActivityCreated then restores rows from memory or the cache, and fetches only when
 * no rows exist. Playback writes the "Player" table and then drives the PlayerActivity fragment
 * hosted in fragmentRight.
 */
package com.sydetix.mziiki.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.Animations;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.BlurBuilder;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.OfflineDownlaodService;
import com.sydetix.mziiki.PlayAllPopUp;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SongService;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.interfaces.Multi;
import com.sydetix.mziiki.interfaces.MultiDownloadCallback;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.TrialPopup;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragmentActivity;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in instance fields rather than the view. When the view is rebuilt, for example
 * when returning through the back stack, searchResult, paging offsets and header data are still
 * filled, and onActivityCreated reuses them instead of refetching.
 */
public class PlayListFragment extends Fragment {

    public TextView textView_total, textView_nav_title;
    public ImageButton imagebutton_download, imagebutton_shuffle;
    public ListView listFav;
    public Utilities utils;

    public boolean playSongClick = false;
    public Handler handler = new Handler();
    /**
     * Built once in onCreateView while null. GetCacheData and onActivityCreated replace it
     * whenever rows already exist, so that the newly inflated ListView gets an adapter.
     */
    public EfficientAdapter mEfficientAdapter;
    /**
     * Starts as the "containerTitle" argument and is overwritten by the server's playlistName or
     * albumtitle. It feeds the action-mode title and the share call.
     */
    public String plylistAlbumTitle = "";
    /**
     * Holds the playlist or album object from the server or the headerData cache. An empty object
     * (length 0) is how onActivityCreated knows it still has to read the cache.
     */
    public JSONObject jObjj = new JSONObject();
    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * builds the fragment. Background threads post their UI work through it.
     */
    public Handler mHandler = new Handler();
    /**
     * Index into searchResult, not a list position, of the row whose play icon animates. It is set
     * by a row tap and by setAnimPosition.
     */
    public int animPos;
    public String lastUserType = "0";
    /**
     * isLoading blocks overlapping page requests. isMoreSong is true when the last page came back
     * full (100 tracks). isLoadMore marks a scroll-triggered fetch, so jsonResponse leaves the
     * spinner alone for it.
     */
    public boolean isLoading, isLoadMore, isMoreSong;
    public boolean isAdLoading = false;
    public RelativeLayout headerview, rel_ads;
    /**
     * Offset sent as the "start" parameter. It is 0 for the first page and equals
     * searchResult.size() for each later page.
     */
    public int start = 0;
    public ImageView full_blur, img_artwork, offlineImage_loader;
    /**
     * itemTypeId "3" means playlist and "1" means album. GetTracksData sends a playlist request
     * for any other value.
     */
    public String selectedId = "", itemTypeId = "";
    /**
     * Recomputed after the first page clears the rows, as 0 minus visible rows plus 1. With 10
     * rows visible it is -9, so jsonResponse only calls setSelection when it comes out positive.
     */
    public int lastPos = 0;
    public int currentFirstVisibleItem = 0;
    public int currentVisibleItemCount = 0, currentScrollState;
    /**
     * title is "PlayList" or "Album" and forms the analytics category for play-all, shuffle and
     * share events. sharetitle is the lowercase type passed to the share dialog.
     */
    public String title = "", sharetitle = "";
    /**
     * Raw JSON text of the cached first page. GetTracksData compares the server's track array to
     * it, and skips clearing, rewriting and appending when they match exactly.
     */
    public String stored = "";
    public boolean isbackgroundApi = false;
    /**
     * Working values for saveOfflineSong: how many tracks to download, how many the list holds,
     * and the user's offline credits.
     */
    public int size = 0, albumsize = 0, avablecredit = 0;
    /**
     * Track objects in display order. Adapter position p maps to index p - 1 because of the header
     * view.
     */
    public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    public ActionMode actionmode;
    public ProgressBar progressBar1;
    /**
     * One listener serves every header button and dispatches on the view id. Any id not listed
     * does nothing.
     */
    public View.OnClickListener OnPlusOneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imagebutton_download:
                    // The download button does anything only when offline subscription is
                    // available. Otherwise only a toast is shown.
                    if (Config1.IsSubscriptionAvailable) {
                        if (Network.HaveNetworkConnection(getActivity())) {


                            // A user with neither an active subscription nor an activated status
                            // gets the trial popup, with current credits filled into its text. A
                            // RESULT_OK there arrives as request code 2 in onActivityResult and
                            // starts saveOfflineSong.
                            if (!UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
                                Intent intent = new Intent(getActivity(), TrialPopup.class);
                                String text = String.format(getResources().getString(R.string.trial_desc), Config1.offline_available_credits);
                                intent.putExtra("textdesc", text);
                                startActivityForResult(intent, 2);
                            } else {
                                // The progress dialog opened here is closed by saveOfflineSong or
                                // multiDownload on each of their paths, including the zero-credit
                                // branch.
                                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.prepare_to_download));
                                saveOfflineSong();
                            }
                        } else {
                            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            // Without a network, the alert's only button leaves this screen
                            // through back navigation and then releases the alert.
                            alertBoxUtil.confirmationAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getActivity(), "This Functionality is not available in your country", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.imagebutton_shuffle:
                    shuffle();
                    break;
                case R.id.imagebutton_favorite:
                    try {
                        // The tapped view is cast to ImageView so favAction can switch its icon.
                        // Any failure, including a cast failure, is swallowed and the icon stays
                        // as it was.
                        ImageView image = (ImageView) v;
                        Config1.favAction(true, getActivity(), getActivity(), selectedId, title, image, null, mHandler, true, itemTypeId, null);
                    } catch (Exception e) {
                    }
                    break;
                case R.id.imageButton_share:
                    share();
                    break;
                case R.id.imageView_play_all:
                    playAll();
                    break;
                default:
                    break;
            }
        }

    };
    public int deleteSongPosition = 0;

    public boolean isLogin = false;

    public PlayListFragment() {
    }

    /**
     * Replaces the action bar with a custom title strip while this screen is visible. The mode is
     * kept in actionmode so onDestroyView can end it.
     */
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            // Inflate a menu resource providing context menu items
            actionmode = actionMode;
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);

            RelativeLayout layout = (RelativeLayout) menu.findItem(R.id.action_title).getActionView();
            RelativeLayout relativeLayout1 = layout.findViewById(R.id.relativeLayout1);
            relativeLayout1.setVisibility(View.VISIBLE);
            textView_nav_title = layout.findViewById(R.id.textView_nav_title);
            // The server or argument title wins. Without one, the fallback label depends on
            // whether the item is a playlist ("3") or anything else.
            if (plylistAlbumTitle != null && !plylistAlbumTitle.equals(""))
                textView_nav_title.setText(plylistAlbumTitle);
            else {
                if (itemTypeId.equalsIgnoreCase("3")) {
                    textView_nav_title.setText(getString(R.string.my_playlist));
                } else {
                    textView_nav_title.setText(getString(R.string.my_album));
                }
            }
            // Back in the custom bar behaves like the system back key. It is a no-op once the
            // fragment is detached.
            ImageButton imagebutton_back = layout.findViewById(R.id.but_back);
            imagebutton_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            Drawable backgroundDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.header_red);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(backgroundDrawable);
            ImageButton imagebutton_search = layout.findViewById(R.id.but_search);
            // Search is hidden on this screen.
            imagebutton_search.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No menu item has its own case, so any item click simply ends the action mode.
            switch (item.getItemId()) {

                default:
                    break;
            }
            mode.finish();
            return false;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_playlist, container, false);

        // Arguments are read on every creation, so a recreated instance requests and caches the
        // same ids.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("selectedId"))
                selectedId = bundle.getString("selectedId");

            if (bundle.containsKey("itemTypeId"))
                itemTypeId = bundle.getString("itemTypeId");

            if (bundle.containsKey("containerTitle"))
                plylistAlbumTitle = bundle.getString("containerTitle");

        }

        // Albums and playlists log different screen names. Other item types log nothing, and their
        // sharetitle is set later by GetTracksData.
        if (itemTypeId.equalsIgnoreCase("1")) {
            new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Album");
            sharetitle = "album";
        } else if (itemTypeId.equalsIgnoreCase("3")) {
            new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "PlayList");
            sharetitle = "playlist";
        }
        // The navigation drawer stays locked closed while this screen exists; onDestroyView
        // unlocks it.
        if (BaseFragmentActivity.mDrawerLayout != null) {
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Non-subscribers need a current credit count before tapping download, so it is fetched
        // ahead of time. Subscribers skip the request.
        if (!UserStatus.isSubscriptionActive())
            GetOfflineStatus();
        progressBar1 = view.findViewById(R.id.progressBar1);
        rel_ads = view.findViewById(R.id.rel_ads);
        ((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);

        utils = new Utilities();
        final RelativeLayout main_rel = view.findViewById(R.id.main_rel);
        // Consume clicks so they do not fall through to the views underneath
        main_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Config1.isback = true;
        listFav = view.findViewById(R.id.listView_fav);
        // Only a brand-new instance builds the adapter here. A rebuilt view with existing rows
        // gets its adapter in onActivityCreated.
        if (mEfficientAdapter == null) {
            mEfficientAdapter = new EfficientAdapter(getActivity());
            listFav.setAdapter(mEfficientAdapter);
        }
        // The header must be added before rows are tapped, because the item-click and more-button
        // handlers subtract one for it. Inflation errors are swallowed and leave the list without
        // a header.
        try {
            viewheader(inflater);
        } catch (Exception e) {
        }

        listFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> arg0, View v, int position, long id) {
                // Taps are refused only when there is no network and the app is not in offline
                // mode. If offline records exist the user gets the offline alert, otherwise a
                // toast.
                if (!Network.HaveNetworkConnection(getActivity()) && !Config1.isOffline) {
                    if (Config1.isOfflineRecords(getActivity())) {
                        Config1.showNetworkAlert(getActivity());
                    } else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The list has one header view added in viewheader, so adapter position 1 is
                    // searchResult index 0. Tapping the header gives -1 and is ignored.
                    int positionIndex = position - 1;
                    if (positionIndex < 0)
                        return;
                    // Setting animPos and redrawing makes the tapped row show the playing
                    // animation at once, before playback starts.
                    animPos = positionIndex;
                    playSongClick = true;
                    refreshList();
                    //clear previous data
                    DatabaseHelper mDbHelper = new DatabaseHelper(getActivity());
                    mDbHelper.openDataBaseForWrite();
                    mDbHelper.deletePlayerData("Player");
                    mDbHelper.close();

                    // Index position - 1 is the same row as positionIndex. The callback reloads
                    // player data once the insert finishes.
                    CommonFunction.insertData(getActivity(), searchResult.get(position - 1), "Player", "0", 1, false, new AutoPlayCallback() {
                        @Override
                        public void onAutoPlay() {
                            PlayerActivity activity = new PlayerActivity();
                            activity.fetchData();
                            activity.notifyPagerdata();

                        }
                    });
                    Config1.isNormalPlayPress = true;
                    // The player is expected in fragmentRight of the hosting activity. The queue
                    // is reloaded and its first entry, the tapped song, is played.
                    PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    activity.addSong();
                    activity.playSong(0);
                }
            }
        });
        // onScroll only records the visible window. The decision to load more waits until
        // scrolling settles to idle.
        listFav.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totallItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                currentScrollState = scrollState;
                isScrollCompleted();
            }
        });
        ReadWriteJsonFileUtils mJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());

        // The cached header lets artwork and title appear before the network answers. The count
        // shows searchResult.size(), which is 0 on a fresh instance until rows arrive.
        String savedData = mJsonFileUtils.readJsonFileData("headerData", Config1.countryCode + "_" + itemTypeId + "_" + selectedId);
        if (savedData != null) {
            try {

                imageLoad(new JSONObject(savedData));

            } catch (JSONException e) {

            }
        }

        return view;
    }


    /**
     * Loads the next page when the list stops at its end. The visible window is counted in list
     * positions including the header, so with 99 rows the list has 100 items and first 90 plus 10
     * visible gives 100 ≥ 99. It also needs isMoreSong true and no request in flight. Without a
     * network it only shows a toast.
     */
    private void isScrollCompleted() {
        if ((currentFirstVisibleItem + currentVisibleItemCount) >= searchResult.size() && (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && isMoreSong && !isLoading) {
            if (Network.HaveNetworkConnection(getActivity())) {
                // isLoading is set before the request so further idle events cannot start
                // duplicates. jsonResponse or onFailure clears it.
                isLoading = true;
                // start is the number of rows already listed, so the next page begins with the
                // first row not yet shown, including the row dropped from a full page.
                start = searchResult.size();
                isLoadMore = true;
                Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                GetTracksData(false);
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs its work later on mHandler's thread. The first thread has an empty body and the second
     * thread only waits for it before posting. On that thread, existing rows get a fresh adapter,
     * paging flags are reset and the spinner hidden. GetTracksData is then told whether rows were
     * already visible, so parse errors stay silent over them.
     */
    public void GetCacheData() {

        final Thread cacheThread = new Thread() {
            @Override
            public void run() {
            }
        };
        cacheThread.start();

        Runnable r = new Runnable() {
            public void run() {
                try {
                    cacheThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Handler mHandler1 = mHandler;
                if (mHandler1 != null)
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The post may land after the fragment is detached, when getActivity()
                            // is null. The whole refresh is then skipped.
                            if (getActivity() != null) {
                                boolean isCashedData = false;
                                if (searchResult != null && searchResult.size() > 0) {
                                    isCashedData = true;
                                    mEfficientAdapter = new EfficientAdapter(getActivity());
                                    listFav.setAdapter(mEfficientAdapter);
                                }
                                isLoading = false;
                                isLoadMore = false;
                                progressBar1.setVisibility(View.GONE);
                                GetTracksData(isCashedData);
                            }
                        }
                    });
            }
        };
        new Thread(r).start();

    }

    /**
     * Requests one page of up to 100 tracks from offset start. The album branch sends request type
     * "13" with albumid. Playlists and any other type send "25" with playlistid. Media format,
     * quality and network parameters come from Config1. The spinner is shown only while the list
     * is empty, so page loads keep the current rows on screen.
     */
    private void GetTracksData(final boolean isCachedDdata) {

        final Context ctx = getActivity();
        if (searchResult.size() == 0) {
            progressBar1.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        if (itemTypeId.equalsIgnoreCase("3")) {
            params = CreateRequestClass.CreateMapRequest("25");
            params.put("playlistid", selectedId);
            params.put("size", Config1.size);
            params.put("network", Config1.NetworkType);
            params.put("iformat", "jpg");
            params.put("utype", "rtsp");
            params.put("aformat", "m4a");
            params.put("quality", Config1.quality);
            params.put("start", "" + start);
            params.put("limit", "100");
            title = "PlayList";
            sharetitle = "playlist";
        } else if (itemTypeId.equalsIgnoreCase("1")) {
            params = CreateRequestClass.CreateMapRequest("13");
            params.put("albumid", selectedId);
            params.put("size", Config1.size);
            params.put("network", Config1.NetworkType);
            params.put("iformat", "jpg");
            params.put("utype", "rtsp");
            params.put("aformat", "m4a");
            params.put("quality", Config1.quality);
            params.put("start", "" + start);
            params.put("limit", "100");
            title = "Album";
            sharetitle = "album";
        } else {
            params = CreateRequestClass.CreateMapRequest("25");
            params.put("playlistid", selectedId);
            params.put("size", Config1.size);
            params.put("network", Config1.NetworkType);
            params.put("iformat", "jpg");
            params.put("utype", "rtsp");
            params.put("aformat", "m4a");
            params.put("quality", Config1.quality);
            params.put("start", "" + start);
            params.put("limit", "100");
            title = "PlayList";
            sharetitle = "playlist";
        }
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, params, "PlayListFragment", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject mainObj) {
                // Spinner is hidden on any reply, before parsing. A parse failure still leaves it
                // hidden.
                progressBar1.setVisibility(View.GONE);

                try {
                    // Code 0 means success; any other code is reported with the server's message
                    // below.
                    if (mainObj.getInt("code") == 0) {
                        if (itemTypeId.equalsIgnoreCase("3")) {
                            jObjj = mainObj.getJSONObject("playlist");
                            plylistAlbumTitle = jObjj.getString("playlistName");
                        } else {
                            jObjj = mainObj.getJSONObject("album");
                            plylistAlbumTitle = jObjj.getString("albumtitle");
                        }
                        // textView_nav_title is set in onCreateActionMode, so the action mode must
                        // already be started.
                        textView_nav_title.setText(plylistAlbumTitle);
                        JSONArray trackarray = mainObj.getJSONArray("tracks");
                        String temp = trackarray.toString();
                        // On the first page with data different from the cache, the old rows are
                        // dropped. The new track array and header object are written to the
                        // AlbumPlayList and headerData caches under the same country_type_id key.
                        if (start == 0) {
                            if (stored == null || !stored.equalsIgnoreCase(temp)) {
                                searchResult.clear();
                                lastPos = searchResult.size() - currentVisibleItemCount + 1;
                                ReadWriteJsonFileUtils mJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
                                mJsonFileUtils.createJsonFileData("AlbumPlayList", Config1.countryCode + "_" + itemTypeId + "_" + selectedId, temp);
                                mJsonFileUtils.createJsonFileData("headerData", Config1.countryCode + "_" + itemTypeId + "_" + selectedId, jObjj.toString());
                            }
                        }
                        // When the reply equals the cached text, the rows loaded from cache stay
                        // as they are and nothing is appended. isMoreSong then keeps the value
                        // onActivityCreated derived from the cache.
                        if (stored == null || !stored.equalsIgnoreCase(temp)) {
                            for (int j = 0; j < trackarray.length(); j++) {
                                JSONObject jsonObj = trackarray.getJSONObject(j);
                                searchResult.add(jsonObj);
                            }
                            // A full page of 100 signals more data. Its last track is removed
                            // because the next request starts at searchResult.size() and fetches
                            // that track again. For example, 100 tracks keep 99 and the next page
                            // starts at 99. Each full page therefore adds 99 rows.
                            if (trackarray.length() == 100) {
                                isMoreSong = true;
                                searchResult.remove(searchResult.size() - 1);
                            } else {
                                isMoreSong = false;
                            }
                            jsonResponse(searchResult, jObjj);
                        }
                        // A one-shot flag asking to play the whole list; it is cleared before use
                        // so it fires once. An empty queue is filled with every row and playback
                        // starts at index 0. Otherwise PlayAllPopUp asks how to combine the lists,
                        // and its answer arrives as request code 1.
                        if (Config1.isPushPlaylistPlayAll) {
                            Config1.isPushPlaylistPlayAll = false;
                            if (searchResult.size() > 0) {
                                DatabaseHelper mDatabaseHelper = new DatabaseHelper(getActivity());
                                mDatabaseHelper.openDataBaseForRead();
                                int count = mDatabaseHelper.getCountfetchOfTable("Player");
                                mDatabaseHelper.close();
                                if (count == 0) {
                                    ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));

                                    CommonFunction.insertData(getActivity(), searchResult, "Player", "0");
                                    Config1.isNormalPlayPress = true;
                                    PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                    activity.addSong();
                                    activity.playSong(0);

                                    if (getActivity() != null) {
                                        ProgressDialogClass.dismissProgressDialog();

                                    }
                                } else {
                                    startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
                                }
                            }
                        }
                    } else {
                        // A server-side error hides both header and list, so only the message
                        // alert remains.
                        headerview.setVisibility(View.GONE);
                        listFav.setVisibility(View.GONE);
                        alertBoxUtil.messageAlert(getActivity(), "", mainObj.getString("message"));

                    }
                } catch (JSONException e) {
                    // Bad JSON or illegal UI state shows an alert that leaves the screen. This
                    // happens only when no cached rows were displayed; otherwise the error is
                    // silent and the cached list stays.
                    if (getActivity() != null) {
                        if (!isCachedDdata)
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                    alertBoxUtil.release();
                                }
                            });
                    }
                } catch (IllegalStateException e) {
                    if (getActivity() != null) {
                        if (!isCachedDdata)
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                    alertBoxUtil.release();
                                }
                            });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError result) {
                // Nothing happens once the fragment is detached. With no rows the Volley error is
                // shown; with rows, isLoading is cleared so the next idle scroll at the bottom can
                // retry the page.
                if (getActivity() != null) {
                    if (!isCachedDdata)
                        progressBar1.setVisibility(View.GONE);
                    if (searchResult.size() == 0) {
                        Config1.showJsonError(ctx, result, true);

                    } else {
                        isLoadMore = true;
                        isLoading = false;
                    }
                }
            }

        });

    }

    /**
     * Pushes the current rows and header into the UI: it finds the playing row, loads header art
     * and count, and reveals the header when rows exist. It then creates or notifies the adapter,
     * restores the position, and ends the loading state. Any exception is swallowed, and the flags
     * below are then left as they were.
     */
    private void jsonResponse(ArrayList<JSONObject> jsonData, JSONObject aJsonObject) {
        try {
            setAnimPosition();
            imageLoad(aJsonObject);
            if (jsonData.size() > 0) {
                headerview.setVisibility(View.VISIBLE);
            }
            if (mEfficientAdapter == null) {
                mEfficientAdapter = new EfficientAdapter(getActivity());
                listFav.setAdapter(mEfficientAdapter);
            } else {
                mEfficientAdapter.notifyDataSetChanged();
            }
            if (lastPos > 0) {
                listFav.setSelection(lastPos);
            }
            isLoading = false;
            // A scroll-triggered load never showed the full spinner, so only initial loads hide it
            // here. isLoadMore is then reset for the next request.
            if (!isLoadMore) {
                if (progressBar1 != null)
                    progressBar1.setVisibility(View.GONE);
            }
            isLoadMore = false;
        } catch (Exception e) {
        }
    }

    /**
     * Cached row views, so getView finds each child once per inflated row.
     */
    public static class ViewHolder {
        public TextView songName;
        public TextView artistName;
        public ImageView containerImage_btn;
        public ImageView playicon;
    }

    /**
     * Reads the fragment's searchResult directly rather than holding a copy. Any change to that
     * list needs notifyDataSetChanged or refreshList to show up.
     */
    public class EfficientAdapter extends BaseAdapter implements Filterable {
        public LayoutInflater mInflater;

        public EfficientAdapter(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
        }

        public int getCount() {
            // A first row that carries a "message" key is treated as a no-results marker, so the
            // list shows zero rows.
            if (searchResult.size() > 0 && searchResult.get(0).has("message"))
                return 0;
            else
                return searchResult.size();
        }

        /**
         * Returns the position rather than the track. Callers read the track from searchResult.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A view without a holder tag is inflated fresh. The more button gets the tag "100"
            // and the shared mOnMoreClickListener, which locates its row from the button's parent.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.row_favorite_list, null);
                holder = new ViewHolder();
                holder.artistName = convertView.findViewById(R.id.txt_subtitle);
                holder.songName = convertView.findViewById(R.id.txt_title);
                holder.containerImage_btn = convertView.findViewById(R.id.more_option);
                holder.containerImage_btn.setTag("100");
                holder.playicon = convertView.findViewById(R.id.image);
                holder.containerImage_btn.setOnClickListener(mOnMoreClickListener);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {

                // While no media player exists but SongService's timer runs, every row shows the
                // static play icon.
                if (Config1.mediaPlayer == null && SongService.isTimerRunning) {
                    holder.playicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iconplay));
                } else {
                    // A row animates only if its rcode equals the current song id and its index
                    // equals animPos. A matching song at another index, and every other row, shows
                    // the static icon.
                    if (searchResult.get(position).get("rcode").equals(Config1.songId)) {
                        if (position == animPos) {
                            Animations mAnimations = new Animations(getActivity());
                            mAnimations.setAnimationImageView(holder.playicon);

                        } else
                            holder.playicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iconplay));
                    } else {
                        holder.playicon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iconplay));
                    }
                }
                holder.artistName.setText(searchResult.get(position).getString("albumtitle"));
                holder.songName.setText(searchResult.get(position).getString("title"));

                try {
                    JSONObject jObjj = new JSONObject(searchResult.get(position).toString());
                    String rCode = jObjj.getString("rcode");
                    String rc = searchResult.get(position).getString("rcode");

                    // Every bind, including re-binds while scrolling, adds this row's rcode to the
                    // shared Config1 collection.
                    Config1.offlineRcodePlayListAlbumArray.add(rc);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }
            return convertView;
        }

        /**
         * Spins the view endlessly, one turn per second at constant speed, about its own center.
         */
        public void rotate(ImageView imgView) {
            RotateAnimation rotate = new RotateAnimation(RotateAnimation.ABSOLUTE, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(-1);
            rotate.setDuration(1000);
            imgView.setAnimation(rotate);
            imgView.startAnimation(rotate);
        }

        /**
         * Stops whatever animation the view is running.
         */
        public void rotateInvalid(ImageView imgView) {
            imgView.clearAnimation();
        }

        @Override
        public Filter getFilter() {
            return null;
        }

    }

    /**
     * Finds the row by taking the list position of the button's parent and subtracting one for the
     * header. It opens the song options for that track and records the index in
     * Config1.gotoArtist_indexid. A header or out-of-range position throws inside the try, so
     * nothing opens and the error is only logged.
     */
    public View.OnClickListener mOnMoreClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = listFav.getPositionForView((View) v.getParent());
            position = position - 1;
            try {
                JSONObject jObj = searchResult.get(position);
                Config1.openSongOption(getActivity(), getActivity(), jObj, false, false, false, false, false, true, true, null, "5");
                Config1.gotoArtist_indexid = position;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Resets the play icon only on rows currently attached to the ListView. Later adapter binds
     * apply getView's own icon rules again.
     */
    public void setNavDrawerItemNormal() {
        for (int i = 0; i < listFav.getChildCount(); i++) {
            ImageView imgView = listFav.getChildAt(i).findViewById(R.id.image);
            imgView.setImageResource(R.drawable.iconplay);
        }
    }

    /**
     * Same network gate as a row tap, except the no-record case opens the no-connection dialog.
     * With an empty queue every row is inserted on a worker thread, and playback starts at index
     * 0. A non-empty queue opens PlayAllPopUp instead, handled as request code 1 in
     * onActivityResult.
     */
    public void playAll() {
        if (!Network.HaveNetworkConnection(getActivity()) && !Config1.isOffline) {
            if (Config1.isOfflineRecords(getActivity())) {
                Config1.showNetworkAlert(getActivity());
            } else {
                Config1.noNetworkConnection(getActivity(), false);
            }
        } else {
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + title, "PlayAll", "", -1L);
            DatabaseHelper mDatabaseHelper = new DatabaseHelper(getActivity());
            mDatabaseHelper.openDataBaseForRead();
            int count = mDatabaseHelper.getCountfetchOfTable("Player");
            mDatabaseHelper.close();
            if (count == 0) {
                // Inserting all rows runs off the main thread. A second thread waits for it and
                // then posts to the Runnable's own Handler, created on the thread calling playAll,
                // which then touches the player UI.
                final Thread downloadThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        CommonFunction.insertData(getActivity(), searchResult, "Player", "0");
                    }
                });
                try {
                    ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                    downloadThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Runnable r = new Runnable() {
                    public Handler mHandler = new Handler();

                    public void run() {
                        try {
                            downloadThread.join();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (mHandler != null)
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If the fragment was detached while inserting, the rows stay
                                    // in the table but playback is not started and the dialog is
                                    // not dismissed here.
                                    if (getActivity() != null) {
                                        Config1.isNormalPlayPress = true;
                                        PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                        activity.addSong();
                                        activity.playSong(0);
                                        ProgressDialogClass.dismissProgressDialog();
                                    }
                                }
                            });
                    }
                };
                new Thread(r).start();
            } else {
                startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
            }
        }
    }

    /**
     * Turns on shuffle in both Config1 and PlayerActivity, switches off repeat-one, and updates
     * the player's shuffle button when it exists. The queue is then replaced with this list.
     */
    public void shuffle() {
        if (!Network.HaveNetworkConnection(getActivity()) && !Config1.isOffline) {
            if (Config1.isOfflineRecords(getActivity())) {
                Config1.showNetworkAlert(getActivity());
            } else {
                Toast.makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
            }
        } else {
            new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + title, "Shuffle", "", -1L);
            Config1.isShuffle = true;
            PlayerActivity.isShuffle = true;
            PlayerActivity.isRepeatOne = false;
            if (PlayerActivity.btnShuffle != null)
                PlayerActivity.btnShuffle.setImageResource(R.drawable.shuffle_repeat);
            replaceAllSong();
            Toast.makeText(getActivity(), getResources().getString(R.string.shuffle_on), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike playAll, the existing queue is always discarded. The delete runs synchronously on the
     * calling thread before the worker inserts the rows, so the table is empty when the insert
     * begins.
     */
    public void replaceAllSong() {
        DatabaseHelper mDbHelper = new DatabaseHelper(getActivity());
        mDbHelper.openDataBaseForWrite();
        mDbHelper.deletePlayerData("Player");
        mDbHelper.close();
        final Thread downloadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                CommonFunction.insertData(getActivity(), searchResult, "Player", "0");
            }
        });
        try {
            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
            downloadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable r = new Runnable() {
            public Handler mHandler = new Handler();

            public void run() {
                try {
                    downloadThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null)
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                Config1.isNormalPlayPress = true;
                                PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                activity.addSong();
                                activity.playSong(0);
                                ProgressDialogClass.dismissProgressDialog();
                            }
                        }
                    });
            }
        };
        new Thread(r).start();

    }

    /**
     * Request type "60" returns the user's offline credits. On code 0 they are parsed into
     * Config1.offline_available_credits, which the trial text and saveOfflineSong read. A failed
     * or non-zero reply leaves the previous value. Any open progress dialog is closed on success.
     */
    private void GetOfflineStatus() {
        Map<String, String> params = new HashMap<String, String>();
        params = CreateRequestClass.CreateMapRequest("60");
        VolleyRequest.RequestJsonToServer(getActivity(), params, "OfflineActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject mainObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (getActivity() != null) {
                        if (mainObj.getInt("code") == 0) {
                            Config1.offline_available_credits = Integer.parseInt(mainObj.getString(Config1.TAG_AVAILABLECREDITS));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(VolleyError result) {

            }
        });
    }

    /**
     * Logs a share event, then opens the share options with the item type, id and title.
     */
    public void share() {
        new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + title, "Share", "", -1L);
        String type = sharetitle;
        Config1.openShareOption(getActivity(), getActivity(), type, selectedId, plylistAlbumTitle, false);
    }

    /**
     * Restores the list for a rebuilt view or a new instance. Existing rows get a new adapter, and
     * isMoreSong becomes true for 100 or more rows, e.g. 198. A new instance loads the cached
     * first page instead, trimming a full 100 to 99 like a server page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (searchResult.size() > 0) {
            if (searchResult.size() >= 100) {
                isMoreSong = true;
            } else {
                isMoreSong = false;
            }
            mEfficientAdapter = new EfficientAdapter(getActivity());
            listFav.setAdapter(mEfficientAdapter);
        } else {
            if (start == 0) {
                ReadWriteJsonFileUtils mJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
                stored = mJsonFileUtils.readJsonFileData("AlbumPlayList", Config1.countryCode + "_" + itemTypeId + "_" + selectedId);
                try {
                    if (stored != null) {
                        JSONArray arr = new JSONArray(stored);
                        for (int j = 0; j < arr.length(); j++) {
                            JSONObject jsonObj1 = arr.getJSONObject(j);
                            searchResult.add(j, jsonObj1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (searchResult.size() == 100) {
                    isMoreSong = true;
                    searchResult.remove(searchResult.size() - 1);
                } else {
                    isMoreSong = false;
                }
            }
        }

        // Only an empty list schedules a server fetch, 200 ms later through GetCacheData. When
        // cached rows were loaded, no request is made here and the list shows the cache until a
        // scroll load.
        if (searchResult.size() == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);
        }

        // Header data is read from cache only when nothing is in memory. An empty or unparsable
        // file leaves jObjj empty.
        if (jObjj.length() == 0) {
            ReadWriteJsonFileUtils mJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
            String mheaderData = mJsonFileUtils.readJsonFileData("headerData", Config1.countryCode + "_" + itemTypeId + "_" + selectedId);
            if (mheaderData != null) {
                try {
                    if (mheaderData.length() > 0)
                        jObjj = new JSONObject(mheaderData);
                } catch (Exception e) {

                }
            }
        }
        // Both rows and header are needed to render from memory or cache. Otherwise the screen
        // waits for the server reply.
        if (searchResult.size() > 0 && jObjj.length() > 0) {
            jsonResponse(searchResult, jObjj);
            progressBar1.setVisibility(View.GONE);
        }

    }

    /**
     * Notifying alone can leave visible rows showing stale icons. invalidateViews forces each
     * visible row to redraw.
     */
    public void refreshList() {
        if (mEfficientAdapter != null) {
            mEfficientAdapter.notifyDataSetChanged();
            if (listFav != null)
                listFav.invalidateViews();
        }
    }

    /**
     * Static copy of the adapter's rotate: endless one-second spin about the view's center.
     */
    public static void rotate(ImageView imgView) {
        RotateAnimation rotate = new RotateAnimation(RotateAnimation.ABSOLUTE, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(-1);
        rotate.setDuration(1000);
        imgView.setAnimation(rotate);
        imgView.startAnimation(rotate);
    }

    public static void rotateInvalid(ImageView imgView) {
        imgView.clearAnimation();
    }

    /**
     * Loads the banner into rel_ads each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        new AdsViewEngin(getActivity()).GetBanner(getActivity(), "FAVORITES", rel_ads);
        // Config1.gotoArtist carries a pending artist as JSON. It is emptied before use so the
        // jump happens once, and bad JSON is dropped silently.
        if (Config1.gotoArtist != null && Config1.gotoArtist.length() > 0) {
            try {
                final JSONObject jObj = new JSONObject(Config1.gotoArtist);
                Config1.gotoArtist = "";
                String artist = "";
                if (jObj.has("artist"))
                    artist = jObj.getString("artist");
                else
                    artist = jObj.getString("artistName");
                String artistId = jObj.getString("artistid");
                boolean isFav = jObj.getBoolean("isFav");
                // isPopularity ends up false whatever isFav holds: true is reset to false, and
                // false stays false.
                boolean isPopularity = isFav;
                if (isPopularity)
                    isPopularity = false;
                Config1.containerSeeAllListener(getActivity(), artist, "2", artist, "0", "0", "2", artistId, "0", "0", true, isPopularity, null);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Stores the index of the first row whose rcode equals the current song id. With no match
     * animPos keeps its old value. A row without rcode throws, is logged, and stops the search.
     */
    public void setAnimPosition() {
        try {
            for (int i = 0; i < searchResult.size(); i++) {
                if (searchResult.get(i).get("rcode").equals(Config1.songId)) {
                    animPos = i;
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("error", "" + e.toString());
        }

    }

    /**
     * Recomputes the playing row and redraws the list.
     */
    public void setPlay(boolean isPlay) {
        setAnimPosition();
        refreshList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (Config1.isPushPlaylist) {
            Bundle bundle = getActivity().getIntent().getExtras();
        } else {
            Bundle bundle = getArguments();
        }
    }

    /**
     * Playlists read the playlistImageUrl key and albums the image key. The count text uses
     * searchResult.size(), so after one full page it reads 99. Once the artwork loads, a blurred
     * copy goes into full_blur. A missing key or any other error leaves the header unchanged.
     */
    public void imageLoad(JSONObject jObj) {
        try {
            String imageUrl;
            if (itemTypeId.equalsIgnoreCase("3")) {
                imageUrl = jObj.getString("playlistImageUrl");
                String total = jObj.getString("trackCount");
                textView_total.setText(searchResult.size() + " " + getString(R.string.playlist_songs));
            } else {
                imageUrl = jObj.getString("image");
                String total = jObj.getString("tracks");
                textView_total.setText(searchResult.size() + " " + getString(R.string.album_songs));
            }

            ImageLoader.getInstance().displayImage(imageUrl, img_artwork, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    try {
                        setBlurImage(full_blur, loadedImage);
                    } catch (NullPointerException e) {
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Inflates the header and wires its shuffle, share, favorite, play-all and download buttons to
     * the shared click listener. The favorite icon starts selected when this id is already in
     * Config1's favorite playlist or album ids; other types keep the layout's icon. Adding it as a
     * list header shifts every row's list position by one.
     */
    public void viewheader(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.header_favorite, null);
        headerview = view.findViewById(R.id.header);
        full_blur = view.findViewById(R.id.full_blur);
        img_artwork = view.findViewById(R.id.img_artwork);
        textView_total = view.findViewById(R.id.textView_total);

        imagebutton_shuffle = view.findViewById(R.id.imagebutton_shuffle);
        imagebutton_shuffle.setOnClickListener(OnPlusOneClickListener);
        ImageButton imageButton_share = view.findViewById(R.id.imageButton_share);
        imageButton_share.setVisibility(View.VISIBLE);
        imageButton_share.setOnClickListener(OnPlusOneClickListener);
        ImageView imageView_play_all = view.findViewById(R.id.imageView_play_all);
        ImageButton iButton = view.findViewById(R.id.imagebutton_favorite);
        imagebutton_download = view.findViewById(R.id.imagebutton_download);
        imagebutton_download.setOnClickListener(OnPlusOneClickListener);
        offlineImage_loader = view.findViewById(R.id.offline_loader_id);
        if (itemTypeId.equalsIgnoreCase("3")) {
            if (Config1.favPlaylistIdArray.contains(selectedId))
                iButton.setImageResource(R.drawable.more_save_to_favourite_selected);
            else
                iButton.setImageResource(R.drawable.more_save_to_favourite);
        } else if (itemTypeId.equalsIgnoreCase("1")) {
            if (Config1.favAlbumIdArray.contains(selectedId))
                iButton.setImageResource(R.drawable.more_save_to_favourite_selected);
            else
                iButton.setImageResource(R.drawable.more_save_to_favourite);

        }

        iButton.setOnClickListener(OnPlusOneClickListener);
        iButton.setVisibility(View.VISIBLE);
        imageView_play_all.setOnClickListener(OnPlusOneClickListener);
        imagebutton_download.setVisibility(View.VISIBLE);

        listFav.addHeaderView(view);
    }

    /**
     * Request code 1 comes from PlayAllPopUp and code 2 from TrialPopup. Any exception, including
     * a null data intent, is caught and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    if (resultCode == getActivity().RESULT_OK) {
                        FlurryAgent.logEvent("play_all_fav", true);
                        // Add keeps the current queue but puts this list first. The old queue is
                        // read, the table cleared, these rows inserted, and then the old rows
                        // inserted after them. isbackgroundApi records whether an old queue
                        // existed. Afterwards the player reloads without restarting playback, and
                        // a toast confirms.
                        if (data.getBooleanExtra("IsAdd", false)) {
                            final Thread downloadThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    DatabaseHelper mDbHelper = new DatabaseHelper(getActivity());
                                    mDbHelper.openDataBaseForWrite();
                                    ArrayList<HashMap<String, String>> mArrayList = mDbHelper.fetchPlayerData("Player");
                                    if (mArrayList.size() > 0)
                                        isbackgroundApi = true;
                                    else
                                        isbackgroundApi = false;
                                    mDbHelper.deletePlayerData("Player");
                                    mDbHelper.close();
                                    if (getActivity() != null && searchResult != null) {
                                        CommonFunction.insertData(getActivity(), searchResult, "Player", "0", isbackgroundApi);
                                    }
                                    CommonFunction.insertData(getActivity(), "Player", mArrayList, "0", isbackgroundApi);
                                }

                            });
                            try {
                                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                                downloadThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Runnable r = new Runnable() {
                                public Handler mHandler = new Handler();

                                public void run() {
                                    try {
                                        downloadThread.join();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (mHandler != null)
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                                    activity.addSong();

                                                    ProgressDialogClass.dismissProgressDialog();
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.SONG_ADDED), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                }
                            };

                            new Thread(r).start();

                        } else if (data.getBooleanExtra("IsRemove", false)) {

                            DatabaseHelper mDbHelper = new DatabaseHelper(getActivity());
                            mDbHelper.openDataBaseForWrite();

                            mDbHelper.deletePlayerData("Player");
                            mDbHelper.close();

                            final Thread downloadThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    CommonFunction.insertData(getActivity(), searchResult, "Player", "0");

                                }

                            });
                            try {
                                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                                downloadThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Runnable r = new Runnable() {
                                public Handler mHandler = new Handler();

                                public void run() {
                                    try {
                                        downloadThread.join();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (mHandler != null)
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    Config1.isNormalPlayPress = true;
                                                    PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                                                    activity.addSong();
                                                    activity.playSong(0);
                                                    ProgressDialogClass.dismissProgressDialog();
                                                }
                                            }
                                        });
                                }
                            };

                            new Thread(r).start();
                        } else {
                            // Cancel leaves the queue untouched.
                            data.getBooleanExtra("IsCancel", false);
                        }

                    }
                    break;
                case 2:
                    // The trial popup approved downloading, so saveOfflineSong proceeds.
                    if (resultCode == getActivity().RESULT_OK) {
                        saveOfflineSong();
                    }
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
    }

    /**
     * Works out how many tracks to download. Credit-limited users get the smaller of credits and
     * rows: 5 credits with 99 rows gives size 5, and a confirmation shows 5 before downloading.
     * With credits at least the row count, the download starts directly. Subscribed users download
     * all rows. A size of 0, from zero credits or an empty list, closes the dialog and opens the
     * free-offline screen.
     */
    public void saveOfflineSong() {
        try {
            // Users without subscription or activation are limited by offline credits, and only
            // they get the low-credit prompt.
            if (!UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
                albumsize = searchResult.size();
                size = Math.min(Config1.offline_available_credits, albumsize);
                avablecredit = Config1.offline_available_credits;
            } else {
                size = searchResult.size();
                albumsize = searchResult.size();
            }
            if (size > 0) {
                if (!UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
                    if (albumsize > avablecredit) {

                        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

                        String[] buttonName = {getResources().getString(R.string.ok), getResources().getString(R.string.cancel)};
                        String msg = String.format(
                                getResources().getString(R.string.low_credit_popup), avablecredit);

                        alertBoxUtil.decisionAlert(getActivity(), "", msg, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                                multiDownload(size);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        }, buttonName);
                    } else {
                        multiDownload(size);
                    }
                } else {
                    multiDownload(size);
                }
            } else {
                ProgressDialogClass.dismissProgressDialog();
                startActivity(new Intent(getActivity(), FreeOfflineFeatureFragmentActivity.class));

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Downloads the first count rows of searchResult. One row starts row 0 through
     * multipleOfflineDownload. With count 5, row 4 starts directly and rows 3, 2, 1, 0 go through
     * GetOfflineDownloadStatusAll. Its callback stores each track in the "Offline_new" table and
     * starts OfflineDownlaodService with the song data, URL and ad flag. Any error stops the
     * remaining rows silently.
     */
    private void multiDownload(final int count) {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            String url = "";

            FragmentTransaction ft = fm.beginTransaction();
            if (count == 1) {

                JSONObject jObgect = searchResult.get(0);
                String rcode = jObgect.getString("rcode");

                ProgressDialogClass.dismissProgressDialog();

                MultiOfflineDownload offlineDownload = new MultiOfflineDownload(getActivity());
                offlineDownload.multipleOfflineDownload(getActivity(), Config1.SONG_NUMBER, null, handler, rcode, jObgect, url, null, new MultiDownloadCallback() {
                    @Override
                    public void onMultiDownload() {
                        ProgressDialogClass.dismissProgressDialog();
                    }
                });
            } else {
                // The last song of the count starts at once; the others are queued below.
                for (int i = count - 1; i >= count - 1; i--) {
                    JSONObject jObgect = searchResult.get(i);
                    String rcode = jObgect.getString("rcode");
                    ProgressDialogClass.dismissProgressDialog();
                    MultiOfflineDownload offlineDownload = new MultiOfflineDownload(getActivity());
                    offlineDownload.multipleOfflineDownload(getActivity(), Config1.SONG_NUMBER, null, handler, rcode, jObgect, url, null, new MultiDownloadCallback() {
                        @Override
                        public void onMultiDownload() {
                            ProgressDialogClass.dismissProgressDialog();

                        }
                    });

                }
                // Indices count - 2 down to 0 are queued through the offline status check.
                for (int i = count - 2; i >= 0; i--) {
                    ProgressDialogClass.dismissProgressDialog();
                    JSONObject jObgect = searchResult.get(i);
                    String rcode = jObgect.getString("rcode");
                    MultiOfflineDownload offlineDownload = new MultiOfflineDownload(getActivity());

                    offlineDownload.GetOfflineDownloadStatusAll(getActivity(), rcode, jObgect, url, ft, true, false, selectedId, new Multi() {
                        @Override
                        public void onMultiDownload1(JSONObject jObject, String withAds, String url, String alubmId) {
                            try {

                                Config1.insertDataOffline(getActivity(), jObject, "Offline_new", "1", withAds, "2");
                                Intent intent = new Intent(getActivity(), OfflineDownlaodService.class);
                                intent.putExtra("SongData", jObject.toString());
                                intent.putExtra("adapter", "");
                                intent.putExtra("Url", url);
                                intent.putExtra("WithAd", withAds);
                                intent.putExtra("subCriptionFlag", alubmId);
                                getActivity().startService(intent);
                            } catch (Exception e) {
                            }
                        }
                    });

                }
            }
        } catch (Exception exp) {
        }
    }

    /**
     * Shows the artwork first, then replaces it with BlurBuilder's result from the view. If that
     * returns null, it uses a 50×50 unfiltered scale of the artwork at 70% opacity.
     */
    public void setBlurImage(final ImageView blur, Bitmap smallBitmap) {
        if (smallBitmap != null) {
            blur.setImageBitmap(smallBitmap);
            // Blur the artwork; fall back to a downscaled, faded copy if blurring fails
            final Bitmap bmp = BlurBuilder.blur(blur);
            if (bmp != null) {
                blur.setImageBitmap(bmp);
            } else {
                blur.setImageBitmap(Bitmap.createScaledBitmap(smallBitmap,50, 50, false));
                blur.setAlpha(0.7f);
            }
        }


    }

    /**
     * Swaps the left pane for the given fragment and keeps this one on the back stack, so back
     * returns here.
     */
    public void changeFragment(final Fragment fragment) {
        Config1.isSongback = true;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLeft, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills Config1 device and version info when either is still empty. The image loader is
        // initialised before any header image is requested.
        setHasOptionsMenu(true);
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        // Removing before adding stops repeated creations from stacking copies of the
        // "SongOptions" entry.
        Config1.fragmentArray.remove("SongOptions");
        Config1.fragmentArray.add("SongOptions");
        Config1.IntializeImageLoaderInstance(getActivity());
    }

    /**
     * Undoes onCreateView's setup: ends the custom action mode, removes the screen's entries from
     * Config1.fragmentArray, and unlocks the drawer again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (actionmode != null) {
            actionmode.finish();
        }
        Config1.fragmentArray.remove("favlist");
        Config1.fragmentArray.remove("SongOptions");
        if (BaseFragmentActivity.mDrawerLayout != null) {
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

}
