/*
 * Shows a subscription or song-purchase web page in a WebView and turns page navigations into app
 * actions. subscriptionUrl builds the page address from intent extras and Config1 values.
 * Config1.subLinkOpenAction picks the mode: "3" hands the address to an external viewer and
 * finishes, and any other value loads it in the WebView, where CustomWebViewClient intercepts
 * navigations. In mode "1", URLs carrying markers such as mailto:, downloadsong: or
 * successfulcharging= are sent to MyJavaScriptInterface methods. In mode "2", links are opened
 * externally once a page has finished loading. The back button and onBackPressed step through web
 * history until a charge succeeds, then return home and may start playback through
 * successPlayDirect.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionActivity extends AppCompatActivity {
    /**
     * Static, so it holds the title view of the most recently created instance; both
     * onPageFinished and onReceivedError write the page or fallback title into it.
     */
    public static TextView textView_nav_title;
    public ImageButton but_back;
    public ImageView imageView_mziiki_logo;
    /**
     * Set by the first load error; while true, URL interception is bypassed and further errors
     * raise no new alert, until the alert is dismissed.
     */
    public Boolean isError = false;
    /**
     * Set by successfulCharging whatever the status; from then on, back goes to the home screen
     * instead of through web history.
     */
    public Boolean isSuccess = false;
    public WebView myBrowser;
    /**
     * True while a progress dialog started by onPageStarted is up; onPageFinished resets it.
     */
    public boolean isShow = false;
    /**
     * Marks a load caused by going back, so onPageStarted shows the dialog even if isShow is still
     * true.
     */
    public boolean isGoback = false;
    public String url = "";
    /**
     * Count of finished page loads; a nonzero value lets mode "2" open later links externally
     * while the first page stays in the WebView.
     */
    public int openUrlCount = 0;
    public ActionBar bar;
    /**
     * Asks onPageFinished to wipe history once more after clearHistory reloads the page, so the
     * page that was current before the reload does not stay as a back entry.
     */
    public boolean isClearCache = false;
    /**
     * One-shot flag from the launching intent; successPlayDirect clears it before playing.
     */
    public boolean issuccessPlaydirect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscription);

        // Records that the first-run flow is over; commit writes synchronously before the rest of
        // setup runs.
        SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("isFirstTime", false).commit();


        TrackerData trackerData = new TrackerData(this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Subscription");

        Config1.isback = true;


        FlurryAgent.logEvent("Subscription", true);


        // Device and version details are loaded only when either value is still empty, because
        // subscriptionUrl reads them.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        bar = getSupportActionBar();
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.action_bar_settings, null);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(this, actionBarLayout);
        bar.setCustomView(actionBarLayout);
        bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        // The same status-based title choice is repeated in onReceivedError, until a loaded page
        // replaces it with its own title.
        if (UserStatus.isSubscriptionActive())
            textView_nav_title.setText(getString(R.string.title_purchase_song));
        else
            textView_nav_title.setText(getString(R.string.title_mziiki_premium));
        //init the widgets
        but_back = (ImageButton) findViewById(R.id.but_back);
        imageView_mziiki_logo = (ImageView) findViewById(R.id.imageView_mziiki_logo);

        // Steps back inside the web page first; after a successful charge, history is skipped and
        // onBackPressed takes over.
        but_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myBrowser.canGoBack() && !isSuccess) {
                    isGoback = true;
                    myBrowser.goBack();
                } else {
                    onBackPressed();
                }
            }
        });

        // bundle is null when there are no extras, but hasExtra is then false, so getBoolean is
        // reached only with a non-null bundle.
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("issuccessPlaydirect")) {
            issuccessPlaydirect = bundle.getBoolean("issuccessPlaydirect");
        }

        myBrowser = (WebView) findViewById(R.id.mybrowser);
        myBrowser.requestFocusFromTouch();
        myBrowser.setWebViewClient(new CustomWebViewClient());
        // Cache is cleared and disabled so each load fetches a fresh page with current account
        // state.
        myBrowser.clearCache(true);
        myBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        url = subscriptionUrl();
        if (Network.HaveNetworkConnection(this)) {
            // Mode "3": notes that the subscription page was opened, gives it to an external
            // viewer and finishes; the WebView settings below still run on the finishing activity.
            if (Config1.subLinkOpenAction.equals("3")) {
                prefs.edit().putBoolean("isSubscriptionOpen", true).commit();
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(viewIntent);
                finish();
            } else {

                myBrowser.loadUrl(url);
            }

        } else {
            // Offline: the alert's button runs onBackPressed, so the user leaves as if pressing
            // back.
            AlertBoxUtil alertBoxObj = new AlertBoxUtil();
            alertBoxObj.confirmationAlert(this, getResources().getString(R.string.network_title),
                    getResources().getString(R.string.network_message), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                            alertBoxObj.release();
                        }
                    });
        }
        myBrowser.getSettings().setJavaScriptEnabled(true);
        myBrowser.setHapticFeedbackEnabled(false);

        // Consuming long presses keeps the page from showing a context menu or text selection.
        myBrowser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        myBrowser.setLongClickable(false);
    }

    @Override
    public void onBackPressed() {
        // After a charge, home is restarted in a new cleared task, which also removes this
        // activity from it; playback may then start.
        if (isSuccess) {
            myBrowser.clearHistory();
            Intent intent1 = new Intent(this, BaseFragmentActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent1);
            Config1.backActivityTrasaction(this);
            if (UserStatus.isSubscriptionActive()) {
                successPlayDirect();
            }
        } else if (myBrowser.canGoBack()) {
            isGoback = true;
            myBrowser.goBack();
        } else {
            // Launched from a push: home is started before finishing so the user does not drop out
            // of the app, and the flag is reset so this happens only once.
            if (Config1.isPushSubscription) {
                Config1.isPushSubscription = false;

                Intent subscriptionIntent = new Intent(this, BaseFragmentActivity.class);
                startActivity(subscriptionIntent);
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }

            Config1.backActivityTrasaction(this);
            if (UserStatus.isSubscriptionActive()) {
                successPlayDirect();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
        // Config1 hooks wrap onStart, onPause and onStop; the Flurry session runs from onStart to
        // onStop.
        new Config1().onStartCustome(this);
        // Adding FlurryAgent
        FlurryAgent.onStartSession(this, Config1.flurryKey);
    }

    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    public String subscriptionUrl() {
        String rcode = "", title = "", albumTitle = "", image = "", artist = "";
        // Without a subscriptiontypeid extra, the subscription link uses type "2".
        String subscriptionTypeId = "2", packId = "", payment_method = "", paymentid = "";
        String userId = "";
        String download_option = "";
        try {
            // Requires the intent to carry extras, because getExtras() and the download_option
            // value are dereferenced directly.
            if (getIntent().getExtras().containsKey("SongData")) {
                JSONObject songJsonObj = new JSONObject(getIntent().getExtras().getString("SongData"));
                // Song data comes in two shapes: rcode/title/image/artist, or
                // resourceId/resourceTitle/resourceImageUrl/artistName. albumtitle is optional in
                // either.
                if (songJsonObj.has("rcode")) {
                    rcode = songJsonObj.getString("rcode");
                    title = songJsonObj.getString("title");
                    image = songJsonObj.getString("image");
                    artist = songJsonObj.getString("artist");
                } else {
                    rcode = songJsonObj.getString("resourceId");
                    title = songJsonObj.getString("resourceTitle");
                    image = songJsonObj.getString("resourceImageUrl");
                    artist = songJsonObj.getString("artistName");
                }
                if (songJsonObj.has("albumtitle"))
                    albumTitle = songJsonObj.getString("albumtitle");
            }
            if (getIntent().hasExtra("subscriptionTypeId"))
                subscriptionTypeId = getIntent().getExtras().getString("subscriptionTypeId");

            if (getIntent().hasExtra("packid"))
                packId = getIntent().getExtras().getString("packid");

            if (getIntent().hasExtra("payment_method"))
                payment_method = getIntent().getExtras().getString("payment_method");

            if (getIntent().hasExtra("paymentid"))
                paymentid = getIntent().getExtras().getString("paymentid");

            userId = getIntent().getExtras().getString("UserId");
            download_option = getIntent().getExtras().getString("download_option");
            // "both" stays only when both subscription and download are available; with download
            // alone it becomes "alacarte", otherwise it stays "both". Any other value passes
            // through unchanged.
            if (download_option.equals("both")) {
                if (Config1.IsSubscriptionAvailable && Config1.IsDownloadAvailable)
                    download_option = "both";
                else if (Config1.IsDownloadAvailable)
                    download_option = "alacarte";
            }
            TrackerData trackerData = new TrackerData(this);
            // Sends the resolved download option as the analytics label for the subscription
            // screen.
            trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix +"Subscription", download_option, "", -1L);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no rcode, this builds a subscription link with subscriptiontypeid and packid. With
        // one, it builds a song-purchase link whose title, artist, album and image are
        // URL-encoded. platform=app follows Config1.subscriptionUrl directly, so that base must
        // supply any separator before it.
        String url = rcode.equals("") ? String.format(
                Config1.subscriptionUrl + "platform=app&userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s" + "&model=%s"
                        + "&devid=%s&appv=%s&udevid=%s" + "&devpin=%s&languageCode=%s&subscriptiontypeid=%s&packid=%s&paymentid=%s",
                userId, download_option, Config1.OCID, Config1.OS_NAME, Config1.myVersion, Config1.myDeviceModel, Config1.myDeviceId,
                Config1.AppVersion, Config1.userdevid, Config1.RId, Config1.languageCode, subscriptionTypeId, packId, paymentid)
                : String.format(
                Config1.subscriptionUrl
                        + "platform=app&rcode=%s&title=%s&artist=%s&album=%s&image=%s&" + "userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s"
                        + "&model=%s" + "&devid=%s&appv=%s&udevid=%s" + "&devpin=%s&languageCode=%s&paymentid=%s",
                rcode, encodeParam(title), encodeParam(artist), encodeParam(albumTitle), encodeParam(image), userId, download_option, Config1.OCID, Config1.OS_NAME, Config1.myVersion,
                Config1.myDeviceModel, Config1.myDeviceId, Config1.AppVersion, Config1.userdevid, Config1.RId, Config1.languageCode, paymentid);
        return url;
    }

    /**
     * Form-encodes a query value in UTF-8, so "Hello World" becomes "Hello+World". UTF-8 is always
     * supported, so the raw-value fallback is not reached in practice.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Its methods are invoked from CustomWebViewClient when a navigation URL carries a matching
     * marker, and they act on the outer activity rather than on mContext.
     */
    public class MyJavaScriptInterface {

        public Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public MyJavaScriptInterface(Context c) {
            mContext = c;

        }

        public void downloadSong(String source, String fileName) {
            // An empty source is ignored, so a marker with no path starts no download.
            if (source.length() > 0) {
                Config1.deviceDownload(SubscriptionActivity.this, source, fileName);
            }

        }

        public void openAccountPage() {
            // Playback is triggered before leaving so a pending play request is not lost when this
            // activity finishes.
            if (UserStatus.isSubscriptionActive())
                successPlayDirect();

            Intent intent = new Intent(SubscriptionActivity.this, MyAccountActivity.class);
            // CLEAR_TOP removes activities above an existing account screen, so back from it does
            // not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            Config1.backActivityTrasaction(SubscriptionActivity.this);
            finish();
        }

        public void openHomePage() {
            Intent intent = new Intent(SubscriptionActivity.this, BaseFragmentActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance instead of creating a new
            // one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            if (UserStatus.isSubscriptionActive())
                successPlayDirect();
            Config1.backActivityTrasaction(SubscriptionActivity.this);

            finish();
        }

        public void openMailComposer(String mailId, String subject) {

            // Sends to a single recipient and always shows a chooser, so the user picks the mail
            // app.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String[] forSendTo = new String[1];
            forSendTo[0] = mailId;
            emailIntent.putExtra(Intent.EXTRA_EMAIL, forSendTo);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.setType("text/html");
            startActivity(Intent.createChooser(emailIntent, "Send mail"));
        }

        public void clearHistory() {
            // The reloaded URL is rebuilt from the same intent extras, so it matches the page the
            // activity first opened.
            isClearCache = true;
            myBrowser.clearHistory();
            String url1 = subscriptionUrl();
            myBrowser.loadUrl(url1);
        }

        public void successfulCharging(String status) {

            // isSuccess is set for every status, but only "241" and "231" count as a purchase; for
            // example, "successfulcharging=241" records user type "3" and persists it.
            isSuccess = true;
            boolean ispurchase = false;
            if (status.equals("241")) {
                ispurchase = true;
            } else if (status.equals("231")) {
                ispurchase = true;
            }
            if (ispurchase) {
                myBrowser.clearHistory();
                Config1.subscriptionUserType = "3";
                Config1.setCustomeDimensionValue();
                SharedPreferences prefs = getSharedPreferences("Setting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("subscriptionUserType", Config1.subscriptionUserType);
                editor.commit();
            }
        }

    }

    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // During an error, every URL is left to the WebView, so the retry in onReceivedError
            // is not intercepted.
            if (isError)
                return false;
            if (Config1.subLinkOpenAction.equals("1")) {
                // Written on every navigation in mode "1", including ones that match no marker.
                getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isSubscriptionOpen", true).commit();
                if (Network.HaveNetworkConnection(SubscriptionActivity.this)) {
                    // Example: "mailto:ID?subject=Hi%20there" yields mailId "ID" and subject "Hi
                    // there"; 7 skips "mailto:" and 9 skips "?subject=".
                    if (url.contains("mailto:")) {
                        int indexMail = url.indexOf("mailto:");
                        int indexSubject = url.indexOf("?subject=");
                        String mailId;
                        String subject;
                        if (indexSubject == -1) {
                            // link without a subject part
                            mailId = url.substring(indexMail + 7);
                            subject = "";
                        } else {
                            mailId = url.substring(indexMail + 7, indexSubject);
                            subject = url.substring(indexSubject + 9);
                        }
                        try {
                            subject = URLDecoder.decode(subject, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        new MyJavaScriptInterface(SubscriptionActivity.this).openMailComposer(mailId, subject);

                    } else if (url.contains("openaccountpage:")) {
                        new MyJavaScriptInterface(SubscriptionActivity.this).openAccountPage();
                    } else if (url.contains("openhomepage:")) {
                        new MyJavaScriptInterface(SubscriptionActivity.this).openHomePage();
                    } else if (url.contains("clearhistory:")) {
                        new MyJavaScriptInterface(SubscriptionActivity.this).clearHistory();
                    } else if (url.contains("downloadsong:")) {
                        // 13 is the length of "downloadsong:" and 6 of "eltit:". The path lies
                        // between the two markers and the URL-decoded file name follows "eltit:",
                        // which must come after the path.
                        int indexSong = url.indexOf("downloadsong:") + 13;
                        int indexFileTag = url.indexOf("eltit:");
                        String filePath = url.substring(indexSong, indexFileTag);
                        String fileName = url.substring(indexFileTag + 6);
                        try {
                            fileName = URLDecoder.decode(fileName, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        new MyJavaScriptInterface(SubscriptionActivity.this).downloadSong(filePath, fileName);
                    } else if (url.contains("successfulcharging=")) {
                        // 19 skips "successfulcharging=", so everything after it, including any
                        // trailing text, becomes the status.
                        int indexOf = url.indexOf("successfulcharging=") + 19;
                        String status = url.substring(indexOf);

                        new MyJavaScriptInterface(SubscriptionActivity.this).successfulCharging(status);
                    } else {
                        // Returning false lets the WebView load URLs that carry no marker.
                        return false;
                    }

                    return true;
                } else {
                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.confirmationAlert(SubscriptionActivity.this, getResources().getString(R.string.network_title),
                            getResources().getString(R.string.network_message), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                }
                            });
                }
                // Offline, the navigation is still consumed, so the page stays put while the alert
                // shows.
                return true;
            } else {
                // The first page always loads inside the WebView; in mode "2", each later link
                // leaves for an external viewer and this activity finishes.
                if (openUrlCount != 0 && Config1.subLinkOpenAction.equals("2")) {
                    getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isSubscriptionOpen", true).commit();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    finish();
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only the first error raises an alert; an empty failing URL is replaced with a blank
            // page.
            if (!isError) {
                isError = true;
                if (failingUrl.length() == 0)
                    view.loadUrl("about:blank");
                if (UserStatus.isSubscriptionActive())
                    textView_nav_title.setText(getString(R.string.title_purchase_song));
                else
                    textView_nav_title.setText(getString(R.string.title_mziiki_premium));
                String title = getResources().getString(R.string.network_title);
                String msg = getResources().getString(R.string.network_message);
                // Host-lookup and timeout errors keep the network title; any other code uses the
                // unknown-error title but keeps the network message.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        || errorCode == WebViewClient.ERROR_TIMEOUT)
                {

                }
                else {
                    title = getResources().getString(R.string.unknownMsg);
                }
                AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.confirmationAlert(SubscriptionActivity.this, title, msg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        alertBoxUtil.release();
                        // Dismissing the alert clears the error state and retries the failing URL.
                        isError = false;

                        view.loadUrl(failingUrl);
                    }
                });
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ProgressDialogClass.dismissProgressDialog();
            if(isClearCache) {
                isClearCache = false;
                // Done after the reload finishes, so the page that was current before clearHistory
                // ran no longer appears in the back list.
                view.clearHistory();
            }
            openUrlCount++;

            // The page's own title replaces the fallback title set in onCreate.
            textView_nav_title.setText(view.getTitle());
            if (!isFinishing())
                ProgressDialogClass.dismissProgressDialog();
            isShow = false; // Show Progress Dialog will be true when page
            // started

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Outside mode "2", each started load also goes through marker handling, so a marker
            // URL reached by redirect or script is handled and its load is stopped.
            if (!Config1.subLinkOpenAction.equals("2") && shouldOverrideUrlLoading(view, url)) { // Stops loading the page
                // if the URL pattern is
                // dealt with.
                view.stopLoading();
            }
            // At most one dialog is shown per load, except on back navigation; isGoback is cleared
            // after each start.
            if ((!isShow || isGoback) && !isFinishing()) {
                ProgressDialogClass.showProgressDialog(SubscriptionActivity.this,
                        getResources().getString(R.string.Loading));
                isShow = true;
            }
            isGoback = false;
        }
    }

    /**
     * true hides the back button and gives the logo a 50-pixel left margin; false shows the button
     * and places the logo to its right, starting from the logo's current layout params.
     */
    private void changeVisibilityOfBackButton(Boolean status) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                imageView_mziiki_logo.getLayoutParams());
        if (status) {
            but_back.setVisibility(View.GONE);
            params.setMargins(50, 0, 0, 0);
        } else {
            but_back.setVisibility(View.VISIBLE);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.but_back);
        }
        imageView_mziiki_logo.setLayoutParams(params);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops ForegroundService whenever this activity is destroyed.
        Intent foregroundService = new Intent(this, ForegroundService.class);
        stopService(foregroundService);

    }

    public void successPlayDirect() {
        // Runs only when a fragment manager is recorded and the one-shot flag is set. It clears
        // the flag first, then calls playSong(0) on the fragment in fragmentRight, if there is
        // one.
        if (Config1.fragManger != null) {
            if (issuccessPlaydirect) {
                issuccessPlaydirect = false;
                PlayerActivity newFragment = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                if (newFragment != null) {

                    newFragment.playSong(0);
                }
            }
        }
    }

}
