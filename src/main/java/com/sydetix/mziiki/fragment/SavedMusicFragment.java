/*
 * Builds a saved-music screen from a server feed of containers plus rows from the local database.
 * onCreateView starts a custom action mode, locks the navigation drawer, shows a progress bar and
 * sends one Volley request. On success the raw container list is cached to a JSON file.
 * refineHomeData then filters each container into the shared getResult list, keeping server items,
 * the recent table's rows or offline rows. jsonResponse turns each kept container into a view
 * appended to linear_layout. Because getResult and songsList are fields shared by these steps,
 * refineHomeData must run before jsonResponse, and onDestroyView undoes the action mode and the
 * drawer lock.
 */
package com.sydetix.mziiki.fragment;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.HotTrackAdapter;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.home.CarouselBrowserView;
import com.sydetix.mziiki.home.GalleryView;
import com.sydetix.mziiki.home.OfflineView;
import com.sydetix.mziiki.home.SimilarArtistView;
import com.sydetix.mziiki.interfaces.OnItemClickListener;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be an AppCompatActivity, since onAttach, onCreateView and the action mode callback
 * cast getActivity() to it to reach the support action bar.
 */
public class SavedMusicFragment extends Fragment {

    /**
     * Set in onCreate from the activity and used by jsonResponse to inflate the hot-track blocks.
     */
    public LayoutInflater layoutInflater;
    /**
     * Stored by onCreateActionMode so onDestroyView can finish the bar that onCreateView started.
     */
    public ActionMode actionmode;
    public RelativeLayout mainview;
    public LinearLayout linear_layout;
    public ProgressBar progressBar1;
    /**
     * Containers to render: first replaced by the parsed server list, then rebuilt in place by
     * refineHomeData before jsonResponse reads it.
     */
    public ArrayList<JSONObject> getResult = new ArrayList<>();
    /**
     * Filled only by OfflineContainers, and replaced there on each read; until then it is empty,
     * which is what the no-music check in GetFavContact tests.
     */
    public ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    public RelativeLayout rel_ads;
    /**
     * Key passed to the ad engine on every onResume to fill rel_ads.
     */
    public String BannerKey="ALL_GENRE";
    /**
     * Cached in onAttach; onCreateView fetches it again if it is still null before starting the
     * action mode.
     */
    public ActionBar actionBar;
    public boolean isFavLoad=false;
    /**
     * Empty public constructor, which the framework needs to recreate the fragment.
     */
    public SavedMusicFragment() {

    }


    /**
     * Uses the action mode as a custom title bar for this screen rather than a selection bar: it
     * shows only a title and a back button.
     */
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        // called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(final ActionMode actionmode, Menu menu) {
            // inflate the fragment menu
            SavedMusicFragment.this.actionmode = actionmode;
            MenuInflater inflater = actionmode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
            // The action_title item carries a RelativeLayout as its action view, so the title,
            // back and search controls are looked up inside that layout, not as menu items.
            MenuItem searchItem = menu.findItem(R.id.action_title);
            final RelativeLayout mLayout = (RelativeLayout) searchItem.getActionView();
            RelativeLayout relativeLayout1 = (RelativeLayout) mLayout.findViewById(R.id.relativeLayout1);
            relativeLayout1.setVisibility(View.VISIBLE);
            TextView txtview_title = (TextView) mLayout.findViewById(R.id.textView_nav_title);
            txtview_title.setText(getString(R.string.save_music));
            ImageButton but_back = (ImageButton) mLayout.findViewById(R.id.but_back);
            but_back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The null check skips the back call once the fragment is detached.
                    if (getActivity() != null)

