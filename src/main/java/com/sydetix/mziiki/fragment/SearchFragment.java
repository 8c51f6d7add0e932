/*
 * Runs the search screen: it turns the action bar into a search field and shows either suggestion
 * rows or result rows in one RecyclerView. A query of three or more characters, a submitted query
 * or a picked suggestion goes through requestSearch into searchList and SearchAdapter. An empty
 * field goes through requestSearchSuggestion, which merges recent searches from the local database
 * with trending terms into mergedata for SuggestionSearchAdapter. Tapping a result opens a list
 * screen, plays a song or opens an item, and records the title as a recent search. onCreateView
 * sends the first request before onActivityCreated builds the adapters, and the callbacks then use
 * those adapters.
 */
package com.sydetix.mziiki.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SearchApi;
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.adapter.SearchAdapter;
import com.sydetix.mziiki.adapter.SuggestionSearchAdapter;
import com.sydetix.mziiki.interfaces.SearchCallback;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both adapters: suggestion taps, result taps and the result row's more-options button
 * are all routed back here.
 */
public class SearchFragment extends Fragment implements SuggestionSearchAdapter.OnSuggestionSearchItemClickListener, SearchAdapter.OnSearchItemClickListener, SearchAdapter.OnMoreOptionClickListener {
    public Context mContext;
    /**
     * Static, like the four search widgets below, so menuOptions can recolour them without an
     * instance; the next action mode that is created replaces them.
     */
    public static SearchView mSearchView;
    public ActionBar actionbar;
    public ActionMode actionmode;
    public LinearLayout search_layout;
    public TextView no_data_found;
    public int mScrolltate;
    public ProgressBar progress;
    /**
     * Rows shown by SearchAdapter; requestSearch clears and refills this same list and never
     * replaces it.
     */
    public ArrayList<JSONObject> searchList = new ArrayList<JSONObject>();
    public RecyclerView recyclerView;
    public SearchAdapter adapter;
    /**
     * Rows shown by SuggestionSearchAdapter. Header rows carry an "itemTitle" key and the click
     * handlers skip them.
     */
    public ArrayList<JSONObject> mergedata = new ArrayList<JSONObject>();
    public SuggestionSearchAdapter suggestionSearchAdapter;
    /**
     * Set once in onCreateView and never cleared in this class, so the automatic first request
     * runs only for the first view this instance builds.
     */
    public boolean resquest = false;

    public static EditText searchEditText;
    public static ImageView searchEditCloseicon;
    public static ImageView searchIcon;
    public static ImageButton imageButton_back;

    /**
     * The current search term: set from the "Search_text" argument, then from typed, submitted or
     * picked queries, and passed on to the "see all" screens.
     */
    public String toSearch = "";
    /**
     * False only before the first onActivityCreated, so the keyboard is forced open only when the
     * view is built again later.
     */
    public boolean showkeyboard = false;

