/*
 * Shows a list of notifications fetched from the server in pages and turns a tap on an entry into
 * navigation chosen by the entry's ntype field. GetNotification asks for six entries from offset
 * start, keeps up to five in searchResult, and uses a sixth to set isMoreNotification;
 * isScrollCompleted moves start on by five and calls it again when the idle list reaches its end.
 * The inner EfficientAdapter draws searchResult directly. Tapping, swiping a row open or pressing
 * its delete icon changes that same list and calls GetReadStatus to mark the entry read or deleted
 * on the server. When the arguments carry isNotification, showNotificationList opens the entry
 * with the given id once a loaded page contains it.
 */
package com.sydetix.mziiki.fragment;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.AboutMziikiActivity;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.FeedbackActivity;
import com.sydetix.mziiki.MyAccountActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.RedeemVoucherActivity;
import com.sydetix.mziiki.SettingActivity;
import com.sydetix.mziiki.SongPlay;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.SystemNotificationPopUp;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragment;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * While shown, it replaces the action bar content with an action mode, locks the navigation drawer
 * and hides the shared player bar. onDestroy and onDestroyView undo these changes.
 */
public class NotificationFragment extends Fragment {

    /**
     * Set to null in onDestroyView, so code that may run after the view is gone checks it before
     * use.
     */
    public EfficientAdapter mEfficientAdapter = null;
    public ListView listNotification;
    public ProgressBar progress;
    public Handler mHandler = new Handler();
    /**
     * Written by the scroll listener; isScrollCompleted uses it to tell whether the last row is
     * visible.
     */
    public int currentFirstVisibleItem = 0;
    /**
     * Also read by GetNotification to compute lastPos before a page is requested.
     */
    public int currentVisibleItemCount = 0;
    /**
     * Holds the last scroll state; a page is loaded only when this equals SCROLL_STATE_IDLE.
     */
    public int currentScrollState = 0;
    /**
     * isLoading is true from the start of a load-more request until its success or failure
     * callback. isMoreNotification is true only when the last response held a full page of six.
     */
    public boolean isLoading, isMoreNotification;
    public ActionMode actionmode;
    public String rid = "";
    /**
     * A single holder is shared by every row. fillValues looks up all its views again for the row
     * being bound before using them, so no row data is kept in it between calls.
     */
    public ViewHolder holder = new ViewHolder();
    /**
     * The list position to restore after a page is appended; it is computed in GetNotification
     * before the request is sent.
     */
    public int lastPos = 0;
    /**
     * Set when the first load-more starts. From then on the progress bar stays hidden, and only a
     * toast signals loading.
     */
    public boolean isLoadMore;
    public SharedPreferences prefs;
    /**
     * The offset sent to the server. It grows by 5 per page because each page keeps at most five
     * entries.
     */
    public int start = 0;
    /**
     * Notifications as JSON objects in display order. The adapter, the click handler and both
     * delete paths index into it by list position, so removing an entry shifts the positions of
     * every entry after it.
     */
    public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    /**
     * Click event for custom action bar items
     */
    public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
        // Builds the custom header. It inflates fragment_menu, shows the notification title and
        // back button, hides the search button and paints the bar with header_red. The mode is
        // kept in actionmode so onDestroy can finish it.
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionmode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
            RelativeLayout mLayout = (RelativeLayout) menu.findItem(R.id.action_title).getActionView();
            RelativeLayout layout = (RelativeLayout) mLayout.findViewById(R.id.relativeLayout1);
            layout.setVisibility(View.VISIBLE);
            TextView titleTextView = (TextView) mLayout.findViewById(R.id.textView_nav_title);
            titleTextView.setText(getResources().getString(R.string.notification));
            ImageButton btnBack = (ImageButton) mLayout.findViewById(R.id.but_back);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked because a click can arrive after the fragment has left its activity.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            ImageButton imgSearch = (ImageButton) mLayout.findViewById(R.id.but_search);
            imgSearch.setVisibility(View.GONE);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(
                    ContextCompat.getDrawable(getActivity(), R.drawable.header_red));
            // Returning true lets the action mode start; returning false would cancel it.
            return true;
        }

        // Returning false tells the framework the menu was not changed.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        // No menu item is handled here; the buttons inside the title layout have their own
        // listeners.
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs an analytics event for this screen; the true argument marks it as a timed event.
        FlurryAgent.logEvent("ALERTS", true);
        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        Config1.isback = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.activity_notification, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);
        progress = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Reports the screen name, prefixed with Config1.ayc_prifix, through the tracker.
        new TrackerData(getActivity()).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Notification");
        if (BaseFragmentActivity.mDrawerLayout != null) {
            // Keeps the drawer closed and unswipeable while this screen is shown; onDestroy
            // unlocks it.
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // Keeps the fragment instance across configuration changes; onDestroyView resets the
        // paging fields and empties the list, so the new view loads it again from the start.
        setRetainInstance(true);
        // Refills the shared Config1 information only when OCID or myVersion is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }

        RelativeLayout homeRel = (RelativeLayout) view.findViewById(R.id.main_rel);
        // Returning true consumes any touch that reaches the root layout, so taps on empty space
        // do not fall through to views beneath this fragment.
        homeRel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout rel_palyall = (RelativeLayout) view.findViewById(R.id.rel_palyall);
        // Hides the play-all bar and the shared player bar; onDestroyView makes the player bar
        // visible again.
        rel_palyall.setVisibility(View.GONE);
        if (Config1.playerRel != null) {
            Config1.playerRel.setVisibility(View.GONE);
        }

        listNotification = (ListView) view.findViewById(R.id.listView_fav);
        // The adapter reads searchResult directly, so it shows nothing until the first page
        // arrives.
        mEfficientAdapter = new EfficientAdapter(getActivity());
        listNotification.setAdapter(mEfficientAdapter);
        ImageView imageView_update = (ImageView) view.findViewById(R.id.imageView_update);
        // The touch listener only changes the image's alpha and returns false, so the click
        // listener below still fires.
        imageView_update.setOnTouchListener(mChangeAlphaListener);
        // The banner is made visible only when Config1.isShowingUpdateBanner is set.
        if (Config1.isShowingUpdateBanner) {
            imageView_update.setVisibility(View.VISIBLE);
        }

        imageView_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                // Builds a store link from the app's own package name. Catching
                // ActivityNotFoundException stops the tap from crashing when no app can open it.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app can open the store link
                }
            }
        });

        // Dispatches on the tapped entry's ntype. Most values open a fragment in the fragmentLeft
        // container, some start an activity, and any unknown type simply goes back.
        listNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View itemView, int position,
                                    long id) {
                try {
                    // An unread entry is reported as read and updated locally to "1" without
                    // waiting for the reply, so the row is redrawn in the read style at once.
                    if (searchResult.get(position).getString("read").equals("0")) {
                        GetReadStatus(searchResult.get(position).getString("id"), false);
                        searchResult.get(position).put("read", "1");
                        if (mEfficientAdapter != null) {
                            mEfficientAdapter.notifyDataSetChanged();
                        }
                    }
                    // getString throws JSONException when a key is missing. In that case the
                    // handler stops in the catch below without navigating, though the read update
                    // above has already been sent.
                    String imgUrl = searchResult.get(position).getString("image");
                    String type = searchResult.get(position).getString("ntype");
                    String value = searchResult.get(position).getString("value");
                    // Compared case-sensitively, unlike the other types, which use
                    // equalsIgnoreCase.
                    if (type.equals("system")) {
                        Intent in = new Intent(getActivity(), SystemNotificationPopUp.class);
                        in.putExtra("Notification", searchResult.get(position).getString("notification"));
                        startActivity(in);
                    } else if (type.equalsIgnoreCase("album") || type.equalsIgnoreCase("playlist")) {
                        // itemTypeId is "1" for album and "3" for playlist, and selectedId is the
                        // entry's value.
                        String itemId = "";
                        if (type.equalsIgnoreCase("album")) {
                            itemId = "1";
                        } else if (type.equalsIgnoreCase("playlist")) {
                            itemId = "3";
                        }

                        Bundle args = new Bundle();
                        Fragment fragment = new PlayListFragment();
                        args.putString("itemTypeId", itemId);
                        args.putString("selectedId", value);
                        fragment.setArguments(args);
                        // Passing true puts the transaction on the back stack, so Back returns to
                        // this list.
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ARTIST") || type.equalsIgnoreCase("GENRE")) {

                        Log.v("rid--->", value + " type----->" + type + "  url-------->" + imgUrl);
                        Bundle args = new Bundle();

                        // ARTIST and GENRE share these arguments. ARTIST adds itemTypeId "2" and
                        // opens MultiContainerFragment; GENRE adds "4" and opens
                        // SingleContainerFragment.
                        args.putString("containerSeeAll", "2");
                        args.putString("selectedId", value);
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        if (type.equalsIgnoreCase("ARTIST")) {
                            Fragment fragment = new MultiContainerFragment();
                            args.putString("itemTypeId", "2");
                            fragment.setArguments(args);
                            ft.replace(R.id.fragmentLeft, fragment);
                        } else {
                            Fragment fragment = new SingleContainerFragment();
                            args.putString("itemTypeId", "4");
                            fragment.setArguments(args);
                            ft.replace(R.id.fragmentLeft, fragment);
                        }

                        // Added to the back stack so Back returns here; commit runs the
                        // transaction later, not at once.
                        ft.addToBackStack(null);
                        ft.commit();

                    } else if (type.equalsIgnoreCase("OFFLINE")) {
                        // Offline, favorites and referral entries open their screen with no
                        // arguments.
                        OfflineFragment fragment = new OfflineFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentLeft, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (type.equalsIgnoreCase("FAVORITES")) {
                        SavedMusicFragment fragment = new SavedMusicFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentLeft, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (type.equalsIgnoreCase("DISCOVER_ALBUM") || type.equalsIgnoreCase("DISCOVER_PLAYLIST")) {
                        // Works like the album and playlist case above, but also passes TYPE as
                        // "album" or "playlist".
                        String newType = "";
                        String albumType = "";
                        if (type.equalsIgnoreCase("DISCOVER_ALBUM")) {
                            newType = "album";
                            albumType = "1";
                        } else {
                            newType = "playlist";
                            albumType = "3";
                        }
                        Bundle args = new Bundle();
                        args.putString("TYPE", newType);
                        Fragment fragment = new PlayListFragment();
                        args.putString("itemTypeId", albumType);
                        args.putString("selectedId", value);
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("DISCOVER_ARTIST") || type.equalsIgnoreCase("DISCOVER_GENRE")) {
                        // No selectedId is passed here. The title is the fixed text "Artist" or
                        // "Genre", and TYPE is its lowercase form.
                        Bundle args = new Bundle();
                        if (type.equalsIgnoreCase("DISCOVER_ARTIST")) {
                            args.putString("containerTitle", "Artist");
                            args.putString("TYPE", "artist");
                        } else {
                            args.putString("containerTitle", "Genre");
                            args.putString("TYPE", "genre");
                        }
                        args.putString("containerSeeAll", "2");
                        Fragment fragment = new MultiContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("SIGN_UP")) {
                        // Only when Config1.userId is "0" does it open MsisdnAllCountryActivity;
                        // otherwise the tap just goes back.
                        if (Config1.userId.equalsIgnoreCase("0")) {
                            Intent i = new Intent(getActivity(), MsisdnAllCountryActivity.class);
                            startActivity(i);
                            Config1.pushActivityTrasaction(getActivity());
                        } else {
                            getActivity().onBackPressed();
                        }
                    } else if (type.equalsIgnoreCase("SIGN_IN")) {
                        // With userId "0" it hands over to UserStatus.mainLandingPage with both
                        // flags false; otherwise it goes back.
                        if (Config1.userId.equalsIgnoreCase("0")) {
                            UserStatus userStatus = new UserStatus(getActivity());
                            userStatus.mainLandingPage(false, false);
                        } else {
                            getActivity().onBackPressed();
                        }
                    } else if (type.equalsIgnoreCase("TOUR")) {
                        // Clears the tour preferences through Config1 and then leaves this screen.
                        Config1.prefsTourClear(getActivity());
                        getActivity().onBackPressed();
                    } else if (type.equalsIgnoreCase("FEEDBACK")) {
                        Intent i = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(i);
                        Config1.pushActivityTrasaction(getActivity());
                    } else if (type.equalsIgnoreCase("ALBUM_PLAY") || type.equalsIgnoreCase("PLAYLIST_PLAY") || type.equalsIgnoreCase("ARTIST_PLAY") || type.equalsIgnoreCase("GENRE_PLAY")) {
                        // Set before the fragment opens, so the flag is already on when the target
                        // screen starts.
                        Config1.isPushPlaylistPlayAll = true;
                        String newType = "";
                        Log.v("rid--->", value + " type----->" + type + "  url-------->" + imgUrl);
                        // These checks are case-sensitive while the branch test is not. For
                        // example, "playlist_play" reaches the final else and keeps its original
                        // text as TYPE.
                        if (type.equals("PLAYLIST_PLAY")) {
                            newType = "playlist";
                        } else if (type.equals("ARTIST_PLAY")) {
                            newType = "artist";
                        } else if (type.equals("ALBUM_PLAY")) {
                            newType = "album";
                        } else if (type.equals("GENRE_PLAY")) {
                            newType = "genre";
                        } else {
                            newType = type;
                        }

                        // Passes the image URL, mapped type, the entry's value as RID, a fixed ID
                        // of "0" and the title as Name.
                        Bundle args = new Bundle();
                        args.putString("ITEM_URL", imgUrl);
                        args.putString("TYPE", newType);
                        args.putString("RID", value);
                        args.putString("ID", "0");
                        args.putString("Name", searchResult.get(position).getString("title"));
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        if (newType.equals("ARTIST_PLAY")) {
                            Fragment fragment = new MultiContainerFragment();
                            fragment.setArguments(args);
                            ft.replace(R.id.fragmentLeft, fragment);
                        } else {
                            Fragment fragment = new HotTrackFragment();
                            fragment.setArguments(args);
                            ft.replace(R.id.fragmentLeft, fragment);
                        }
                        ft.addToBackStack(null);
                        ft.commit();

                    } else if (type.equalsIgnoreCase("TRACK_PLAY")) {

                        // A value containing "==" is treated as Base64. It is decoded and read as
                        // UTF-8, and the decoded text replaces value; any other value is passed on
                        // unchanged.
                        if (value.contains("==")) {
                            byte[] bitmagBase64Decode2 = Base64.decode(value.getBytes(), Base64.DEFAULT);
                            String token = new String(bitmagBase64Decode2, StandardCharsets.UTF_8);
                            value = token;
                        }

                        SongPlay mPlay = new SongPlay();
                        // Hands the track id to SongPlay, which looks up the song and plays it.
                        mPlay.GetSongInfo(getActivity(), value, false, false);
                    } else if (type.equalsIgnoreCase("SUBSCRIPTION")) {
                        // With a user set, an active subscription opens MyAccountActivity.
                        // Otherwise one of three paths is chosen from Config1.alertType and OCID.
                        if (!Config1.userId.equals("0")) {
                            if (UserStatus.isSubscriptionActive()) {
                                Intent i = new Intent(getActivity(), MyAccountActivity.class);
                                startActivity(i);
                            } else {
                                // alertType "1" with OCID "210" shows a custom toast. alertType
                                // "2" with the same OCID opens SubscriptionPopup with the stored
                                // texts. Any other combination opens SubscriptionPackActivity.
                                if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                                    CustomToast ctoast = new CustomToast(getActivity());
                                    ctoast.popupToast(0, Config1.title, Config1.statusMessage);
                                } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                                    Intent i = new Intent(getActivity(), SubscriptionPopup.class);
                                    i.putExtra("title", Config1.title);
                                    i.putExtra("msg", Config1.statusMessage);
                                    i.putExtra("alertType", Config1.alertType);
                                    i.putExtra("button", Config1.button);
                                    i.putExtra("alertAction", Config1.alertAction);
                                    startActivity(i);
                                    Config1.pushActivityTrasaction(getActivity());
                                } else {
                                    Intent i = new Intent(getActivity(), SubscriptionPackActivity.class);
                                    i.putExtra("download_option", "premium");
                                    i.putExtra("UserId", Config1.userId);
                                    i.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                    startActivity(i);
                                    Config1.pushActivityTrasaction(getActivity());
                                }
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
                            // Started from the fragment with request code 3, so onActivityResult
                            // here continues the subscription flow after the user returns.
                            startActivityForResult(intent, 3);
                            Config1.pushActivityTrasaction(getActivity());
                        }
                    } else if (type.equalsIgnoreCase("LANGUAGE")) {
                        Intent i = new Intent(getActivity(), SettingActivity.class);
                        // Started from the activity with request code 1, so the result goes to the
                        // host activity's onActivityResult, not this fragment's.
                        getActivity().startActivityForResult(i, 1);
                        Config1.pushActivityTrasaction(getActivity());
                    } else if (type.equalsIgnoreCase("REFERRAL")) {
                        FreeOfflineFeatureFragment fragment = new FreeOfflineFeatureFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragmentLeft, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    } else if (type.equalsIgnoreCase("APP_UPDATE")) {
                        // No ActivityNotFoundException handler here, unlike the banner. If no app
                        // opens the link, the generic catch at the end swallows the exception.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=" + getActivity().getPackageName()));
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("SETTING")) {
                        Intent intent = new Intent(getActivity(), SettingActivity.class);
                        getActivity().startActivityForResult(intent, 1);
                    } else if (type.equalsIgnoreCase("PROMO_CODE")) {
                        Intent intent = new Intent(getActivity(), RedeemVoucherActivity.class);
                        intent.putExtra("PROMO_CODE", true);
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("ABOUT_APP")) {
                        Intent intent = new Intent(getActivity(), AboutMziikiActivity.class);
                        startActivity(intent);
                    } else if (type.equalsIgnoreCase("ARTIST_SINGLE")) {
                        // ARTIST_SINGLE, ARTIST_FEATURED and ALL_CRBT only go back.
                        getActivity().onBackPressed();
                    } else if (type.equalsIgnoreCase("ARTIST_FEATURED")) {
                        getActivity().onBackPressed();
                    } else if (type.equalsIgnoreCase("ARTIST_VIDEO")) {
                        Bundle args = new Bundle();
                        args.putString("TYPE", "video");
                        args.putString("Name", "Videos");
                        // The ALL_* and ARTIST_VIDEO branches read the title and value from the
                        // entry that was tapped.
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("artistid", value);
                        Fragment fragment = new AllAlbumFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_ALBUM")) {
                        // The ALL_* branches build the same SingleContainerFragment arguments with
                        // the title as both containerTitle and TYPE. Only the lowercase type and
                        // itemTypeId differ, and ALL_PLAYLIST sets no lowercase type.
                        Bundle args = new Bundle();
                        args.putString("type", "album");
                        args.putString("itemTypeId", "1");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("TYPE", searchResult.get(position).getString("title"));
                        args.putString("containerSeeAll", "1");
                        args.putString("selectedId", searchResult.get(position).getString("value"));
                        args.putString("genreid", "0");
                        args.putString("pid", "0");
                        args.putString("containerId", "0");
                        Fragment fragment = new SingleContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_ARTIST")) {
                        Bundle args = new Bundle();
                        args.putString("type", "artist");
                        args.putString("itemTypeId", "2");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("TYPE", searchResult.get(position).getString("title"));
                        args.putString("containerSeeAll", "1");
                        args.putString("selectedId", searchResult.get(position).getString("value"));
                        args.putString("genreid", "0");
                        args.putString("pid", "0");
                        args.putString("containerId", "0");
                        Fragment fragment = new SingleContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_PLAYLIST")) {
                        Bundle args = new Bundle();
                        args.putString("itemTypeId", "3");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("TYPE", searchResult.get(position).getString("title"));
                        args.putString("containerSeeAll", "1");
                        args.putString("selectedId", searchResult.get(position).getString("value"));
                        args.putString("genreid", "0");
                        args.putString("pid", "0");
                        args.putString("containerId", "0");
                        Fragment fragment = new SingleContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_GENRE")) {
                        Bundle args = new Bundle();
                        args.putString("type", "genre");
                        args.putString("itemTypeId", "4");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("TYPE", searchResult.get(position).getString("title"));
                        args.putString("containerSeeAll", "1");
                        args.putString("selectedId", searchResult.get(position).getString("value"));
                        args.putString("genreid", "0");
                        args.putString("pid", "0");
                        args.putString("containerId", "0");
                        Fragment fragment = new SingleContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_RADIO")) {
                        Bundle args = new Bundle();
                        args.putString("type", "radio");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        args.putString("TYPE", searchResult.get(position).getString("title"));
                        args.putString("containerSeeAll", "1");
                        args.putString("itemTypeId", "6");
                        args.putString("selectedId", searchResult.get(position).getString("value"));
                        args.putString("genreid", "0");
                        args.putString("pid", "0");
                        args.putString("containerId", "0");
                        Fragment fragment = new SingleContainerFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_TRACKS")) {
                        // Opens HotTrackFragment for tracks with an empty RID.
                        Bundle args = new Bundle();
                        args.putString("TYPE", "track");
                        args.putString("Name", "Tracks");
                        args.putString("RID", "");
                        args.putString("containerTitle", searchResult.get(position).getString("title"));
                        Fragment fragment = new HotTrackFragment();
                        fragment.setArguments(args);
                        changeFragment(fragment, true);
                    } else if (type.equalsIgnoreCase("ALL_CRBT")) {
                        getActivity().onBackPressed();
                    } else if (type.equalsIgnoreCase("PLAY_RADIO")) {
                        SongPlay mPlay = new SongPlay();
                        // Passes the value as a radioid to SongPlay.GetSongList with the fixed
                        // arguments shown.
                        mPlay.GetSongList(getActivity(), value, "radioid", "27", true);
                    } else {
                        // Any ntype not matched above leaves this screen.
                        getActivity().onBackPressed();
                    }
                } catch (JSONException e) {
                    // JSON errors are printed. Index, null and other errors are swallowed
                    // silently, for example a position that no longer exists after an entry was
                    // removed.
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException ex) {
                } catch (NullPointerException e1) {
                } catch (Exception e) {
                }
            }
        });

        // The first page is requested only when no entries are held.
        if (searchResult.size() == 0) {
            GetNotification();
        }

        listNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                // Only records the position; loading is decided when the scroll state changes.
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                // Only a change of state triggers the check, so a list that keeps moving never
                // loads another page.
                currentScrollState = scrollState;
                isScrollCompleted();
            }

        });

        return view;
    }

    /**
     * Replaces the fragmentLeft container with targetFragment. When stack is true the transaction
     * joins the back stack so Back returns here. Config1.isback is set to true after the commit is
     * scheduled.
     */
    public void changeFragment(Fragment targetFragment, Boolean stack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (stack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    private void GetNotification() {
        // The spinner appears only for the first page; later pages rely on the toast shown in
        // isScrollCompleted.
        if (!isLoadMore) {
            progress.setVisibility(View.VISIBLE);
        }
        final Context context = getActivity();
        // Computed before new rows are added. With 10 entries held and 4 visible, lastPos is 6,
        // and showNotificationList scrolls to row 6 after appending.
        lastPos = searchResult.size() - currentVisibleItemCount;

        // Builds request "49" with CreateRequestClass and adds the image format, size, network
        // type, offset and page size.
        Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("49");
        jsonParams.put("iformat", "jpg");
        jsonParams.put("size", "s");
        jsonParams.put("network", Config1.NetworkType);
        jsonParams.put("start", "" + start);
        // The limit is 6 while start moves by 5, so the sixth entry only signals that more exist
        // and is never shown.
        jsonParams.put("limit", "6");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(context, jsonParams, "GetNotification", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Dismisses any shared progress dialog before the result is handled.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (result.getInt("code") == 0) {
                        JSONArray jsonArray = result.getJSONArray("notification");
                        int nLength = jsonArray.length();
                        // With 6 returned, only entries 0 to 4 are kept and isMoreNotification
                        // becomes true. With 3 returned, all 3 are kept and paging stops.
                        if (nLength == 6) {
                            nLength = nLength - 1;
                            isMoreNotification = true;
                        } else {
                            isMoreNotification = false;
                        }

                        for (int i = 0; i < nLength; i++) {
                            searchResult.add(jsonArray.getJSONObject(i));
                        }

                        // Redraws the list and, when opened from a push, looks for the requested
                        // entry.
                        showNotificationList();
                        isLoading = false;
                        if (!isLoadMore) {
                            progress.setVisibility(View.GONE);
                        }
                    } else {
                        // A server error is shown only when nothing is listed yet; an error on a
                        // later page leaves the current list as it is.
                        if (searchResult.size() == 0) {
                            if (getActivity() != null) {
                                alertBoxUtil.confirmationAlert(context, "", "" + result.get("message"),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Confirming the alert leaves the screen and then
                                                // releases the alert helper.
                                                getActivity().onBackPressed();
                                                alertBoxUtil.release();
                                            }
                                        });
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response shows the generic unknownMsg text with the same
                    // leave-on-confirm behaviour.
                    if (getActivity() != null) {
                        alertBoxUtil.confirmationAlert(context, "",
                                getResources().getString(R.string.unknownMsg),
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                        alertBoxUtil.release();
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError exception) {
                if (getActivity() != null) {
                    ProgressDialogClass.dismissProgressDialog();
                }
                if (isLoading) {
                    // Undoes the increment from isScrollCompleted, so the next scroll asks for the
                    // same page again. For example, start 10 goes back to 5.
                    start = start - 5;
                    isLoading = false;
                }
                progress.setVisibility(View.GONE);
                // Config1.showJsonError reports the failure to the user.
                Config1.showJsonError(context, exception, true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 3) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    if (!Config1.userId.equals("0")) {
                        if (!UserStatus.isSubscriptionActive()) {
                            Intent intent = new Intent(getActivity(), SubscriptionPackActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception here is ignored, and the screen stays as it was.
            e.getMessage();
        }
    }

    /**
     * Marks a notification as read, or as deleted, on the server
     */

    private void GetReadStatus(String xId, final boolean isDeleteNotification) {
        // Sends request "50" with the entry id as xid, and etype "2" when deleting or "1" when
        // marking read. The caller has already changed the local list, so nothing is rolled back
        // on failure.
        final Context context = getActivity();
        Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("50");
        jsonParams.put("xid", xId);
        if (isDeleteNotification) {
            jsonParams.put("etype", "2");
        } else {
            jsonParams.put("etype", "1");
        }

        VolleyRequest.RequestJsonToServer(context, jsonParams, "GetReadStatus", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A success toast is shown only for a delete. A read update gives no feedback, and
                // a JSON error is ignored.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (result.getInt("code") == 0) {
                        if (isDeleteNotification) {
                            Toast.makeText(context, "Notification deleted", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(VolleyError exception) {
            }
        });
    }

    /**
     * This method checks that scrolling is completed or not
     */

    private void isScrollCompleted() {
        // Loads the next page only when the list is idle, the last row is visible and the previous
        // response held a full page of 6; isLoading blocks a second request until the first one
        // succeeds or its request fails.
        if ((this.currentVisibleItemCount + this.currentFirstVisibleItem) >= searchResult.size()
                && this.currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isMoreNotification) {
            // Only one load-more request runs at a time; further idle events are dropped until
            // this flag clears.
            if (!isLoading) {
                isLoading = true;
                // Advances one shown page. After the first page (start 0), the next request uses
                // start 5, then 10.
                start = start + 5;
                // From here on GetNotification leaves the progress bar hidden.
                isLoadMore = true;
                Toast.makeText(getActivity(), getString(R.string.loading_more_songs_msg), Toast.LENGTH_SHORT).show();
                GetNotification();
            }
        }
    }

    /**
     * This method parse and bind data to list
     */

    private void showNotificationList() {
        // Runs after each page arrives, and only while attached and with entries to show. It
        // refreshes the adapter and restores lastPos. When the arguments request a specific
        // notification, it also opens that entry.
        try {
            if (getActivity() != null && searchResult.size() > 0) {
                if (mEfficientAdapter == null) {
                    mEfficientAdapter = new EfficientAdapter(getActivity());
                }

                mEfficientAdapter.notifyDataSetChanged();

                // Skipped when lastPos is zero or negative, for example on the first page when
                // fewer rows are held than fit on screen.
                if (lastPos > 0) {
                    listNotification.setSelection(lastPos);
                }

                Bundle extras = this.getArguments();
                if (extras.getBoolean("isNotification")) {

                    // Clears the shared Config1.isNotification flag before the entry is looked up.
                    Config1.isNotification = false;
                    String id = extras.getString("id");
                    int pos = -1;
                    // Linear search by id over the loaded entries only; an entry on a page not yet
                    // fetched is not found.
                    for (int i = 0; i < searchResult.size(); i++) {
                        if (searchResult.get(i).getString("id").equals(id)) {
                            pos = i;
                            break;
                        }
                    }

                    // When the id is not found, the else branch below leaves this screen.
                    if (pos > -1) {
                        ProgressDialogClass.dismissProgressDialog();
                        if (searchResult.get(pos).getString("read").equals("0")) {
                            GetReadStatus(searchResult.get(pos).getString("id"), false);
                        }
                        searchResult.get(pos).getString("image");
                        // Config1.getMenuItemType turns the entry's ntype into the TYPE value
                        // passed on; "system" opens the popup instead.
                        String newType = Config1.getMenuItemType(searchResult.get(pos).getString("ntype"));

                        String value1 = searchResult.get(pos).getString("value");

                        if (newType.equals("system")) {// System notification
                            Intent in = new Intent(getActivity(), SystemNotificationPopUp.class);
                            in.putExtra("Notification", searchResult.get(pos).getString("notification"));
                            startActivity(in);
                        } else {
                            Bundle args = new Bundle();
                            args.putString("TYPE", newType);
                            args.putString("selectedId", value1);
                            args.putString("RID", value1);
                            args.putString("ID", "0");
                            args.putString("containerTitle", searchResult.get(pos).getString("title"));
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            // A mapped type of "2" opens MultiContainerFragment with
                            // containerSeeAll "2"; any other type opens HotTrackFragment with "1".
                            if (newType.equals("2")) {
                                args.putString("containerSeeAll", "2");
                                Fragment fragment = new MultiContainerFragment();
                                fragment.setArguments(args);
                                ft.replace(R.id.fragmentLeft, fragment);
                            } else {
                                args.putString("containerSeeAll", "1");
                                Fragment fragment = new HotTrackFragment();
                                fragment.setArguments(args);
                                ft.replace(R.id.fragmentLeft, fragment);
                            }

                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        } catch (JSONException e) {
            // A missing key stops the lookup without navigating.
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {

        // Finishing the action mode gives the normal action bar back to the activity.
        if (actionmode != null) {
            actionmode.finish();
        }

        if (BaseFragmentActivity.mDrawerLayout != null) {
            // Unlocks the drawer that onCreateView locked.
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging and scroll state and empties the list. Because the instance is retained,
        // the next view starts a fresh load from offset 0.
        mEfficientAdapter = null;
        listNotification = null;
        mHandler = null;
        currentFirstVisibleItem = 0;
        currentVisibleItemCount = 0;
        currentScrollState = 0;
        isLoading = false;
        isMoreNotification = false;
        rid = null;
        lastPos = 0;
        isLoadMore = false;
        start = 0;
        searchResult.clear();

        // Shows the shared player bar again after onCreateView hid it.
        Config1.playerRel.setVisibility(View.VISIBLE);

    }

    /**
     * Resets the user guide. It clears the UserGuide preferences, sets Config1.session to 1,
     * starts the "swipe" tour and deletes the played_songs player data through DatabaseHelper.
     */
    public void prefsTourClear() {
        SharedPreferences prefs = getActivity().getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        // commit writes to storage synchronously before the tour starts.
        prefs.edit().clear().commit();
        Config1.session = 1;
        if (Config1.session == 1) {
            Config1.tour(getActivity(), "swipe", 1);
        }

        DatabaseHelper helper = new DatabaseHelper(getActivity());
        helper.openDataBaseForWrite();
        helper.deletePlayerData("played_songs");
        helper.close();
    }

    /**
     * Dims the view while a finger is down or moving and restores it on any other action.
     * Returning false lets the view's own click handling still run.
     */
    public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    /**
     * Holds the views of one notification row: the text fields, the row background, the read-state
     * icon, the delete icon and the swipe layout.
     */
    public static class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView title;
        public TextView description;
        public TextView subTitle;
        public RelativeLayout rel_base;
        public ImageView play_btn_id, delete_icon;
        public SwipeLayout swipeLayout;
    }

    /**
     * The BaseSwipeAdapter splits each row into generateView, which creates the view and its swipe
     * setup, and fillValues, which binds the data. Its mItemManger tracks the swipe layouts that
     * are open or shown.
     */
    public class EfficientAdapter  extends BaseSwipeAdapter {

        public LayoutInflater mInflater;
        public Context mContext;

        public EfficientAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getCount() {
            // Counts searchResult directly, so a call to notifyDataSetChanged after any change to
            // that list is enough to redraw it.
            return searchResult.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; callers read entries from searchResult
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int i) {
            // Every row uses the same swipe layout id, whatever its position.
            return R.id.swipeListView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {

            // Inflated with a null parent, so the row root's layout parameters from XML are not
            // applied.
            View vi = LayoutInflater.from(mContext).inflate(R.layout.row_notificationlist, null);
            holder.swipeLayout = (SwipeLayout) vi.findViewById(getSwipeLayoutResourceId(position));
            // LayDown keeps the hidden view fixed beneath while the top view slides away.
            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.text));
            holder.swipeLayout.setLeftSwipeEnabled(false);
            // The position stored in the tag is refreshed in fillValues each time the row is bound;
            // the swipe handler reads it back to decide which entry to remove.
            holder.swipeLayout.setTag(position);
            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                    try {
                        // Reads the position that fillValues last stored on this layout, not the
                        // position the row was created with.
                        int position = Integer.parseInt(layout.getTag().toString());
                        // Marks the entry as deleted on the server before it is removed locally;
                        // the request uses the id of the row at the tagged position.
                        GetReadStatus(searchResult.get(position).getString("id"), true);
                        // Forgets the open layout and drops the entry. closeAllItems then closes
                        // any other row left open, so recycled views do not show stale swipes.
                        mItemManger.removeShownLayouts(layout);
                        searchResult.remove(position);
                        notifyDataSetChanged();
                        mItemManger.closeAllItems();
                    } catch (NullPointerException e) {
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });

            return vi;
        }

        @Override
        public void fillValues(final int position, View convertView) {

            // All views are looked up again for this row before use, because the holder is shared
            // by all rows.
            holder.name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.date = (TextView) convertView.findViewById(R.id.textview_date);
            holder.title = (TextView) convertView.findViewById(R.id.textview_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.textview_subtitle);
            holder.description = (TextView) convertView.findViewById(R.id.textview_des);
            holder.rel_base = (RelativeLayout) convertView.findViewById(R.id.rel_base);

            holder.play_btn_id = (ImageView) convertView.findViewById(R.id.play_btn_id);
            holder.delete_icon = (ImageView) convertView.findViewById(R.id.delete_icon);
            // Refreshes the stored position so the swipe handler removes the entry now bound to
            // this row.
            convertView.findViewById(getSwipeLayoutResourceId(position)).setTag(position);

            try {
                holder.name.setText(searchResult.get(position).getString("sendername"));
                holder.date.setText(searchResult.get(position).getString("dt"));
                holder.title.setText(searchResult.get(position).getString("title"));
                holder.subTitle.setText(searchResult.get(position).getString("subtitle"));
                holder.description.setText(searchResult.get(position).getString("notification"));
                // A read value of "0" gets the unread background and the selected icon; any other
                // value gets the read style.
                if (searchResult.get(position).get("read").toString().equals("0")) {
                    // unread
                    holder.rel_base.setBackgroundResource(R.drawable.notification_inverse_row);
                    holder.play_btn_id.setImageResource(R.drawable.selected);
                } else {
                    // read
                    holder.rel_base.setBackgroundResource(R.drawable.song_list_row);
                    holder.play_btn_id.setImageResource(R.drawable.diselected);
                }

            } catch (Exception ex) {
            }

            // Every row shares one click listener, which works out its row from the view
            // hierarchy.
            holder.delete_icon.setOnClickListener(onClickListener);

        }

        public View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Removes the entry and asks the server to delete it.
                if (searchResult != null && searchResult.size() > 0) {
                    // The list position comes from the icon's parent view, so this relies on the
                    // icon being a direct child of a view that the ListView can map to a position.
                    final View parentRow = (View) v.getParent();
                    final int position = listNotification.getPositionForView(parentRow);

                    try {
                        // Asks the server to delete the entry, then removes it locally without
                        // waiting for the reply.
                        GetReadStatus(searchResult.get(position).getString("id"), true);
                        searchResult.remove(position);
                        notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }
        };
    }

}
