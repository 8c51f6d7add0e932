/*
 * Holds the app's process-wide state as public static fields that screens, the player and services
 * read and write directly, with helpers built around them. setInformation fills the request
 * identity from the "Setting" preferences, the build and the network, and then calls getPrfes to
 * load the saved session; saveprefs writes the subscription part back. The database helpers open
 * Mziiki.sqlite for each call, close it in finally and only log errors. Navigation helpers swap
 * the fragment in R.id.fragmentLeft, while favAction, playAudioAd and the reporting calls send
 * maps from CreateRequestClass through VolleyRequest.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SingleContainerFragment;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.userguide.UserPrefrences;
import com.sydetix.mziiki.util.AlertBoxUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-wide settings and shared state, plus the small helpers most screens use. Server addresses
 * all derive from serverUrl; the start-up configuration reply may overwrite the settings.
 */
public class Config1 {

    // server addresses and keys (settings)
    public static String serverUrl = "http://127.0.0.1:8765/";
    /**
     * These addresses are computed once, when the class loads, so a later change to serverUrl
     * leaves them on the old address; GetUrl is the helper here that reads serverUrl at call time.
     */
    public static String domain = serverUrl + "search";
    public static String Banner_Ad_Url = serverUrl + "banner";
    public static String subscriptionUrl = serverUrl + "subscribe?";
    public static String artistOnBoardUrl = serverUrl + "artist-onboard";
    public static String Share_Link = serverUrl + "share/share_song?";
    /**
     * Four %s slots, filled by String.format at the call site.
     */
    public static String Share_Link_LongPress = serverUrl + "share/%s/%s/%s?app=%s";
    public static String reffral_link = serverUrl + "share/referral?code=";
    public static String Play_Link = serverUrl + "store?";
    /**
     * One %s slot, filled by String.format at the call site.
     */
    public static String youtuble_url = serverUrl + "img/video/%s.jpg";
    public static String Audio_Ad_url = serverUrl + "audioad";
    public static String AppPagkName = "com.sydetix.mziiki";
    public static String flurryKey = "local-analytics-key";

    // request identity, filled by setInformation
    public static String OCID = "";
    public static String myVersion = "";
    public static String OS_NAME = "android";
    public static String myDeviceModel = "";
    public static String myDeviceId = "";
    public static String userdevid = "";
    public static String RId = "";
    public static String AppVersion = "";
    public static String NetworkType = "";
    /**
     * The default is replaced by setInformation with a bucket based on screen density.
     */
    public static String size = "m";
    /**
     * The default is replaced by setInformation with the stored Quality index.
     */
    public static String quality = "auto";
    public static String languageCode = "en";
    public static String countryCode = "";
    public static String utm_compaignId = "";
    public static String RefferedValue = "";

    // server-driven configuration and feature flags
    public static boolean IsSubscriptionAvailable, IsDownloadAvailable;
    /**
     * Both login ways start enabled, and while both stay enabled neither isEmailLoginRequired nor
     * isMobileLoginRequired returns true.
     */
    public static boolean isLoginAvailableWithEmail = true, isLoginAvailableWithMobile = true;
    public static boolean isLoginAvailableWithFb, isLoginAvailableWithGoogle;
    public static boolean isPlayLoginRequired, isVideoLoginRequired, isShareLoginRequired, isSocialScreenEnabled;
    public static boolean subscriptionRequiredPlayAudio, subscriptionRequiredPlayVideo;
    public static boolean showStickyIcon, showLanguageChangePopup, isShowingUpdateBanner, uploadMuiscInOut;
    public static boolean isDataCacheEnabled, isAppFinish, isAbr, isDownloadingFile;
    public static String subLinkOpenAction = "1";
    public static String updateRequired = "1";
    public static String updateMsg = "";
    public static String NewAppVersion = "";
    public static int updatePopupFrequency = -1;
    public static String splashVersion = "-1";
    public static String TheameColor = "#E53935";
    /**
     * Both values are read by createValidNumber; MobileLength has to parse as an int there.
     */
    public static String MobileLength = "9";
    public static String DialingCode = "255";
    public static String otpLength = "0";
    public static int pwdLength = 6;
    public static String streamingLimit = "0";
    /**
     * A negative value turns audio ads off in playAudioAd; 0 lets an ad play on every song change.
     */
    public static int AudioAdFrequency = -1;
    public static int offlineDownloadPopup = 0;
    public static int likeSongPopup = 0;
    public static int time5Min = 300;
    public static ArrayList<JSONObject> tabsArrayList = new ArrayList<JSONObject>();

    // user session
    public static String userId = "0";
    public static String emaiId = "";
    public static String number = "";
    public static String userName = "";
    public static String userImage = "";
    public static String userGender = "1";
    public static String permanentPassword = "";
    public static String promoCode = "";
    public static int userType = 1;
    public static int userSignUpViaemail, userSignUpViafacebook, userSignUpViagoogle, userSignUpViamobileNumber;
    public static GoogleSignInClient client;
    /**
     * prefsTourClear sets this to 1.
     */
    public static int session = 0;
    public static boolean showLanguageChangePopup_local = true;
    public static boolean isApprater;

    // subscription state
    public static String subscriptionUserType = "1";
    public static String statusMessage = "";
    public static String title = "";
    public static String button = "";
    public static String alertAction = "";
    public static String alertType = "0";
    public static String leftMenuButtonTitle = "";
    public static String leftMenuButtonTitle_sw = "";
    public static String trialStatus = "";
    public static String benefits = "";
    public static boolean optScreenVisibility;
    public static JSONArray billingUserConfigArray = new JSONArray();
    public static JSONArray subscriptionButtons = new JSONArray();
    /**
     * subscriptionPage sends this value as the subscriptionTypeId extra when it opens the packs
     * screen.
     */
    public static String subscriptionTypeIdSubs = "1";

    // player / playback
    public static MediaPlayer mediaPlayer;
    public static int SONG_NUMBER = 0;
    public static boolean SONG_PAUSED, isRadio, isNormalPlayPress, isAutoPlay, isShuffle;
    public static String songId = "";
    public static int selectedPos = -1;
    public static String songName = "";
    public static String albumName = "";
    public static boolean isPlayerStarted;
    public static int song_duration = 0;
    public static long last_played_song_duration = 0;
    public static String last_played_rcode = "";
    public static String last_played_song = "";
    public static String last_Played_ArtistName = "";
    public static String last_song_played_url = "";
    public static int streamCount = 0;
    public static int streamLimit = 0;
    public static boolean isCurrentOfflineSongPlay, isLastOfflineSongPlay, isOffline, is_nonetwork_offline;
    public static boolean playerbottomlayoutQueue, viewpagerview, isBitmap;
    public static String notificationCoverImagePath = "";
    public static boolean isPlayerNotificationClick, isNotificationTrackPlay, isBackground, isBackgroundApp;

