/*
 * Hosts the app's main screen: it builds a custom action bar, a navigation drawer whose header
 * shows the user's profile and premium state, and a left content container (R.id.fragmentLeft)
 * that every screen fragment is swapped into. onCreate sizes the shared tile dimensions, wires the
 * drawer, then picks the first fragment from whichever push flag in Config1 is set, falling back
 * to home; onBackPressed later reads the same flags to send the user home instead of exiting.
 * State is shared mainly through Config1 static fields and this class's static header views.
 * Lifecycle hooks also start analytics sessions, upload queued offline play statistics, and
 * install this activity as the process-wide crash handler until it is destroyed.
 */
package com.sydetix.mziiki;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.NavigationAdapter;
import com.sydetix.mziiki.adengin.AdsViewEngin;
import com.sydetix.mziiki.equalizer.service.EqualizerService;
import com.sydetix.mziiki.fragment.AllAlbumFragment;
import com.sydetix.mziiki.fragment.HotTrackFragment;
import com.sydetix.mziiki.fragment.MultiContainerFragment;
import com.sydetix.mziiki.fragment.NotificationFragment;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SavedMusicFragment;
import com.sydetix.mziiki.fragment.SearchFragment;
import com.sydetix.mziiki.fragment.SingleContainerFragment;
import com.sydetix.mziiki.interfaces.PlayPauseCallBack;
import com.sydetix.mziiki.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.mziiki.model.ProfileChildtem;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.refferral.FreeOfflineFeatureFragmentActivity;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the default uncaught-exception handler and as the PlayPauseCallBack
 * that forwards play/pause clicks to the playlist fragment currently shown in the left container.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class BaseFragmentActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler, PlayPauseCallBack {

    /**
     * Header views are static so other classes can toggle them without a reference to the
     * activity; initDrawer reassigns them each time, so they point at the most recently created
     * instance's header.
     */
    public static CircleImageView circleimg;
    public static RelativeLayout nav_header_container1;
    public static RelativeLayout nav_header_container;
    public static RelativeLayout lay_footer;
    /**
     * Drawer list adapter, built from buildDummyData in initDrawer.
     */
    public static NavigationAdapter adapter;
    /**
     * Set in moveDrawerToTop; static, so it is replaced whenever a new instance of this activity
     * is created.
     */
    public static DrawerLayout mDrawerLayout;
    public static TextView txt_footer;
    public static ImageView gold_icon;
    public static RelativeLayout premium_name_lay;
    /**
     * The drawer panel itself; every open/close/isDrawerOpen call in this class passes this view.
     */
    public RelativeLayout layout_drawer;
    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    public ImageView full_blurImage, full_blurImage11;
    /**
     * Read by onCreateOptionsMenu to choose the menu resource; only openDrawer and closeDrawer
     * change it.
     */
    public boolean drawerOpen = false;
    public ImageView imageView_ic_drawer, imageView_mziiki_logo1;
    public ActionBar bar;
    /**
     * Used as the brand-logo height in pixels; replaced by the theme's resolved actionBarSize only
     * when a downloaded logo file exists and the attribute resolves.
     */
    public int actionBarHeight = 56;
    /**
     * Screen key handed to the ad engine in Ads().
     */
    public String ScreenName = "HOME_DEFAULT";
    public ArrayList<ProfileChildtem> ExpListItems;
    public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    public TextView txt_name, txt_email, txt_mobile;
    public Handler mHandler = new Handler();

    public Thread.UncaughtExceptionHandler defaultUEH;
    public boolean isActionBackPress = false;
    /**
     * Language captured when the activity is constructed; onActivityResult compares it with
     * Config1.languageCode after Settings returns to detect a language change.
     */
    public String lastSelectedLanguage = Config1.languageCode;
    /**
     * Snapshot of Config1.userId taken in onResume and reset to "0" on logout; "0" is the
     * anonymous-user value everywhere in this class.
     */
    public String tempUserId = "0";
    public int currentHourPosition=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmrnt_activity_main);
        // Runs before any fragment is created so the Config1 tile sizes the fragments read are
        // already set.
        setWidthHeight();

        // onClickPlayPause later finds the visible fragment through this shared manager.
        Config1.fragManger = getSupportFragmentManager();
        Config1.ft = getSupportFragmentManager().beginTransaction();

        // The previous default handler is kept before this activity replaces it, so
        // uncaughtException can forward every crash to it. If the current handler is another
        // instance of this activity, the handler that instance forwards to is kept instead.
        Thread.UncaughtExceptionHandler currentUEH = Thread.getDefaultUncaughtExceptionHandler();
        defaultUEH = currentUEH instanceof BaseFragmentActivity
                ? ((BaseFragmentActivity) currentUEH).defaultUEH : currentUEH;
        Thread.setDefaultUncaughtExceptionHandler(this);

        // Must run before initDrawer, which adds the header to mDrawerList and registers a
        // listener on mDrawerLayout.
        moveDrawerToTop();
        Config1.resources = getResources();
        // The image loader must be ready before SetUserProfileInfo calls displayImage for the
        // profile picture.
        Config1.IntializeImageLoaderInstance(this);


        // setup action bar for tabs
        ViewGroup actionbarcutom = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_navigation, null);

        // The bar shows only the custom view: home, title and logo are all disabled.
        bar = getSupportActionBar();
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setHomeButtonEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayUseLogoEnabled(false);

        Config1.actionBarPPadding(this, actionbarcutom);
        bar.setCustomView(actionbarcutom);
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

        // These ids belong to the inflated action-bar layout, so they are looked up only after
        // setCustomView has attached it.
        Button action_bar_title = (Button) findViewById(R.id.action_bar_title);
        action_bar_title.setText(getString(R.string.app_name));
        imageView_ic_drawer = (ImageView) findViewById(R.id.imageView_ic_drawer);
        imageView_mziiki_logo1 = (ImageView) findViewById(R.id.imageView_mziiki_logo1);

        imageView_ic_drawer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_drawer_white));
        imageView_mziiki_logo1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mziiki_logo_white));

        // Restyles the bar right away by calling openDrawer/closeDrawer directly instead of
        // waiting for the drawer listener, which calls the same methods again when the animation
        // ends.
        imageView_ic_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(layout_drawer)) {
                    mDrawerLayout.closeDrawer(layout_drawer);
                    closeDrawer();
                } else {
                    openDrawer();
                    mDrawerLayout.openDrawer(layout_drawer);
                }

            }
        });

        // set splash brand logo
        if (!Config1.splashVersion.equals("-1")) {
            // A branded logo replaces the default one only when a splash version other than "-1"
            // is known.
            if (bar != null) {
                ImageView imageView_brand = (ImageView) findViewById(R.id.imageView_brand);
                imageView_brand.setVisibility(View.VISIBLE);
                imageView_mziiki_logo1.setVisibility(View.GONE);

                // The logo file is keyed by splash version and operator id; for example version
                // "3" with OCID "210" reads logo_3_210.png from the app's internal files
                // directory.
                String fileNameLogo = "logo" + "_" + Config1.splashVersion + "_"
                        + Config1.OCID + ".png";
                String path = getFilesDir().getAbsolutePath() + File.separator + fileNameLogo;

                File fileLogo = new File(path);
                if (fileLogo.exists()) {
                    Bitmap logoBitmap = BitmapFactory.decodeFile(path);

                    // Converts the theme's actionBarSize dimension into pixels so the logo fills
                    // the bar height exactly.
                    TypedValue tv = new TypedValue();
                    if (getTheme().resolveAttribute(R.attr.actionBarSize, tv,
                            true)) {
                        actionBarHeight = TypedValue.complexToDimensionPixelSize(
                                tv.data, getResources().getDisplayMetrics());
                    }

                    // Scales the logo to the bar height while keeping its aspect ratio; e.g. a
                    // 300x100 bitmap with a 168 px bar gives scale 1.68 and width 504. A null
                    // bitmap or one exactly one pixel wide leaves the brand view without an image.
                    if (logoBitmap != null && logoBitmap.getWidth() != 1) {
                        int newLogoHeight = actionBarHeight;
                        float scale = (float) newLogoHeight
                                / logoBitmap.getHeight();
                        int newLogoWidth = (int) Math.round(logoBitmap.getWidth()
                                * scale);

                        imageView_brand.getLayoutParams().width = newLogoWidth;
                        imageView_brand.getLayoutParams().height = newLogoHeight;
                        imageView_brand.setScaleType(ImageView.ScaleType.FIT_XY);

                        imageView_brand.setImageBitmap(logoBitmap);
                    }
                } else {
                    // No downloaded logo file: the brand view shows the built-in white logo
                    // instead.
                    imageView_brand.setImageDrawable(ContextCompat.getDrawable(BaseFragmentActivity.this, R.drawable.mziiki_logo_white));
                }
            }
        }

        initDrawer();

        new TrackerData(BaseFragmentActivity.this)
                .sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Home");
        // The favourite and offline id lists start empty on every creation and are refilled from
        // the database only for a logged-in user.
        Config1.favRcodeArray = new ArrayList<String>();
        Config1.offlineRcodeArray = new ArrayList<String>();


        if (!Config1.userId.equals("0")) {

            Config1.GetOfflineRecordFromDatabase(BaseFragmentActivity.this);
        }


        System.out.println("calling on oncreat Base fragment::::::: ");
        // mark that the first launch has passed
        SharedPreferences prefs_temp = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Records that the first launch has passed; other screens read this preference.
        prefs_temp.edit().putBoolean("isFirstTime", false).apply();

        // "appfinish" is written by onBackPressed when the user exits; on the next creation it is
        // consumed here, the radio flag is cleared and the process is terminated. finish() alone
        // would not stop the code below, so System.exit ends it.
        Boolean isAppFinished = prefs_temp.getBoolean("appfinish", false);
        if (isAppFinished) {
            prefs_temp.edit().putBoolean("appfinish", false).apply();
            finish();
            SharedPreferences playerSetting = getSharedPreferences("Setting",
                    0);
            playerSetting.edit().putBoolean("isRadio", false).apply();
            System.exit(0);

        }

        // onBackPressed checks mainRel's visibility to tell whether the player panel is covering
        // the main content.
        Config1.mainRel = (RelativeLayout) findViewById(R.id.fragmentLeft1);
        Config1.playerRel = (RelativeLayout) findViewById(R.id.fragmentright1);


        // The initial screen is chosen only on a fresh launch; after recreation the
        // FragmentManager restores the previous fragments. The flags are tested in order and the
        // first one set wins.
        if (savedInstanceState == null) {
            // This is executed when the user launches the activity for the first time (and not recreated it).
            if (Config1.isPushAllPlaylist) {
                // Album list for a push; TYPE and artistid come straight from the launching
                // intent's extras.
                Fragment fragment = new AllAlbumFragment();
                Bundle bundle = new Bundle();

                bundle.putString("TYPE", getIntent().getExtras().getString(
                        "type"));

                bundle.putString("artistid", getIntent().getExtras().getString(
                        "artistid"));

                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushAlbumPlayList) {
                // Album playlist push passes the intent's own selectedId through.
                Fragment fragment = new PlayListFragment();
                Bundle bundle = new Bundle();

                bundle.putString("itemTypeId", getIntent().getExtras().getString(
                        "itemTypeId"));
                bundle.putString("selectedId", getIntent().getExtras().getString(
                        "selectedId"));

                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushPlaylist) {
                // Playlist push reads the id from the intent's "RID" extra rather than
                // "selectedId".
                Fragment fragment = new PlayListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("itemTypeId", getIntent().getExtras().getString(
                        "itemTypeId"));
                bundle.putString("selectedId", getIntent().getExtras().getString(
                        "RID"));
                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushArtist) {
                // Artist push opens a multi-container screen; containerSeeAll is forwarded only
                // when the intent carries it, and pid is fixed at "0".
                Fragment fragment = new MultiContainerFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("containerTitle", getIntent().getExtras().getString(
                        "containerTitle"));
                bundle2.putString("type", getIntent().getExtras().getString(
                        "type"));
                if (getIntent().hasExtra("containerSeeAll")) {
                    bundle2.putString("containerSeeAll", getIntent().getExtras().getString("containerSeeAll"));
                }
                bundle2.putString("itemTypeId", getIntent().getExtras().getString(
                        "itemTypeId"));
                bundle2.putString("selectedId", getIntent().getExtras().getString(
                        "RID"));
                bundle2.putString("pid", "0");
                fragment.setArguments(bundle2);
                addFragment(fragment);
            } else if (Config1.isPushOffline) {
                Fragment fragment = new OfflineFragment();
                addFragment(fragment);
            } else if (Config1.isPushFav) {

                // Favourites push reuses the multi-container screen in favourites mode.
                Fragment fragment = new MultiContainerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("containerTitle", getIntent().getExtras().getString(
                        "containerTitle"));
                bundle.putBoolean("isFav", true);
                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushFeedback) {
                // Feedback push replaces this activity with the feedback screen.
                startActivity(new Intent(BaseFragmentActivity.this, FeedbackActivity.class));
                finish();
            } else if (Config1.is_nonetwork_offline) {
                // Offline mode without a network goes straight to the offline list and clears the
                // player-notification flag.
                Config1.isPlayerNotificationClick = false;
                Fragment fragment = new OfflineFragment();
                addFragment(fragment);

            } else if (Config1.isPushAboutApp) {
                // nothing is opened for this push
            } else if (Config1.isPushPromoCode) {
                // Promo-code push opens the voucher screen on top; nothing is placed in the
                // container first.
                Intent i = new Intent(BaseFragmentActivity.this, RedeemVoucherActivity.class);
                i.putExtra("PROMO_CODE", true);
                startActivity(i);
            } else if (Config1.isPushAllTrackList) {
                // Track-list push: HotTrackFragment with no URL or RID and ID "0", so the screen
                // relies on TYPE and Name.
                Fragment fragment = new HotTrackFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ITEM_URL", "");
                bundle.putString("TYPE", getIntent().getExtras().getString(
                        "type"));
                bundle.putString("Name", getIntent().getExtras().getString(
                        "name"));
                bundle.putString("RID", "");
                bundle.putString("ID", "0");
                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushAllGrid) {

                // The whole intent extras bundle is handed to the grid fragment unchanged.
                Fragment fragment = new SingleContainerFragment();
                fragment.setArguments(getIntent().getExtras());
                addFragment(fragment);

            } else if (Config1.isPushArtistSingle) {
                Fragment fragment = new HotTrackFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ITEM_URL", "");
                bundle.putString("TYPE", getIntent().getExtras().getString(
                        "type"));
                bundle.putString("Name", getIntent().getExtras().getString(
                        "Name"));
                bundle.putString("RID", getIntent().getExtras().getString(
                        "RID"));
                bundle.putString("ID", "0");
                bundle.putString("artistid", getIntent().getExtras().getString(
                        "artistid"));
                bundle.putString("artistName", getIntent().getExtras().getString(
                        "artistName"));

                fragment.setArguments(bundle);
                addFragment(fragment);
            } else if (Config1.isPushArtisVideo) {
                // Artist-video push reuses the album list, using the artist name as the container
                // title.
                Fragment fragment = new AllAlbumFragment();
                Bundle bundle2 = new Bundle();

                bundle2.putString("TYPE", getIntent().getExtras().getString(
                        "type"));

                bundle2.putString("containerTitle", getIntent().getExtras().getString(
                        "artistName"));

                bundle2.putString("artistid", getIntent().getExtras().getString(
                        "artistid"));

                fragment.setArguments(bundle2);
                addFragment(fragment);

            } else if (Config1.isPushHomeTabIndex) {
                // This flag is cleared here, unlike most push flags, which onBackPressed clears;
                // home is shown without a back-stack entry.
                Config1.isPushHomeTabIndex = false;
                Fragment fragment = new HomeActivityNew();
                changeFragment(fragment, false);

            } else if (Config1.isPushReferral) {
                startActivity(new Intent(BaseFragmentActivity.this, FreeOfflineFeatureFragmentActivity.class));
                finish();

            } else if (Config1.isPushRadioPlay) {
                // Radio push reuses the launching intent's extras as the fragment arguments (the
                // new Bundle is discarded) and normalises the radio id into "rid", whether it
                // arrived as "rid" or "RID".
                Fragment fragment = new HomeActivityNew();
                Bundle bundle = new Bundle();

                bundle = getIntent().getExtras();

                if (bundle.containsKey("rid")) {
                    bundle.putString("rid", bundle.getString("rid"));
                } else {
                    bundle.putString("rid", bundle.getString("RID"));
                }
                fragment.setArguments(bundle);

                changeFragment(fragment, false);
            } else if (Config1.isPushSearch) {
                Bundle bundle = new Bundle();
                Fragment fragment = new SearchFragment();
                bundle.putString("Search_text", getIntent().getExtras().getString("Search_text"));
                fragment.setArguments(bundle);
                addFragment(fragment);
            } else {
                // The tour flag is consumed once and the tour preferences are reset through
                // Config1 before home is shown.
                if (Config1.istour) {
                    Config1.istour = false;
                    Config1.prefsTourClear(this);

                }
                // Home is placed first so a pushed notification opened below sits on the back
                // stack above it.
                displayView(-1);
                Nav_headervisiblity();
                // Any other push opens its inbox entry by id over home; NotificationFragment
                // clears the flag.
                if (Config1.isNotification) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isNotification", true);
                    // The notification entry id comes from the launching intent.
                    bundle.putString("id", getIntent().getStringExtra("id"));
                    Fragment fragment = new NotificationFragment();
                    fragment.setArguments(bundle);
                    changeFragment(fragment, true);
                }




            }
        }


        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // permitAll lifts every StrictMode thread check, so disk and network work on the main
            // thread is not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }

        // Sends any queued offline play statistics when a network is present.
        uploadOfflineStats();


        // Keyboard data is fetched only with a network, on API levels up to Lollipop, and when the
        // sticky icon is enabled.
        if (Network.HaveNetworkConnection(this)
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP
                && Config1.showStickyIcon) {
            new KeyboardData(BaseFragmentActivity.this).GetDataFromServer();
        }

        startService(new Intent(this, EqualizerService.class));
        new AudioQualityPopup().isFirstTime(this);
        SharedPreferences preferences = getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE);
        // The audio-quality popup is shown unless the user turned it off; the preference defaults
        // to true.
        Config1.willQulatiPopupShow = preferences.getBoolean("willQulatiPopupShow", true);

        // On the first online session the drawer is opened once as a hint and closed after 3000
        // ms; the preference is written before opening, so this happens once per install.
        Boolean isFirstTimeSession = prefs_temp.getBoolean("isFirstTimeDrawerOpen", false);
        if (!isFirstTimeSession && !Config1.isOffline) {
            prefs_temp.edit().putBoolean("isFirstTimeDrawerOpen", true).apply();
            mDrawerLayout.openDrawer(layout_drawer);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(layout_drawer);
                }
            }, 3000);

        }


    }

    /**
     * Builds the toolbar drawer toggle; its open/close callbacks restyle the action bar through
     * openDrawer and closeDrawer. The toggle is kept in mDrawerToggle so onPostCreate can sync its
     * icon state.
     */
    private DrawerLayout.DrawerListener createDrawerToggle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_drawer_white);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);


                BaseFragmentActivity.this.closeDrawer();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                BaseFragmentActivity.this.openDrawer();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };
        return mDrawerToggle;
    }


    /**
     * Inflates the drawer header, sets the premium badge and upgrade footer, wires header clicks,
     * and fills the drawer list. Operator "210" marks premium users with gold_icon; every other
     * operator uses premium_name_lay.
     */
    private void initDrawer() {
        View headerView = getLayoutInflater().inflate(R.layout.navigation_headerview, null);
        premium_name_lay = (RelativeLayout) headerView.findViewById(R.id.premium_name_lay);
        gold_icon = (ImageView) headerView.findViewById(R.id.gold_icon);
        if (Config1.OCID.equalsIgnoreCase("210")) {


            if (UserStatus.isSubscriptionActive()) {
                gold_icon.setVisibility(View.VISIBLE);
            } else {
                gold_icon.setVisibility(View.GONE);

            }

        } else {
            if (UserStatus.isSubscriptionActive()) {
                premium_name_lay.setVisibility(View.VISIBLE);
            } else {
                premium_name_lay.setVisibility(View.GONE);
            }

        }

        nav_header_container = (RelativeLayout) headerView.findViewById(R.id.nav_header_container);
        circleimg = (CircleImageView) headerView.findViewById(R.id.circleimg);
        nav_header_container1 = (RelativeLayout) headerView.findViewById(R.id.nav_header_container1);


        txt_footer = (TextView) headerView.findViewById(R.id.txt_footer);

        // Footer label is the English title for "en" and the alternate-language title for any
        // other language code.
        if (Config1.languageCode.equals("en")) {
            txt_footer.setText(Config1.leftMenuButtonTitle);
        } else {
            txt_footer.setText(Config1.leftMenuButtonTitle_sw);
        }

        lay_footer = (RelativeLayout) headerView.findViewById(R.id.lay_footer);
        // The upgrade footer is shown only to users without an active subscription when
        // subscriptions are offered; active subscribers get the badge instead. If neither
        // subscriptions nor downloads are available, the footer keeps its layout default.
        if (Config1.IsSubscriptionAvailable || Config1.IsDownloadAvailable) {
            if (Config1.OCID.equalsIgnoreCase("210")) {

                if (UserStatus.isSubscriptionActive()) {
                    lay_footer.setVisibility(View.GONE);
                    gold_icon.setVisibility(View.VISIBLE);
                } else {
                    gold_icon.setVisibility(View.GONE);
                    if (Config1.IsSubscriptionAvailable)
                        lay_footer.setVisibility(View.VISIBLE);
                    else
                        lay_footer.setVisibility(View.GONE);

                }


            } else {
                if (UserStatus.isSubscriptionActive()) {
                    lay_footer.setVisibility(View.GONE);
                    premium_name_lay.setVisibility(View.VISIBLE);
                } else {
                    premium_name_lay.setVisibility(View.GONE);
                    if (Config1.IsSubscriptionAvailable)
                        lay_footer.setVisibility(View.VISIBLE);
                    else
                        lay_footer.setVisibility(View.GONE);

                }
            }
        }



        // Footer click: without a network only an alert is shown. An anonymous user is sent to the
        // number login for request code 3, which onActivityResult continues. A logged-in user is
        // routed by alert type, activation state and operator to a toast, a popup, their account,
        // or the subscription packs.
        lay_footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                mDrawerLayout.closeDrawers();
                if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
                    if (!Config1.userId.equals("0")) {
                        if (UserStatus.isUserStatusSubscribed() && Config1.OCID.equals("210")) {
                            // alertType "1" shows a toast with the server message, "2" a popup
                            // activity; any other value falls through to the activation check.
                            if (Config1.alertType.equals("1")) {
                                new CustomToast(BaseFragmentActivity.this).popupToast(0, Config1.title, Config1.statusMessage);
                            } else if (Config1.alertType.equals("2")) {
                                Intent i = new Intent(BaseFragmentActivity.this, SubscriptionPopup.class);
                                i.putExtra("title", Config1.title);
                                i.putExtra("msg", Config1.statusMessage);
                                i.putExtra("alertType", Config1.alertType);
                                i.putExtra("button", Config1.button);
                                i.putExtra("alertAction", Config1.alertAction);
                                startActivity(i);
                            } else if(UserStatus.isUserStatusActivate()){
                                startActivity(new Intent(BaseFragmentActivity.this, MyAccountActivity.class));
                            }
                            else {
                                Intent i = new Intent(BaseFragmentActivity.this, SubscriptionPackActivity.class);
                                i.putExtra("download_option", "premium");
                                i.putExtra("UserId", Config1.userId);
                                i.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                startActivity(i);
                            }
                        } else if(UserStatus.isUserStatusActivate()){
                            startActivity(new Intent(BaseFragmentActivity.this, MyAccountActivity.class));
                        }

                         else {
                            Intent i = new Intent(BaseFragmentActivity.this, SubscriptionPackActivity.class);
                            i.putExtra("download_option", "premium");
                            i.putExtra("UserId", Config1.userId);
                            i.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                            startActivity(i);
                        }
                        // Applies the shared activity transition after whichever screen was
                        // started above.
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                    } else {
                        new TrackerData(BaseFragmentActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Left Menu", "Get Mziiki Premium", "", -1L);
                        Intent i = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
                        // Request code 3 tells onActivityResult to resume the upgrade flow after
                        // login.
                        startActivityForResult(i, 3);
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                    }
                } else {
                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.messageAlert(BaseFragmentActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }
            }
        });


        TextView txt_nav_login = (TextView) headerView.findViewById(R.id.txt_nav_login);
        TextView txt_nav_register = (TextView) headerView.findViewById(R.id.txt_nav_register);
        full_blurImage = (ImageView) headerView.findViewById(R.id.full_blurImage);
        full_blurImage11 = (ImageView) headerView.findViewById(R.id.full_blurImage11);
        txt_name = (TextView) headerView.findViewById(R.id.txt_name);
        txt_email = (TextView) headerView.findViewById(R.id.txt_email);
        txt_mobile = (TextView) headerView.findViewById(R.id.txt_mobile);


        // Operator "210" uses a single background image, bold white 12sp header text pinned to the
        // bottom, and, for active subscribers, places the gold badge at the bottom to the right of
        // the mobile number with a 10 px start margin.
        if (Config1.OCID.equalsIgnoreCase("210")) {
            full_blurImage11.setVisibility(View.GONE);
            full_blurImage.setBackgroundResource(R.drawable.left_image);

            if (UserStatus.isSubscriptionActive()) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        gold_icon.getLayoutParams());
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.txt_mobile);

                lp.setMarginStart(10);
                gold_icon.setLayoutParams(lp);
            }

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    txt_mobile.getLayoutParams());
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            txt_mobile.setLayoutParams(lp);

            txt_mobile.setTypeface(null, Typeface.BOLD);
            txt_mobile.setTextSize(12);
            txt_mobile.setTextColor(ContextCompat.getColor(BaseFragmentActivity.this, R.color.white));

            txt_email.setTypeface(null, Typeface.BOLD);
            txt_email.setTextSize(12);
            txt_email.setTextColor(ContextCompat.getColor(BaseFragmentActivity.this, R.color.white));

            txt_name.setTypeface(null, Typeface.BOLD);
            txt_name.setTextSize(12);
            txt_name.setTextColor(ContextCompat.getColor(BaseFragmentActivity.this, R.color.white));

        } else {

            full_blurImage11.setVisibility(View.VISIBLE);
        }

        // The header is added before setAdapter, which ListView required on older platform
        // versions. Because of it, list position 0 is the header and menu entries start at 1,
        // matching the cases in displayView.
        mDrawerList.addHeaderView(headerView);
        mDrawerLayout.addDrawerListener(createDrawerToggle());
        ExpListItems = buildDummyData();
        adapter = new NavigationAdapter(this, ExpListItems);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (mDrawerLayout != null) {
                    mDrawerLayout.closeDrawers();
                }
                // Position includes the header row, so displayView receives 1 for the first menu
                // entry.
                displayView(position);

            }
        });

        // Login opens the landing page; register opens the number login, adding isFirstLogin=false
        // except when only mobile login is enabled. If no login method is enabled, register does
        // nothing.
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.txt_nav_login:
                        new UserStatus(BaseFragmentActivity.this).mainLandingPage(false, false);
                        break;

                    case R.id.txt_nav_register:


                        if (Config1.isLoginAvailableWithMobile && Config1.isLoginAvailableWithEmail) {
                            Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
                            intent.putExtra("isFirstLogin", false);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        } else if (Config1.isLoginAvailableWithMobile) {
                            Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        } else if (Config1.isLoginAvailableWithEmail || Config1.isLoginAvailableWithFb || Config1.isLoginAvailableWithGoogle) {
                            Intent intent = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
                            intent.putExtra("isFirstLogin", false);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        }

                        break;

                }
            }
        };
        txt_nav_login.setOnClickListener(onClickListener);
        txt_nav_register.setOnClickListener(onClickListener);

    }

    /**
     * Looks up the drawer views; without a network at creation the drawer is locked closed, and
     * only onBackPressed's player-collapse path unlocks it.
     */
    private void moveDrawerToTop() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.drawer);
        layout_drawer = (RelativeLayout) findViewById(R.id.rel_layout_drawer);

        if (!Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the identifier is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);

        }
        return result;
    }

    public void Ads() {
        RelativeLayout rel_ads = (RelativeLayout) findViewById(R.id.rel_ads);
        AdsViewEngin adsViewEngin = new AdsViewEngin(BaseFragmentActivity.this);
        // Loads a banner for the current ScreenName into the rel_ads container.
        adsViewEngin.GetBanner(BaseFragmentActivity.this, ScreenName, rel_ads);

    }

    // Derives the shared tile/grid sizes from the screen width
    private void setWidthHeight() {
        // Integer division by 3 happens before the density offset is subtracted. Example: width
        // 1080, density 3 gives width_genre 360-6=354, width 360-12=348 and height 348+120=468.
        int screenWidth = Config1.getWidth(this);
        Config1.ppi = getResources().getDisplayMetrics().density;
        int width = (int) (screenWidth / 3 - (2 * Config1.ppi));
        Config1.width_genre = width;
        Config1.height_genre = width;
        Config1.width = (int) (screenWidth / 3 - (4 * Config1.ppi));

        Config1.height = (int) (Config1.width + (40 * Config1.ppi));


        // Same pattern for circle, carousel and two-column tiles; at 1080 px and density 3 the
        // circle is 339x459, carousel 330x450 and two-column 510x630.
        Config1.circle_width = (int) (screenWidth / 3 - (7 * Config1.ppi));
        Config1.circle_height = (int) (Config1.circle_width + (40 * Config1.ppi));

        // The banner spans the full width and is 40 dp taller than wide, e.g. 1080x1200 at density
        // 3.
        Config1.width_banner = (int) (screenWidth / 1);
        Config1.height__banner = (int) (Config1.width_banner + (40 * Config1.ppi));

        Config1.width_carousel_browser = (int) Config1.circle_width;
        Config1.height__carousel_browser = Config1.width_carousel_browser;

        Config1.width_carousel = (int) (screenWidth / 3 - (10 * Config1.ppi));
        Config1.height__carousel = (int) (Config1.width_carousel + (40 * Config1.ppi));

        Config1.width_twocolumn = (int) (screenWidth / 2 - (10 * Config1.ppi));
        Config1.height_twocolumn = (int) (Config1.width_twocolumn + (40 * Config1.ppi));

        Config1.single_width = (int) (Config1.width_banner - (10 * Config1.ppi));

        Config1.single_height = (int) (Config1.single_width + (40 * Config1.ppi));

        Config1.width_twovideocolumn = (int) ((screenWidth / 2) - (7 * Config1.ppi));
        // Video tiles use a 4:3 ratio; 519 px wide gives (int)389.25 = 389 px high.
        Config1.height_twovideocolumn = (int) (Config1.width_twovideocolumn * 0.75);

        Config1.search_width = (int) (screenWidth / 2 - (20 * Config1.ppi));
        Config1.search_height = (int) (Config1.search_width + (40 * Config1.ppi));

        // Image size is full width plus 30 dp, e.g. 1080+60+30 = 1170 at density 3, and is square.
        Config1.img_width = (int) (Config1.width_banner + (20 * Config1.ppi) + (10 * Config1.ppi));
        Config1.img_height = Config1.img_width;

    }



    /**
     * Posts the offline statistics JSON as parameter "json" in a request map built with code "77".
     * A response code of 0 deletes the Offline_Stats rows; any other code, parse error or network
     * failure keeps them so the next onCreate sends them again.
     */
    private void updateOfflineStats(String offlineStatstoJson) {
        Map<String, String> params = CreateRequestClass
                .CreateMapRequest("77");
        params.put("json", offlineStatstoJson);

        VolleyRequest.RequestJsonToServer(BaseFragmentActivity.this,
                params, "UpdateOfflineStatus",
                new VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {

                            int statusCode = response.getInt("code");

                            if (statusCode == 0) {
                                // Rows are deleted only after the server confirms, so a failed
                                // upload never loses statistics.
                                DatabaseHelper helper = new DatabaseHelper(
                                        BaseFragmentActivity.this);
                                helper.openDataBaseForWrite();
                                helper.deletePlayerData("Offline_Stats");
                                helper.close();
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }
                });

    }

    /**
     * Runs only with a network and only when Offline_Stats has rows; the database is closed on
     * both paths before the asynchronous request is sent.
     */
    private void uploadOfflineStats() {
        if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
            String offlineStatstoJson;
            DatabaseHelper helper = new DatabaseHelper(BaseFragmentActivity.this);
            helper.openDataBaseForRead();

            int offLineStatsCount = helper.getCountfetchOfTable("Offline_Stats");
            if (offLineStatsCount > 0) {
                offlineStatstoJson = helper.fetchOfflineStatsData();
                helper.close();
                updateOfflineStats(offlineStatstoJson);
            } else {
                helper.close();
            }
        }
    }

    /**
     * Anonymous users see the login/register container; for logged-in users SetUserProfileInfo
     * hides that container again and shows the profile block.
     */
    public void Nav_headervisiblity() {


        if (Config1.userId.equals("0")) {
            nav_header_container1.setVisibility(View.VISIBLE);
            nav_header_container.setVisibility(View.GONE);
        } else {
            nav_header_container1.setVisibility(View.VISIBLE);
            SetUserProfileInfo(txt_name, txt_email, txt_mobile);

        }

    }

    /**
     * Fills the profile block; an empty value or "_" counts as missing and hides its text view,
     * and emails containing facebook.com are never shown.
     */
    private void SetUserProfileInfo(TextView txt_name, TextView txt_email,
                                    TextView txt_mobile) {
        nav_header_container1.setVisibility(View.GONE);
        nav_header_container.setVisibility(View.VISIBLE);


        if (Config1.userName.length() != 0   && !Config1.userName.equals("_")) {
            txt_name.setText(Config1.userName);
            txt_name.setVisibility(View.VISIBLE);
        } else {
            txt_name.setVisibility(View.GONE);
        }


        if (Config1.emaiId.contains("facebook.com")) {
            txt_email.setVisibility(View.GONE);
        } else if (Config1.emaiId.length() != 0   && !Config1.emaiId.equals("_")) {
            txt_email.setText(Config1.emaiId);
            txt_email.setVisibility(View.VISIBLE);
        } else {
            txt_email.setVisibility(View.GONE);
        }

        if (Config1.number.length() != 0 && !Config1.number.equals("_")) {
            txt_mobile.setText(Config1.number);
            txt_mobile.setVisibility(View.VISIBLE);
        } else {
            txt_mobile.setVisibility(View.GONE);
        }

        // Outside operator "210" the avatar starts as the default drawable with a blurred copy
        // behind it; the server picture, when it loads, replaces both through the completion
        // callback.
        if (!Config1.OCID.equalsIgnoreCase("210")) {
            circleimg.setImageResource(R.drawable.ic_profile);

            final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);
            setBlurImage(full_blurImage, bitmap);

			/* load profile picture from server over the default profile pic from drawable */
            try {
                // Errors thrown when starting the image load are ignored, so the default avatar
                // stays.
                ImageLoader.getInstance().displayImage(Config1.userImage,
                        circleimg, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                setBlurImage(full_blurImage, loadedImage);
                            }
                        });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Position -1 shows home without a back-stack entry; 1 to 6 are drawer rows below the header.
     * Position 0 (the header) and unknown values only close the drawer.
     */
    public void displayView(int position) {
        Fragment destfragment;

        switch (position) {
            case -1:
                destfragment = new HomeActivityNew();
                changeFragment(destfragment, false);
                break;

            case 1:
                new TrackerData(BaseFragmentActivity.this)
                        .sendGoogleAnalyticEvent(Config1.ayc_prifix
                                + "Left Menu", "Category", "All Genres", -1L);

                // Browse opens the genre grid with container id "0" and item type "4", added to
                // the back stack.
                SingleContainerFragment fragment = new SingleContainerFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("containerId", "0");
                bundle1.putString("containerTitle", getResources().getString(R.string.browse));
                bundle1.putString("itemTypeId", "4");
                fragment.setArguments(bundle1);
                changeFragment(fragment, true);

                break;

            case 2:
                changeFragment(new SavedMusicFragment(), true);
                break;

            case 3:
                new TrackerData(BaseFragmentActivity.this)
                        .sendGoogleAnalyticEvent(Config1.ayc_prifix
                                + "Left Menu", "Profile", "", -1L);
                startActivity(new Intent(BaseFragmentActivity.this, ProfileActivity.class));
                Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                break;

            case 4:
                new TrackerData(BaseFragmentActivity.this)
                        .sendGoogleAnalyticEvent(Config1.ayc_prifix
                                + "Left Menu", "Settings", "", -1L);
                startActivityForResult(new Intent(BaseFragmentActivity.this, SettingActivity.class), 1);
                Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                break;

            case 5:
                new TrackerData(BaseFragmentActivity.this)
                        .sendGoogleAnalyticEvent(Config1.ayc_prifix
                                + "Left Menu", "FAQ", "", -1L);
                faqNavg();
                break;

            case 6:
                // Upload music uses the in-app web view when uploadMuiscInOut is set, otherwise
                // the plain URL.
                if (Config1.uploadMuiscInOut) {
                    new UploadMusic(BaseFragmentActivity.this).uploadMusicWebViewUrl();
                } else {
                    new UploadMusic(BaseFragmentActivity.this).uploadMusicUrl();
                }
                break;

            default:
                break;
        }
        mDrawerLayout.closeDrawer(layout_drawer);
    }

    public void faqNavg() {
        Intent intent = new Intent(BaseFragmentActivity.this, FAQActivity.class);
        startActivity(intent);
        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
    }

    /**
     * Opens the store listing through a market URI and records dontshowagain so the rating prompt
     * stops. If the player has not started, a foreground service is started with the current names
     * and isBackground is set, which onDestroy uses to stop it.
     */
    public void rateAPPNavg() {
        new TrackerData(BaseFragmentActivity.this)
                .sendGoogleAnalyticEvent(Config1.ayc_prifix + "Setting", "Manage",
                        "Rate Mziiki", -1L);


		/* for Redirected Google Play Store */
        SharedPreferences.Editor editor = getSharedPreferences("apprater", Context.MODE_PRIVATE)
                .edit();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + getApplicationContext().getPackageName())));

        editor.putBoolean("dontshowagain", true);
        editor.apply();

        if (!Config1.isPlayerStarted) {
            Intent service_intent = new Intent(
                    "com.sydetix.android.apis.FOREGROUND");
            service_intent.setClass(BaseFragmentActivity.this,
                    ForegroundService.class);

            service_intent.putExtra("AlbumName", Config1.albumName);
            service_intent.putExtra("SongName", Config1.songName);

            startService(service_intent);

            Config1.isBackground = true;
        }

    }

    /**
     * Refreshes the drawer header, then either replays a pending close request as a back press or,
     * for logged-in users, recomputes the premium badge and upgrade footer.
     */
    @Override
    public void onResume() {
        super.onResume();
        tempUserId = Config1.userId;

        Nav_headervisiblity();

        if (Config1.isAppClose) {
            Config1.isAppClose = false;
            onBackPressed();
        } else if (!Config1.userId.equals("0")) {

            // With neither subscriptions nor downloads offered, only the badge is updated and the
            // footer is left alone; otherwise the footer is hidden for active subscribers and
            // shown to others when subscriptions are offered.
            if (!Config1.IsSubscriptionAvailable && !Config1.IsDownloadAvailable) {
                if (UserStatus.isSubscriptionActive() || Config1.IsDownloadAvailable) {
                    if (Config1.OCID.equalsIgnoreCase("210"))
                        gold_icon.setVisibility(View.VISIBLE);
                    else
                        premium_name_lay.setVisibility(View.VISIBLE);
                } else {
                    if (Config1.OCID.equalsIgnoreCase("210"))
                        gold_icon.setVisibility(View.GONE);
                    else
                        premium_name_lay.setVisibility(View.GONE);
                }

            } else {
                if (UserStatus.isSubscriptionActive()) {
                    lay_footer.setVisibility(View.GONE);
                    if (Config1.OCID.equalsIgnoreCase("210"))
                        gold_icon.setVisibility(View.VISIBLE);
                    else
                        premium_name_lay.setVisibility(View.VISIBLE);
                } else {

                    if (Config1.OCID.equalsIgnoreCase("210"))
                        gold_icon.setVisibility(View.GONE);
                    else
                        premium_name_lay.setVisibility(View.GONE);

                    if (Config1.IsSubscriptionAvailable)
                        lay_footer.setVisibility(View.VISIBLE);
                    else
                        lay_footer.setVisibility(View.GONE);

                }
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        if (drawerOpen) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main_red, menu);
        } else {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.main, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Any menu action first closes the drawer.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawers();
        }

        switch (menuitem.getItemId()) {
            case R.id.action_search:
                changeFragment(new SearchFragment(), true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open for the search screen just pushed.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                return true;

            case R.id.action_freeoffline:

                // Operator "210" shows the offline list in place; others open the referral screen.
                if (Config1.OCID.equals("210")) {
                    changeFragment(new OfflineFragment(), true);
                } else {
                    startActivity(new Intent(BaseFragmentActivity.this, FreeOfflineFeatureFragmentActivity.class));
                }
                return true;

            case R.id.action_notification:
                // Opened from the menu, the notification screen gets isNotification=false, unlike
                // the push path in onCreate, which passes true with an id.
                Bundle notificationbundle = new Bundle();
                Fragment notificationfragment = new NotificationFragment();
                notificationbundle.putBoolean("isNotification", false);
                notificationfragment.setArguments(notificationbundle);
                changeFragment(notificationfragment, true);

            default:

                return super.onOptionsItemSelected(menuitem);

        }
    }

    @Override
    public void onDestroy() {


        // Errors from the framework teardown are swallowed so the handler restore and service stop
        // below still run.
        try {


            super.onDestroy();
        } catch (Exception e) {
            e.getMessage();
        }
        // Restores the previous crash handler only if this instance is still installed, so a newer
        // instance's handler is not replaced.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(defaultUEH);
        }
        // Stops the foreground service started by rateAPPNavg, tracked through
        // Config1.isBackground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Config1.isBackground) {
            Intent service_intent = new Intent(BaseFragmentActivity.this,
                    ForegroundService.class);
            stopService(service_intent);
            Config1.isBackground = false;

        }

    }

    /**
     * Resets for a country change: marks the change, deletes the cached JSON file, clears both
     * image caches and starts the splash screen. This activity is not finished here.
     */
    public void restartApp() {

        Config1.isChangeCountry = true;
        Config1.is_nonetwork_offline = true;

        ReadWriteJsonFileUtils readWriteJsonFileUtils = new ReadWriteJsonFileUtils(BaseFragmentActivity.this);
        readWriteJsonFileUtils.deleteFile();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();

        Intent intent = new Intent(BaseFragmentActivity.this, SplashActivity.class);
        startActivity(intent);

    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        // When a push or deep-link screen is the only content (empty back stack), back clears the
        // listed flags and shows home instead of leaving the app.
        if ((Config1.isPushDedication || Config1.isPushPlaylist || Config1.isPushArtist || Config1.isPushFav || Config1.isPushTrackPlay || Config1.isPushOffline || Config1.isPushDiscover
                || Config1.isPushSubscription || Config1.isPushAllPlaylist || Config1.isPushAllTrackList || Config1.isPushArtistSingle || Config1.isPushReferral || Config1.isPushArtisVideo
                || Config1.isPushAboutApp || Config1.istour || Config1.isSongShare || Config1.isPushSearch || Config1.isPushAllGrid || Config1.isPushFeedback || Config1.isPushPromoCode || Config1.isPushAlbumPlayList)
                && fragmentManager.getBackStackEntryCount() == 0) {
            Config1.isPushDedication = false;
            Config1.isPushArtist = false;
            Config1.isPushPlaylist = false;
            Config1.isPushFav = false;
            Config1.isPushOffline = false;
            Config1.isPushTrackPlay = false;
            Config1.isPushDiscover = false;
            Config1.isPushSubscription = false;
            Config1.isPushAllPlaylist = false;
            Config1.isPushArtistSingle = false;
            Config1.isPushReferral = false;
            Config1.isPushAllTrackList = false;
            Config1.isPushAllGrid = false;
            Config1.isPushAboutApp = false;
            Config1.isPushPromoCode = false;
            Config1.isPushArtisVideo = false;
            Config1.istour = false;
            Config1.isSongShare = false;
            Config1.isPushSearch = false;
            Config1.isPushFeedback = false;
            Config1.isPushAlbumPlayList = false;
            changeFragment(new HomeActivityNew(), false);
        } else if (Config1.is_nonetwork_offline) {

            if (Network.HaveNetworkConnection(this)) {
                startActivity(new Intent(BaseFragmentActivity.this, SplashActivity.class));
            } else {
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    if (Config1.mainRel.getVisibility() == View.GONE) {
                        Config1.mainRel.setVisibility(View.VISIBLE);
                        Config1.player_bottom_layout.setVisibility(View.GONE);
                        Config1.player_top_layout.setVisibility(View.GONE);
                        Config1.horizontalScrollView_player.setVisibility(View.GONE);
                    }
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().commit();
                } else {
                    super.onBackPressed();
                }
            }
        } else {
            // mainRel hidden means the player panel is expanded; back collapses it rather than
            // navigating.
            if (Config1.mainRel.getVisibility() == View.GONE) {
                if (Config1.isOffline) {
                    if (Config1.isAppFinish) {
                        SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("appfinish", true).apply();

                    }
                    super.onBackPressed();
                } else {
                    // When the queue is showing, back returns to the main player view inside the
                    // player fragment.
                    if (Config1.playerbottomlayoutQueue) {
                        PlayerActivity playerActivity = (PlayerActivity) getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                        playerActivity.showMainPlayerView();
                    } else {
                        // Collapses the player: restores the main area, hides the player bars,
                        // resets the red header, ends any action mode and unlocks the drawer.
                        Config1.mainRel.setVisibility(View.VISIBLE);
                        Config1.player_bottom_layout.setVisibility(View.GONE);
                        Config1.player_top_layout.setVisibility(View.GONE);
                        Config1.horizontalScrollView_player.setVisibility(View.GONE);
                        Config1.viewpagerview = false;
                        Config1.swipe_relativeLayout_drag.setVisibility(View.VISIBLE);
                        Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
                        ActionBar bar = BaseFragmentActivity.this.bar;
                        if (bar != null)
                            bar.setBackgroundDrawable(ContextCompat.getDrawable(BaseFragmentActivity.this, R.drawable.header_red));

                        if (Config1.actionmode != null) {
                            Config1.actionmode.finish();
                        }
                        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        // If fragments remain, the method runs again; mainRel is now visible, so
                        // this press also pops one entry.
                        if (fragmentManager.getBackStackEntryCount() != 0) {
                            onBackPressed();
                        }
                    }
                }

            } else {
                // Main content is showing: pop one entry, or exit when the stack is empty.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    fragmentManager.beginTransaction().commit();
                } else {
                    FlurryAgent.logEvent("app_exit", true);

                    // Marks the exit so the next onCreate finishes and terminates the process.
                    if (Config1.isAppFinish) {
                        SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
                        prefs.edit().putBoolean("appfinish", true).apply();

                    }

                    // The process is terminated right away only when no song service is running
                    // and no offline downloads are in progress.
                    if (Config1.isServiceRunning(SongService.class.getName(), this)) {
                        super.onBackPressed();
                    } else {
                        super.onBackPressed();
                        if (Config1.offlineProcessRcodeArray.size() == 0)
                            System.exit(0);
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Ends the analytics session and runs the shared pause hook before the framework pause.
        FlurryAgent.onEndSession(this);
        new Config1().onPauseCustome(this);
        super.onPause();

    }



    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Switches the bar to the drawer-open style (plain header, red icons), rebuilds the menu and
     * lets the search screen update its menu options.
     */
    public void openDrawer() {
        drawerOpen = true;
        bar.setBackgroundDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.header));
        imageView_ic_drawer.setImageDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.ic_drawer_red));
        imageView_mziiki_logo1.setImageDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.mziiki_logo_red));
        invalidateOptionsMenu();
        SearchFragment.menuOptions(BaseFragmentActivity.this);


    }

    /**
     * Reverse of openDrawer: red header with white icons, then the same menu refresh.
     */
    public void closeDrawer() {
        drawerOpen = false;
        bar.setBackgroundDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.header_red));

        imageView_ic_drawer.setImageDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.ic_drawer_white));
        imageView_mziiki_logo1.setImageDrawable(ContextCompat.getDrawable(
                BaseFragmentActivity.this, R.drawable.mziiki_logo_white));


        invalidateOptionsMenu();
        SearchFragment.menuOptions(BaseFragmentActivity.this);

    }

    /**
     * Replaces the left container's content, optionally adding a back-stack entry, and sets
     * Config1.isback. Any exception, such as committing after the state was saved, is swallowed
     * and the screen stays unchanged.
     */
    public void changeFragment(Fragment fragment, Boolean isbackstak) {

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            if (isbackstak)
                fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.fragmentLeft, fragment);
            fragmentTransaction.commit();

            Config1.isback = true;
        } catch (Exception e) {
        }

    }

    /**
     * Adds the fragment on top of whatever is already in the container, so both stay attached;
     * optionally on the back stack. Exceptions are not caught here.
     */
    public void addFragment(Fragment fragment, boolean isBackstake) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.add(R.id.fragmentLeft, fragment);
        if (isBackstake)
            fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Replaces the container's content without a back-stack entry; the push screens opened by
     * onCreate use it, so back there reaches onBackPressed with an empty stack.
     */
    public void addFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.fragmentLeft, fragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
        }
    }

    /**
     * One drawer item per entry of nav_drawer_titles, each paired with the icon at the same index
     * in nav_drawer_icons; -1 is the icon id when the entry has no resource.
     */
    public ArrayList<ProfileChildtem> buildDummyData() {
        ArrayList<ProfileChildtem> listdata = new ArrayList<ProfileChildtem>();
        ProfileChildtem allnavChildtem;

        String[] navTitleArray = getResources().getStringArray(
                R.array.nav_drawer_titles);

        ArrayList<String> tempTitleList = new ArrayList<String>();
        for (int i = 0; i < tempTitleList.size(); i++)
            tempTitleList.add(navTitleArray[i]);

        TypedArray icons = getResources().obtainTypedArray(
                R.array.nav_drawer_icons);
        ArrayList<Integer> tempIconList = new ArrayList<Integer>();
        for (int i = 0; i < icons.length(); i++)
            tempIconList.add(icons.getResourceId(i, -1));

        for (int i = 0; i < navTitleArray.length; i++) {
            allnavChildtem = new ProfileChildtem();
            allnavChildtem.setTitle(navTitleArray[i]);
            allnavChildtem.setIcon(icons.getResourceId(i, -1));
            listdata.add(allnavChildtem);
        }
        return listdata;
    }

    /**
     * Shows the bitmap, then replaces it with a blur computed from the view. If the blur returns
     * null, a 10x10 unfiltered copy at 70% opacity is shown instead; stretched back to view size
     * it gives a coarse blurred look.
     */
    public void setBlurImage(ImageView imageview, Bitmap loadedImage) {
        imageview.setImageBitmap(loadedImage);
        Bitmap bitmap_temp = BlurBuilder.blur(imageview);
        if (bitmap_temp != null)
            imageview.setImageBitmap(bitmap_temp);
        else {
            Bitmap scaled = Bitmap.createScaledBitmap(loadedImage, 10, 10, false);
            imageview.setImageBitmap(scaled);
            imageview.setAlpha(0.7f);
        }
    }

    /**
     * Resets the drawer for an anonymous user: badges hidden, footer shown only when subscriptions
     * are offered. Config1.userId is not changed here, so the header refresh reflects whatever
     * value it already holds. Finishes after opening the number-login screen.
     */
    public void logoutCommon() {

        tempUserId = "0";

        if (Config1.OCID.equalsIgnoreCase("210")) {
            if (Config1.IsSubscriptionAvailable) {
                lay_footer.setVisibility(View.VISIBLE);
                gold_icon.setVisibility(View.GONE);
            } else {
                lay_footer.setVisibility(View.GONE);
                gold_icon.setVisibility(View.GONE);
            }

        } else {
            if (Config1.IsSubscriptionAvailable) {
                lay_footer.setVisibility(View.VISIBLE);
                premium_name_lay.setVisibility(View.GONE);
            } else {
                lay_footer.setVisibility(View.GONE);
                premium_name_lay.setVisibility(View.GONE);
            }
        }


        Nav_headervisiblity();

        Intent i = new Intent(BaseFragmentActivity.this, MsisdnAllCountryActivity.class);
        startActivity(i);
        finish();
        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
    }

    public void hidekeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists, so calling it
        // with nothing focused is a no-op.
        if (inputManager != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
    }

    /**
     * Sets up the country spinner, which is kept hidden, selects the current country and restarts
     * the app when a different country is chosen.
     */
    public void getAllCountryConfiguration() {

        final Spinner spinner = (Spinner) findViewById(R.id.spinner_onactionbar);
        spinner.setVisibility(View.GONE);
        // Spinner Drop down elements
        final String[] countries = getResources().getStringArray(R.array.country_arrays);


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, countries);

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // Defaults to the last entry when the current code matches none; e.g. with three countries
        // and no match, index 2 is selected.
        int temp = countries.length - 1;
        for (int i = 0; i < countries.length; i++) {
            if (Config1.countryCode.equals(countries[i])) {
                temp = i;
                break;
            }

        }

        spinner.setSelection(temp);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {

                // Selecting the country that is already current does nothing, so only a real
                // change triggers restartApp.
                if (!Config1.countryCode.equals(countries[position])) {
                    Config1.countryCode = countries[position];
                    restartApp();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {

        try {
            super.onActivityResult(requestCode, responseCode, data);
            // Request 3 comes from the footer's login; once logged in, a user who is already
            // subscribed and active just gets a toast, and others are routed as in the footer
            // click.
            if (requestCode == 3) {
                if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {

                    if (!Config1.userId.equals("0")) {
                        if(UserStatus.isSubscriptionActive() && UserStatus.isUserStatusActivate()){
                            Toast.makeText(BaseFragmentActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                        } else if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                            new CustomToast(BaseFragmentActivity.this).popupToast(0, Config1.title, Config1.statusMessage);
                        } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                            Intent i = new Intent(BaseFragmentActivity.this, SubscriptionPopup.class);
                            i.putExtra("title", Config1.title);
                            i.putExtra("msg", Config1.statusMessage);
                            i.putExtra("alertType", Config1.alertType);
                            i.putExtra("button", Config1.button);
                            i.putExtra("alertAction", Config1.alertAction);
                            startActivity(i);
                            Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        } else {
                            Intent intent = new Intent(BaseFragmentActivity.this, SubscriptionPackActivity.class);
                            intent.putExtra("download_option", "premium");
                            intent.putExtra("UserId", Config1.userId);
                            intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        }

                    }


                }

            } else if (requestCode == 1 && responseCode == 2) {
                if (!lastSelectedLanguage.equals(Config1.languageCode)) {
                    Config1.is_nonetwork_offline = true;
                    startActivity(new Intent(BaseFragmentActivity.this, SplashActivity.class));
                }
            }
        } catch (Exception e) {

            e.getMessage();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // Before the crash is handed to the previous handler, playback is stopped and the radio
        // flag cleared so the next launch starts clean; the process then exits.
        Intent stopIntent = new Intent(this, SongService.class);
        SharedPreferences settings = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        settings.edit().putBoolean("isRadio", false).apply();

        stopService(stopIntent);

        defaultUEH.uncaughtException(thread, throwable);
        System.exit(0);

    }

    @Override
    public void onClickPlayPause(Boolean isNext) {

        // Looks up the fragment currently in the left container; only a playlist fragment receives
        // the play/pause request.
        Fragment fragment_playlist = Config1.fragManger
                .findFragmentById(R.id.fragmentLeft);
        if (fragment_playlist instanceof PlayListFragment) {
            ((PlayListFragment) fragment_playlist).setPlay(isNext);
        } else if (fragment_playlist instanceof PlayerActivity) {
            ((PlayListFragment) fragment_playlist).setPlay(isNext);
        }

    }

    @Override
    public void onStart() {

        // Runs the shared start hook and opens the analytics session before the framework start.
        new Config1().onStartCustome(this);

		FlurryAgent.onStartSession(this, Config1.flurryKey);
        super.onStart();
    }

    @Override
    public void onStop() {
        // Closes the analytics session and runs the shared stop hook before the framework stop.
        FlurryAgent.onEndSession(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    /**
     * Clears the user-guide preferences, restarts the tour at session 1 with the "swipe" step, and
     * deletes the played_songs rows.
     */
    public void prefsTourClear() {
        SharedPreferences test = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        test.edit().clear().apply();
        Config1.session = 1;
        Config1.tour(BaseFragmentActivity.this, "swipe", 1);
        DatabaseHelper helper = new DatabaseHelper(BaseFragmentActivity.this);
        helper.openDataBaseForWrite();
        helper.deletePlayerData("played_songs");

        helper.close();
    }

}
