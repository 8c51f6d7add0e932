/*
 * Shows a scrolling screen of content containers for a container, favorites list or artist page,
 * as described by the fragment's arguments, and draws each container with a view class chosen by
 * its containerTypeId. onCreateView reads the arguments, locks the drawer and starts a contextual
 * action bar that serves as the title bar. It then either redraws the list it already holds or
 * calls GetCacheData. GetCacheData fills getResult from a JSON cache file on a background thread,
 * then on the handler's thread filters the list with refineHomeData, draws it with allContainers
 * and asks the server for fresh data through GetContainerssData, which rewrites the cache and
 * redraws only when the reply text differs from the cached text. onResume also acts on requests
 * that other screens leave in Config1: opening an artist's see-all page, and removing a favorite
 * through setFav.
 */
package com.sydetix.mziiki.fragment;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.HotTrackAdapter;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.home.BannerView;
import com.sydetix.mziiki.home.BrowserView;
import com.sydetix.mziiki.home.CarouselBrowserView;
import com.sydetix.mziiki.home.GalleryView;
import com.sydetix.mziiki.home.SimilarArtistView;
import com.sydetix.mziiki.home.SingleItemView;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are public and are shared between the lifecycle callbacks, the background cache
 * thread and the network callbacks; getResult is the list that every rendering pass reads.
 */
public class MultiContainerFragment extends Fragment {

    /**
     * Shown only while no container is held and a request is running; GetContainerssData hides it
     * as soon as any reply arrives.
     */
    public ProgressBar progressBar1;

    /**
     * Container views are added here in list order; allContainers empties it before each pass.
     */
    public LinearLayout linear_layout;
    /**
     * Emptied at the start of every allContainers pass.
     */
    public ArrayList<View> viewArrayList = new ArrayList<View>();
    /**
     * Current container list: filled by the cache thread, replaced by a fresh server list,
     * rewritten in place by refineHomeData, and kept across view recreation so onCreateView can
     * redraw without reloading.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    public RelativeLayout rel_ads;
    /**
     * Key passed to AdsViewEngin.GetBanner on every resume to choose the banner placed in rel_ads.
     */
    public String BannerKey = "ALL_GENRE";
    public LayoutInflater layoutInflater;
    /**
     * Raw cache text read by GetCacheData; it stays null when no cache file is returned and is
     * later compared with the server reply.
     */
    public String obj = "";
    /**
     * A Handler built with no looper argument binds to the looper of the thread that constructs
     * the fragment; GetCacheData posts its rendering here because Android views may only be
     * touched from the UI thread.
     */
    public Handler mHandler = new Handler();

    public ActionBar actionBar;
    /**
     * These defaults stay in force when an argument key is missing; containerSeeAll is sent as
     * "new" in the container request and as "seeAll" in a favorites see-all request.
     */
    public String type = "", containerId = "0", containerSeeAll = "2", containerTitle = "";
    /**
     * itemTypeId, selectedId and genreid, together with containerId, make up the cache file name
     * used by both GetCacheData and GetContainerssData.
     */
    public String itemTypeId = "",artistid = "", selectedId = "0", genreid = "0";
    /**
     * Sent only in the non-favorite request and in see-all clicks.
     */
    public String pid = "0";
    // are we starting a fragment from the favorite screen?
    public boolean isFav = false, isFavSeeAll = false,isArtist = false;

    /**
     * The argument bundle is kept so that onResume and the see-all header clicks can forward it to
     * the next screen.
     */
    public Bundle intent;

    public ScrollView scroll_view;

    public String search;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for inflating the type-6 rows in allContainers.
        layoutInflater = LayoutInflater.from(getActivity());
        setHasOptionsMenu(true);
        // Config1's information is loaded only when OCID or myVersion is still empty, so later
        // fragments reuse the values already set.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        // isFav is read from the arguments only in onCreateView, so here it holds whatever value
        // the field had when onCreate ran.
        if (isFav) {
            // Any existing "favlist" entry is removed before it is added again, so repeated
            // creation does not stack copies.
            Config1.fragmentArray.remove("favlist");
            Config1.fragmentArray.add("favlist");

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_genre_page, container, false);
        // getArguments returns null when the fragment was created without a bundle; every field
        // then keeps its default.
        intent = getArguments();