    // audio ads and in-player popups (popup: -1 none, 1 ad, 2 offline, 3 like)
    public static ArrayList<JSONObject> audioAdArray = new ArrayList<JSONObject>();
    public static boolean isAudioAdPlaying;
    /**
     * The value codes are listed in the comment above this group.
     */
    public static int popup = -1;
    public static int counterOf5Min = 0;
    public static boolean willQulatiPopupShow;

    // downloads / offline
    public static ArrayList<String> offlineRcodeArray = new ArrayList<String>();
    /**
     * Kept apart from offlineRcodeArray, which GetOfflineRecordFromDatabase rebuilds only from
     * finished downloads (downloadStatus '1').
     */
    public static ArrayList<String> offlineProcessRcodeArray = new ArrayList<String>();
    public static ArrayList<String> offlineRcodePlayListAlbumArray = new ArrayList<String>();
    public static String offlne_rcode = "";
    public static boolean isDownloadCancelled, is_offline_status_update;
    public static int downloadquality = 0;
    public static int offline_available_credits = 0;
    /**
     * A key name, not a count; the number itself sits in offline_available_credits.
     */
    public static final String TAG_AVAILABLECREDITS = "availableCredits";
    public static boolean isSongDelete, isOfflineSongDelete, isPlayerSongDelete;
    public static int isSongDeletePos = 0;
    public static String isSongDeleteString = "";

    // favourites and local tables
    public static ArrayList<String> favRcodeArray = new ArrayList<String>();
    public static ArrayList<String> favAlbumIdArray = new ArrayList<String>();
    public static ArrayList<String> favPlaylistIdArray = new ArrayList<String>();
    /**
     * homeClickListener records radio plays in both the recent and the recentRadios tables.
     */
    public static final String table_recent = "recent";
    public static final String table_recentRadios = "recentRadios";
    public static final String table_recentTracks = "recentTracks";

    // push / deep-link routing flags
    public static boolean isPush, isPushAboutApp, isPushAlbumPlayList, isPushAllGrid, isPushAllPlaylist,
            isPushAllTrackList, isPushArtist, isPushArtistSingle, isPushArtisVideo, isPushDedication,
            isPushDiscover, isPushFav, isPushFeedback, isPushHomeTabIndex, isPushOffline, isPushPlaylist,
            isPushPlaylistPlayAll, isPushPromoCode, isPushRadioPlay, isPushReferral, isPushSearch,
            isPushSubscription, isPushTrackPlay, isSongShare, istour, isNotification;

    // navigation and screen state
    public static boolean isback, isBack, isSongback, isHome, isSearch, isAds, isAppClose, isChangeCountry,
            isDelete, iskeyBoadOpen, gotoArtistPlayer;
    public static String gotoArtist = "";
    public static int gotoArtist_indexid = -1;
    public static ArrayList<String> fragmentArray = new ArrayList<String>();
    public static boolean isHomeFavAddAll, isHomeFavReplaceAll, isHomeOfflineAddAll, isHomeOfflineReplaceAll;

    // views and activity objects shared with the player
    public static RelativeLayout mainRel, playerRel;
    public static View player_bottom_layout, player_top_layout, relativeLayout_drag_player, swipe_relativeLayout_drag;
    public static HorizontalScrollView horizontalScrollView_player;
    public static FragmentManager fragManger;
    public static FragmentTransaction ft;
    public static ActionMode actionmode;
    public static Resources resources;
    public static Handler SONG_CHANGE_HANDLER, PLAY_PAUSE_HANDLER, PROGRESSBAR_HANDLER;

    // layout metrics (px), set by BaseFragmentActivity
    public static float ppi = 1f;
    public static int width, height, width_genre, height_genre, circle_width, circle_height, width_banner,
            height__banner, width_carousel, height__carousel, width_carousel_browser, height__carousel_browser,
            width_twocolumn, height_twocolumn, single_width, single_height, width_twovideocolumn,
            height_twovideocolumn, search_width, search_height, img_width, img_height;

    // analytics
    public static String ayc_prifix = "Android-";
    /**
     * setCustomeDimensionValue rebuilds this value from userId and subscriptionUserType.
     */
    public static String Custome_Dimension_Value = "";

    // share and song-option configuration (option codes 1-based: 1 offline, 2 WhatsApp, 3 save to
    // device, 4 favourite, 5 share, 6 caller tune, 7 video, 8 artist, 9 autoplay, 10 equalizer)
    public static String Share_Message = "Listen to %s";
    public static String Share_Message_LongPress = "Listen to the %s %s";
    public static String FreeOffline_msg = "Join with my code %s and get free offline songs.";
    /**
     * CheckFrontAppService sets this to the package of a chosen messaging app when that app comes
     * to the front.
     */
    public static String shareAppPackage = "";
    /**
     * getStickeyArray clears and refills this list from the sticky-share switches.
     */
    public static ArrayList<String> strickyArray = new ArrayList<String>();
    /**
     * Seven drawables, which follow option codes 1 to 7 in order (offline, WhatsApp, save to
     * device, favourite, share, caller tune, video).
     */
    public static int[] icon_array = {R.drawable.download, R.drawable.ic_share_whatsapp_list, R.drawable.ic_save_to_device,
            R.drawable.ic_fav_list, R.drawable.ic_share_list, R.drawable.ic_crbt_list, R.drawable.ic_video};
    /**
     * The default order of the song options, given as option codes.
     */
    public static String[] seq_arr_for_songOption_feature = {"1", "4", "5", "2", "3", "6", "7", "8", "9", "10"};
    public static String[] seq_arr_for_fav_songOption_feature = {"1", "4", "5", "2", "3", "6", "7", "8", "9", "10"};
    public static String[] seq_arr_for_songOption_featurestatic = {"1", "6", "5"};
    public static String[] longpress_tilesitem = {"Play", "Add To Queue", "Share"};

    /**
     * Opened by path in the app's database directory; openDatabase does not create it, so the file
     * has to exist before any database helper runs.
     */
    private static final String DB_NAME = "Mziiki.sqlite";
    private static final String OFFLINE_STATUS_ACTION = "com.sydetix.mziiki.OfflineStatus";
    /**
     * Indexed by type code: index 0 is empty, so "0" maps to "", and codes 7 to 12 repeat the
     * labels for the browse tiles, so "8" gives "artist" and "12" gives "radio".
     */
    private static final String[] TYPE_LABELS = {"", "album", "artist", "playlist", "genre", "track", "radio",
            "album", "artist", "playlist", "track", "genre", "radio"};

