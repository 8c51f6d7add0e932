package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.model.CountryInfo;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.util.AlertBoxUtil;

import org.json.JSONObject;

/**
 * Launcher, and the restart point after a language change, a cache clear or coming back online.
 * It loads the saved identity and user, copies the database, turns a push payload into the
 * Config1.isPush* flags, fetches the configuration (event "2", after event "95" on a first install)
 * and opens the screen the user's status calls for. Without a network, or when the server cannot
 * be reached, it opens the offline library with the configuration saved last time.
 */
public class SplashActivity extends Activity {

    public SharedPreferences prefs;
    public boolean isAllLoginRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences("Setting", MODE_PRIVATE);
        // Also reloads the signed-in user and status saved in the prefs (Config1.getPrfes).
        Config1.setInformation(this);
        Config1.setLocaleRestart(Config1.languageCode, this);
        new DatabaseHelper(this).createDataBase();
        // Every start is a new user-guide session; the first one runs the tour (AppRater resets it).
        SharedPreferences guide = getSharedPreferences("UserGuide", MODE_PRIVATE);
        Config1.session = guide.getInt("session", 0) + 1;
        guide.edit().putInt("session", Config1.session).apply();
        readPush(getIntent().getExtras());
        applyConfig(prefs.getString("countryInfo", "{}"));