        if (intent != null) {
            // was a type for getting the data passed to us, or are we getting
            // the data for home?
            if (intent.containsKey("TYPE")) {
                type = intent.getString("TYPE");
            }
            if (intent.containsKey("containerId")) {
                containerId = intent.getString("containerId");
            }
            if (intent.containsKey("containerSeeAll")) {
                containerSeeAll = intent.getString("containerSeeAll");
            }
            if (intent.containsKey("containerTitle")) {
                containerTitle = intent.getString("containerTitle");
            }
            if (intent.containsKey("artistid")) {
                artistid = intent.getString("artistid");
            }
            if (intent.containsKey("search")) {
                search = intent.getString("search");
            }
            if (intent.containsKey("itemTypeId")) {
                itemTypeId = intent.getString("itemTypeId");
                //check only if item type Id is artist i.e. 2
                if(itemTypeId!=null && itemTypeId.equals("2")){
                    isArtist = true;
                }
            }
            if (intent.containsKey("selectedId")) {
                selectedId = intent.getString("selectedId");
            }
            if (intent.containsKey("genreId")) {
                genreid = intent.getString("genreId");
            }
            if (intent.containsKey("pid")) {
                pid = intent.getString("pid");
            }
            // are we starting the fragment from the favorite screen?
            if (intent.containsKey("isFav")) {
                isFav = intent.getBoolean("isFav");
                // Each of the isFav and isFavSeeAll keys sends its own screen name, so one bundle
                // can report these screens and also the title-based screen sent below.
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Favorites");
            }
            if (intent.containsKey("isFavSeeAll")) {
                isFavSeeAll = intent.getBoolean("isFavSeeAll");
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Favorites See All");
            }
        }