    /**
     * When drawerOpen is false, the field gets white text and hint and the plain back, cross and
     * search icons; otherwise it gets buttoncolor text and the red icons. Does nothing until
     * onCreateActionMode has stored searchEditText.
     */
    public static void menuOptions(Context context) {
        if (searchEditText != null) {

            if (!new BaseFragmentActivity().drawerOpen) {
                searchEditText.setTextColor(ContextCompat.getColor(context, R.color.white));
                searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.white));
                if (imageButton_back != null) {
                    imageButton_back.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_back));
                }
                if (searchEditCloseicon != null) {
                    searchEditCloseicon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_cross));
                }
                if (searchIcon != null) {
                    searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_search));
                }
            } else {
                searchEditText.setTextColor(ContextCompat.getColor(context, R.color.buttoncolor));
                searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.buttoncolor));
                if (imageButton_back != null) {
                    imageButton_back.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_back_red));
                }
                if (searchEditCloseicon != null) {
                    searchEditCloseicon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_cross_red));
                }
                if (searchIcon != null) {
                    searchIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.action_search_red));
                }
            }
        }
    }

    /**
     * Builds the search bar inside a support action mode started from onCreateView; onDestroyView
     * finishes that mode through the actionmode reference kept here.
     */
    public ActionMode.Callback mSearchActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Kept so onDestroyView can finish this mode.
            actionmode = mode;

            MenuInflater menuInflater = mode.getMenuInflater();
            // The red menu variant goes with the red colours menuOptions picks when drawerOpen is
            // true.
            if (!new BaseFragmentActivity().drawerOpen) {
                menuInflater.inflate(R.menu.main1, menu);
            } else {
                menuInflater.inflate(R.menu.main1_red, menu);
            }


            // The menu item's action view is a RelativeLayout that holds both the SearchView and
            // the back button looked up further down.
            RelativeLayout searchLayout = (RelativeLayout) menu.findItem(R.id.edt_mySearch).getActionView();


            mSearchView = (SearchView) searchLayout.findViewById(R.id.edt_search);
            mSearchView.setIconifiedByDefault(false);
            // This only fills the field: the query listener is set below, and views the search
            // needs are not there yet. onCreateView searches a term carried in through the
            // "Search_text" argument.
            mSearchView.setQuery(toSearch, true);
            mSearchView.setFocusable(true);
            mSearchView.requestFocusFromTouch();

            // These are the SearchView's own internal child views, looked up by id so menuOptions
            // can recolour them.
            searchEditText = (EditText) mSearchView.findViewById(R.id.search_src_text);
            searchEditCloseicon = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
            searchIcon = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);

            // Called only after the three fields above are set, because menuOptions returns early
            // while searchEditText is null.
            SearchFragment.menuOptions(getActivity());

            // Losing focus, for example after the focus is cleared when a suggestion is picked,
            // also hides the keyboard.
            mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        hidekeyboard();
                    }
                }
            });

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Typing one or two characters does nothing, so the last results stay on
                    // screen. For example, "ab" keeps them and "abc" starts a search.
                    if (query.length() > 2) {
                        toSearch = query;
                        requestSearch(query);
                    } else if (query.length() == 0) {
                        searchList.clear();
                        adapter.array = searchList;
                        adapter.notifyDataSetChanged();
                        requestSearchSuggestion();
                    }
                    // Returning false lets the SearchView carry out its default handling as well.
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Taking focus off the field together with hidekeyboard closes the keyboard
                    // before the results arrive.
                    mSearchView.setFocusable(false);
                    toSearch = query;
                    hidekeyboard();

                    requestSearch(query);
                    return false;
                }
            });

            imageButton_back = (ImageButton) searchLayout.findViewById(R.id.imageButton_back);
            imageButton_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                        // Calls onDestroyView directly after onBackPressed, so the action mode
                        // finish, drawer unlock and keyboard hide run right away. The framework
                        // still calls onDestroyView again later, so everything in it runs twice.
                        onDestroyView();
                    }
                }
            });

            // Returning true lets the action mode be created.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False: nothing in the menu changes after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // False: no menu item click is handled here; the back button has its own listener.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Caches the support action bar once. The cast assumes the host is an AppCompatActivity,
        // and onCreateView reads the bar again if this is still null.
        if (actionbar == null) {
            actionbar = ((AppCompatActivity) context).getSupportActionBar();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing before adding means creating this fragment again does not add another
        // "songlist" entry; onDestroyView removes it again.
        Config1.fragmentArray.remove("songlist");
        Config1.fragmentArray.add("songlist");

        // Fills the shared config only when either value is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        Bundle bundle = getArguments();
        String search_text = "";

        if (bundle != null) {
            if (bundle.containsKey("Search_text")) {
                search_text = bundle.getString("Search_text");

            }
        }

        mContext = getActivity();
        // An absent bundle or key leaves the term empty, and onCreateView then loads suggestions
        // instead of results.
        toSearch = search_text;

        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("SearchKeyword", toSearch);

        // The last argument makes it a timed Flurry event, with the starting keyword as its
        // parameter.
        FlurryAgent.logEvent("SEARCH", articleParams, true);
    }


    @SuppressLint("RestrictedApi")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Search");
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        // onAttach usually sets this already; it is read again here in case it was null.
        if (actionbar == null) actionbar = ((AppCompatActivity) this.getActivity()).getSupportActionBar();

        // Starts the search bar; the callback's onCreateActionMode then builds the SearchView and
        // its listeners.
        actionbar.startActionMode(mSearchActionModeCallback);

        // Locked closed while searching; onDestroyView unlocks it. The null check covers an
        // activity that has not set its drawer.
        DrawerLayout drawerLayout = BaseFragmentActivity.mDrawerLayout;
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        Config1.isSearch = true;

        search_layout = (LinearLayout) v.findViewById(R.id.search_layout);
        no_data_found = (TextView) v.findViewById(R.id.textView_no_data_found);
        progress = (ProgressBar) v.findViewById(R.id.progressBar1);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // mergedata is empty on a fresh view because onActivityCreated clears it, so the resquest
        // flag is what stops a second automatic request.
        if (mergedata.size() == 0 && !resquest) {
            resquest = true;
            if (toSearch.length() > 0) {
                requestSearch(toSearch);
            } else {
                requestSearchSuggestion();
            }
        }

        // Any touch on the list hides the keyboard; returning false still lets the list scroll and
        // handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hidekeyboard();
                return false;
            }
        });

        new TrackerData(this.getActivity()).logSearchedEvent("Search", "Search Keywords", "0", "Trending Search", true);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared rather than toggled, so a second call to onDestroyView in the same lifecycle,
        // such as the explicit call from the back button, leaves it false.
        Config1.isSearch = false;
        // Finishing the mode puts the normal action bar back; the null check covers a mode that
        // was never created.
        if (actionmode != null) actionmode.finish();
        DrawerLayout drawerLayout = BaseFragmentActivity.mDrawerLayout;
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        // Undoes the entry added in onCreate, so the list no longer names this screen.
        Config1.fragmentArray.remove("songlist");
        hidekeyboard();
    }

    @Override
    public void onSuggestionSearchItemClick(ArrayList<JSONObject> list, int position) {
        // Without a connection only a toast is shown and the suggestion list is left as it is.
        if (Network.HaveNetworkConnection(getActivity())) {
            mSearchView.setFocusable(false);
            mSearchView.clearFocus();
            JSONObject jsonObject = list.get(position);
            // Header rows ("Recent searches", "Trending searches") have "itemTitle" and are
            // skipped, so only term rows start a search.
            if (!list.get(position).has("itemTitle")) {

                try {
                    // Load the results for the clicked search term
                    toSearch = jsonObject.getString("searchTerm");
                    mSearchView.setQuery(toSearch, true);
                    mSearchView.setFocusable(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Empties both lists and refreshes the suggestion adapter so the old rows vanish,
                // and so requestSearch sees both lists empty and shows the progress bar.
                searchList.clear();
                mergedata.clear();
                suggestionSearchAdapter.array = mergedata;
                suggestionSearchAdapter.notifyDataSetChanged();
                requestSearch(toSearch);
            }
        } else {
            Toast.makeText(getActivity(), "" + getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each call logs the raw query, then sends the trimmed query through SearchApi. On success the
     * rows replace searchList and the result adapter goes on the RecyclerView; errors appear
     * through showErrorMsg.
     */
    public void requestSearch(final String query) {
        new TrackerData(this.getActivity()).logSearchedEvent("Search", "Search Keywords", "0", query, true);
        // Strips leading and trailing whitespace only, so "  love song " is sent as "love song".
        String replace = query.replaceAll("^\\s+|\\s+$", "");
        // The spinner shows only when nothing is on screen yet; later searches keep the current
        // rows visible until the reply replaces them.
        if (mergedata.size() == 0 && searchList.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        // Hides the empty-state layout and any old error text before the new request.
        search_layout.setVisibility(View.GONE);
        no_data_found.setVisibility(View.GONE);
        if (Network.HaveNetworkConnection(getActivity())) {

            SearchApi search = new SearchApi(getActivity());
            search.searchContent(getActivity(), replace, new SearchCallback() {
                @Override
                public void onSearch(int returncode, ArrayList<JSONObject> array) {
                    progress.setVisibility(View.GONE);
                    searchList.clear();
                    // A returncode of 0 means success. Any other code empties the list and shows
                    // the reply (SearchApi hands it over as the only row) through showErrorMsg.
                    if (returncode == 0) {
                        searchList.addAll(array);
                        adapter.array = searchList;
                        adapter.notifyDataSetChanged();
                        // Setting the adapter here switches the list from suggestions to results.
                        recyclerView.setAdapter(adapter);
                    } else {
                        search_layout.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        if (array.size() > 0) showErrorMsg(array.get(0), false);
                    }

                }

                @Override
                public void onFailure(VolleyError e) {
                    progress.setVisibility(View.GONE);
                    search_layout.setVisibility(View.GONE);
                }
            });
        } else {
            // Offline, no request is made. A local error object with code "112" is built, which
            // showErrorMsg shows as inline black text rather than as a dialog.
            no_data_found.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            try {
                JSONObject no_network = new JSONObject();
                no_network.put("message", getResources().getString(R.string.no_network_title));
                no_network.put("code", "112");
                showErrorMsg(no_network, false);
            } catch (JSONException e) {

            }
        }

    }

    /**
     * Builds the suggestion list. On a successful trending reply the rows are: a "Recent searches"
     * header and the stored history (both only when history exists), then a "Trending searches"
     * header (only when trending rows exist) and the trending rows. For example, 2 history and 3
     * trending rows give 7 rows.
     */
    public void requestSearchSuggestion() {
        // Same spinner rule as requestSearch: shown only when both lists are empty.
        if (mergedata.size() == 0 && searchList.size() == 0) {
            progress.setVisibility(View.VISIBLE);
        } else {
            progress.setVisibility(View.GONE);
        }
        SearchApi search = new SearchApi(getActivity());
        search.GetTrendingData(getActivity(), new SearchCallback() {
            @Override
            public void onSearch(int returncode, ArrayList<JSONObject> array) {
                // The user may have left the search screen before the reply arrived.
                if (getActivity() == null) return;
                progress.setVisibility(View.GONE);
                // Cleared before rebuilding, so replies that come in one after another never stack
                // up their rows.
                mergedata.clear();

                if (returncode == 0) {
                    // The recent searches are read from the local "recentSearches" table on every
                    // reply, and the helper is closed right after.
                    DatabaseHelper helper = new DatabaseHelper(getActivity());
                    helper.openDataBaseForWrite();

                    ArrayList<JSONObject> history_data = helper.fetchRecentSearchesTableData("recentSearches");

                    helper.close();

                    if (history_data.size() > 0) {
                        try {
                            JSONObject eachobject = new JSONObject();
                            eachobject.put("itemTitle", getResources().getString(R.string.recent_searches));
                            mergedata.add(eachobject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mergedata.addAll(history_data);

                    }

                    if (array.size() > 0) {
                        try {
                            JSONObject eachobject = new JSONObject();
                            eachobject.put("itemTitle", getResources().getString(R.string.trending_searches));
                            mergedata.add(eachobject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    // Added even when empty; the header above is added only when rows exist.
                    mergedata.addAll(array);

                    suggestionSearchAdapter.array = mergedata;
                    suggestionSearchAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(suggestionSearchAdapter);

                    // With no history and no trending rows, the empty-state layout is shown
                    // instead of a blank list.
                    if (history_data.size() == 0 && array.size() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On an error code the header is always added, but the adapter is refreshed
                    // and set only when history exists; with no history only the empty-state
                    // layout is shown.
                    try {
                        JSONObject eachobject = new JSONObject();
                        eachobject.put("itemTitle", getResources().getString(R.string.recent_searches));
                        mergedata.add(eachobject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DatabaseHelper helper = new DatabaseHelper(getActivity());
                    helper.openDataBaseForWrite();

                    ArrayList<JSONObject> history_data = helper.fetchRecentSearchesTableData("recentSearches");

                    helper.close();
                    if (history_data.size() > 0) {
                        mergedata.addAll(history_data);
                        suggestionSearchAdapter.array = mergedata;
                        suggestionSearchAdapter.notifyDataSetChanged();
                        recyclerView.setAdapter(suggestionSearchAdapter);
                    } else {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError e) {
                // The same check as in onSearch, because the database and resources below need the
                // activity.
                if (getActivity() == null) return;
                progress.setVisibility(View.GONE);
                mergedata.clear();
                // Falls back to local history alone, following the same rules as the error-code
                // branch above.
                try {
                    JSONObject eachobject = new JSONObject();
                    eachobject.put("itemTitle", getString(R.string.recent_searches));
                    mergedata.add(eachobject);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                DatabaseHelper helper = new DatabaseHelper(getActivity());
                helper.openDataBaseForWrite();
                ArrayList<JSONObject> history_data = helper.fetchRecentSearchesTableData("recentSearches");

                helper.close();
                if (history_data.size() > 0) {
                    mergedata.addAll(history_data);
                    suggestionSearchAdapter.array = mergedata;
                    suggestionSearchAdapter.notifyDataSetChanged();
                    recyclerView.setAdapter(suggestionSearchAdapter);
                } else {
                    search_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Header rows do nothing. "See all" rows open a full list screen for their itemListTypeId;
     * other rows open or play the item by itemTypeId, then save its title locally and through
     * SearchApi.
     */
    @Override
    public void onSearchItemClick(ArrayList<JSONObject> list, int position) {
        String itemTitle = "";
        JSONObject jsonObject = list.get(position);
        if (!list.get(position).has("itemTitle")) {
            if (list.get(position).has("itemSeeAll")) {
                try {
                    String type = jsonObject.getString("itemListTypeId");

                    // Any list type that contains "track" opens the track list with the current
                    // term; every other type opens the album-style list.
                    if (type.contains("track")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ITEM_URL", "");
                        bundle.putString("TYPE", type);
                        bundle.putString("Name", "Tracks");
                        bundle.putString("RID", "");
                        bundle.putString("ID", "0");
                        bundle.putString("search", toSearch);

                        HotTrackFragment hotTrackFragment = new HotTrackFragment();
                        hotTrackFragment.setArguments(bundle);
                        changeFragment(hotTrackFragment, true);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("TYPE", type);
                        bundle.putString("search", toSearch);
                        AllAlbumFragment fragmentMenuScreen = new AllAlbumFragment();
                        fragmentMenuScreen.setArguments(bundle);
                        changeFragment(fragmentMenuScreen, true);
                    }


                    // A -1 value goes with the "More <type>" event label.
                    new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Search", "Category", "More " + type, -1L);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    String type = jsonObject.getString("itemTypeId");
                    // The whole list goes along with the position, so the receiving code can read
                    // the row and the ones around it.
                    JSONArray jsonArray = new JSONArray(list);
                    if (type.equals("1") || type.equals("2") || type.equals("3")) {
                        String objectType;
                        // Type "2" maps to object type "2", and types "1" and "3" both map to "1".
                        if (type.equals("2")) {
                            objectType = "2";
                        } else if (type.equals("1") || type.equals("3")) {
                            objectType = "1";
                        } else objectType = "0";
                        itemTitle = list.get(position).get("resourceTitle").toString();
                        Config1.homeClickListener(getActivity(), itemTitle, objectType, "0", "0", "", jsonArray, position, type, Config1.getMenuItemTypeIdTracking(jsonObject.get("itemTypeId").toString()), "0", "0", true, null, null);

                    } else if (type.equals("5")) {
                        itemTitle = list.get(position).get("title").toString();
                        // Type "5" rows are songs; with a connection the song is fetched by its
                        // "rcode" and played, otherwise the shared no-network handling runs.
                        if (Network.HaveNetworkConnection(getActivity())) {
                            new SongPlay().GetSongInfo(getActivity(), jsonArray.getJSONObject(position).getString("rcode"), false, true);
                        } else {
                            Config1.noNetworkConnection(getActivity(), false);
                        }
                    }

                    // Runs for every non-header, non-see-all row. For a type other than 1, 2, 3 or
                    // 5, itemTitle is still the empty string when it is saved here.
                    Config1.insertDataintoRecentSearchesTable(getActivity(), itemTitle, "recentSearches");
                    SearchApi search = new SearchApi(getActivity());
                    search.saveSearchesData(getActivity(), itemTitle, Config1.getMenuItemTypeIdTracking(jsonObject.get("itemTypeId").toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Replaces whatever is in the fragmentLeft container. Nothing happens when the fragment is
     * detached, and errors are only printed.
     */
    public void changeFragment(Fragment targetFragment, Boolean addToBackStack) {
        try {
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (addToBackStack) {
                    transaction.addToBackStack(null);
                }

                transaction.replace(R.id.fragmentLeft, targetFragment);
                transaction.commit();
                // Set only after the commit call.
                Config1.isback = true;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared song-options sheet for the row; itemTypeId "2" marks it as a catalog item.
     */
    @Override
    public void onMoreOptionClick(ArrayList<JSONObject> list, int position) {
        JSONObject jsonObject = list.get(position);
        try {
            String type = jsonObject.getString("itemTypeId");
            Boolean IsCatalog = false;
            if (type.equals("2")) {
                IsCatalog = true;
            } else {
                IsCatalog = false;
            }
            Config1.openSongOption(getActivity(), getActivity(), jsonObject, false, false, false, false, IsCatalog, true, true, null, type);
            // Stores the tapped position in shared config after the sheet is opened.
            Config1.gotoArtist_indexid = position;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    /**
     * Hides the keyboard through whichever view holds focus. When nothing is focused there is no
     * window token and nothing happens.
     */
    public void hidekeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View currentFocus = getActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        IBinder token = currentFocus.getWindowToken();
                        if (token != null) {
                            imm.hideSoftInputFromWindow(token, 0);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hidekeyboard();
        // Saves the list's scroll offset into mScrolltate when the screen is paused.
        mScrolltate = recyclerView.getScrollY();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Runs after onCreateView, so the adapters exist before any search callback uses them. New
     * adapters are made on each call, but they wrap the same two list objects.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first call only sets the flag. Later calls, such as when the view is built again
        // after returning from the back stack, force the keyboard open.
        if (showkeyboard) {
            showKeyboard();
        } else {
            showkeyboard = true;
        }
        // Clearing mergedata lets the suggestion list start empty, while searchList is kept so
        // earlier results can come back.
        mergedata.clear();
        suggestionSearchAdapter = new SuggestionSearchAdapter(getActivity(), mergedata);
        suggestionSearchAdapter.setOnSuggestionSearchItemClickListener(this);
        adapter = new SearchAdapter(getActivity(), searchList);
        adapter.setOnSearchItemClickListener(this);
        adapter.setOnMoreOptionClickListener(this);
        // Puts earlier results back on screen when the view is rebuilt. The recyclerView check
        // covers a call before the view exists.
        if (searchList.size() > 0 && recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void showKeyboard() {
        try {
            if (getActivity() != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // toggleSoftInput switches the keyboard's state, so if it is already open this
                    // call hides it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes "111", "112" and "113" are written into the inline no-data text in white or black; any
     * other code shows a dialog with an empty title and the message. Both calls in this class pass
     * false, so the inline text is black.
     */
    public void showErrorMsg(JSONObject error, boolean isWhite) {
        try {
            String type = error.getString("code");
            if (type.equals("111") || type.equals("112") || type.equals("113")) {
                if (no_data_found != null) {
                    no_data_found.setText(error.getString("message"));
                    no_data_found.setVisibility(View.VISIBLE);
                    if (isWhite) {
                        no_data_found.setTextColor(Color.WHITE);
                    } else {
                        no_data_found.setTextColor(Color.BLACK);
                    }
                }
            } else {
                // The dialog needs an activity, so a detached fragment shows nothing for these
                // codes.
                if (getActivity() != null) {
                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.confirmationAlert(getActivity(), "", "" + error.get("message"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertBoxUtil.release();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
