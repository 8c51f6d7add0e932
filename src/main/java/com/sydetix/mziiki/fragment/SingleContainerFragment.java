/*
 * Shows the items of one content container in a RecyclerView: first from a JSON file cached on the
 * device, then refreshed from the server. onCreateView copies the argument bundle into fields,
 * sends screen-tracking events, locks the side drawer and starts an action mode that draws a
 * custom header. On a first load it reads the cache file into getResult and calls GetCacheData.
 * GetCacheData posts work to the main-thread handler, which builds an adapter from the first
 * cached container and then, if a network is available, calls GetContainerssData. A successful
 * response is written back to the cache when it changed and goes to refineHomeData, which filters
 * the items and installs a new ContainerAdapter.
 */
package com.sydetix.mziiki.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.ContainerAdapter;
import com.sydetix.mziiki.adapter.CustomVideoList;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleContainerFragment extends Fragment {
    public static float ppi;
    public ActionMode actionmode;
    public ContainerAdapter containerAdapter;
    public LayoutInflater layoutInflater;
    public ActionBar actionBar;
    public RecyclerView listFavourite;
    public CustomVideoList videolist;
    public ProgressBar progressBar1;
    public RelativeLayout rel_ads;
    /**
     * BannerKey is the key onResume passes to the ad engine for the banner in rel_ads. It is set
     * in onCreateView and overwritten with the container title in refineHomeData.
     */
    public String search, BannerKey = "";
    public String designType = "";
    /**
     * getTempResult collects every container object returned by the server and is never cleared
     * here, so later pages are appended to earlier ones. temparrayList is pointed at the same list
     * rather than a copy.
     */
    public ArrayList<JSONObject> getTempResult = new ArrayList<>(), temparrayList = new ArrayList<>();
    /**
     * Holds the rows currently shown: cached container objects after onCreateView, or filtered
     * item objects after refineHomeData.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    /**
     * isMoreSong marks that another page may exist, which is when a page came back with exactly 33
     * entries. isLoading blocks a second page request while one is pending.
     */
    public boolean isLoading, isMoreSong, isLoadMore, isProcessing;
    /**
     * Scroll counters are refreshed by the RecyclerView scroll listener and read by
     * isScrollCompleted. start is the paging offset sent to the server and grows by 33 per extra
     * page.
     */
    public int currentFirstVisibleItem = 0, currentVisibleItemCount = 0, totalItemCount = 0, lastPos = 0, start = 0;
    /**
     * Created with the fragment, so it is bound to the looper of the thread that created the
     * fragment. GetCacheData relies on this to move its view work off the worker thread.
     */
    public Handler mHandler = new Handler();
    public boolean actionBack = false,isactionSearch = false;
    /**
     * Defaults used when the arguments bundle lacks a key. containerId, itemTypeId, selectedId and
     * genreid also form the cache file name.
     */
    public String type = "", containerId = "0", oldContainerId = "0", containerSeeAll = "1", itemTypeId = "", selectedId = "0",
            genreid = "0", pid = "0", containerTitle = "", artistid = "";
    public boolean isActionBackPress = false, isFavSeeAll = false, isFav = false;
    /**
     * Raw JSON text read from the cache file in onCreateView. It stays null when no file was read
     * or search was set.
     */
    public String stored = "";

    /**
     * Requests one container's items from the server and feeds the result to refineHomeData. The
     * callbacks run later and check getActivity() because the fragment may be detached by then.
     * Failure alerts are shown only when cacheString is null.
     */
    private void GetContainerssData(final String cacheString) {
        final Context ctx = getActivity();
        new Handler();
        // The spinner appears only when nothing is listed yet, so cached rows stay visible without
        // a spinner over them.
        if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        Map<String, String> params;
        // Favourites use a different request code with favourite=1. seeAll is added only for the
        // favourites see-all screen; every other screen uses the plain container request.
        if (isFav) {
            params = CreateRequestClass.CreateMapRequest("229");
            params.put("favourite", "1");
            if (isFavSeeAll) {
                params.put("seeAll", containerSeeAll);
            }
        } else {
            params = CreateRequestClass.CreateMapRequest("226");
        }
        params.put("id", containerId);
        params.put("new", containerSeeAll);
        params.put("itemTypeId", itemTypeId);
        params.put("selectedId", selectedId);
        params.put("genreid", genreid);
        params.put("pid", pid);
        params.put("iformat", "jpg");
        params.put("size", Config1.size);
        params.put("network", Config1.NetworkType);
        params.put("limit", "200");
        // Paging offset: 0 for the first page, then 33, 66 and so on after each isScrollCompleted
        // call.
        params.put("start", "" + start);
        VolleyRequest.RequestJsonToServer(ctx, params, "GetContainerItem", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                progressBar1.setVisibility(View.GONE);
                try {
                    // A code of 0 means success. Any other code shows the server's own message in
                    // an alert.
                    int code = response.getInt("code");
                    if (getActivity() != null) {
                        if (code == 0) {
                            JSONArray containerList = response.getJSONArray("containerList");
                            if (containerList.length() > 0) {
                                for (int i = 0; i < containerList.length(); i++) {
                                    // Appends to getTempResult without clearing it, so the list
                                    // accumulates across requests.
                                    getTempResult.add(containerList.getJSONObject(i));
                                }
                                temparrayList = getTempResult;
                                // If the accumulated result equals the cached text
                                // (case-insensitive), nothing is written or redrawn, which keeps
                                // the cached view in place.
                                if (cacheString != null && cacheString.equalsIgnoreCase(getTempResult.toString())) {
                                    //data are same
                                } else {
                                    // Only the first page (start 0) is written to the cache. The
                                    // file name is built the same way as the read in onCreateView,
                                    // for example SingleContainers_<countryCode>_12_4_0_0 for
                                    // container 12, item type 4, selection 0 and genre 0.
                                    if (start == 0) {
                                        ReadWriteJsonFileUtils gr = new ReadWriteJsonFileUtils(getActivity());
                                        gr.createJsonFileData("Containers", "SingleContainers_" + Config1.countryCode + "_" + containerId + "_" + itemTypeId + "_" + selectedId + "_" + genreid, getTempResult.toString());
                                    }
                                    refineHomeData(getTempResult);
                                }

                            }

                        } else {
                            String message = response.getString("message");
                            alertBoxUtil.messageAlert(ctx, "", message);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parsing error and any other exception lead to the same generic alert,
                    // again only when cacheString is null.
                    if (getActivity() != null) {
                        if (cacheString == null) {
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (getActivity() != null) {
                        if (cacheString == null) {
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Hides the spinner only while the fragment is attached. The alert below uses the
                // Context captured before the request.
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                }
                if (cacheString == null) {
                    alertBoxUtil.confirmationAlert(ctx, "", ctx.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            alertBoxUtil.release();
                        }
                    });
                }
            }
        });
    }

    /**
     * Accepts numeric item type ids up to 18, except 15. For example, "18" gives true, while "15"
     * and "19" give false. A non-numeric id makes parseInt throw NumberFormatException, which
     * refineHomeData does not catch, so it reaches the caller's catch block.
     */
    public boolean checkItemTypeIsAvailable(String itemTypeId) {
        int numTypeId = Integer.parseInt(itemTypeId);
        return numTypeId <= 18 && numTypeId != 15;
    }

    /**
     * Flattens the server's container objects into one list of items. Only containers whose
     * containerTypeId is "1" to "7" contribute, and only items that pass checkItemTypeIsAvailable.
     * The header fields and isMoreSong end up holding the last container's values, and the adapter
     * is built from those values.
     */
    public void refineHomeData(ArrayList<JSONObject> result) {
        try {
            ArrayList<JSONObject> tempList = new ArrayList<>(result);
            JSONArray finalAr = new JSONArray();
            // These locals shadow the fields of the same name, so the containerId field, which is
            // part of the cache file name, keeps its argument value.
            String containerId = "", containerItemListTypeId = "", containerSeeAll = "";
            for (int j = 0; j < tempList.size(); j++) {
                JSONObject obj = tempList.get(j);
                JSONArray containerItemList = obj.getJSONArray("containerItemList");
                int itemlistsize = containerItemList.length();
                Log.d("size-->", "" + itemlistsize);
                designType = obj.getString("containerTypeId");
                pid = obj.getString("parentContainerId");
                containerTitle = obj.getString("containerTitle");
                containerId = obj.getString("containerId");
                containerSeeAll = obj.getString("containerSeeAll");
                containerItemListTypeId = obj.getString("containerItemListTypeId");
                BannerKey = "" + containerTitle;
                if (designType.equals("1") || designType.equals("2") || designType.equals("3") ||
                        designType.equals("4") || designType.equals("5") || designType.equals("6") || designType.equals("7")) {
                    for (int k = 0; k < containerItemList.length(); k++) {
                        JSONObject item = containerItemList.getJSONObject(k);
                        String typeItemId = item.getString("itemTypeId");
                        if (checkItemTypeIsAvailable(typeItemId)) {
                            finalAr.put(containerItemList.getJSONObject(k));
                        }
                    }
                }
                // Exactly 33 items in a container means the server may have more, so a later page
                // can be requested.
                if (itemlistsize == 33) {
                    isMoreSong = true;
                } else {
                    isMoreSong = false;
                }
            }
            // tempList is reused to hold the filtered items in order, and getResult then refers to
            // that same list.
            tempList.clear();
            for (int t = 0; t < finalAr.length(); t++) {
                tempList.add(t, finalAr.getJSONObject(t));
            }
            getResult = tempList;
            // Example: with 20 filtered items and 5 visible rows, (20 - 5) / 3 = 5, and after the
            // next step lastPos is 4.
            lastPos = (getResult.size() - currentVisibleItemCount) / 3;
            lastPos = lastPos - 1;
            int listSize = getResult.size();
            if (getResult.size() > 0) {
                isLoading = false;
            }
            // when paging, append unless the data matches the cached data
            if (start != 0) {
                if (stored == null || !stored.equalsIgnoreCase(getResult.toString())) {
                    for (int i = 0; i < listSize; i++) {
                        getResult.add(tempList.get(i));
                    }
                }
            }
            // A new adapter is created on each call rather than updating the old one, so scroll
            // position and adapter state start fresh.
            containerAdapter = new ContainerAdapter(getActivity(), getActivity(), mHandler, tempList, listFavourite, designType, containerTitle, containerSeeAll, containerId, oldContainerId, containerItemListTypeId, selectedId, pid, isFav, getArguments());
            listFavourite.setAdapter(containerAdapter);
            containerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static SingleContainerFragment newInstance() {
        return new SingleContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.all_album_fragment, container, false);
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("TYPE")) {
                type = bundle.getString("TYPE");
            }
            if (bundle.containsKey("containerId")) {
                containerId = bundle.getString("containerId");
                // oldContainerId keeps the id this screen was opened with. It goes to
                // ContainerAdapter unchanged, while containerId can be re-read in the action mode
                // callback.
                oldContainerId = bundle.getString("containerId");
            }
            if (bundle.containsKey("containerSeeAll")) {
                containerSeeAll = bundle.getString("containerSeeAll");
            }
            if (bundle.containsKey("containerTitle")) {
                containerTitle = bundle.getString("containerTitle");
            }
            if (bundle.containsKey("artistid")) {
                artistid = bundle.getString("artistid");
            }
            if (bundle.containsKey("search")) {
                search = bundle.getString("search");
            }
            if (bundle.containsKey("itemTypeId")) {
                itemTypeId = bundle.getString("itemTypeId");
            }
            if (bundle.containsKey("selectedId")) {
                selectedId = bundle.getString("selectedId");
            }
            if (bundle.containsKey("pid")) {
                pid = bundle.getString("pid");
            }
            if (bundle.containsKey("genreId")) {
                genreid = bundle.getString("genreId");
            }
            // Each of these two flags also sends its own favourites screen name to tracking.
            if (bundle.containsKey("isFav")) {
                isFav = bundle.getBoolean("isFav");
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Favorites");
            }
            if (bundle.containsKey("isFavSeeAll")) {
                isFavSeeAll = bundle.getBoolean("isFavSeeAll");
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Favorites See All");
            }
        }

        // type for tracking
        if (Config1.getMenuItemType(containerTitle).equals("-")) {
            TrackerData trackerData = new TrackerData(getActivity());
            trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + containerTitle);
        } else {
            if (itemTypeId != null && itemTypeId.length() > 0) {
                String sticky = Config1.getMenuItemTypeIdTracking(itemTypeId);
                TrackerData trackerData = new TrackerData(getActivity());
                trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "See All " + sticky);
            }
        }

        // browse check is done for browse seeAll page tracking
        if (containerId.equals("0") && itemTypeId.equals("4")) {
            TrackerData trackerData = new TrackerData(getActivity());
            trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Browse");

        }
        //for sliding drawer
        if (BaseFragmentActivity.mDrawerLayout != null)
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Starts the action mode whose callback inflates the custom header with its title, back
        // button and search button.
        actionBar.startActionMode(mActionModeCallbackFragment);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        rel_ads = (RelativeLayout) rootView.findViewById(R.id.rel_ads);
        RelativeLayout.LayoutParams lap = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listFavourite = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        listFavourite.setLayoutManager(mLayoutManager);
        listFavourite.setItemAnimator(new DefaultItemAnimator());
        lap.setMargins(0, 10, 0, 0);
        // The listener only records counts, which isScrollCompleted and refineHomeData read.
        listFavourite.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentVisibleItemCount = mLayoutManager.getChildCount();
                totalItemCount = mLayoutManager.getItemCount();
                currentFirstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Video screens use a fixed banner key. Every other screen uses the container title, which
        // refineHomeData may later replace.
        if (type.equalsIgnoreCase("video")) {
            BannerKey = "ARTIST_VIDEO";
        } else {
            BannerKey = containerTitle + "";
        }
        // An empty getResult means a first load, so it is filled from the cache file. A non-empty
        // one means the view was recreated while the fragment kept its lists, so those lists are
        // rebuilt into an adapter instead.
        if (getResult.size() == 0) {
            getResult = new ArrayList<>();
            // Search screens skip the cache file and get their data from the server request only.
            if (search == null) {
                ReadWriteJsonFileUtils gr = new ReadWriteJsonFileUtils(getActivity());
                stored = gr.readJsonFileData("Containers", "SingleContainers_" + Config1.countryCode + "_" + containerId + "_" + itemTypeId + "_" + selectedId + "_" + genreid);
                try {
                    if (stored != null) {
                        JSONArray finalsong = new JSONArray(stored);
                        for (int f = 0; f < finalsong.length(); f++) {
                            JSONObject ob = finalsong.getJSONObject(f);
                            getResult.add(f, ob);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A cached list of exactly 33 marks more pages. Its last entry is dropped.
            if (getResult.size() == 33) {
                getResult.remove(getResult.size() - 1);
                isMoreSong = true;
            } else {
                isMoreSong = false;
            }
            GetCacheData();
        } else {
            if (getResult.size() > 0) {
                System.out.println("getResult in artist createview >>>>>>  "+getResult);
                // On a rebuilt view, 30 or more held rows are enough to treat the list as having
                // more pages.
                isMoreSong = getResult.size() >= 30 ? true : false;
                ArrayList<JSONObject> cacheResult = new ArrayList<>();
                if (type.equalsIgnoreCase("video")) {
                    videolist = new CustomVideoList(getActivity(), getResult);
                    listFavourite.setAdapter(videolist);
                } else {
                    // Non-video rows are rebuilt from getTempResult, the raw server containers,
                    // because getResult already holds filtered items.
                    refineHomeData(getTempResult);
                }
            }
        }
        return rootView;
    }

    /**
     * Starts a worker thread whose only job is to post to mHandler, so all adapter and view work
     * runs on the handler's thread. It shows cached rows first, then resets the paging flags and
     * asks the server for fresh data.
     */
    public void GetCacheData() {
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                if (getResult.size() > 0) {
                                    if (type.equalsIgnoreCase("video")) {
                                        videolist = new CustomVideoList(getActivity(), getResult);
                                        listFavourite.setAdapter(videolist);
                                    } else {
                                        try {

                                            ArrayList<JSONObject> postList = new ArrayList<JSONObject>();
                                            // Only the first cached container is used. Its items
                                            // go to the adapter unfiltered, while refineHomeData
                                            // filters them. Any exception here is ignored, which
                                            // leaves the list empty until the server answers.
                                            JSONObject objs = getResult.get(0);
                                            designType = objs.getString("containerTypeId");
                                            containerTitle = objs.getString("containerTitle");
                                            containerSeeAll = objs.getString("containerSeeAll");
                                            String containerId = objs.getString("containerId");
                                            pid = objs.getString("parentContainerId");
                                            String containerItemListTypeId = objs.getString("containerItemListTypeId");
                                            JSONArray containerItemList = objs.getJSONArray("containerItemList");
                                            for (int p = 0; p < containerItemList.length(); p++) {
                                                postList.add(p, containerItemList.getJSONObject(p));
                                            }

                                            containerAdapter = new ContainerAdapter(
                                                    getActivity(), getActivity(),
                                                    mHandler, postList, listFavourite,
                                                    designType, containerTitle, containerSeeAll, containerId, oldContainerId, containerItemListTypeId, selectedId, pid, isFav, getArguments());
                                            listFavourite.setAdapter(containerAdapter);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // Flags are reset before the request, so a scroll-triggered page
                                // load is possible again.
                                isLoading = false;
                                isLoadMore = false;
                                isProcessing = false;
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    GetContainerssData("");
                                }
                            }
                        }
                    });
                }
            }
        });
        t.start();
    }


    //container seeAll action back listener
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        // Keeps the mode in actionmode so onDestroy can finish it. Re-reads TYPE and containerId
        // from the arguments because this can run apart from onCreateView.
        @Override
        public boolean onCreateActionMode(ActionMode mode,
                                          Menu menu) {
            actionmode = mode;
            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.fragment_menu, menu);
            View v = menu.findItem(R.id.action_title).getActionView();
            RelativeLayout rel = (RelativeLayout) v
                    .findViewById(R.id.relativeLayout1);
            rel.setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("TYPE")) {
                    type = bundle.getString("TYPE");
                }
                if (bundle.containsKey("containerId")) {
                    containerId = bundle.getString("containerId");
                }
            }
            TextView textView = (TextView) v.findViewById(R.id.textView_nav_title);
            //changing the text based on type
            String sticky = Config1.getMenuItemTypeIdTracking(itemTypeId);
            // Known type words map to string resources, compared case-insensitively. Any other
            // non-empty type is shown as it is.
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
            } else {
                if (!type.equals("")) {
                    textView.setText(type);
                } else if (!containerTitle.equals("")) {
                    textView.setText(containerTitle);
                } else {
                    textView.setText(sticky);
                }
            }

            ImageButton imageButton = (ImageButton) v.findViewById(R.id.but_back);
            imageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Back goes through the activity, so the fragment back stack decides what
                        // is shown next.
                        getActivity().onBackPressed();
                    }
                }
            });
            ImageButton imageButton1 = (ImageButton) v.findViewById(R.id.but_search);
            imageButton1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ends this header before opening the search screen, and forces the soft
                    // keyboard open for typing.
                    mode.finish();
                    SearchFragment newFragment = new SearchFragment();
                    Config1.changeFragment(getActivity(), newFragment, true);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.header_red));
            return true;
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // action_search is reported as handled. Any other item ends the action mode and is
            // reported as not handled.
            switch (item.getItemId()) {

                case R.id.action_search:
                    return true;

                default:
                    mode.finish();
                    return false;
            }
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode,
                                           Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Loads the banner for BannerKey into rel_ads each time the screen resumes.
        new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        if (Config1.gotoArtist != null && Config1.gotoArtist.length() > 0) {
            try {
                // Config1.gotoArtist holds a pending request, as JSON, to open an artist screen.
                // It is cleared right after a successful parse, so it runs once. If parsing fails,
                // the string is left in place and the error is ignored.
                JSONObject jsonObject = new JSONObject(Config1.gotoArtist);
                Config1.gotoArtist = "";
                String artlistName = "";
                if (jsonObject.has("artist")) {
                    // The artist name may arrive under either "artist" or "artistName". artistid
                    // and isFav are required, or the catch swallows the JSONException.
                    artlistName = jsonObject.getString("artist");
                } else {
                    artlistName = jsonObject.getString("artistName");
                }
                String artistid = jsonObject.getString("artistid");
                boolean is_fav = jsonObject.getBoolean("isFav");
                Config1.containerSeeAllListener(getActivity(), artlistName, "2", artlistName, "0", "", "2", artistid, "0", "0", true, is_fav, getArguments());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        // Finishes the header action mode and unlocks the drawer locked in onCreateView.
        // Exceptions from these steps and from super.onDestroy are swallowed.
        try {
            if (actionmode != null) {
                actionmode.finish();
            }
            //for sliding drawer
            if (BaseFragmentActivity.mDrawerLayout != null)
                BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            super.onDestroy();
        } catch (NullPointerException e) {
            // left empty
        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    /**
     * Requests the next page when the last item is visible, more pages are expected and no request
     * is pending. Example: first visible item 25 with 8 visible gives 33, which is at least a
     * total of 33, so start moves from 0 to 33.
     */
    private void isScrollCompleted() {
        if ((currentVisibleItemCount + currentFirstVisibleItem >= totalItemCount)
                && isMoreSong && !isLoading) {
            if (Network.HaveNetworkConnection(getActivity())) {
                // isLoading is set before the request so repeated scroll events can't start a
                // second one. refineHomeData clears it once rows arrive.
                isLoading = true;
                start += 33;
                isLoadMore = true;
                Toast.makeText(getActivity(), getString(R.string.loading_more),
                        Toast.LENGTH_SHORT).show();
                String type = "";
                GetContainerssData(type);
            } else {
                Toast.makeText(getActivity(), getString(R.string.no_network_title),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void changeFragment(Fragment targetFragment) {
        // Sets the shared Config1.isSongback flag, then swaps the left pane and adds the change to
        // the back stack, so Back returns here.
        Config1.isSongback = true;
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragmentLeft, targetFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes back through the activity, and the item is still passed on to super.
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu so only the main2 items appear.
        menu.clear();
        inflater.inflate(R.menu.main2, menu);
    }

    /**
     * Copies only the entries that are JSON objects, since optJSONObject gives null for other
     * values, so indices can shift. Example: [a, 5, b] gives a list of 2, a and b.
     */
    public static List<JSONObject> asList(final JSONArray ja) {
        final int len = ja.length();
        final ArrayList<JSONObject> result = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            final JSONObject obj = ja.optJSONObject(i);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * idx counts only object entries, as asList keeps them. Example: remove(1, [a, 5, b]) drops b
     * and returns [a]. An idx out of range throws IndexOutOfBoundsException.
     */
    public static JSONArray remove(final int idx, final JSONArray from) {
        final List<JSONObject> objs = asList(from);
        objs.remove(idx);

        final JSONArray ja = new JSONArray();
        for (final JSONObject obj : objs) {
            ja.put(obj);
        }

        return ja;
    }

    private void searchText(SearchView searchView, String str) {
        // Only text that ValidationUtil does not treat as null opens the search screen, passed
        // under the key "Search_text".
        if (!ValidationUtil.isNull(str)) {
            Bundle bundle1 = new Bundle();
            bundle1.putString("Search_text", str);
            Fragment baseFrag = new SearchFragment();
            baseFrag.setArguments(bundle1);
            changeFragment(baseFrag);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // The keyboard can only be hidden through a focused view's window token, so
                // nothing is hidden when no view has focus.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    IBinder tokenID = view.getWindowToken();
                    if (tokenID != null)
                        imm.hideSoftInputFromWindow(tokenID, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

}
