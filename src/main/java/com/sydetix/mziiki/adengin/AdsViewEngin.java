/*
 * Builds and shows the banner row for a screen and reacts to taps on it. GetBanner first draws any
 * banner cached on disk for the page, user type and country. It then asks the server for a fresh
 * one and caches the reply. adsView turns a reply's bannerType into a hidden container, an HTML
 * web view, a tappable image or an AdMob view, all taken from the one inflated row layout held in
 * v. The image or web getter stores its banner in bannerObj, and the shared click listener reads
 * it to open an external link or to navigate inside the app: switching tabs, opening login,
 * subscription or feedback screens, swapping the left fragment, or fetching and playing a track.
 */
package com.sydetix.mziiki.adengin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.FeedbackActivity;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.fragment.AllAlbumFragment;
import com.sydetix.mziiki.fragment.HotTrackFragment;
import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.interfaces.AutoPlayCallback;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What is shown comes from the children of the inflated layout in v; getResources and the VISIBLE
 * and GONE constants come from the View base class.
 */
public class AdsViewEngin extends View {

    /**
     * Row layout inflated once in the constructor. Every banner getter looks up its child here and
     * returns this same view, so each instance has a single banner row.
     */
    public View v;
    /**
     * Host activity used for intents, dialogs and fragment transactions. Many click paths cast it
     * to FragmentActivity, which throws ClassCastException for a plain Activity.
     */
    public Activity _context;
    public WebView webview;
    public ImageView imageview_banner;
    public AdView mAdView;
    /**
     * Holds the last banner drawn by the image or web getter and is read by the click listener. It
     * starts empty, so a tap before any banner makes getJSONObject("data") throw, and the listener
     * catches that.
     */
    public JSONObject bannerObj = new JSONObject();

    /**
     * Inflates with no parent so the row can later be added to whichever container adsView is
     * given.
     */
    public AdsViewEngin(Activity context) {
        super(context);
        v = View.inflate(context, R.layout.row_adsview, null);
        _context = context;
    }