    /**
     * Instances carry no state of their own; they exist only for the onStart/onPause/onStop hooks,
     * which share the static counter below.
     */
    public Config1() {
    }

    // lifecycle hooks: the app counts as in the background once none of its screens is in front
    public static int startedScreens;
    public static AppIdealStage appIdealStage;

    /**
     * startedScreens++ == 0 is true only for the first screen to start while none was counted, so
     * the idle timer is cancelled once, when the app returns to the front, and not on every move
     * between screens.
     */
    public void onStartCustome(Activity activity) {
        isBackgroundApp = false;
        // Back in front: the idle timer stops, and asks "still there?" if it paused playback.
        if (startedScreens++ == 0 && appIdealStage != null) {
            appIdealStage.cancelCountDown();
            appIdealStage.showpopup(activity);
        }
    }

    public void onPauseCustome(Activity activity) {
        // Recomputed at each pause, so playback code reading isBackgroundApp sees whether a screen
        // of another app is now in front.
        isBackgroundApp = isApplicationBroughtToBackground(activity);
    }

    public void onStopCustome(Activity activity) {
        isBackgroundApp = isApplicationBroughtToBackground(activity);
        // None of the screens is in front: an hour more of playback pauses it.
        if (--startedScreens == 0) {
            // Built on the application context, so the timer does not hold on to the stopped
            // activity.
            appIdealStage = new AppIdealStage(activity.getApplicationContext());
            appIdealStage.appIdealStage();
        }
    }

    // initialisation and environment
    public static String GetUrl() {
        // Read at call time, unlike the address fields above, so it follows any later change to
        // serverUrl.
        return serverUrl + "api";
    }

    /**
     * Every stored value is read with the field's current value as its default, so keys that were
     * never saved leave the in-memory settings unchanged.
     */
    public static void setInformation(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        OCID = prefs.getString("OCID", OCID);
        userdevid = prefs.getString("userdevid", userdevid);
        RId = prefs.getString("RId", RId);
        languageCode = prefs.getString("languageCode", languageCode);
        countryCode = prefs.getString("countryCode", countryCode);
        showLanguageChangePopup_local = prefs.getBoolean("showLanguageChangePopup_local", showLanguageChangePopup_local);
        // The stored index picks 0 auto, 1 medium or 2 high; a stored value outside 0 to 2 would
        // throw ArrayIndexOutOfBoundsException, so whatever writes Quality must keep to that
        // range.
        quality = new String[]{"auto", "medium", "high"}[prefs.getInt("Quality", 0)];
        downloadquality = prefs.getInt("DownloadQuality", downloadquality);
        myVersion = Build.VERSION.RELEASE;
        myDeviceModel = Build.MODEL;
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes "", so later string use of myDeviceId does not hit null.
        myDeviceId = id == null ? "" : id;
        // A lookup failure is ignored and keeps the earlier AppVersion; a null versionName is
        // turned into "" on the next line.
        try {
            AppVersion = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        if (AppVersion == null) AppVersion = "";
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No network gives "", Wi-Fi gives "wifi", and any other connection gives "3g" or "2g"
        // depending on Network.isConnectedFast.
        if (info == null || !info.isConnected()) NetworkType = "";
        else if (info.getType() == ConnectivityManager.TYPE_WIFI) NetworkType = "wifi";
        else NetworkType = Network.isConnectedFast(ctx) ? "3g" : "2g";
        float density = ctx.getResources().getDisplayMetrics().density;
        // The density buckets are 3.0 and up "l", 2.0 up to 3.0 "m", and below 2.0 "s"; for
        // example 2.75 gives "m" and 1.5 gives "s".
        size = density >= 3 ? "l" : density >= 2 ? "m" : "s";
        // Runs last, so the saved user session is loaded on top of the identity fields set above.
        getPrfes(ctx);
    }

    public static void IntializeImageLoaderInstance(Context ctx) {
        // The loader is set up once per process; later calls return at once, so their context and
        // options are ignored.
        if (ImageLoader.getInstance().isInited()) return;
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(ctx.getApplicationContext())
                .defaultDisplayImageOptions(options).build());
    }

    public static int getWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setCustomeDimensionValue() {
        // For example, userId "0" with subscriptionUserType "1" gives "Guest-1", and any other
        // userId gives "Registered-1".
        Custome_Dimension_Value = (userId.equals("0") ? "Guest" : "Registered") + "-" + subscriptionUserType;
    }

    /**
     * Each key falls back to the field's current value, so calling this before anything has been
     * saved keeps the defaults, such as userId "0" (the guest).
     */
    public static void getPrfes(Context ctx) {
        SharedPreferences p = ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        emaiId = p.getString("EmailId", emaiId);
        permanentPassword = p.getString("Password", permanentPassword);
        userId = p.getString("UserId", userId);
        promoCode = p.getString("PromoCode", promoCode);
        userName = p.getString("UserName", userName);
        userGender = p.getString("Gender", userGender);
        userImage = p.getString("UserImage", userImage);
        number = p.getString("Number", number);
        subscriptionUserType = p.getString("subscriptionUserType", subscriptionUserType);
        userSignUpViaemail = p.getInt("userSignUpViaemail", userSignUpViaemail);
        userSignUpViafacebook = p.getInt("userSignUpViafacebook", userSignUpViafacebook);
        userSignUpViagoogle = p.getInt("userSignUpViagoogle", userSignUpViagoogle);
        userSignUpViamobileNumber = p.getInt("userSignUpViamobileNumber", userSignUpViamobileNumber);
        statusMessage = p.getString("statusMessage", statusMessage);
        title = p.getString("title", title);
        button = p.getString("button", button);
        alertAction = p.getString("alertAction", alertAction);
        alertType = p.getString("alertType", alertType);
        leftMenuButtonTitle = p.getString("leftMenuButtonTitle", leftMenuButtonTitle);
        trialStatus = p.getString("trialStatus", trialStatus);
        // Rebuilt here because userId and subscriptionUserType may just have changed.
        setCustomeDimensionValue();
    }

    /**
     * Writes only the subscription fields that getPrfes reads back; apply saves in the background,
     * so a read straight from the file right after may still see the old values.
     */
    public static void saveprefs(Context ctx) {
        ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                .putString("subscriptionUserType", subscriptionUserType)
                .putString("statusMessage", statusMessage)
                .putString("title", title)
                .putString("button", button)
                .putString("alertAction", alertAction)
                .putString("alertType", alertType)
                .putString("leftMenuButtonTitle", leftMenuButtonTitle)
                .putString("trialStatus", trialStatus)
                .apply();
    }