        Config1.is_nonetwork_offline = !Network.HaveNetworkConnection(this);
        Config1.isOffline = Config1.is_nonetwork_offline;
        if (Config1.isOffline) {
            openNext();
        } else if (prefs.getBoolean("isFirstTime", true)) {
            // The install is reported until the main screen has opened once (it clears isFirstTime);
            // its reply is not needed to go on.
            VolleyRequest.RequestJsonToServer(this, CreateRequestClass.CreateMapGetInstallingRequest(
                    Config1.countryCode, Config1.RefferedValue, "1"), "Install", new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject result) {
                    getConfiguration();
                }

                @Override
                public void onFailure(VolleyError error) {
                    getConfiguration();
                }
            });
        } else {
            getConfiguration();
        }
    }

    public void getConfiguration() {
        VolleyRequest.RequestJsonToServer(this, CreateRequestClass.CreateMapGetOcidRequest(
                Config1.countryCode, "1", Config1.AppVersion), "GetOcid", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.optInt("code", 505) == 0) {
                    applyConfig(result.toString());
                    // OCID and userdevid are the keys setInformation reloads after a restart.
                    prefs.edit().putString("countryInfo", result.toString()).putString("OCID", Config1.OCID)
                            .putString("userdevid", Config1.userdevid).apply();
                    openNext();
                } else {
                    final AlertBoxUtil alertBox = new AlertBoxUtil();
                    alertBox.confirmationAlert(SplashActivity.this, "", result.optString("message"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertBox.release();
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                Config1.is_nonetwork_offline = true;
                Config1.isOffline = true;
                openNext();
            }
        });
    }

    /**
     * Copies the configuration reply (the fields of model/CountryInfo) into Config1. A field the
     * reply lacks keeps the value Config1 already holds.
     */
    public void applyConfig(String json) {
        CountryInfo info = new Gson().fromJson(json, CountryInfo.class);
        Config1.OCID = text(info.OCID, Config1.OCID);
        Config1.userdevid = text(info.userdevid, Config1.userdevid);
        Config1.Share_Link = text(info.Share_Link, Config1.Share_Link);
        Config1.subscriptionUrl = text(info.subscriptionUrl, Config1.subscriptionUrl);
        Config1.artistOnBoardUrl = text(info.artistOnBoardUrl, Config1.artistOnBoardUrl);
        Config1.TheameColor = text(info.TheameColor, Config1.TheameColor);
        Config1.DialingCode = text(info.DialingCode, Config1.DialingCode);
        Config1.MobileLength = text(info.MobileLength, Config1.MobileLength);
        Config1.otpLength = text(info.otpLenth, Config1.otpLength);
        Config1.streamingLimit = text(info.streamingLimit, Config1.streamingLimit);
        Config1.NewAppVersion = text(info.NewAppVersion, Config1.NewAppVersion);
        Config1.updateRequired = text(info.updateRequired, Config1.updateRequired);
        Config1.updateMsg = text(info.updateMsg, Config1.updateMsg);
        Config1.splashVersion = text(info.splashVersion, Config1.splashVersion);
        Config1.subLinkOpenAction = text(info.subLinkOpenAction, Config1.subLinkOpenAction);
        // The user's own status title, when one was saved, goes before the market's default.
        Config1.leftMenuButtonTitle = text(Config1.leftMenuButtonTitle, text(info.leftMenuButtonTitle, ""));
        Config1.leftMenuButtonTitle_sw = text(info.leftMenuButtonTitleSW, Config1.leftMenuButtonTitle_sw);
        Config1.AudioAdFrequency = number(info.AudioAdFrequency, Config1.AudioAdFrequency);
        Config1.updatePopupFrequency = number(info.updatePopupFrequency, Config1.updatePopupFrequency);
        Config1.offlineDownloadPopup = number(info.offlineDownloadPopup, Config1.offlineDownloadPopup);
        Config1.likeSongPopup = number(info.likeSongPopup, Config1.likeSongPopup);
        Config1.IsSubscriptionAvailable = flag(info.IsSubscriptionAvailable, Config1.IsSubscriptionAvailable);
        Config1.IsDownloadAvailable = flag(info.IsDownloadAvailable, Config1.IsDownloadAvailable);
        Config1.showLanguageChangePopup = flag(info.showLanguageChangePopup, Config1.showLanguageChangePopup);
        Config1.isDataCacheEnabled = flag(info.dataCacheEnable, Config1.isDataCacheEnabled);
        Config1.showStickyIcon = flag(info.showStickyIcon, Config1.showStickyIcon);
        Config1.isPlayLoginRequired = flag(info.isPlayLoginRequired, Config1.isPlayLoginRequired);
        Config1.isShareLoginRequired = flag(info.isShareLoginRequired, Config1.isShareLoginRequired);
        Config1.isVideoLoginRequired = flag(info.isVideoLoginRequired, Config1.isVideoLoginRequired);
        Config1.isLoginAvailableWithFb = flag(info.isLoginAvailableWithFb, Config1.isLoginAvailableWithFb);
        Config1.isLoginAvailableWithGoogle = flag(info.isLoginAvailableWithGPlus, Config1.isLoginAvailableWithGoogle);
        Config1.isLoginAvailableWithEmail = flag(info.isLoginAvailableWithEmail, Config1.isLoginAvailableWithEmail);
        Config1.isLoginAvailableWithMobile = flag(info.isLoginAvailableWithMobile, Config1.isLoginAvailableWithMobile);
        Config1.isSocialScreenEnabled = flag(info.isSocialScreenEnabled, Config1.isSocialScreenEnabled);
        Config1.optScreenVisibility = flag(info.optScreenVisibility, Config1.optScreenVisibility);
        Config1.subscriptionRequiredPlayAudio = flag(info.subscriptionRequiredPlayAudio, Config1.subscriptionRequiredPlayAudio);
        Config1.subscriptionRequiredPlayVideo = flag(info.subscriptionRequiredPlayVideo, Config1.subscriptionRequiredPlayVideo);
        Config1.uploadMuiscInOut = flag(info.uploadMuiscInOut, Config1.uploadMuiscInOut);
        isAllLoginRequired = flag(info.isAllLoginRequired, false);
        Config1.isShowingUpdateBanner = Config1.NewAppVersion.length() > 0 && !Config1.NewAppVersion.equals(Config1.AppVersion);
        if (info.songOptionsSequence != null && info.songOptionsSequence.length() > 0) {
            Config1.seq_arr_for_songOption_feature = info.songOptionsSequence.split(",");
        }
        prefs.edit().putString("NewAppVersion", Config1.NewAppVersion).apply();
    }

    public static String text(String value, String current) {
        return value != null && value.length() > 0 ? value : current;
    }

    public static boolean flag(String value, boolean current) {
        return value == null ? current : value.equals("1") || value.equalsIgnoreCase("true");
    }

    public static int number(String value, int current) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return current;
        }
    }

    /**
     * A push ("isNotification") names its screen in "ntype", in the notification inbox's words
     * (NotificationFragment); a screen that BaseFragmentActivity opens from a Config1.isPush* flag
     * sets that flag, and the push's other pairs are the extras it reads for that screen. Any
     * other push is opened through its inbox entry "id" (Config1.isNotification); a push that
     * carries "Search_text" opens search. A tap on the player notification opens the full player.
     * A start without a push (the launcher, a restart) carries no earlier push's flags.
     */
    public void readPush(Bundle extras) {
        Config1.isPlayerNotificationClick = Config1.isPush = Config1.isNotification = Config1.istour = false;
        Config1.isPushOffline = Config1.isPushFav = Config1.isPushFeedback = Config1.isPushAboutApp = false;
        Config1.isPushPromoCode = Config1.isPushAllTrackList = Config1.isPushAllPlaylist = Config1.isPushAllGrid = false;
        Config1.isPushArtistSingle = Config1.isPushArtisVideo = Config1.isPushReferral = Config1.isPushRadioPlay = false;
        Config1.isPushSubscription = Config1.isPushArtist = Config1.isPushAlbumPlayList = Config1.isPushPlaylist = false;
        Config1.isPushSearch = false;
        if (extras == null) {
            return;
        }
        Config1.isPlayerNotificationClick = extras.getBoolean("isPlayerNotificationClick") && "cover".equals(extras.getString("DO"));
        if (!extras.getBoolean("isNotification")) {
            return;
        }
        Config1.isPush = true;
        // Push values arrive as strings; HomeActivityNew reads this one as a boolean.
        if (Boolean.parseBoolean(extras.getString("IS_SYS_NOTIFICATION"))) {
            getIntent().putExtra("IS_SYS_NOTIFICATION", true);
        }
        if (extras.getString("Search_text") != null) {
            Config1.isPushSearch = true;
            return;
        }
        switch (extras.getString("ntype", "").toUpperCase(java.util.Locale.US)) {
            case "ARTIST": Config1.isPushArtist = true; break;
            case "ALBUM": Config1.isPushAlbumPlayList = true; break;
            case "PLAYLIST": Config1.isPushPlaylist = true; break;
            case "OFFLINE": Config1.isPushOffline = true; break;
            case "FAVORITES": Config1.isPushFav = true; break;
            case "FEEDBACK": Config1.isPushFeedback = true; break;
            case "ABOUT_APP": Config1.isPushAboutApp = true; break;
            case "PROMO_CODE": Config1.isPushPromoCode = true; break;
            case "ALL_TRACKS": Config1.isPushAllTrackList = true; break;
            case "ALL_PLAYLIST": Config1.isPushAllPlaylist = true; break;
            case "ALL_ALBUM": case "ALL_ARTIST": case "ALL_GENRE": case "ALL_RADIO":
                Config1.isPushAllGrid = true; break;
            case "ARTIST_SINGLE": Config1.isPushArtistSingle = true; break;
            case "ARTIST_VIDEO": Config1.isPushArtisVideo = true; break;
            case "REFERRAL": Config1.isPushReferral = true; break;
            case "PLAY_RADIO": Config1.isPushRadioPlay = true; break;
            case "SUBSCRIPTION": Config1.isPushSubscription = true; break;
            case "TOUR": Config1.istour = true; break;
            default: Config1.isNotification = true; break;
        }
    }

    /**
     * Offline, the main screen opens on the offline library. Online, a guest goes to sign-in when
     * the configuration requires it, a known status goes through UserStatus, anything else home.
     */
    public void openNext() {
        UserStatus userStatus = new UserStatus(this);
        if (!Config1.isOffline && Config1.userId.equals("0") && isAllLoginRequired) {
            userStatus.mainLandingPage(true, true);
        } else if (!Config1.isOffline && (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()
                || UserStatus.isUserUnsubscribedAccessSong())) {
            userStatus.userStatusMethod(true, true);
        } else {
            Intent intent = new Intent(this, BaseFragmentActivity.class);
            intent.putExtras(getIntent());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            Config1.pushActivityTrasaction(this);
        }
    }
}