        // disable sliding menu
        if (BaseFragmentActivity.mDrawerLayout != null) {
            // The drawer stays locked closed for the fragment's whole life; onDestroy unlocks it
            // again.
            int lockMode = DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(lockMode);
        }
        // The screen name comes from containerTitle when one is given; otherwise it comes from the
        // tracking name Config1 maps from itemTypeId, and with neither set nothing is sent.
        if (containerTitle != null && containerTitle.length() > 0) {
            TrackerData trackerData = new TrackerData(getActivity());
            trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + containerTitle);
        } else {
            if (itemTypeId != null && itemTypeId.length() > 0) {
                String itemTypeTracking = Config1.getMenuItemTypeIdTracking(itemTypeId);
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + itemTypeTracking);
            }
        }
        // Start the CAB using the ActionMode.Callback
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The cast requires the host to be an AppCompatActivity that has a support action bar; the
        // callback fills in the title bar and stores the mode in actionmode for onDestroy.
        actionBar.startActionMode(mActionModeCallbackFragment);

        rel_ads = (RelativeLayout) rootView.findViewById(R.id.rel_ads);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        scroll_view = (ScrollView) rootView.findViewById(R.id.scroll_view);
        linear_layout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        Config1.isback = true;

        // A list kept from an earlier view of the same instance is drawn at once; otherwise the
        // cache is loaded first and the server is asked afterwards.
        if (getResult.size() == 0) {
            GetCacheData();
        } else if (getResult.size() > 0) {
            allContainers(getResult);
            progressBar1.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        try {
            // Finishing the action mode removes the title bar started in onCreateView; any
            // exception in this cleanup is swallowed.
            if (actionmode != null) {
                actionmode.finish();
            }
            // unlock the drawer again
            if (BaseFragmentActivity.mDrawerLayout != null) {
                int lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
                BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(lockMode);
            }
            super.onDestroy();

        } catch (NullPointerException ex) {
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new banner is requested on every resume into rel_ads under BannerKey.
        new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);

        // gotoArtist holds a JSON request from another screen to open an artist page once this
        // fragment is visible.
        if (Config1.gotoArtist != null) {
            if (Config1.gotoArtist.length() > 0) {
                try {
                    JSONObject obj = new JSONObject(Config1.gotoArtist);
                    // The request is cleared before its fields are read, so it is handled at most
                    // once, even when a missing field throws and the catch drops it.
                    Config1.gotoArtist = "";

                    String artistName;
                    // The name comes from "artist" when present, otherwise from "artistName"; if
                    // neither key exists, getString throws and the request is dropped.
                    if (obj.has("artist")) {
                        artistName = obj.getString("artist");
                    } else {
                        artistName = obj.getString("artistName");
                    }

                    String artistId = obj.getString("artistid");
                    boolean isFav = obj.getBoolean("isFav");
                    if (isFav) {
                        isFav = false;
                    }

                    // In the parameter order used by addSeeAllHotTrackListener, this passes the
                    // artist name as the title, "2" as itemTypeId (the value onCreateView treats
                    // as an artist) and the artist id in the selectedId position.
                    Config1.containerSeeAllListener(getActivity(), artistName, "2", artistName,
                            "0", "0", "2", artistId, "0", genreid, true, isFav, intent);
                } catch (Exception e) {
                }
            }
        }

        // The flag is reset before the network check; when offline, only an alert appears and no
        // removal is sent until another screen sets the flag again.
        if (Config1.isSongDelete && Config1.isSongDeleteString != null) {
            Config1.isSongDelete = false;
            if (Network.HaveNetworkConnection(getActivity())) {

                int pos = Config1.isSongDeletePos;
                String rcode = Config1.isSongDeleteString;
                // The removal uses the position and rcode saved by the other screen, together with
                // this fragment's itemTypeId.
                setFav(pos, rcode, itemTypeId);
                Config1.isSongDeleteString = "";
            } else {
                AlertBoxUtil alertBox = new AlertBoxUtil();
                alertBox.messageAlert(getActivity(), getResources().getString(R.string.network_title),
                        getResources().getString(R.string.network_message));
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (Config1.isPushArtist) {
            getActivity().getIntent().getExtras();
        } else
            getArguments();
    }

    //load cached data
    public void GetCacheData() {
        // Reads the cache file off the UI thread and appends its entries to getResult.
        Thread cacheThread = new Thread() {
            @Override
            public void run() {
                ReadWriteJsonFileUtils readWriteJsonFileUtils = new ReadWriteJsonFileUtils(getActivity());
                // With countryCode "ug", itemTypeId "2" and the other parts "0", the name is
                // "MultiContainers_ug_2_0_0_0".
                obj = readWriteJsonFileUtils.readJsonFileData("Containers",
                        "MultiContainers_" + Config1.countryCode + "_" + itemTypeId + "_" + containerId + "_" + selectedId + "_" + genreid);
                try {
                    // With no cache file, obj is null and getResult stays empty.
                    if (obj != null) {
                        JSONArray arr = new JSONArray(obj);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject dataObj = arr.getJSONObject(i);
                            // GetCacheData runs only when getResult is empty, so add(i, ...)
                            // appends the entries in file order.
                            getResult.add(i, dataObj);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed file leaves in getResult whatever entries were parsed before the
                    // error.
                    e.printStackTrace();
                }

            }
        };
        cacheThread.start();

        // A second thread waits on the reader with join, so drawing starts only after reading has
        // finished, and the UI thread is never blocked.
        new Thread(new Runnable() {
            public void run() {
                try {
                    cacheThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        public void run() {

                            // If the fragment was detached while loading, neither drawing nor the
                            // server request runs.
                            if (getActivity() != null) {

                                boolean isCacheData = false;

                                if (getResult != null) {
                                    isCacheData = true;

                                    // refineHomeData filters getResult in place before it is
                                    // drawn; an empty list only clears the layout.
                                    refineHomeData(getResult);
                                    allContainers(getResult);
                                    System.out.println("getResult---------->" + getResult);

                                }
                                // The cached text is passed along so the reply can be compared
                                // with it; with isCacheData set, the request's error paths show no
                                // alert.
                                GetContainerssData(isCacheData, obj);
                            }
                        }
                    });


                }
            }
        }).start();
    }

    /**
     * Builds one of two request maps, sends it as "GetContainerItem" and, on success, replaces the
     * list, rewrites the cache and redraws.
     */
    private void GetContainerssData(final boolean isCachedDdata, final String cacheString) {

        final Context ctx = getActivity();
        Handler mHandler = new Handler();
        // The spinner shows only when nothing has been drawn yet.
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
        final AlertBoxUtil alertBox = new AlertBoxUtil();
        Map<String, String> dataJson;
        // Favorites and container requests use different request maps; the keys added after this
        // if-else go into both.
        if (isFav) {
            dataJson = CreateRequestClass
                    .CreateMapRequest("229");
            // set the value to get favorite containers
            dataJson.put("favourite", "1");

            // are we in the See All?
            if (isFavSeeAll) {
                dataJson.put("seeAll", containerSeeAll);
            }
        } else {
            dataJson = CreateRequestClass
                    .CreateMapRequest("226");
            dataJson.put("id", containerId);
            dataJson.put("new", containerSeeAll);
            dataJson.put("selectedId", selectedId);
            dataJson.put("genreid", genreid);
            dataJson.put("pid", pid);
        }
        dataJson.put("itemTypeId", itemTypeId);
        dataJson.put("iformat", "jpg");
        dataJson.put("size", Config1.size);
        dataJson.put("network", Config1.NetworkType);
        // Only the first page is requested, offset 0 with limit 11; no later pages are fetched
        // here.
        dataJson.put("limit", "11");
        dataJson.put("start", "0");

        VolleyRequest.RequestJsonToServer(ctx, dataJson, "GetContainerItem", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The spinner is hidden before parsing, so it also stays hidden on every error
                // path.
                progressBar1.setVisibility(View.GONE);

                try {
                    int code = response.getInt("code");
                    if (getActivity() != null) {
                        // Code 0 means success; any other code shows the server's message, but
                        // only when isCachedDdata is false.
                        if (code == 0) {
                            JSONArray containerList = response
                                    .getJSONArray("containerList");
                            // An empty containerList leaves both the drawn view and the cache file
                            // as they are.
                            if (containerList.length() > 0) {
                                ArrayList<JSONObject> getNewResult = new ArrayList<JSONObject>();
                                for (int i = 0; i < containerList.length(); i++) {
                                    getNewResult.add(containerList.getJSONObject(i));
                                }

                                String data = getNewResult.toString();
                                // With no cache text, or text that differs (ignoring case), the
                                // new list replaces the old one; matching text keeps the view
                                // already drawn from cache.
                                if (cacheString == null || !cacheString.equalsIgnoreCase(data)) {
                                    // The old list object is emptied, and getResult then points at
                                    // the new list.
                                    getResult.clear();
                                    getResult = getNewResult;
                                    ReadWriteJsonFileUtils readWriteJsonFileUtils =
                                            new ReadWriteJsonFileUtils(getActivity());
                                    // Written under the same name GetCacheData reads, so the next
                                    // visit starts from this reply.
                                    readWriteJsonFileUtils.createJsonFileData("Containers",
                                            "MultiContainers_" + Config1.countryCode + "_" + itemTypeId +
                                                    "_" + containerId + "_" + selectedId + "_" + genreid, data);
                                    refineHomeData(getResult);
                                    allContainers(getResult);
                                }
                            }
                        } else {
                            if (!isCachedDdata) {
                                alertBox.messageAlert(ctx, "", response.getString("message"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors and other failures show a generic alert only when isCachedDdata
                    // is false.
                    if (getActivity() != null) {
                        if (!isCachedDdata) {
                            alertBox.confirmationAlert(ctx, "", getResources().getString(
                                    R.string.unknownMsg), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertBox.release();
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        if (!isCachedDdata) {
                            alertBox.confirmationAlert(ctx, "", getResources().getString(
                                    R.string.unknownMsg), new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            alertBox.release();
                                        }
                                    });
                        }
                    }
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                // Network failures follow the same rule: the alert shows only when isCachedDdata
                // is false and the fragment is still attached.
                if (getActivity() != null) {
                    if (!isCachedDdata) {
                        alertBox.confirmationAlert(ctx, "", getResources().getString(
                                R.string.unknownMsg), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alertBox.release();
                                    }
                                });
                    }
                }

            }
        });
    }

    /**
     * Rebuilds the layout from scratch: all views are removed, then each container is drawn in
     * list order according to containerTypeId "1" to "7", and any other type is skipped. A missing
     * key in any container throws, which ends the loop, so earlier containers stay drawn and later
     * ones are missing.
     */
    private void allContainers(ArrayList<JSONObject> data)
    {
        try
        {
            viewArrayList.clear();
            linear_layout.removeAllViews();
            for (int i = 0; i < data.size(); i++)
            {
                // Each key read below with getString or getJSONArray is required for the container
                // to be drawn.
                JSONObject obj = (JSONObject) data.get(i);
                String containerTypeId = obj.getString("containerTypeId");
                String containerId = obj.getString("containerId");
                String containerTitle = obj.getString("containerTitle");
                String containerSeeAll = obj.getString("containerSeeAll");
                String containerItemListTypeId = obj.getString("containerItemListTypeId");
                String parentContainerId = obj.getString("parentContainerId");
                // Each container's own itemTypeId; the fragment's, used for the request and the
                // cache key, stays as its arguments gave it.
                String itemTypeId = obj.getString("itemTypeId");

                JSONArray hotTracksArray = obj.getJSONArray("containerItemList");
                // Types 1, 2, 3, 5 and 7 hand their position, the whole container JSON, its id,
                // isFav and the arguments to GalleryView, BrowserView, SingleItemView,
                // CarouselBrowserView and SimilarArtistView respectively.
                if (containerTypeId.equalsIgnoreCase("1"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        GalleryView galleryView = new GalleryView(getActivity());
                        view = galleryView.getCustomView(i,obj, containerId, isFav, getArguments());
                    }
                    linear_layout.addView(view);
                } else if (containerTypeId.equalsIgnoreCase("2"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        BrowserView browserView = new BrowserView(getActivity());
                        view = browserView.getCustomView(i,obj, containerId, isFav, getArguments());
                    }
                    linear_layout.addView(view);
                } else if (containerTypeId.equalsIgnoreCase("3"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        SingleItemView singleItemView = new SingleItemView(getActivity());
                        view = singleItemView.getCustomView(i,
                                obj,containerId,isFav, getArguments());
                    }
                    linear_layout.addView(view);
                } else if (containerTypeId.equalsIgnoreCase("4"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        String containerResId;
                        // The banner uses the first item's resourceId; refineHomeData keeps only
                        // containers with non-empty lists, so index 0 exists for data that has
                        // passed through it, while an empty list throws and ends the loop.
                        JSONObject jsonObject = hotTracksArray.getJSONObject(0);
                        containerResId = jsonObject.getString("resourceId");
                        BannerView bannerView = new BannerView(getActivity());
                        view = bannerView.getCustomView(i, obj,containerId, isFav,containerResId,
                                getArguments());
                    }
                    linear_layout.addView(view);
                } else if (containerTypeId.equalsIgnoreCase("5"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        CarouselBrowserView carouselBrowserView = new CarouselBrowserView(getActivity());
                        view = carouselBrowserView.getCustomView(i, obj,containerId, isFav,
                                getArguments());
                    }
                    linear_layout.addView(view);
                } else if (containerTypeId.equalsIgnoreCase("6"))
                {
                    // Type 6 is built here, not by a view class: an inflated row holding a title
                    // header and a vertical RecyclerView of HotTrackAdapter items.
                    View view = layoutInflater.inflate(R.layout.row_recycle_view, linear_layout, false);
                    RelativeLayout rel_label = (RelativeLayout) view.findViewById(R.id.rel_labelview);
                    TextView txt_lebel = (TextView) view.findViewById(R.id.txt_lebel);
                    txt_lebel.setText(containerTitle);
                    ImageView imgarrow = (ImageView) view.findViewById(R.id.arrow);

                    RecyclerView rvRecycle = (RecyclerView) view.findViewById(R.id.recycler_view);
                    RecyclerView.Adapter mAdapter = new HotTrackAdapter(getActivity(), hotTracksArray, null
                            , isFav,isArtist,getArguments());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rvRecycle.setLayoutManager(mLayoutManager);
                    rvRecycle.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    ViewGroup.LayoutParams params = rvRecycle.getLayoutParams();
                    // The list is given the full height of all its rows: with 5 items and
                    // Config1.ppi of 2.0, the height is 5 × 70 × 2.0 + 2 = 702 pixels.
                    params.height = (int) ((mLayoutManager.getItemCount()) * 70 * Config1.ppi) + 2;
                    rvRecycle.setLayoutParams(params);
                    // With nested scrolling off and the full height set, the list scrolls with the
                    // outer ScrollView rather than on its own.
                    rvRecycle.setNestedScrollingEnabled(false);
                    linear_layout.addView(view);

                    // Item clicks go to commonData with this container's title, see-all flag, id,
                    // list type and parent id.
                    addOnItemClickListerner1(mAdapter, containerTitle,
                            containerSeeAll, containerId, containerItemListTypeId, parentContainerId);
                    // itemTypeId here is the container's own value, while pid and selectedId are
                    // the fragment's fields.
                    addSeeAllHotTrackListener(rel_label, containerTitle, containerId, imgarrow,
                            containerSeeAll,containerItemListTypeId, pid, itemTypeId, selectedId);
                }else if (containerTypeId.equalsIgnoreCase("7"))
                {
                    View view;
                    if (viewArrayList.size() > i) {
                        view = viewArrayList.get(i);
                        ViewGroup parentViewGroup = (ViewGroup) view.getParent();
                        parentViewGroup.removeView(view);
                    } else {
                        SimilarArtistView similarArtistView = new SimilarArtistView(getActivity());
                        view = similarArtistView.getCustomView(i, obj, containerId, isFav,
                                getArguments());
                    }
                    linear_layout.addView(view);
                }
            }
        }
        catch (JSONException ex)
        {
            ex.getMessage();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The cast assumes the adapter is a HotTrackAdapter, as allContainers always passes.
     */
    private void addOnItemClickListerner1(RecyclerView.Adapter mAdapter, final String containerTitle,
                                          final String containerSeeAll, final String ContainerId, final String containerItemListTypeId,
                                          final  String parentContainerId )
    {
        ((HotTrackAdapter) mAdapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(JSONArray model, int position) {
                        commonData(model, position, containerTitle, containerSeeAll,
                                ContainerId, containerItemListTypeId, parentContainerId);
                    }
                });
    }

    /**
     * Wires a type-6 header to open that container's see-all screen through
     * Config1.containerSeeAllListener.
     */
    private void addSeeAllHotTrackListener(RelativeLayout rel_label_row_view,
                                           final String containerTitle, final String containerId,
                                           final ImageView arrow, final String containerSeeAll,
                                           final String containerItemListTypeId,
                                           final String pid, final String itemTypeId, final String selectedId) {
        // A see-all value of "0" hides the arrow, and the click handler checks that the arrow is
        // visible, so such headers do nothing when tapped.
        if (containerSeeAll.equals("0"))
            arrow.setVisibility(View.GONE);

        rel_label_row_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrow.getVisibility() == View.VISIBLE) {
                    Config1.containerSeeAllListener(getActivity(), containerTitle,
                            containerSeeAll, containerItemListTypeId, containerId, "0",
                            itemTypeId, selectedId, pid, "0",  true, isFav, intent);
                }
            }
        });
    }

    /**
     * Passes a clicked item to Config1.homeClickListener together with the whole item array and
     * its position.
     */
    private void commonData(JSONArray model,int item_position,String title,String seeAll,
                            String containerId,String itemListTypeId,String parentId) {

        try {
            JSONObject jsonObject = model.getJSONObject(item_position);
            // rcode holds the clicked item's itemTypeId, which Config1.getMenuItemTypeId maps to
            // the item type passed on.
            String rcode = jsonObject.getString("itemTypeId");
            String itemType = Config1.getMenuItemTypeId(rcode);
            Config1.homeClickListener(getActivity(),title, seeAll, containerId,"0",itemListTypeId,model,item_position,
                    rcode, itemType,parentId, "0", true, null, getArguments());
        } catch (JSONException e) {
            // A bad position or a missing itemTypeId throws here, and the click is ignored.
            e.getMessage();
        }
    }

    /**
     * The callback is a field initializer, so the same instance serves every startActionMode call
     * made from onCreateView.
     */
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was
        // called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            actionmode = mode;
            // With the mode now stored in actionmode for onDestroy, the menu's action_title item
            // supplies a custom layout that acts as the whole title bar.
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
            // set view
            MenuItem item = menu.findItem(R.id.action_title);
            RelativeLayout CunstomNavView = (RelativeLayout) item.getActionView();
            RelativeLayout rel = (RelativeLayout) CunstomNavView.findViewById(R.id.relativeLayout1);
            rel.setVisibility(View.VISIBLE);
            TextView textView = (TextView) CunstomNavView.findViewById(R.id.textView_nav_title);
            String tracking = "";
            // The tracking name is looked up only when itemTypeId is non-empty; it is the last
            // fallback for the title.
            if (itemTypeId != null && !itemTypeId.equals("")) {
                tracking = Config1.getMenuItemTypeIdTracking(itemTypeId);
            }
            // Title priority: known types map to string resources, any other non-empty type is
            // shown as it is, then containerTitle, then the tracking name; for example, an empty
            // type with containerTitle "Top 10" shows "Top 10". If all are empty, the layout's own
            // text stays.
            if (type.equalsIgnoreCase("album")) {
                textView.setText(getResources().getString(R.string.albums));
            } else if (type.equalsIgnoreCase("artist")) {
                textView.setText(getResources().getString(R.string.artists));
            } else if (type.equalsIgnoreCase("playlist")) {
                textView.setText(getResources().getString(R.string.playlists));
            } else if (type.equalsIgnoreCase("genre")) {
                textView.setText(getResources().getString(R.string.genres));
            } else if (type.equalsIgnoreCase("radio")) {
                textView.setText(getResources().getString(R.string.radio));
            } else if (type.equalsIgnoreCase("track")) {
                textView.setText(getResources().getString(R.string.track));
            } else if (type.equalsIgnoreCase("crbt")) {
                textView.setText(getResources().getString(R.string.crbt));
            } else if (type.equalsIgnoreCase("video")) {
                textView.setText(getResources().getString(R.string.video));
            } else if (!type.equals("")) {
                textView.setText(type);
            } else if (containerTitle != null && containerTitle.length() > 0) {
                textView.setText(containerTitle);
            } else if (tracking != null && tracking.length() > 0) {
                textView.setText(tracking);
            }

            ImageButton imageButton = (ImageButton) CunstomNavView.findViewById(R.id.but_back);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Back goes through the activity's back handling only while the fragment
                        // is attached.
                        getActivity().onBackPressed();
                    }
                }
            });

            ImageButton but_search = (ImageButton) CunstomNavView.findViewById(R.id.but_search);
            but_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mode is finished before the switch to SearchFragment so this title bar
                    // is removed, and SHOW_FORCED then brings up the keyboard for the search
                    // screen.
                    mode.finish();
                    Fragment newFragment = new SearchFragment();
                    Config1.changeFragment(getActivity(), newFragment, true);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // to show the soft keyboard with edittext
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });

            // The header background is set each time the mode is created.
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),
                    R.drawable.header_red));

            return true;
        }

        // Called each time the action mode is shown. Always called after
        // onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // action_search is consumed without closing the mode; any other item finishes it.
            switch (item.getItemId()) {
                case R.id.action_search:
                    return true;

                default:
                    mode.finish(); // Action picked, so close the CAB
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };
    /**
     * Stays null until onCreateActionMode runs; onDestroy checks for that.
     */
    public ActionMode actionmode;

    /**
     * Accepts numeric item types up to 18 except 15: "15" and "19" give false, "18" and "0" give
     * true. A non-numeric id makes parseInt throw NumberFormatException, which refineHomeData does
     * not catch, so the exception reaches its caller.
     */
    public boolean checkItemTypeIsAvailable(String itemTypeId){
        int itemId = Integer.parseInt(itemTypeId);
        if (itemId > 18 || itemId == 15) {
            return false;
        }
        return true;
    }

    /**
     * Rebuilds getResult in place, keeping only containers of types 1 to 7. For list type "1", the
     * container keeps only its accepted items; for list type "2", its items are replaced with rows
     * from the recent table.
     */
    public void refineHomeData(ArrayList<JSONObject> data) {

        // A copy is needed because callers pass getResult itself; clearing it first would
        // otherwise empty the list being read.
        ArrayList<JSONObject> getResult1 = new ArrayList<>(data);
        getResult.clear();
        for (int i = 0; i < getResult1.size(); i++) {
            JSONObject obj = null;
            try {
                obj = (JSONObject) getResult1.get(i);
                JSONArray hotTracksArray = obj.getJSONArray("containerItemList");
                String containerTypeId = obj.getString("containerTypeId");
                if (containerTypeId.equals("1") || containerTypeId.equals("2")
                        || containerTypeId.equals("3") || containerTypeId.equals("4")
                        || containerTypeId.equals("5") || containerTypeId.equals("6")
                        || containerTypeId.equals("7"))
                {
                    String itemListTypeId = obj.getString("containerItemListTypeId");
                    JSONArray jsonListArray = new JSONArray();
                    for (int j = 0; j < hotTracksArray.length(); j++) {

                        // Items are kept only when checkItemTypeIsAvailable accepts their
                        // itemTypeId; items of types "3", "15" and "20" leave only "3".
                        if (checkItemTypeIsAvailable(hotTracksArray.getJSONObject(j).getString("itemTypeId"))) {
                            jsonListArray.put(hotTracksArray.getJSONObject(j));
                        }
                    }

                    // A list-type "1" container survives only when at least one item passed, and
                    // its item list is replaced in the same JSONObject.
                    if (jsonListArray.length() > 0 &&
                            itemListTypeId.equalsIgnoreCase("1")) {
                        obj.put("containerItemList", jsonListArray);
                        getResult.add(obj);
                    } else if (itemListTypeId.equalsIgnoreCase("2")) {
                        DatabaseHelper helper = new DatabaseHelper(getActivity());
                        helper.openDataBaseForWrite();
                        JSONArray jsonArray = helper.fetchRecentTableData(Config1.table_recent);
                        int view_max_length = 20;
                        // Rows are deleted from the last index down to index 21: with 25 rows,
                        // indices 24 to 21 are deleted from the table and the array, and 21 rows
                        // remain.
                        if (jsonArray.length() > view_max_length) {
                            // trim the recent table down, dropping the oldest rows
                            for (int j = jsonArray.length() - 1; j > view_max_length; j--) {
                                helper.exucuteQuery("DELETE FROM recent WHERE resourceId = "
                                        + DatabaseUtils.sqlEscapeString(jsonArray.getJSONObject(j).getString("resourceId"))
                                        + " AND itemTypeId="
                                        + DatabaseUtils.sqlEscapeString(jsonArray.getJSONObject(j).getString("itemTypeId")));
                                // remove builds a new array each time; working from the end keeps
                                // the lower indices in the loop valid.
                                jsonArray = remove(j, jsonArray);
                            }
                        }
                        // The database is closed whether or not the container ends up kept.
                        helper.close();
                        // An empty recent table drops the container.
                        if (jsonArray.length() > 0) {
                            obj.put("containerItemList", jsonArray);
                            getResult.add(obj);
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the container that failed is dropped; the loop goes on with the next one.
                e.printStackTrace();
            }

        }

    }

    /**
     * Non-object entries are skipped, so positions in the result can differ from those in the
     * array when it holds other values.
     */
    public static List<JSONObject> asList(JSONArray array) {
        final int len = array.length();
        final List<JSONObject> result = new ArrayList<JSONObject>(len);
        for (int i = 0; i < len; i++) {
            final JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }

        }
        return result;

    }

    // creates a {@link JSONArray} with the same contents except at the index that has
    // been dropped
    public static JSONArray remove(int index, JSONArray from) {
        // index counts only object entries, as asList returns them; an out-of-range index makes
        // List.remove throw IndexOutOfBoundsException.
        final List<JSONObject> objs = asList(from);
        objs.remove(index);

        // A new array is returned and the original is left unchanged.
        final JSONArray ja = new JSONArray();
        for (final JSONObject obj : objs) {
            ja.put(obj);
        }
        return ja;
    }

    /**
     * Sends a favorite change for rcode and reports the result; the position argument is not used
     * in the request.
     */
    public void setFav(int position, final String rcode, final String itemType) {
        final Context ctx = getActivity();

        // The dialog is dismissed on success before parsing, and on failure only while the
        // fragment is attached.
        ProgressDialogClass.showProgressDialog(getActivity(), getResources()
                .getString(R.string.Loading));
        Map<String, String> dataJson = CreateRequestClass
                .CreateMapRequest("38");
        dataJson.put("trackid", rcode);
        dataJson.put("itemTypeId", itemType);
        VolleyRequest.RequestJsonToServer(ctx, dataJson, "SetFav", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    // Code 144 removes rcode from Config1.favRcodeArray; any other code shows the
                    // server's message in a dismissible alert.
                    if (code == 144) {
                        Config1.favRcodeArray.remove(rcode);
                    } else {
                        final AlertBoxUtil alertBox = new AlertBoxUtil();
                        alertBox.confirmationAlert(getActivity(), "", response.get("message")
                                + "", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBox.release();
                            }
                        });
                    }
                } catch (JSONException e) {
                    if (getActivity() != null) {
                        final AlertBoxUtil alertBox = new AlertBoxUtil();
                        alertBox.confirmationAlert(ctx, "", getResources().getString(
                                R.string.unknownMsg), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        alertBox.release();
                                    }
                                });

                    }

                }

            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    // Failures are reported through Config1.showJsonError instead of the generic
                    // alert.
                    Config1.showJsonError(ctx, error, false);

                }

            }
        });
    }

}