    public static boolean currentVersionSupportBigNotification() {
        // Used to decide whether the large notification layout can be used.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean currentVersionSupportLockScreenControls() {
        // Used to decide whether lock-screen media controls can be set up.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    // screen transitions
    public static void pushActivityTrasaction(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void backActivityTrasaction(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void pushActivityFragmentActivityTrasaction(FragmentActivity activity) {
        pushActivityTrasaction(activity);
    }

    // UI helpers and messages (a true flag shows a toast instead of a dialog)
    public static void actionBarPPadding(Activity activity, final ViewGroup customActionBarView) {
        // the custom view gets its action bar only after setCustomView, so the insets are cleared then
        customActionBarView.post(new Runnable() {
            @Override
            public void run() {
                if (customActionBarView.getParent() instanceof Toolbar) {
                    ((Toolbar) customActionBarView.getParent()).setContentInsetsAbsolute(0, 0);
                }
            }
        });
    }

    public static void changeAlpha(View v, boolean restore) {
        // A false restore dims the view to half opacity; a true one makes it fully opaque again.
        v.setAlpha(restore ? 1f : 0.5f);
    }

    /**
     * Any exception thrown while parsing, for example by an unknown colour name, gives false
     * instead of reaching the caller.
     */
    public static boolean colorValidator(String colour) {
        try {
            Color.parseColor(colour);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A NoConnectionError gets the network title and text. Any other error with a body is parsed
     * as JSON, entering "root" when present, so {"root":{"message":"Try later"}} shows "Try
     * later". An unreadable body or an empty message keeps the generic text.
     */
    public static void showJsonError(Context ctx, VolleyError error, boolean toast) {
        // A null context returns before any string lookup, so callbacks that outlive their screen
        // can call this without a check.
        if (ctx == null) return;
        String alertTitle = "";
        String msg = ctx.getString(R.string.api_common_error_msg);
        if (error instanceof NoConnectionError) {
            alertTitle = ctx.getString(R.string.network_title);
            msg = ctx.getString(R.string.network_message);
        } else if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject obj = new JSONObject(new String(error.networkResponse.data, "UTF-8"));
                if (obj.has("root")) obj = obj.getJSONObject("root");
                if (obj.optString("message").length() > 0) msg = obj.getString("message");
            } catch (Exception e) {
            }
        }
        if (toast) Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
        else new AlertBoxUtil().messageAlert(ctx, alertTitle, msg);
    }

    public static void showNetworkAlert(final Context ctx) {
        final AlertBoxUtil alert = new AlertBoxUtil();
        // The first button restarts in offline mode; the second only closes the dialog.
        alert.decisionAlert(ctx, ctx.getString(R.string.network_title), ctx.getString(R.string.network_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.release();
                        // restart from the launcher in no-network offline mode, which opens the offline songs
                        is_nonetwork_offline = true;
                        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                        if (intent != null) {
                            // CLEAR_TASK together with NEW_TASK finishes the app's existing
                            // screens, so the launcher activity starts fresh.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            ctx.startActivity(intent);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.release();
                    }
                }, ctx.getString(R.string.go_offline), ctx.getString(R.string.cancel));
    }

    /**
     * The toast form shows a short no-network title; the dialog form shows the network title and
     * message.
     */
    public static void noNetworkConnection(Context ctx, boolean toast) {
        if (toast) Toast.makeText(ctx, ctx.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
        else new AlertBoxUtil().messageAlert(ctx, ctx.getString(R.string.network_title), ctx.getString(R.string.network_message));
    }

    // predicates and small utilities
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String serviceClassName, Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Compares the full class name of each running service; a false result can also mean the
        // system did not list it.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClassName.equals(service.service.getClassName())) return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isApplicationBroughtToBackground(Context ctx) {
        // The task list holds only this app's own tasks on recent versions, so the process's
        // importance decides when no other app's task is on top.
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        // True as soon as another package's activity tops the first task; otherwise the result
        // depends on whether this process's importance is exactly IMPORTANCE_FOREGROUND.
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null
                && !tasks.get(0).topActivity.getPackageName().equals(ctx.getPackageName())) return true;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static boolean isEmailLoginRequired() {
        // True only when email login is on and mobile login is off; with both on, openLogin opens
        // the login screen without the isEmail extra.
        return isLoginAvailableWithEmail && !isLoginAvailableWithMobile;
    }

    public static boolean isMobileLoginRequired() {
        return isLoginAvailableWithMobile && !isLoginAvailableWithEmail;
    }

    /** Typed number to msisdn: digits only, national zeros dropped, dialing code in front. */
    public static String createValidNumber(String rawNumber) {
        // Spaces, dashes and a leading plus are dropped, so "+255 712-345-678" becomes
        // "255712345678".
        String digits = rawNumber == null ? "" : rawNumber.replaceAll("[^0-9]", "");
        if (digits.length() == 0) return digits;
        // A number that already starts with the dialing code and is longer than MobileLength is
        // taken as complete: "255712345678" (12 digits > 9) comes back unchanged.
        if (digits.startsWith(DialingCode) && digits.length() > Integer.parseInt(MobileLength)) return digits;
        while (digits.startsWith("0")) digits = digits.substring(1);
        // Otherwise national zeros are stripped and the code is added, so "0712345678" gives
        // "255712345678"; an input of just "255" (3 digits, not more than 9) gives "255255".
        return DialingCode + digits;
    }

    // item type codes: 1 album, 2 artist, 3 playlist, 4 genre, 5 track, 6 radio; 7-12 the browse tiles
    private static String typeLabel(String typeIdOrLabel) {
        if (typeIdOrLabel == null) return "";
        try {
            int id = Integer.parseInt(typeIdOrLabel.trim());
            return id > 0 && id < TYPE_LABELS.length ? TYPE_LABELS[id] : "";
        } catch (NumberFormatException e) {
            return typeIdOrLabel.trim().toLowerCase(Locale.US);
        }
    }

    public static String getMenuItemTypeId(String itemTypeId) {
        return typeLabel(itemTypeId);
    }

    public static String getMenuItemTypeIdTracking(String itemTypeId) {
        String label = typeLabel(itemTypeId);
        // When no label is found, the raw value is kept for tracking, so "13" stays "13" and null
        // becomes "null".
        return label.length() > 0 ? label : String.valueOf(itemTypeId);
    }

    public static String getMenuItemType(String typeOrTitle) {
        String type = typeOrTitle == null ? "" : typeOrTitle.trim().toLowerCase(Locale.US);
        // "system" is checked before any plural is stripped, so it is never trimmed to "syste".
        if (type.equals("system")) return "system";
        // One trailing "s" is removed, so "Tracks" gives "track" and "Radios" gives "radio".
        if (type.endsWith("s")) type = type.substring(0, type.length() - 1);
        // Artist is the one type returned as a code ("2"); the other known types come back as
        // labels, and anything else gives "-".
        if (type.equals("artist")) return "2";
        if (type.equals("album") || type.equals("playlist") || type.equals("genre") || type.equals("track") || type.equals("radio"))
            return type;
        return "-";
    }

    /**
     * Turns a label or code into a type code: "7" goes through typeLabel to "album" and gives "1";
     * "top", "single" and "featured" count as artist "2"; "crbt" counts as track "5"; playlist,
     * unknown text and null all give "3".
     */
    public static String getMenuItemTypeName(String typeLabel) {
        String type = typeLabel(typeLabel);
        if (type.equals("album")) return "1";
        if (type.equals("artist") || type.equals("top") || type.equals("single") || type.equals("featured")) return "2";
        if (type.equals("genre")) return "4";
        if (type.equals("track") || type.equals("crbt")) return "5";
        if (type.equals("radio")) return "6";
        return "3";
    }

    public static String getByDefaultImage(String typeLabel) {
        String type = typeLabel(typeLabel);
        if (type.equals("album") || type.equals("artist") || type.equals("playlist") || type.equals("genre") || type.equals("radio"))
            return "default_" + type;
        // Tracks and any unknown or empty type share the generic artwork name.
        return "default_artwork";
    }

    public static String getByDefaultImageID(String itemTypeId) {
        return getByDefaultImage(itemTypeId);
    }

    public static String getByDefaultHomeImageIcons(String itemTypeId) {
        String type = typeLabel(itemTypeId);
        // Only a known type gives an icon name, for example "2" gives "icon_artist"; anything else
        // gives "", which callers must handle.
        return type.length() > 0 ? "icon_" + type : "";
    }

    public static String getByDefaultBrowserImageIcons(String itemTypeId) {
        return getByDefaultHomeImageIcons(itemTypeId);
    }

    // equalizer profiles: key 0 the headphone profile, keys 1-8 the presets, in this order
    public static Map<String, String> EQkeyNamevalues(Context ctx) {
        // A LinkedHashMap keeps insertion order, so iterating it yields the profiles in the key
        // order the comment above relies on.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("HEADPHONE", ctx.getString(R.string.eq_headphone));
        map.put("OFF", ctx.getString(R.string.off));
        map.put("BASS_BOOST", ctx.getString(R.string.eq_bass_boost));
        map.put("BASS_REDUCER", ctx.getString(R.string.eq_bass_reducer));
        map.put("TREBLE_BOOST", ctx.getString(R.string.eq_treble_boost));
        map.put("TREBLE_REDUCER", ctx.getString(R.string.eq_treble_reducer));
        map.put("ROCK", ctx.getString(R.string.eq_rock));
        map.put("DANCE", ctx.getString(R.string.eq_dance));
        map.put("VOCAL", ctx.getString(R.string.eq_vocal));
        return map;
    }

    public static Map<String, String> Keyvalues(String key, String localisedValue) {
        // A fresh one-entry map for each call, so callers may add to it.
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, localisedValue);
        return map;
    }

    // local database (the Mziiki.sqlite copied from the assets); table names come from the callers
    private static SQLiteDatabase openDatabase(Context ctx) {
        // Opens an existing file read-write without creating one; if the file is missing this
        // throws, and every caller catches it and logs it.
        return SQLiteDatabase.openDatabase(ctx.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Collects the first column of each row; any error is logged and whatever was read so far,
     * often an empty list, is returned.
     */
    private static ArrayList<String> queryColumn(Context ctx, String sql, String... args) {
        ArrayList<String> list = new ArrayList<String>();
        SQLiteDatabase db = null;
        try {
            db = openDatabase(ctx);
            Cursor cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) list.add(cursor.getString(0));
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        return list;
    }

    /**
     * When deleteWhere is given, matching rows are deleted before the insert on the same
     * connection, so a repeated key ends up as one new row. This runs without a transaction: if
     * the insert then fails, the deleted rows stay gone.
     */
    private static void insert(Context ctx, String table, ContentValues values, String deleteWhere, String... deleteArgs) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase(ctx);
            if (deleteWhere != null) db.delete(table, deleteWhere, deleteArgs);
            db.insertOrThrow(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    public static void GetOfflineRecordFromDatabase(Context ctx) {
        // The field is given a new list rather than having the old one refilled, so code holding
        // the previous list keeps stale contents.
        offlineRcodeArray = queryColumn(ctx, "Select rcode from Offline_new where userid=? And downloadStatus='1'", userId);
    }

    public static boolean isOfflineRecords(Context ctx) {
        // With limit 1 this reads at most one row, which is enough to tell whether any finished
        // download exists for the current user.
        return queryColumn(ctx, "Select rcode from Offline_new where userid=? And downloadStatus='1' limit 1", userId).size() > 0;
    }

    public static void insertDataOffline(Context ctx, JSONObject song, String table, String status, String withAd, String downloadStatus) {
        ContentValues values = new ContentValues();
        for (String column : new String[]{"title", "image", "rcode", "stream", "albumtitle", "artist", "duration", "filesize",
                "videoId", "subCriptionFlag", "playCount", "favouriteCount", "shareCount", "artistid", "downloadUrl"}) {
            // optString stores "" for any field the song lacks, so every listed column gets a
            // value.
            values.put(column, song.optString(column));
        }
        values.put("status", status);
        values.put("userid", userId);
        values.put("withAd", withAd);
        values.put("downloadStatus", downloadStatus);
        insert(ctx, table, values, null);
    }

    public static void deleteRcodeFromTable(Context ctx, String table, String rcode) {
        SQLiteDatabase db = null;
        try {
            db = openDatabase(ctx);
            db.delete(table, "rcode=? And userid=?", new String[]{rcode, userId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
    }

    /** Tells the open lists and the player that a download state changed ("adapter" names the list). */
    public static void sendBrodcast(String adapterName, Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(OFFLINE_STATUS_ACTION).putExtra("adapter", adapterName));
    }

    /**
     * The file size and the ad flag come from the song's Offline_new row; when no row matches,
     * both are stored as "".
     */
    public static void insertOfflineStatsData(Context ctx, String rcode, String playedSeconds, String durationSeconds) {
        String fileSize = "", withAd = "";
        SQLiteDatabase db = null;
        try {
            db = openDatabase(ctx);
            Cursor cursor = db.rawQuery("Select filesize,withAd from Offline_new where rcode=? And userid=?", new String[]{rcode, userId});
            if (cursor.moveToFirst()) {
                fileSize = cursor.getString(0);
                withAd = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) db.close();
        }
        ContentValues values = new ContentValues();
        // Local time of the device, written with Locale.US so the digits stay Western whatever the
        // app language.
        values.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        values.put("rcode", rcode);
        values.put("file_size", fileSize);
        values.put("play_duration", playedSeconds);
        values.put("duration", durationSeconds);
        values.put("user_id", userId);
        values.put("ocid", OCID);
        values.put("os_name", OS_NAME);
        values.put("device_id", myDeviceId);
        values.put("played_with_ad", withAd);
        values.put("app_version", AppVersion);
        insert(ctx, "Offline_Stats", values, null);
    }

    public static void insertDataIntoPayedSongs(Context ctx, HashMap<String, String> song, String table, String status, String streamCounter) {
        ContentValues values = new ContentValues();
        for (String column : new String[]{"title", "image", "rcode", "stream", "albumtitle", "artist", "duration", "filesize",
                "videoId", "playCount", "favouriteCount", "shareCount"}) {
            // HashMap.get returns null for a missing key, so absent fields are stored as null.
            values.put(column, song.get(column));
        }
        values.put("status", status);
        values.put("steamCounter", streamCounter);
        insert(ctx, table, values, null);
    }

    public static void insertIntoRecentPlayed(Context ctx, String table, String type, String id, String name, String imageUrl) {
        // The type label becomes a type code through getMenuItemTypeName, so "radio" is stored as
        // "6".
        insertDataintoRecentTableByvalues(ctx, table, getMenuItemTypeName(type), id, name, "NA", imageUrl);
    }

    public static void insertDataintoRecentTableByvalues(Context ctx, String table, String itemTypeId, String resourceId, String title, String extra, String imageUrl) {
        ContentValues values = new ContentValues();
        values.put("resourceId", resourceId);
        values.put("resourceTitle", title);
        values.put("resourceImageUrl", imageUrl);
        values.put("itemTypeId", itemTypeId);
        // an item seen again moves to the top instead of being listed twice
        insert(ctx, table, values, "resourceId=?", resourceId);
    }

    public static void insertDataintoRecentSearchesTable(Context ctx, String searchTerm, String table) {
        ContentValues values = new ContentValues();
        values.put("searchTerm", searchTerm);
        // A repeated search term is deleted and inserted again, so it appears once, as the newest
        // row.
        insert(ctx, table, values, "searchTerm=?", searchTerm);
    }

    // navigation
    public static void changeFragment(Context ctx, Fragment fragment, boolean addToBackStack) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentTransaction transaction = ((FragmentActivity) ctx).getSupportFragmentManager().beginTransaction();
        if (addToBackStack) transaction.addToBackStack(null);
        // replace drops whatever fragment is in fragmentLeft; without the back-stack entry, Back
        // cannot return to it.
        transaction.replace(R.id.fragmentLeft, fragment);
        transaction.commit();
        isback = true;
    }

    /**
     * Opens items[position] by its type (getMenuItemTypeId, so the browse codes 7-12 count too):
     * album/playlist page, track or radio play, genre list, artist page; another type opens a list
     * when screenType is "1", else a page of containers.
     */
    public static void homeClickListener(Context ctx, String containerTitle, String screenType, String containerId,
                                         String oldContainerId, String containerItemListTypeId, JSONArray items, int position,
                                         String itemTypeId, String menuItemTypeId, String parentContainerId, String genreId,
                                         boolean addToBackStack, Object unused, Bundle bundle) {
        JSONObject item = items.optJSONObject(position);
        // A position outside the array, or an entry that is not an object, does nothing.
        if (item == null) return;
        String type = getMenuItemTypeId(itemTypeId);
        // resourceId is tried first and rcode second; if both are missing the id is "". The title
        // falls back the same way, ending at the container's title.
        String id = item.optString("resourceId", item.optString("rcode"));
        String name = item.optString("resourceTitle", item.optString("title", containerTitle));
        if (type.equals("track")) {
            new SongPlay().GetSongInfo(ctx, id, false, true);
            return;
        }
        if (type.equals("radio")) {
            // commit writes synchronously, so the radio name and id are stored before the list
            // request starts.
            ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("RadioName", name)
                    .putString("RadioId", id).putBoolean("isRadio", true).commit();
            insertIntoRecentPlayed(ctx, table_recentRadios, "radio", id, name, item.optString("resourceImageUrl"));
            insertIntoRecentPlayed(ctx, table_recent, "radio", id, name, item.optString("resourceImageUrl"));
            // The radio's track list is requested by station id.
            new SongPlay().GetSongList(ctx, id, "radioid", "27", false, true);
            return;
        }
        Bundle args = new Bundle();
        args.putString("containerTitle", name);
        args.putString("selectedId", id);
        Fragment fragment;
        if (type.equals("album") || type.equals("playlist")) {
            // Album and playlist get their codes "1" and "3" back, whatever form the caller
            // passed.
            args.putString("itemTypeId", type.equals("album") ? "1" : "3");
            fragment = new PlayListFragment();
        } else {
            // Genre becomes "4" and artist "2"; any other type passes the caller's itemTypeId
            // through unchanged.
            args.putString("itemTypeId", type.equals("genre") ? "4" : type.equals("artist") ? "2" : itemTypeId);
            args.putString("containerSeeAll", "2");
            args.putString("genreId", genreId);
            args.putString("pid", parentContainerId);
            // Genre always opens a single list and artist always opens pages of containers; any
            // other type follows screenType, so an unknown type with screenType "1" opens
            // SingleContainerFragment.
            fragment = type.equals("genre") || (!type.equals("artist") && screenType.equals("1"))
                    ? new SingleContainerFragment() : new MultiContainerFragment();
        }
        fragment.setArguments(args);
        changeFragment(ctx, fragment, addToBackStack);
    }

    /**
     * "See all" of a container: "1" lists its items (SingleContainerFragment), "2" pages of
     * containers (MultiContainerFragment). On the favourites page (isFav) a container of its own
     * is asked for with isFavSeeAll.
     */
    public static void containerSeeAllListener(Context ctx, String containerTitle, String containerSeeAll,
                                               String containerItemListTypeId, String containerId, String pid,
                                               String itemTypeId, String selectedId, String parentContainerId,
                                               String genreId, boolean addToBackStack, boolean isFav, Bundle bundle) {
        Bundle args = new Bundle();
        args.putString("containerTitle", containerTitle);
        args.putString("containerSeeAll", containerSeeAll);
        args.putString("containerId", containerId);
        args.putString("itemTypeId", itemTypeId);
        args.putString("selectedId", selectedId);
        args.putString("pid", parentContainerId);
        args.putString("genreId", genreId);
        // the screens log a favourites view whenever the key is present, so it is only put when set
        if (isFav) {
            args.putBoolean("isFav", true);
            // containerId "0" gets no isFavSeeAll; a null containerId would throw
            // NullPointerException here.
            if (!containerId.equals("0")) args.putBoolean("isFavSeeAll", true);
        }
        // Any value other than "1", including "2", opens pages of containers.
        Fragment fragment = containerSeeAll.equals("1") ? new SingleContainerFragment() : new MultiContainerFragment();
        fragment.setArguments(args);
        changeFragment(ctx, fragment, addToBackStack);
    }

    /** The premium offer: a toast or popup where the market (OCID "210") asks for one, else the packs. */
    public static void subscriptionPage(Context ctx) {
        // With alertType "1" and a context that is not an Activity, no toast can show, so the
        // checks below run and the packs screen opens.
        if (alertType.equals("1") && OCID.equals("210") && ctx instanceof Activity) {
            new CustomToast((Activity) ctx).popupToast(0, title, statusMessage);
            return;
        }
        Intent intent;
        if (alertType.equals("2") && OCID.equals("210")) {
            intent = new Intent(ctx, SubscriptionPopup.class).putExtra("title", title).putExtra("msg", statusMessage)
                    .putExtra("alertType", alertType).putExtra("button", button).putExtra("alertAction", alertAction);
        } else {
            intent = new Intent(ctx, SubscriptionPackActivity.class).putExtra("download_option", "premium")
                    .putExtra("UserId", userId).putExtra("subscriptionTypeId", subscriptionTypeIdSubs);
        }
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    private static void openLogin(Activity activity) {
        Intent login = new Intent(activity, MsisdnAllCountryActivity.class);
        // isEmail is added only when email is the one login way enabled.
        if (isEmailLoginRequired()) login.putExtra("isEmail", true);
        activity.startActivity(login);
        pushActivityTrasaction(activity);
    }

    /** Shows the user-guide hint of a step once (cleared again by prefsTourClear). */
    public static void tour(Context ctx, String step, int session) {
        // The hint shows only when UserPrefrences.userGuidePrefs returns true for the step; the
        // same swipe text is used whatever the step.
        if (UserPrefrences.userGuidePrefs(ctx, step)) {
            Toast.makeText(ctx, R.string.tour_swipe, Toast.LENGTH_LONG).show();
        }
    }

    public static void prefsTourClear(Context ctx) {
        // Clearing the UserGuide preferences makes every hint eligible again before the swipe hint
        // is shown.
        ctx.getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().clear().apply();
        session = 1;
        tour(ctx, "swipe", 1);
        DatabaseHelper helper = new DatabaseHelper(ctx);
        helper.openDataBaseForWrite();
        // The stored played-songs data is deleted along with the guide state.
        helper.deletePlayerData("played_songs");
        helper.close();
    }

    // song actions
    public static void openSongOption(Context ctx, Activity activity, JSONObject song, boolean isDelete, boolean isPlayer,
                                      boolean isTabOffline, boolean isFav, boolean isArtist, boolean isEqSetting,
                                      boolean isAutoplay, String search, String itemTypeId) {
        Intent intent = new Intent(ctx, SongOptionActivity.class);
        // The song goes across as JSON text, so the options screen rebuilds it from the string.
        intent.putExtra("SongData", song.toString());
        intent.putExtra("isDelete", isDelete);
        intent.putExtra("isPlayer", isPlayer);
        intent.putExtra("IsTabOffline", isTabOffline);
        intent.putExtra("isFav", isFav);
        intent.putExtra("isArtist", isArtist);
        intent.putExtra("isEqSetting", isEqSetting);
        intent.putExtra("isAutoplay", isAutoplay);
        intent.putExtra("search", search);
        intent.putExtra("itemTypeId", itemTypeId);
        activity.startActivity(intent);
        pushActivityTrasaction(activity);
    }

    /** ShareActivity: appType 0 shares straight to WhatsApp, 3 offers every app. */
    public static void openShareOption(Context ctx, Activity activity, String type, String id, String name, boolean whatsApp) {
        Intent intent = new Intent(ctx, ShareActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("SongId", id);
        intent.putExtra("SongName", name);
        // The whatsApp flag maps to appType 0, and false maps to 3.
        intent.putExtra("appType", whatsApp ? 0 : 3);
        activity.startActivity(intent);
        pushActivityTrasaction(activity);
    }

    public static void share(Activity activity, String type, String rcode, String name, boolean whatsApp) {
        openShareOption(activity, activity, type, rcode, name, whatsApp);
    }

    public static void openCRBT(Context ctx, Activity activity, String songJson) {
        activity.startActivity(new Intent(ctx, CRBTOperatorActivity.class).putExtra("SongData", songJson));
        pushActivityTrasaction(activity);
    }

    public static void openVideo(Context ctx, Activity activity, String videoId) {
        // The checks run in order: a guest goes to login first; then, if video needs a
        // subscription and neither the subscription nor the user status is active, the offer
        // opens; only then does the video play.
        if (isVideoLoginRequired && userId.equals("0")) {
            openLogin(activity);
        } else if (subscriptionRequiredPlayVideo && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
            subscriptionPage(activity);
        } else {
            activity.startActivity(new Intent(ctx, YouTubeVideoActivity.class).putExtra("VideoId", videoId));
            pushActivityTrasaction(activity);
        }
    }

    /**
     * Event "38" adds (favourite=1) or removes an album (itemTypeId 1), playlist (3) or track/station
     * favourite: 143 added, 146 already there, 144 removed, 145 not there. The id list, the icon
     * (list-row style when isListRow and a track) and the label follow the answer; the server's
     * message shows when showMessage is set or on an error.
     */
    public static void favAction(final boolean showMessage, final Context ctx, Activity activity, final String id, String name,
                                 final ImageView icon, final TextView label, final Handler handler, final boolean isListRow,
                                 final String itemTypeId, Object unused) {
        // A guest (userId "0") is sent to login, and without a network a dialog shows; both cases
        // return before any request.
        if (userId.equals("0")) {
            openLogin(activity);
            return;
        }
        if (!Network.HaveNetworkConnection(ctx)) {
            noNetworkConnection(ctx, false);
            return;
        }
        // Types "1" and "3" use the album and playlist lists; every other type, tracks and
        // stations included, uses favRcodeArray.
        final ArrayList<String> ids = itemTypeId.equals("1") ? favAlbumIdArray : itemTypeId.equals("3") ? favPlaylistIdArray : favRcodeArray;
        Map<String, String> map = CreateRequestClass.CreateMapRequest("38");
        map.put("trackid", id);
        map.put("itemTypeId", itemTypeId);
        // The direction comes from the local list, so an id already there asks for removal and a
        // new one asks for addition.
        map.put("favourite", ids.contains(id) ? "0" : "1");
        VolleyRequest.RequestJsonToServer(ctx, map, "SetFav", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // A reply without a code counts as 505, outside 143 to 146, so the list and the
                // icon stay as they were and the server's message is shown.
                int code = result.optInt("code", 505);
                if (code >= 143 && code <= 146) {
                    final boolean isFav = code == 143 || code == 146;
                    // The id is removed first and added back only when it is a favourite, so it is
                    // kept once even on 146 ("already there").
                    ids.remove(id);
                    if (isFav) ids.add(id);
                    // The icon and label are changed through the caller's handler, on the thread
                    // that handler belongs to.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The list-row icons are used only for tracks (type "5") shown in a
                            // list row.
                            boolean listIcon = isListRow && itemTypeId.equals("5");
                            if (icon != null) icon.setImageResource(isFav
                                    ? (listIcon ? R.drawable.ic_fav_list_active : R.drawable.more_save_to_favourite_selected)
                                    : (listIcon ? R.drawable.ic_fav_list : R.drawable.more_save_to_favourite));
                            if (label != null) label.setText(isFav ? R.string.remove_from_fav : R.string.song_option_favorites);
                        }
                    });
                }
                // The message shows when showMessage is set or the code is outside 143 to 146, and
                // only when it is not empty.
                if ((showMessage || code < 143 || code > 146) && result.optString("message").length() > 0) {
                    Toast.makeText(ctx, result.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                showJsonError(ctx, error, false);
            }
        });
    }

    /**
     * At most one receiver is registered at a time, and it keeps the last activity passed to
     * broadcastSongOption.
     */
    private static BroadcastReceiver songOptionReceiver;

    /** Redraws the download icon of the song-options sheet whenever sendBrodcast reports a change. */
    public static void broadcastSongOption(final Activity activity) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        // The previous receiver is removed first, so repeated calls do not stack redraws for older
        // screens.
        if (songOptionReceiver != null) manager.unregisterReceiver(songOptionReceiver);
        songOptionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The redraw uses the options screen's static views, so a broadcast arriving after
                // that screen closes still reaches them.
                SongOptionActivity.setDownloadStateImage(activity, SongOptionActivity.offlineImage_loader, SongOptionActivity.offlineImage_btn);
            }
        };
        manager.registerReceiver(songOptionReceiver, new IntentFilter(OFFLINE_STATUS_ACTION));
    }

    /** A file the subscription page offers, saved to Downloads by the system download manager. */
    public static void deviceDownload(Activity activity, String sourceUrl, String fileName) {
        // The file is saved under the public Downloads directory with the given name, and the
        // system notification stays visible once it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(sourceUrl)).setTitle(fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** Rebuilds strickyArray from the sticky-share apps switched on in ViralitySettingsActivity. */
    public static void getStickeyArray(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // The list is cleared before it is refilled, so switches turned off since the last call
        // drop out; two apps can be chosen.
        strickyArray.clear();
        if (prefs.getBoolean("isWhatsApp", false)) strickyArray.add("com.whatsapp");
        if (prefs.getBoolean("isMessenger", false)) strickyArray.add("com.facebook.orca");
    }

    // server reporting and audio ads
    private static final VolleyCallback IGNORE_REPLY = new VolleyCallback() {
        @Override
        public void onSuccess(JSONObject result) {
        }

        @Override
        public void onFailure(VolleyError error) {
        }
    };

    /** Event "78": one finished online play (seconds heard, event, track, stream address). */
    public static void OnlineStreamingTracking(Context ctx, String playedSeconds, String event, String rcode, String streamUrl) {
        Map<String, String> map = CreateRequestClass.CreateMapRequest("78");
        // A null track id or stream address is sent as "", so the request map never holds null.
        map.put("trackid", rcode == null ? "" : rcode);
        map.put("playduration", playedSeconds);
        map.put("event", event);
        map.put("url", streamUrl == null ? "" : streamUrl);
        map.put("network", NetworkType);
        map.put("quality", quality);
        VolleyRequest.RequestJsonToServer(ctx, map, "StreamingTracking", IGNORE_REPLY);
    }

    /** Reports the purchase token the server listed for the user (event given by the caller). */
    public static void successfulCharging(String eventCode, String purchaseToken, Activity activity) {
        Map<String, String> map = CreateRequestClass.CreateMapRequest(eventCode);
        map.put("token", purchaseToken);
        VolleyRequest.RequestJsonToServer(activity, map, "SuccessfulCharging", IGNORE_REPLY);
    }

    /**
     * Song changes since the last ad; it counts only while ads are enabled, queued and not already
     * playing.
     */
    private static int songsSinceAudioAd = 0;

    /**
     * Before moving to song nextSongIndex: once AudioAdFrequency songs have changed since the last
     * ad and an ad is queued, the ad plays (its screen in front, else in the background) and then
     * resumes at nextSongIndex; true means the caller must not switch songs itself.
     */
    public static boolean playAudioAd(Context ctx, int nextSongIndex) {
        // The ++ runs only when the earlier checks pass. With AudioAdFrequency 3, the first three
        // changes return false (the counter reaches 1, 2, 3) and the fourth (4 > 3) plays the ad
        // and resets the counter, so an ad plays on every fourth change; with 0, an ad plays on
        // every change.
        if (AudioAdFrequency < 0 || isAudioAdPlaying || audioAdArray.size() == 0 || ++songsSinceAudioAd <= AudioAdFrequency) {
            return false;
        }
        songsSinceAudioAd = 0;
        // With no screen in front, the ad plays through AudioAdPlayer; otherwise the AudioAd
        // screen opens, with NEW_TASK because the context may not be an Activity.
        if (isApplicationBroughtToBackground(ctx)) {
            AudioAdPlayer.initializeMediaPlayer(nextSongIndex, ctx);
        } else {
            ctx.startActivity(new Intent(ctx, AudioAd.class).putExtra("SongIndex", nextSongIndex).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        return true;
    }

    // language
    /** Keeps the chosen language for the next start (setInformation reads it back). */
    public static void updateLanguage(Context ctx) {
        // Saves the current static languageCode, so that field has to be set before this is
        // called.
        ctx.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putString("languageCode", languageCode).apply();
    }

    /** Applies the language to the app's resources; the caller then restarts from SplashActivity. */
    public static void setLocaleRestart(String languageCode, Context ctx) {
        Locale locale = new Locale(languageCode);
        // Also sets the JVM default locale, so formatting that does not name a locale follows the
        // new language.
        Locale.setDefault(locale);
        // Both the given context's resources and the application's are updated, since screens and
        // services may read strings through either one.
        for (Resources res : new Resources[]{ctx.getResources(), ctx.getApplicationContext().getResources()}) {
            Configuration config = new Configuration(res.getConfiguration());
            config.setLocale(locale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }
}
