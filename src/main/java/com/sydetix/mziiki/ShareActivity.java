/*
 * Lets the user send a song, playlist or invite message to another app. onCreate reads the "type",
 * "SongId", "SongName" and "appType" extras. It then either lists every activity that accepts a
 * text/plain ACTION_SEND as a tappable row, or, for appType 0 to 2, goes straight to WhatsApp,
 * Messenger or Twitter if that app is installed. The type picks the composer: an empty type uses
 * shareMsg, "Share_Free_offline" uses shareMsgOffline (only when Config1.userId is not "0"), and
 * any other value uses playListMsg. Each composer records tracking events, starts a text/plain
 * intent pinned to the chosen package and finishes; shareMsg and onResume share the static
 * Config1.isBackground flag.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareActivity extends Activity {
    public Handler mHandler = new Handler();
    /**
     * Last message composed by shareMsg: the share text, a blank line, then the link.
     */
    public String sAux;


    /**
     * Webservice to track what is clicked on the product
     *
     * @param ActivityName Activity clicked (ie. which social media app)
     * @param Song_ID      id of song for which action was performed
     */
    private void HitShare(String ActivityName, String Song_ID) {
        // The base map comes from CreateRequestClass; this method only adds the target app label
        // as "etype" and the song id as "trackid".
        Map<String, String> params = CreateRequestClass.CreateMapRequest("52");
        params.put("etype", ActivityName);
        params.put("trackid", Song_ID);
        // The server reply is not used here; both callbacks leave the share flow unchanged, and
        // shareMsg and playListMsg start the target app without waiting for this request.
        VolleyRequest.RequestJsonToServer(this, params, "ShareActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onFailure(VolleyError err) {

            }
        });
    }


    /**
     * Uses a substring match rather than equality, so "com.whatsapp" also matches any installed
     * package whose name contains that text, such as "com.whatsapp.w4b".
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.contains(packagename)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sharing method for single song plays
     */
    public void shareMsg(final String song_id, String song_name, String p_name, String packageName) {
        String strRcode, strSubject = song_name, strName = p_name;
        // Base64.DEFAULT appends a line break, which trim removes so the code can sit inside a
        // URL; for example, song id "12" becomes "MTI=".
        strRcode = Base64.encodeToString(song_id.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
        try {
            // The app label is URL-encoded for the campaign value, so "Google Drive" becomes
            // "Google+Drive" and strSource becomes "S_Google+Drive". If encoding fails, the raw
            // label is kept.
            strName = URLEncoder.encode(p_name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String strSource = "S_" + strName;
        String str = String.format(Config1.Share_Message, "\"" + song_name + "\"");
        String str1 = "";
        // Config1.Share_Link decides the link shape. A "share_song" link gets query parameters
        // appended, and a link containing "parameter" has that word replaced by a path. If the
        // link contains neither, str1 stays empty and the message carries no link.
        if (Config1.Share_Link.contains("share_song")) {
            str1 = String.format(Config1.Share_Link + "utm_source=mziiki-app-android&utm_medium=SHR&utm_campaign=%s&rcode=%s", strSource, strRcode);
        } else if (Config1.Share_Link.contains("parameter")) {
            // Spaces become dashes before encoding, so "My Song" becomes "My-Song" in the path;
            // this dashed form is also the label sent to analytics below.
            strSubject = song_name.replace(" ", "-");
            String strEncodedSubject;
            try {
                strEncodedSubject = URLEncoder.encode(strSubject, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                strEncodedSubject = strSubject;
            }
            // The replacement text supplies the format slots, which are filled in order by the
            // dashed and encoded title, the raw song id and the campaign source.
            str1 = String.format(Config1.Share_Link.replace("parameter", "%s/%s?utm_source=mziiki-app-android&utm_medium=share&utm_campaign=%s"), strEncodedSubject, song_id, strSource, strRcode);
        }

        sAux = str + " \n\n";
        sAux += str1 + " \n";
        // When the player has not been started, ForegroundService is started with the current
        // album and song names, and isBackground is set so onResume stops the service again.
        if (!Config1.isPlayerStarted) {
            Intent i = new Intent("com.sydetix.android.apis.FOREGROUND");
            i.setClass(this, ForegroundService.class);
            i.putExtra("AlbumName", Config1.albumName);
            i.putExtra("SongName", Config1.songName);
            startService(i);
            Config1.isBackground = true;
        }
        // The Tapstream events match the label case-insensitively, so only labels equal to
        // "Facebook" or "Twitter" fire them; "Messenger" fires neither.
        if (p_name.equalsIgnoreCase("Facebook")) {
            Event event = new Event(AdjustKeys.shareFB, false);
            Tapstream.getInstance().fireEvent(event);
        } else if (p_name.equalsIgnoreCase("Twitter")) {
            Event event = new Event(AdjustKeys.shareTwitter, false);
            Tapstream.getInstance().fireEvent(event);
        }
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", p_name, strSubject, -1L);
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", "Link", p_name, -1L);

        // The tracking request is sent only when a connection is present; the share intent below
        // is started either way.
        if (Network.HaveNetworkConnection(ShareActivity.this))
            HitShare(p_name, song_id);
        // setPackage pins the send intent to the chosen app, so no system chooser appears. The
        // activity then finishes, and the back button does not return to the app list.
        startActivity(ShareCompat.IntentBuilder.from(ShareActivity.this).setSubject(getResources().getString(R.string.app_name)).setText(sAux).setType("text/plain").getIntent().setPackage(packageName));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is set before the layout is inflated.
        new Constants(this).setOrientation();
        setContentView(R.layout.activity_share);
        final Intent loIntent = getIntent();
        final String type = loIntent.getStringExtra("type");
        final String song_id = loIntent.getStringExtra("SongId");
        final String song_name = loIntent.getStringExtra("SongName");
        // The default of 3, like any value other than 0, 1 or 2, leaves all three flags false and
        // leads to the full app list.
        int msgApp = loIntent.getIntExtra("appType", 3);
        boolean whatsapp = false, facebook = false, twitter = false;
        switch (msgApp) {
            case 0:
                whatsapp = true;
                break;
            case 1:
                facebook = true;
                break;
            case 2:
                twitter = true;
                break;
            default:
                break;
        }

        // The screen name sent to analytics depends on whether the share comes from the free
        // offline section.
        if (type.equals("Share_Free_offline")) {
            new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Share_Free_offline");
        } else {
            new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Share");
        }
        if (!whatsapp && !facebook && !twitter) {
            final Intent lopIntent = new Intent(android.content.Intent.ACTION_SEND);
            lopIntent.setType("text/plain");
            final PackageManager pm = getPackageManager();
            // Each ResolveInfo is one activity that can receive a text/plain send, and the
            // position of a row in this list is the index used as the tag.
            final List<ResolveInfo> pmlist = pm.queryIntentActivities(lopIntent, 0);
            LinearLayout layout = findViewById(R.id.layout);
            int i = 0;
            boolean flag = false;
            for (i = 0; i < pmlist.size(); i++) {
                final ResolveInfo resolveInfo = pmlist.get(i);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.app_row, null);
                // In the free offline mode the row for the "com.whatsapp" package is not filled
                // and, because flag is set, not added to the layout. Every other row resets flag
                // to false. Outside that mode flag never changes from false.
                if (type.equals("Share_Free_offline")) {
                    String p_name = resolveInfo.activityInfo.packageName;
                    if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
                        flag = true;
                        Log.d("App Name------------->", "" + p_name);

                    } else {
                        TextView txtView = view.findViewById(R.id.app_name);
                        // The view and the icon both carry the list index; the click handler reads
                        // the view's tag to find the matching ResolveInfo in pmlist.
                        view.setTag(i);
                        txtView.setText(resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
                        ImageView app_icon = view.findViewById(R.id.imageView1);
                        app_icon.setTag(i);
                        app_icon.setImageDrawable(resolveInfo.activityInfo.loadIcon(getPackageManager()));
                        flag = false;

                    }
                } else {
                    TextView txtView = view.findViewById(R.id.app_name);
                    view.setTag(i);
                    txtView.setText(resolveInfo.activityInfo.loadLabel(getPackageManager()).toString());
                    ImageView app_icon = view.findViewById(R.id.imageView1);
                    app_icon.setTag(i);
                    app_icon.setImageDrawable(resolveInfo.activityInfo.loadIcon(getPackageManager()));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        try {
                            // The label and package name come from the tapped activity. The
                            // composer gets that package, so the send goes to the app that owns
                            // the row.
                            final int cur_tag = (Integer) v.getTag();
                            ActivityInfo activity = pmlist.get(cur_tag).activityInfo;

                            // The dispatch is the same as for a direct app, except that it uses
                            // the row's label and package instead of fixed names.
                            if (!type.equalsIgnoreCase("")) {
                                if (type.equals("Share_Free_offline")) {
                                    if (!Config1.userId.equals("0")) {
                                        shareMsgOffline(BaseFragmentActivity.class.getPackage().getName(), activity.loadLabel(getPackageManager()).toString(), activity.applicationInfo.packageName);
                                    }
                                } else {
                                    playListMsg(type, song_name, song_id, activity.loadLabel(getPackageManager()).toString(), activity.applicationInfo.packageName);
                                }
                            } else {
                                shareMsg(song_id, song_name, activity.loadLabel(getPackageManager()).toString(), activity.applicationInfo.packageName);
                            }

                        } catch (final Exception e) {
                        }
                    }
                });

                if (!flag) {
                    layout.addView(view);
                }

            }
        } else {
            // The checks run in order WhatsApp, Messenger, then Twitter, but only the flag set
            // from appType can be true. If that app is not installed, a toast is shown and the
            // activity closes without sharing.
            if (whatsapp && isPackageInstalled("com.whatsapp")) {
                if (!type.equalsIgnoreCase("")) {
                    if (type.equals("Share_Free_offline")) {
                        if (!Config1.userId.equals("0")) {
                            shareMsgOffline(BaseFragmentActivity.class.getPackage().getName(), "WhatsApp", "com.whatsapp");
                        }
                    } else {
                        playListMsg(type, song_name, song_id, "WhatsApp", "com.whatsapp");
                    }
                } else {
                    shareMsg(song_id, song_name, "WhatsApp", "com.whatsapp");
                }
            } else if (facebook && isPackageInstalled("com.facebook.orca")) {
                if (!type.equalsIgnoreCase("")) {
                    if (type.equals("Share_Free_offline")) {
                        if (!Config1.userId.equals("0")) {
                            shareMsgOffline(BaseFragmentActivity.class.getPackage().getName(), "Messenger", "com.facebook.orca");
                        }
                    } else {
                        playListMsg(type, song_name, song_id, "Messenger", "com.facebook.orca");
                    }
                } else {
                    shareMsg(song_id, song_name, "Messenger", "com.facebook.orca");
                }
            } else if (twitter && isPackageInstalled("com.twitter.android")) {
                if (!type.equalsIgnoreCase("")) {
                    if (type.equals("Share_Free_offline")) {
                        if (!Config1.userId.equals("0")) {
                            shareMsgOffline(BaseFragmentActivity.class.getPackage().getName(), "Twitter", "com.twitter.android");
                        }
                    } else {
                        playListMsg(type, song_name, song_id, "Twitter", "com.twitter.android");
                    }
                } else {
                    shareMsg(song_id, song_name, "Twitter", "com.twitter.android");
                }
            } else {
                Toast.makeText(this, "" + getString(R.string.app_not_install), Toast.LENGTH_LONG).show();
                finish();

            }
        }


    }

    @Override
    public void onPause() {
        // Config1's own pause handling runs before the framework's onPause.
        new Config1().onPauseCustome(ShareActivity.this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // isBackground is set only by shareMsg when it started ForegroundService. The service is
        // stopped and the flag cleared, so the stop happens once for each start.
        if (Config1.isBackground) {
            stopService(new Intent(ShareActivity.this, ForegroundService.class));
            Config1.isBackground = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Config1's start handling runs after the framework's onStart, and the stop handling in
        // onStop runs before the framework's onStop, so the two pair around the visible period.
        new Config1().onStartCustome(ShareActivity.this);
    }

    @Override
    public void onStop() {
        new Config1().onStopCustome(ShareActivity.this);
        super.onStop();
    }


    /**
     * Sharing method for playlists
     */
    public void playListMsg(String type, String song_name, String song_id, String p_name, String packageName) {
        // Share_Message_LongPress takes the type, then the quoted name. Share_Link_LongPress takes
        // the type, the dashed name, the song id and the app label, in that order.
        String str = String.format(Config1.Share_Message_LongPress, type, "\"" + song_name + "\"");
        // Spaces become dashes without URL encoding, so "Road Trip" gives "Road-Trip"; this dashed
        // form is also the analytics label.
        String strSubject = song_name.replace(" ", "-");
        String str1 = String.format(Config1.Share_Link_LongPress, type, strSubject, song_id, p_name);
        str += " \n\n";
        str += str1;
        // Unlike shareMsg, this path sends the tracking request before the Tapstream and analytics
        // events, and it never starts the foreground service.
        if (Network.HaveNetworkConnection(ShareActivity.this))
            HitShare(p_name, song_id);
        if (p_name.equalsIgnoreCase("Facebook")) {
            Event event = new Event(AdjustKeys.shareFB, false);
            Tapstream.getInstance().fireEvent(event);
        } else if (p_name.equalsIgnoreCase("Twitter")) {
            Event event = new Event(AdjustKeys.shareTwitter, false);
            Tapstream.getInstance().fireEvent(event);
        }
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", p_name, strSubject, -1L);
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Share", "Link", p_name, -1L);
        startActivity(ShareCompat.IntentBuilder.from(ShareActivity.this).setSubject(getResources().getString(R.string.app_name)).setText(str).setType("text/plain").getIntent().setPackage(packageName));
        finish();
    }


    /**
     * Sharing method opened from the free offline section
     */
    public void shareMsgOffline(String package_name, final String app_name, final String apk_name) {

        try {
            URLEncoder.encode(app_name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The promo code is single-quoted inside the message and then appended unquoted to the
        // referral link. For example, code "AB12" gives the text with 'AB12', a blank line, then
        // the referral link ending in AB12.
        String str = String.format(Config1.FreeOffline_msg, "'" + Config1.promoCode + "'");
        str += "\n\n";
        if (app_name.equalsIgnoreCase("Facebook")) {
            Event event = new Event(AdjustKeys.shareFB, false);
            Tapstream.getInstance().fireEvent(event);
        } else if (app_name.equalsIgnoreCase("Twitter")) {
            Event event = new Event(AdjustKeys.shareTwitter, false);
            Tapstream.getInstance().fireEvent(event);
        }
        // Invites are logged under an "Invite" category with an empty label, separate from the
        // "Share" events of the other two composers.
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Invite", app_name, "", -1L);
        try {
            str = str + Config1.reffral_link + Config1.promoCode;
            // Failures here, such as the pinned package having no matching activity, are
            // swallowed, and the activity still finishes below.
            startActivity(ShareCompat.IntentBuilder.from(ShareActivity.this).setSubject(getResources().getString(R.string.app_name)).setText(str).setType("text/plain").getIntent().setPackage(apk_name));

        } catch (Exception e) {

        }
        finish();
    }
}