    /**
     * Draws from the cache first and refreshes from the network afterwards. For page Home, the
     * cache key is Home followed by the user type and the country code, joined by underscores.
     */
    public void GetBanner(final Context ctx, final String className, final RelativeLayout view) {
        // obj is null when nothing is cached under this key; that null later decides whether the
        // network reply is drawn.
        final String obj = new ReadWriteJsonFileUtils(ctx).readJsonFileData("Banner", className + "_" + Config1.subscriptionUserType + "_" + Config1.countryCode);
        if (obj != null) {
            // A cached string that fails to parse is ignored, and the network request below still
            // runs.
            try {
                JSONObject jObj = new JSONObject(obj);
                if (jObj.has("bannerType")) {
                    String bannerType = jObj.getString("bannerType");
                    adsView(ctx, view, bannerType, jObj);
                }
            } catch (Exception e) {
            }
        }
        // The request is sent whether or not a cached banner was shown, so each call refreshes the
        // cache.
        Map<String, String> mapData = CreateRequestClass.CreateMapRequest("");
        mapData.put("adtype", "1");
        mapData.put("publisher", "1");
        mapData.put("countryid", Config1.OCID);
        mapData.put("version", "1");
        mapData.put("output", "json");
        mapData.put("size", Config1.size);
        mapData.put("network", Config1.NetworkType);
        mapData.put("iformat", "jpg");
        mapData.put("utype", "rtsp");
        mapData.put("aformat", "m4a");
        mapData.put("quality", Config1.quality);
        mapData.put("page", className);
        mapData.put("bannersize", "APP_BANNER");
        mapData.put("apiversion", "1");
        VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.Banner_Ad_Url, mapData, "GetBanner", false, new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Draws the reply only when there was no cache. When a cache exists, the new
                    // banner is only stored and appears on the next call for the same key.
                    if (object.has("bannerType") && obj == null) {
                        String bannerType = object.getString("bannerType");
                        adsView(ctx, view, bannerType, object);
                    }
                    // Overwrites the cache even when the reply has no bannerType.
                    new ReadWriteJsonFileUtils(ctx).createJsonFileData("Banner", className + "_" + Config1.subscriptionUserType + "_" + Config1.countryCode, object.toString());
                } catch (Exception e) {
                }
            }

            // A failed request leaves whatever was drawn from the cache, or nothing.
            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }

    /**
     * Chooses by bannerType: "0" hides the container, "1" adds the web banner, "2" the image
     * banner and "3" the AdMob banner. Any other value leaves the container visible but empty.
     */
    public void adsView(Context ctx, RelativeLayout view, String bannerType, JSONObject object) throws JSONException {
        // Clearing first detaches v if it was added earlier, since a view that already has a
        // parent cannot be added again.
        view.removeAllViews();
        view.setVisibility(VISIBLE);
        if (bannerType.equals("0")) {
            view.setVisibility(GONE);
        } else if (bannerType.equals("1")) {
            view.addView(getWebViewBanner(object));
        } else if (bannerType.equals("2")) {
            view.addView(getImageViewBanner(object));
        } else if (bannerType.equals("3")) {
            view.addView(getAdMobsBanner());
        }
    }

    /**
     * Fetches one track's details and starts it in the player fragment; the "track" landing page
     * calls this with the banner's resourceId.
     */
    private void GetSongInfo(final String trackId) {
        final Context ctx = _context;
        ProgressDialogClass.showProgressDialog(_context, _context.getResources().getString(R.string.Loading));
        Map<String, String> mapData = CreateRequestClass.CreateMapRequest("11");
        mapData.put("trackid", trackId);
        mapData.put("size", Config1.size);
        mapData.put("network", Config1.NetworkType);
        mapData.put("iformat", "jpg");
        mapData.put("utype", "rtsp");
        mapData.put("aformat", "m4a");
        mapData.put("quality", Config1.quality);
        VolleyRequest.RequestJsonToServer(_context, mapData, "GetSongInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                // The loading dialog is closed on both success and failure.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    JSONObject jsonObject = object;
                    // A non-zero code does nothing beyond closing the dialog.
                    if (jsonObject.getInt("code") == 0) {
                        int arrayNo = jsonObject.getJSONArray("tracks").length();
                        // Only the first track object is inserted, though the total number of
                        // tracks is passed along with it.
                        CommonFunction.insertData(ctx, jsonObject.getJSONArray("tracks").getJSONObject(0), "Player", "0", arrayNo, false, new AutoPlayCallback() {
                            @Override
                            public void onAutoPlay() {
                                PlayerActivity play = new PlayerActivity();
                                play.fetchData();
                                play.notifyPagerdata();

                            }
                        });
                        Config1.isNormalPlayPress = true;
                        // Requires a PlayerActivity fragment in the host's fragmentRight
                        // container. It adds the inserted song and plays position 0.
                        PlayerActivity controller = ((PlayerActivity) ((FragmentActivity) _context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight));
                        controller.addSong();
                        controller.playSong(0);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
            }
        });
    }

    /**
     * Tap handler for the image banner. The tag is read as a string: the image banner's tag 2
     * becomes "2", which has no "1", so it takes the stored-banner path.
     */
    public View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag containing "1" opens the browser; otherwise the stored banner decides the target
            if (v.getTag().toString().contains("1")) {
                Intent intentBrowser = new Intent(Intent.ACTION_VIEW);
                intentBrowser.setData(Uri.parse("http://www.google.com"));
                _context.startActivity(intentBrowser);
            } else {
                // Set on every tap that takes the stored-banner path, before the banner data is
                // read.
                Config1.isSongback = true;
                if (bannerObj != null) {
                    try {
                        // Any key missing from data throws JSONException, which is caught at the
                        // end, so the tap then does nothing more.
                        JSONObject result = bannerObj.getJSONObject("data");
                        // adType "external" opens redirectUrl in a browser after logging an
                        // analytics event. "static" does nothing. Any other value is handled as an
                        // in-app landing page.
                        if (result.getString("adType").equalsIgnoreCase("external")) {
                            new TrackerData(_context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "Internal-External", result.getString("redirectUrl"), -1L);
                            Intent intentBrowser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(result.getString("redirectUrl")));
                            _context.startActivity(intentBrowser);
                        } else if (result.getString("adType").equalsIgnoreCase("static")) {
                            // static banners have no click action
                        } else {
                            // The landing page text drives the in-app navigation below; each match
                            // is tested on this single string.
                            String landingPageUrl = result.getString("bannerLandingPage");
                            new TrackerData(_context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "Internal-Internal", landingPageUrl, -1L);
                            // Example: "home_Music" gives tabTitle "Music", the text after
                            // "home_", and the first tab whose title matches it ignoring case is
                            // opened.
                            if (landingPageUrl.contains("home_")) {
                                String tabTitle = landingPageUrl.substring(landingPageUrl.indexOf("home_") + 5);
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if (tabTitle.equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        // Restarts the tab host with the current activity's extras
                                        // plus the tab position as a string, then finishes the
                                        // current activity.
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }
                                }
                            }
                            // This check and the home_ check above are separate ifs, so the
                            // else-if chain below is still tested after them. Here the whole
                            // landing page text is compared with each tab title.
                            if (landingPageUrl.contains("discover")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if (landingPageUrl.equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }
                                }
                            }
                            // Opens the first tab titled "radio", ignoring case.
                            if (landingPageUrl.contains("all_radio")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if ("radio".equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }
                                }
                            } else if (landingPageUrl.equals("login")) {
                                Intent intent;
                                if (Config1.isEmailLoginRequired()) {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                    intent.putExtra("isEmail", true);
                                } else if (Config1.isMobileLoginRequired()) {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                } else {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                }
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (landingPageUrl.equalsIgnoreCase("subscription")) {
                                // Subscription needs a network connection; without one, an alert
                                // is shown instead.
                                if (Network.HaveNetworkConnection(_context)) {
                                    // A userId of "0" sends the user to login first.
                                    if (Config1.userId.equals("0")) {
                                        Intent intent;
                                        if (Config1.isEmailLoginRequired()) {
                                            intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                            intent.putExtra("isEmail", true);
                                        } else if (Config1.isMobileLoginRequired()) {
                                            intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                        } else {
                                            intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                        }
                                        // Started for result with request code 3, so the host's
                                        // onActivityResult can react when login returns.
                                        _context.startActivityForResult(intent, 3);
                                        Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                                    } else {
                                        // Users with an active subscription or an activated status
                                        // only get a toast.
                                        if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) {
                                            Toast.makeText(_context, _context.getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                                        } else {
                                            // For other users, Config1's alert type and country id
                                            // choose between a custom toast, a popup activity
                                            // filled with the stored alert fields, and the
                                            // subscription pack screen.
                                            if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                                                new CustomToast(_context).popupToast(0, Config1.title, Config1.statusMessage);
                                            } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                                                Intent intent = new Intent(_context, SubscriptionPopup.class);
                                                intent.putExtra("title", Config1.title);
                                                intent.putExtra("msg", Config1.statusMessage);
                                                intent.putExtra("alertType", Config1.alertType);
                                                intent.putExtra("button", Config1.button);
                                                intent.putExtra("alertAction", Config1.alertAction);
                                                _context.startActivity(intent);
                                                Config1.pushActivityTrasaction(_context);
                                            } else {
                                                Intent intent = new Intent(_context, SubscriptionPackActivity.class);
                                                intent.putExtra("download_option", "premium");
                                                intent.putExtra("UserId", Config1.userId);
                                                intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                                _context.startActivity(intent);
                                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                                            }
                                        }
                                    }


                                } else {
                                    new AlertBoxUtil().messageAlert(_context, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                                }
                            } else if (landingPageUrl.equalsIgnoreCase("FEEDBACK")) {
                                Intent intent;
                                intent = new Intent(_context, FeedbackActivity.class);
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (landingPageUrl.equalsIgnoreCase("ALBUM_PLAY") || landingPageUrl.equalsIgnoreCase("PLAYLIST_PLAY") || landingPageUrl.equalsIgnoreCase("ARTIST_PLAY") || landingPageUrl.equalsIgnoreCase("GENRE_PLAY")) {
                                Config1.isPushPlaylistPlayAll = true;
                                String mType = "";
                                if (landingPageUrl.equals("PLAYLIST_PLAY")) {
                                    mType = "playlist";
                                } else if (landingPageUrl.equals("ARTIST_PLAY")) {
                                    mType = "artist";
                                } else if (landingPageUrl.equals("ALBUM_PLAY")) {
                                    mType = "album";
                                } else if (landingPageUrl.equals("GENRE_PLAY")) {
                                    mType = "genre";
                                }
                                // Arguments carry an empty URL and name, id "0" and the mapped
                                // TYPE; no resource id is taken from the banner.
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", "");
                                bundle.putString("TYPE", mType);
                                bundle.putString("RID", "");
                                bundle.putString("ID", "0");
                                bundle.putString("Name", "");
                                FragmentManager manager = ((FragmentActivity) _context).getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                // ARTIST_PLAY uses MultiContainerFragment, while the other play
                                // types use HotTrackFragment. Both replace fragmentLeft and go on
                                // the back stack.
                                if (landingPageUrl.equals("ARTIST_PLAY"))
                                {
                                    MultiContainerFragment fragment = new MultiContainerFragment();
                                    fragment.setArguments(bundle);
                                    transaction.replace(R.id.fragmentLeft, fragment);
                                } else {
                                    bundle.putString("ITEM_URL", "");
                                    bundle.putString("TYPE", mType);
                                    bundle.putString("RID", "");
                                    bundle.putString("ID", "0");
                                    bundle.putString("Name", "");
                                    Fragment fragment = new HotTrackFragment();
                                    fragment.setArguments(bundle);
                                    transaction.replace(R.id.fragmentLeft, fragment);
                                }
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else if (landingPageUrl.equals("SIGN_UP")) {
                                // Sign-up always passes isFirstLogin false. The email case also
                                // passes an empty LoginMsg and isEmail true, and the current
                                // activity's extras are copied onto the intent.
                                Intent intent;
                                if (Config1.isMobileLoginRequired()) {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                    intent.putExtra("isFirstLogin", false);
                                } else if (Config1.isEmailLoginRequired()) {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                    intent.putExtra("LoginMsg", "");
                                    intent.putExtra("isFirstLogin", false);
                                    intent.putExtra("isEmail", true);
                                } else {
                                    intent = new Intent(_context, MsisdnAllCountryActivity.class);
                                    intent.putExtra("isFirstLogin", false);
                                }
                                intent.putExtras(_context.getIntent());
                                _context.startActivity(intent);
                                Config1.pushActivityTrasaction(_context);
                            } else if (landingPageUrl.equalsIgnoreCase("OFFLINE")) {
                                // Offline, the four all_ pages and favorites set isback so the
                                // back handling knows a banner opened them.
                                Fragment fragment = new OfflineFragment();
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("FAVORITE")) {
                                // Favorites go through Config1's see-all helper instead of a
                                // direct fragment swap.
                                Config1.containerSeeAllListener(_context, "", "2", "0", "0", "0", "0", "", "0", "0", true, true, null);
                                Config1.isback = true;
                            } else if (landingPageUrl.equalsIgnoreCase("all_albums")) {
                                // all_albums, all_artists, all_playlists and all_genres share
                                // AllAlbumFragment and differ only in TYPE.
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "album");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("all_artists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "artist");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("all_playlists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "playlist");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("all_genres")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "genre");
                                Fragment fragment = new AllAlbumFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("search")) {
                                // The banner's resourceId is used as the search text.
                                Bundle bundle = new Bundle();
                                bundle.putString("Search_text", result.getString("resourceId"));
                                Fragment fragment = new SearchFragment();
                                fragment.setArguments(bundle);
                                changeFragment(fragment);
                            } else if (landingPageUrl.equalsIgnoreCase("track")) {
                                // The banner's resourceId is used as the track id to fetch and
                                // play.
                                String trackId = result.getString("resourceId");
                                GetSongInfo(trackId);
                            } else if (!landingPageUrl.equalsIgnoreCase("CRBT") && (landingPageUrl.equalsIgnoreCase("ALBUM") || landingPageUrl.equalsIgnoreCase("PLAYLIST") || landingPageUrl.equalsIgnoreCase("ARTIST") || landingPageUrl.equalsIgnoreCase("GENRE"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", result.getString("resourceImage"));
                                bundle.putString("TYPE", landingPageUrl);
                                bundle.putString("RID", result.getString("resourceId"));
                                bundle.putBoolean("IsAds", true);
                                bundle.putString("ID", "0");
                                bundle.putString("Name", result.getString("resourceTitle"));
                                Fragment fragment = new HotTrackFragment();
                                fragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(fragment);
                            }
                        }
                    } catch (JSONException e) {
                        // Covers missing keys anywhere in the branches above; the tap is then
                        // dropped after the stack trace is printed.
                        e.printStackTrace();
                    }

                }
            }
        }
    };

    /**
     * Replaces the left pane and adds the change to the back stack, so Back returns to the
     * previous fragment. The host must be a FragmentActivity.
     */
    public void changeFragment(Fragment frag) {
        Config1.isSongback = true;
        FragmentManager manager = ((FragmentActivity) _context).getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragmentLeft, frag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Takes the AdMob view from the shared row, requests an ad and returns the whole row.
     */
    public View getAdMobsBanner() {
        mAdView = v.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setVisibility(VISIBLE);
        mAdView.loadAd(adRequest);
        // The view is hidden when loading fails and shown when it succeeds; opening the ad sends
        // an analytics event.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                new TrackerData(_context).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Banner Click", "ADMob", "", -1L);
            }
        });
        return v;
    }

    /**
     * Shows the banner image from data.bannerUrl in the shared row and makes it tappable.
     */
    public View getImageViewBanner(JSONObject bannerObjectItem) throws JSONException {
        imageview_banner = v.findViewById(R.id.imageview);
        final float scale = getResources().getDisplayMetrics().density;
        // Example: at density 2.0, 50 dp becomes 100 px; the int cast drops any fraction.
        int pixels = (int) (50 * scale);
        imageview_banner.getLayoutParams().height = pixels;
        JSONObject resultItem = bannerObjectItem.getJSONObject("data");
        // The loader is set up before getInstance is used to display the image.
        Config1.IntializeImageLoaderInstance(_context);
        ImageLoader.getInstance().displayImage(resultItem.getString("bannerUrl"), imageview_banner);
        imageview_banner.setVisibility(VISIBLE);
        // Stored so the click listener can read this banner's data.
        bannerObj = bannerObjectItem;
        // Tag 2 sends taps to the stored-banner path, because its string "2" has no "1".
        imageview_banner.setTag(2);
        imageview_banner.setOnClickListener(onClickListener);
        return v;
    }

    /**
     * Shows the banner HTML from data.script in the shared web view.
     */
    public View getWebViewBanner(JSONObject bannerObjectItem) throws JSONException {
        webview = v.findViewById(R.id.webview);
        JSONObject resultItem = bannerObjectItem.getJSONObject("data");
        String dataURL = resultItem.getString("script");
        // JavaScript is enabled before loading, so scripts in the banner HTML can run.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadDataWithBaseURL("", dataURL, "text/html", "UTF-8", "");
        webview.setVisibility(VISIBLE);
        // Stored, but no click listener is set on the web view, so taps go to the page content
        // itself.
        bannerObj = bannerObjectItem;
        return v;
    }

    /**
     * Expects imageview_banner, mAdView and webview to be assigned already; only the three banner
     * getters set them.
     */
    public void visbleMhd(JSONObject object) throws JSONException {
        if (object != null) {
            if (object.getJSONObject("data") != null) {
                JSONObject javObj = object.getJSONObject("data");
                imageview_banner.setVisibility(GONE);
                mAdView.setVisibility(GONE);
                webview.setVisibility(GONE);
                // org.json getString throws when the key is absent, so a missing script key ends
                // the method with an exception and all three views hidden.
                if (javObj.getString("script") != null) {
                    webview.setVisibility(VISIBLE);
                } else if (javObj.getString("bannerUrl") != null) {
                    imageview_banner.setVisibility(VISIBLE);
                }
            }
        } else {
            // A null object shows only the AdMob view and leaves the other two as they are.
            mAdView.setVisibility(VISIBLE);
        }
    }
}