                        getActivity().onBackPressed();
                }
            });
            // The cast requires an AppCompatActivity host; the red header drawable is applied to
            // the support action bar.
            final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.header_red));
            //removing the search toggle icon
            ImageButton but_search = (ImageButton) mLayout.findViewById(R.id.but_search);
            but_search.setVisibility(View.GONE);
            return true;
        }

        // called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode actionmode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode actionmode, MenuItem menuitem) {
            // Any item selection ends the action mode whichever item it was, and returning false
            // reports it as not handled.
            menuitem.getItemId();
            // close the CAB
            actionmode.finish();
            return false;
        }

        // called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode actionmode) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the support action bar as early as possible; a host that is not an
        // AppCompatActivity makes the cast throw ClassCastException.
        if (actionBar == null)
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = LayoutInflater.from(getActivity());
        // A fragment informs the activity that it has menu items to preferences by calling
        // setHasOptionsMenu(true) during its onCreate().
        setHasOptionsMenu(true);
        // The screen name is reported once per fragment creation, not on each resume.
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Saved Music");
        // Config1's shared values are loaded from the activity only while OCID or myVersion is
        // still empty, so later creates reuse them.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this.getActivity());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater
                .inflate(R.layout.fragment_savedmusic, container, false);
        if (actionBar == null)
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // Starting the mode runs onCreateActionMode, which records the mode in the actionmode
        // field that onDestroyView finishes.
        actionBar.startActionMode(mActionModeCallbackFragment);
        CircleImageView img_artwork = (CircleImageView) rootView.findViewById(R.id.img_artwork);
        rel_ads = (RelativeLayout) rootView.findViewById(R.id.rel_ads);
        linear_layout = (LinearLayout) rootView.findViewById(R.id.linear_layout);
        progressBar1 = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        mainview = (RelativeLayout) rootView.findViewById(R.id.mainview);
        // The progress bar stays visible until the request callback or OfflineContainers hides it.
        progressBar1.setVisibility(View.VISIBLE);
        
        // The drawer is locked closed while this screen is shown and unlocked in onDestroyView;
        // the static mDrawerLayout may be null, so it is checked.
        DrawerLayout mDrawerLayout = BaseFragmentActivity.mDrawerLayout;
         if(mDrawerLayout!=null)
        	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // Loads the image at Config1.userImage into the round artwork view.
        ImageLoader.getInstance().displayImage(Config1.userImage, img_artwork);
        viewLoad();
        return rootView;
    }

    private void viewLoad() {
       FavoriteContainers();

    }


    /**
     * Any exception thrown while building or sending the request is swallowed, leaving the
     * progress bar showing and no content.
     */
    private void FavoriteContainers() {
        try {
            GetFavContact();

        } catch (Exception e) {
        }
    }

    /**
     * Asks the server for containers from offset 0 with a limit of 1000; the reply is handled
     * asynchronously in the callback below.
     */
    private void GetFavContact() {
        String containerId = "229";
        final Context ctx = getActivity();
        // CreateMapRequest seeds the header map from the container id, then the size, network,
        // format and quality fields are added.
        Map<String, String> headers = CreateRequestClass.CreateMapRequest(containerId);
        headers.put("size", Config1.size);
        headers.put("network", Config1.NetworkType);
        headers.put("iformat", "jpg");
        headers.put("utype", "rtsp");
        headers.put("aformat", "m4a");
        headers.put("quality", Config1.quality);
        headers.put("start", "0");
        headers.put("limit", "1000");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, headers, "FeedbackActivity", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject result) {
                // The loading UI is swapped for the content area before parsing, so both error
                // alerts appear over an empty content area.
                progressBar1.setVisibility(View.GONE);
                mainview.setVisibility(View.VISIBLE);
                try {

                    // For code 183 nothing is parsed; the alert appears only while songsList is
                    // empty, and its button releases the alert and leaves the screen via back.
                    if (result.getInt("code") == 183) {
                        if (songsList.size() == 0)
                            alertBoxUtil.confirmationAlert(getActivity(), "", getResources().getString(R.string.no_music_found), new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    getActivity().onBackPressed();
                                }
                            });
                    } else {
                        // Otherwise containerList is copied into a plain list; a missing key
                        // throws JSONException and leads to the unknownMsg alert.
                        JSONArray homePage = result.getJSONArray("containerList");
                        ArrayList<JSONObject> listdata = new ArrayList<>();
                        for (int i = 0; i < homePage.length(); i++) {
                            listdata.add(homePage.getJSONObject(i));
                        }
                        String response = listdata.toString();
                        // If the fragment detached while the request ran, stop before touching
                        // files or views.
                        if (getActivity() == null)
                            return;
                        // getResult now refers to listdata itself, which is why refineHomeData
                        // copies its input before clearing getResult.
                        getResult.clear();
                        getResult = listdata;
                        // The unfiltered container list is written to a JSON file whose name
                        // includes the country code, before any item filtering.
                        new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("SavedMusic", "SavedMusic" + Config1.countryCode, response);
                        // Order matters: refineHomeData rebuilds getResult with the kept
                        // containers, and jsonResponse then renders that list.
                        refineHomeData(getResult);
                        jsonResponse(getResult);
                    }
                } catch (JSONException e) {
                    // A malformed response shows the generic unknown-message alert, whose button
                    // goes back and releases the alert.
                    if (getActivity() != null)
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });

                } catch (IllegalStateException e) {
                    // Same alert path for an IllegalStateException, again only while the fragment
                    // still has an activity.
                    if (getActivity() != null)
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // On a request error the progress bar is hidden and Config1 reports the error; the
                // content view stays hidden.
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    Config1.showJsonError(ctx, error, true);
                }
            }
        });
    }

    /**
     * Reads rows through fetchOfflineData("Offline_new", "1") and turns each row map into a
     * JSONObject. Only when at least one row exists does it set them as this container's
     * containerItemList and append the container to getResult. With zero rows the container is
     * dropped. Any exception while building the array also drops it silently.
     */
    private void OfflineContainers(JSONObject object) {
        DatabaseHelper helper = new DatabaseHelper(getActivity());
        helper.openDataBaseForRead();
        System.out.println("Config1.userId >>>>>>>>>>>>>>>.... " + Config1.userId);
        // songsList is replaced rather than appended, so it holds only the latest read.
        songsList = helper.fetchOfflineData("Offline_new", "1");
        helper.close();
        //check the array list
        if (songsList.size() > 0) {
            try {
                JSONArray finalData = new JSONArray();
                for (int i = 0; i < songsList.size(); i++) {
                    // Each row map becomes a JSONObject with the same keys and string values.
                    JSONObject json1 = new JSONObject(songsList.get(i));
                    finalData.put(json1);
                }
                progressBar1.setVisibility(View.GONE);
                mainview.setVisibility(View.VISIBLE);
                object.put("containerItemList", finalData);
                getResult.add(object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Appends one view per renderable container to linear_layout in list order. Within types 1 to
     * 7, item list type 3 is drawn by OfflineView whatever the container type. Otherwise type 1
     * becomes a gallery, 5 a carousel, 7 a similar-artist row and 6 a vertical hot-track list,
     * while types 2, 3 and 4 add nothing. One try covers the whole loop, so the first missing key
     * stops every later container from rendering.
     */
    private void jsonResponse(ArrayList<JSONObject> processedArraylist) {
        try {
            for (int i = 0; i < processedArraylist.size(); i++) {
                JSONObject dataObj = processedArraylist.get(i);
                // Each of these keys must be present; getString throws if one is missing.
                final String containerTypeId = dataObj.getString("containerTypeId");
                final String containerId = dataObj.getString("containerId");
                final String containerType = dataObj.getString("containerTypeId");
                final String parentContainerId = dataObj.getString("parentContainerId");
                final String containerItemListTypeId = dataObj.getString("containerItemListTypeId");
                if (containerTypeId.equals("1") || containerTypeId.equals("2") || containerTypeId.equals("3") || containerTypeId.equals("4") || containerTypeId.equals("5") || containerTypeId.equals("6") || containerTypeId.equals("7")) {
                    if (containerItemListTypeId.equalsIgnoreCase("3")) {
                        OfflineView newOfflineView = new OfflineView(getActivity());
                        View offlineView = newOfflineView.getCustomView(0, dataObj, containerId, false);
                        linear_layout.addView(offlineView);
                    } else {
                        if (containerTypeId.equalsIgnoreCase("1")) {
                            GalleryView newGalleryView = new GalleryView(getActivity());
                            View GalleryView = newGalleryView.getCustomView(0, dataObj, containerId, true, getArguments());
                            linear_layout.addView(GalleryView);
                        }
                        // carousel view
                        else if (containerTypeId.equalsIgnoreCase("5")) {
                            CarouselBrowserView carouselView = new CarouselBrowserView(getActivity());
                            View Carousel = carouselView.getCustomView(0, dataObj, containerId, true, getArguments());
                            linear_layout.addView(Carousel);
                        }
                        // here this is recomentdition view for similar artist view
                        else if (containerTypeId.equalsIgnoreCase("7")) {
                            SimilarArtistView newSimilarArtistView = new SimilarArtistView(getActivity());
                            View SimilarArtistView = newSimilarArtistView.getCustomView(0, dataObj, containerId, true, getArguments());
                            linear_layout.addView(SimilarArtistView);
                        }  // hot track list view
                        else if (containerTypeId.equalsIgnoreCase("6")) {
                            // get from xml
                            View recycleView = layoutInflater.inflate(R.layout.row_recycle_view, linear_layout, false);
                            RelativeLayout rel_labelview = (RelativeLayout) recycleView.findViewById(R.id.rel_labelview);
                            TextView txt_lebel = (TextView) recycleView.findViewById(R.id.txt_lebel);
                            ImageView arrow = (ImageView) recycleView.findViewById(R.id.arrow);
                            RecyclerView recycler_view = (RecyclerView) recycleView.findViewById(R.id.recycler_view);
                            // set label title for data
                            final String titile = dataObj.getString("containerTitle");
                            final String seeAll = dataObj.getString("containerSeeAll");
                            final String itemTypeId = dataObj.getString("itemTypeId");
                            txt_lebel.setText(titile);
                            JSONArray arrayData = dataObj.getJSONArray("containerItemList");
                            // The adapter receives the container's item array directly; its click
                            // listener is set after the view is added.
                            HotTrackAdapter adapter = new HotTrackAdapter(getActivity(), arrayData, null, true, false, getArguments());
                            // vertical list layout
                            recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
                            recycler_view.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Nested scrolling is turned off so this list does not run its own
                            // nested scroll inside the page.
                            recycler_view.setNestedScrollingEnabled(false);
                            linear_layout.addView(recycleView);
                            // Item taps and the header's see-all tap are wired with this
                            // container's ids; the see-all call passes "0" as the item id.
                            addOnItemClickListerner1(adapter, titile, seeAll, containerId, containerItemListTypeId, parentContainerId);
                            addSeeAllHotTrackListener(rel_labelview, titile, containerId, arrow, seeAll, containerItemListTypeId, parentContainerId, itemTypeId, "0");
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }


    /**
     * Assumes the adapter is a HotTrackAdapter, otherwise the cast throws ClassCastException. On a
     * tap it reads the tapped item's itemTypeId and maps it to a menu label id via Config1. It
     * then hands these, with the container's title, see-all value and ids, to
     * Config1.homeClickListener. A JSON error on the tapped item makes the tap do nothing.
     */
    private void addOnItemClickListerner1(RecyclerView.Adapter adapter, final String containerTitle, final String seeAll, final String containerId, final String containerItemListTypeId, final String parentContainerId) {
        ((HotTrackAdapter) adapter).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(JSONArray array, int pos) {
                try {
                    String itemTypeId = array.getJSONObject(pos).getString("itemTypeId");
                    final String menuLabelId = Config1.getMenuItemTypeId(itemTypeId);
                    Config1.homeClickListener(getActivity(), containerTitle, seeAll, containerId, "0", containerItemListTypeId,
                            array, pos, itemTypeId, menuLabelId, parentContainerId, "0",true, null,null);
                } catch (JSONException e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * The label row reacts only while its arrow image is visible. It then logs a "See All"
     * analytics event with the container title and passes the container details to
     * Config1.containerSeeAllListener with "home" as the source.
     */
    private void addSeeAllHotTrackListener(final RelativeLayout rel_labelview, final String containerTitle, final String containerId, final ImageView arrow, final String seeAll, final String containerItemListTypeId, final String parentContainerId, final String itemTypeId, final String itemId) {
        rel_labelview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrow.getVisibility() == View.VISIBLE) {
                    new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Hot Tracks", "See All", "" + containerTitle, -1);
                    Config1.containerSeeAllListener(getActivity(), containerTitle, seeAll, "home", containerId, "0",
                            itemTypeId, itemId, parentContainerId, "0", true, false,null);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new AdsViewEngin loads the banner into rel_ads on every resume, so returning to the
        // screen requests the banner again.
        AdsViewEngin adsViewEngin=new AdsViewEngin(getActivity());
        adsViewEngin.GetBanner(getActivity(),BannerKey,rel_ads);
    }

    /**
     * Copies the objects of a JSONArray into a list, skipping entries that are not JSON objects;
     * for [obj, "x", obj] the result has two elements, so indices after a skipped entry shift down
     * by one.
     */
    public static List<JSONObject> asList(JSONArray jarray) {
        int len = jarray.length();
        ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
        for (int i = 0; i < len; i++) {
            JSONObject json = jarray.optJSONObject(i);
            if (json != null) {
                result.add(json);
            }
        }
        return result;
    }

    /**
     * Returns a new array without the object at index, counted after asList's skipping, and leaves
     * the input array unchanged; removing index 1 from [a, b, c] gives [a, c], and an out-of-range
     * index throws IndexOutOfBoundsException.
     */
    public static JSONArray remove(int index, JSONArray from) {
        List<JSONObject> objs = asList(from);
        objs.remove(index);

        JSONArray jarray = new JSONArray();
        for (JSONObject obj : objs) {
            jarray.put(obj);
        }
        return jarray;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the title bar started in onCreateView and releases the drawer lock set there.
        if (actionmode != null)
            actionmode.finish();
        DrawerLayout mDrawerLayout = BaseFragmentActivity.mDrawerLayout;
        if(mDrawerLayout!=null)
        	mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Rebuilds getResult from the given containers, keeping only container types 1 to 7. For item
     * list type 4 it keeps only items that pass checkItemTypeIsAvailable, and drops the container
     * if none pass. Type 2 replaces the items with the recent table's rows, and type 3 defers to
     * OfflineContainers. Any other list type, or a container with a JSON error, is left out while
     * the loop goes on.
     */
    public void refineHomeData(ArrayList<JSONObject> processedArraylist) {
        // The copy is needed because the caller passes getResult itself; clearing first would
        // empty the input and drop every container.
        ArrayList<JSONObject> TempHomePage = new ArrayList<>(processedArraylist);
        getResult.clear();
        for (int j = 0; j < TempHomePage.size(); j++) {
            try {
                JSONObject innerObj = TempHomePage.get(j);
                // containerItemList is read for every container, so one missing it is skipped even
                // for list types 2 and 3 that replace it.
                JSONArray arraylist = innerObj.getJSONArray("containerItemList");
                String containertypeID1 = innerObj.getString("containerTypeId");
                if (containertypeID1.equals("1") || containertypeID1.equals("2") || containertypeID1.equals("3") || containertypeID1.equals("4") || containertypeID1.equals("5") || containertypeID1.equals("6") || containertypeID1.equals("7")) {
                    String containerItemListtypeID = innerObj.getString("containerItemListTypeId");
                    JSONArray finalArray = new JSONArray();
                    for (int k = 0; k < arraylist.length(); k++) {
                        String itemTypeId = arraylist.getJSONObject(k).getString("itemTypeId");
                        if (checkItemTypeIsAvailable(itemTypeId)) {
                            finalArray.put(arraylist.getJSONObject(k));
                        }
                    }
                    // A type 4 container with no supported items falls through the rest of the
                    // chain and is dropped.
                    if (finalArray.length() > 0 && containerItemListtypeID.equalsIgnoreCase("4")) {
                        innerObj.put("containerItemList", finalArray);
                        getResult.add(innerObj);
                    } else if (containerItemListtypeID.equalsIgnoreCase("2")) {
                        DatabaseHelper helper = new DatabaseHelper(getActivity());
                        helper.openDataBaseForWrite();
                        JSONArray dataArray = helper.fetchRecentTableData(Config1.table_recent);
                        int cnt = dataArray.length();
                        //this condition is max the array for data
                        if (cnt > 20) {
                            cnt = cnt - 1;
                            int index = cnt;
                            while (index > 20) {
                                // The database row is deleted by resourceId and itemTypeId, both
                                // quoted as SQL literals by sqlEscapeString, and then removed from
                                // the in-memory array so the two stay in step.
                                helper.exucuteQuery("DELETE FROM recent WHERE resourceId = " + DatabaseUtils.sqlEscapeString(dataArray.getJSONObject(index).getString("resourceId")) +
                                        " AND itemTypeId=" + DatabaseUtils.sqlEscapeString(dataArray.getJSONObject(index).getString("itemTypeId")));
                                dataArray = remove(index, dataArray);
                                index--;
                            }
                        }
                        // The helper was opened for write because trimming deletes rows; it is
                        // closed before the container is added.
                        helper.close();
                        // An empty recent table leaves the container out.
                        if (dataArray.length() > 0) {
                            innerObj.put("containerItemList", dataArray);
                            getResult.add(innerObj);
                        }
                    } else if (containerItemListtypeID.equalsIgnoreCase("3")) {
                        OfflineContainers(innerObj);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the id as an integer: "12" gives true, "15" false and "19" false, while a non-numeric
     * id throws NumberFormatException, which is not a JSONException.
     */
    public boolean checkItemTypeIsAvailable(String ItemTypeID) {
        int itemTypeid = Integer.parseInt(ItemTypeID);
        // item types above 18 and type 15 are not supported
        return itemTypeid <= 18 && itemTypeid != 15;

    }

}
