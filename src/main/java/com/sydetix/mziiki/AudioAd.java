/*
 * Shows a full-screen audio ad popup that plays the first entry of Config1.audioAdArray and then
 * resumes the song at SongIndex. onCreate reads the ad's JSON fields into the views and builds the
 * player. It then calls startPlaying, which prepares the player asynchronously, and
 * updateSeekProgress, which reposts itself on the handler every second to refresh the progress
 * bar, time labels and skip countdown. Every exit path funnels through stopPlaying, which reports
 * the played duration, restarts the song and usually finishes the activity.
 * Config1.isAudioAdPlaying and Config1.popup are set on entry and cleared on exit so other screens
 * can see that an ad is up.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.Utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAd extends FragmentActivity {
    public RelativeLayout rel_background;
    public String url = "";
    public MediaPlayer player;
    public Utilities utilities;
    /**
     * Index of the song to resume once the ad ends, read from the launching intent and passed to
     * PlayerActivity.playSong in stopPlaying.
     */
    public int SongIndex = 0;
    /**
     * Drives the once-per-second seekRunnable loop; onDestroy removes its pending callbacks so the
     * loop stops with the activity.
     */
    public final Handler handler = new Handler();

    public ProgressBar progressBar;
    public ImageView imageView_sound;
    public ProgressBar playSeekBar;
    public TextView currentDuration, totalDuration;
    public Button button_counter;
    /**
     * Seconds the user must wait before the skip button turns into a close cross; 0 means the
     * countdown is neither shown nor updated.
     */
    public int skipCounter = 0;
    public TextView textView_subscription;

    public TextView adTitle, adSubTitle;
    public LinearLayout audio_lay;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        new Constants(this).setOrientation();
        setContentView(R.layout.audio_ad_popup);
        // stopPlaying resets this to -1, so it reads 1 only while the popup is open.
        Config1.popup = 1;

        Config1.isAudioAdPlaying = true;
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        // The launching intent must carry extras, or bundle is null and getInt throws; a missing
        // "SongIndex" key yields 0.
        Bundle bundle = getIntent().getExtras();
        SongIndex = bundle.getInt("SongIndex");
        // updateSeekProgress makes the same call on each tick while the ad plays, so this only
        // covers the time before playback starts.
        if (!Config1.SONG_PAUSED) {
            Controls.playControl(AudioAd.this);
        }
        initializeUIElements();

        // Swallow touches so the popup background does not pass them through
        rel_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        utilities = new Utilities();
        // If the list is empty or the first entry has no "meadiaFile", stopPlaying(true) resumes
        // the song and closes the screen at once; url then stays empty, so no player is built.
        if (Config1.audioAdArray.size() > 0) {
            if (Config1.audioAdArray.get(0).has("meadiaFile")) {
                try {
                    try {
                        // A non-numeric "skip" is only logged and leaves skipCounter at 0, so the
                        // countdown button is not made visible; a missing key throws
                        // JSONException, and the outer catch closes the screen.
                        skipCounter = Integer.parseInt(Config1.audioAdArray.get(0).getString("skip"));
                        button_counter.setText("" + skipCounter);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (skipCounter != 0) {
                        button_counter.setVisibility(View.VISIBLE);
                    }

                    adTitle.setText(Config1.audioAdArray.get(0).getString("adTitle"));
                    adSubTitle.setText(Config1.audioAdArray.get(0).getString("adSubTitle"));
                    // This URL becomes the player's data source; an empty value skips playback
                    // below.
                    url = Config1.audioAdArray.get(0).getString("meadiaFile");
                    try {
                        if (Config1.audioAdArray.get(0).has("adDuration")) {
                            // "adDuration" is in seconds, so "30" becomes 30000 ms for the timer
                            // text. A non-numeric value is ignored and the label is left as is
                            // until updateSeekProgress overwrites it with the player's own
                            // duration.
                            int dur = Integer.parseInt(Config1.audioAdArray.get(0).getString("adDuration"));
                            totalDuration.setText("" + utilities.milliSecondsToTimer(dur * 1000));
                        }
                    } catch (NumberFormatException e) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing title, subtitle or media field ends the ad and resumes the song
                    // instead of showing a partial popup.
                    stopPlaying(true);
                }
            } else {
                stopPlaying(true);
            }
        } else {
            stopPlaying(true);
        }
        // After stopPlaying(true) url is still empty, so the finishing activity never creates a
        // MediaPlayer.
        if (!url.equals("")) {
            initializeMediaPlayer();
            startPlaying();
            updateSeekProgress();

        }

    }

    /**
     * Overriding with an empty body swallows the back key, so the ad can only be left through the
     * skip button, completion or the subscription link.
     */
    @Override
    public void onBackPressed() {


    }

    private void initializeUIElements() {
        rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        adTitle = (TextView) findViewById(R.id.textView_title);
        adSubTitle = (TextView) findViewById(R.id.textView_subTitle);
        audio_lay = (LinearLayout) findViewById(R.id.audio_lay);

        playSeekBar = (ProgressBar) findViewById(R.id.seekBar1);
        currentDuration = (TextView) findViewById(R.id.textView_current);
        totalDuration = (TextView) findViewById(R.id.textView_total);
        button_counter = (Button) findViewById(R.id.button_counter);
        imageView_sound = (ImageView) findViewById(R.id.imageView_sound);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is display-only: a 0–100 scale that updateSeekProgress fills with the played
        // percentage.
        playSeekBar.setMax(100);
        playSeekBar.setEnabled(false);
        textView_subscription = (TextView) findViewById(R.id.textView_subscription);
        if (!Config1.IsSubscriptionAvailable) {
            textView_subscription.setVisibility(View.GONE);
        }
        button_counter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying(true);
            }
        });

        audio_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "-" in "clickUrl" is treated as "no link", so tapping the ad area does nothing;
                // otherwise the URL opens in whatever app handles ACTION_VIEW.
                if (Config1.audioAdArray.size() > 0) {
                    if (Config1.audioAdArray.get(0).has("clickUrl")) {
                        try {
                            if (!Config1.audioAdArray.get(0).getString("clickUrl").equals("-")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.audioAdArray.get(0).getString("clickUrl")));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        // For English only, colours the text from the start of the premium title to its end with
        // the theme colour. For example, if the title starts at index 10 of a 20-character text,
        // characters 10 to 19 are coloured. An index of 0 or -1 leaves the text plain.
        if (Config1.languageCode.equals("en")) {
            SpannableString spannablePremiumCell = new SpannableString(textView_subscription.getText());
            String Premium_btn_title = getResources().getString(R.string.premium_btn_title);
            int premiumIndex = textView_subscription.getText().toString().indexOf(Premium_btn_title);
            if (premiumIndex > 0) {
                spannablePremiumCell.setSpan(new ForegroundColorSpan(Color.parseColor(Config1.TheameColor)), premiumIndex, textView_subscription.getText().length(), 0);
                textView_subscription.setText(spannablePremiumCell);
            }
        }
        textView_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only an alert is shown and the ad keeps playing.
                if (Network.HaveNetworkConnection(AudioAd.this)) {
                    // A userId of "0" is treated as not logged in and is sent to the MSISDN screen
                    // below.
                    if (!Config1.userId.equals("0")) {
                        new TrackerData(AudioAd.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Browsing", "Get Mziiki Premium", "Audio Ad", -1);
                        // alertType and OCID pick the subscription UI: alertType "1" shows a
                        // toast, "2" opens SubscriptionPopup (both only for OCID "210"), and any
                        // other combination opens SubscriptionPackActivity.
                        if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                            new CustomToast(AudioAd.this).popupToast(0, Config1.title, Config1.statusMessage);
                        } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                            Intent intent = new Intent(AudioAd.this, SubscriptionPopup.class);
                            intent.putExtra("title", Config1.title);
                            intent.putExtra("msg", Config1.statusMessage);
                            intent.putExtra("alertType", Config1.alertType);
                            intent.putExtra("button", Config1.button);
                            intent.putExtra("alertAction", Config1.alertAction);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(AudioAd.this);
                        } else {
                            Intent subs_intent = new Intent(AudioAd.this, SubscriptionPackActivity.class);
                            subs_intent.putExtra("download_option", "premium");
                            subs_intent.putExtra("UserId", Config1.userId);
                            subs_intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                            startActivity(subs_intent);
                            Config1.pushActivityTrasaction(AudioAd.this);
                        }
                        // Ends the ad and closes the popup after the subscription screen has been
                        // launched.
                        stopPlaying(true);

                    } else {
                        // Request code 3 ties the result to onActivityResult. stopPlaying(false)
                        // ends the ad but keeps this activity alive so it can receive that result.
                        Intent intent = new Intent(AudioAd.this, MsisdnAllCountryActivity.class);
                        startActivityForResult(intent, 3);
                        Config1.pushActivityTrasaction(AudioAd.this);
                        stopPlaying(false);
                    }
                } else {
                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.messageAlert(AudioAd.this, getResources().getString(R.string.network_title),
                            getResources().getString(R.string.network_message));
                }
            }
        });
    }

    private void initializeMediaPlayer() {
        // The spinner stays up and the sound icon hidden until updateSeekProgress sees a position
        // above 0.
        progressBar.setVisibility(View.VISIBLE);
        imageView_sound.setVisibility(View.INVISIBLE);
        player = new MediaPlayer();
        try {
            // Failures here are only logged. The player then stays idle, and startPlaying closes
            // the screen when prepareAsync rejects it.
            player.setDataSource(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
    }

    /**
     * Prepares asynchronously, so onCreate returns before playback starts. Playback begins in
     * onPrepared, and completion routes to stopPlaying(true).
     */
    private void startPlaying() {
        try {
            // prepareAsync throws IllegalStateException when setDataSource failed earlier; the
            // player is released and nulled before closing so onDestroy and the listeners skip it.
            player.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.release();
            player = null;
            stopPlaying(true);
            return;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The null check covers onDestroy having released and nulled the player before
                // preparation finished.
                if (player != null) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying(true);
            }
        });
    }

    /**
     * The flag chooses whether to finish: true closes the popup, false (MSISDN login) keeps it
     * open for onActivityResult. The player is not released here; onDestroy does that.
     */
    private void stopPlaying(boolean isCallFromAudioAdActivity) {
        Config1.isAudioAdPlaying = false;
        if (player != null) {

            // Reports how far the ad got before stopping, since getCurrentPosition is still valid
            // at this point.
            AudioAdTracking(player.getCurrentPosition());
            if (player.isPlaying()) {
                player.stop();
                handler.removeCallbacks(seekRunnable);
            }
        }
        // The song is restarted on every exit path, including failed ad setup where player is
        // null.
        PlayerActivity.playSong(SongIndex, this);
        Config1.popup = -1;
        if (isCallFromAudioAdActivity) {
            finish();
        }
    }

    /**
     * Re-enters updateSeekProgress on each handler tick, which posts this runnable again, forming
     * the one-second loop.
     */
    public final Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * Reads position and duration from the player on each tick. It updates the bar, labels and
     * skip countdown, then schedules itself again even when not playing, so polling continues
     * until the callbacks are removed.
     */
    private void updateSeekProgress() {
        if (player != null && player.isPlaying()) {
            long currentDur = player.getCurrentPosition();
            // A position above 0 means audio is actually flowing, so the loading spinner is
            // swapped for the sound icon.
            if (currentDur > 0) {
                progressBar.setVisibility(View.INVISIBLE);
                imageView_sound.setVisibility(View.VISIBLE);
            }
            if (!Config1.SONG_PAUSED) {
                Controls.playControl(AudioAd.this);
            }
            long totalDur = player.getDuration();
            // The fraction is scaled to the bar's 0–100 range; for example, 15000 ms of 30000 ms
            // gives 0.5, so progress is 50.
            float currentSecond = (float) currentDur / (float) totalDur;
            playSeekBar.setProgress((int) (currentSecond * 100));
            currentDuration.setText("" + utilities.milliSecondsToTimer(currentDur));
            totalDuration.setText("" + utilities.milliSecondsToTimer(totalDur));


            if (skipCounter != 0) {
                // Whole seconds played are subtracted from the skip allowance. With skip 5 at 3200
                // ms, cnt is 5 - 3 = 2 and "2" is shown; from 5000 ms on, cnt ≤ 0 and the button
                // becomes an enabled, empty close cross.
                int cnt = skipCounter - (int) (currentDur / 1000);
                if (cnt <= 0) {
                    button_counter.setEnabled(true);
                    button_counter.setBackgroundResource(R.drawable.ad_cross);
                    button_counter.setText("");
                } else {
                    button_counter.setText("" + cnt);
                }
            }
        }
        // Runs again every second
        handler.postDelayed(seekRunnable, 1000);
    }

    // Back from MSISDN login (request 3): continue to the subscription flow
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only acts when the user is now logged in (userId not "0") and online; other results
            // still fall through to finish.
            if (requestCode == 3 && Network.HaveNetworkConnection(AudioAd.this) && !Config1.userId.equals("0")) {
                // Users with an active subscription get a toast; others get the same
                // alertType/OCID branching as the subscription click handler.
                if (!UserStatus.isSubscriptionActive()) {
                    if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                        new CustomToast(AudioAd.this).popupToast(0, Config1.title, Config1.statusMessage);
                    } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                        Intent intent = new Intent(this, SubscriptionPopup.class);
                        intent.putExtra("title", Config1.title);
                        intent.putExtra("msg", Config1.statusMessage);
                        intent.putExtra("alertType", Config1.alertType);
                        intent.putExtra("button", Config1.button);
                        intent.putExtra("alertAction", Config1.alertAction);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(this);
                    } else {
                        Intent subs_intent = new Intent(this, SubscriptionPackActivity.class);
                        subs_intent.putExtra("download_option", "premium");
                        subs_intent.putExtra("UserId", Config1.userId);
                        subs_intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                        startActivity(subs_intent);
                        Config1.pushActivityTrasaction(this);
                    }
                } else {
                    String alreadyPremium = getResources().getString(R.string.already_premium_user_msg);
                    Toast.makeText(AudioAd.this, alreadyPremium, Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            e.getMessage();
        }
        // The popup always closes after the login result, whatever the request code or outcome,
        // and even if an exception was swallowed above.
        finish();
    }

    /**
     * Sends a "played" event for the current ad to its "eventTrackingUrl", with device, user and
     * app details from Config1. Missing JSON keys are only logged, so no event is sent.
     */
    private void AudioAdTracking(long playedDuration) {
        if (Config1.audioAdArray.size() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            try {
                String eventTrackingUrl = Config1.audioAdArray.get(0).getString("eventTrackingUrl");
                map.put("adid", Config1.audioAdArray.get(0).getString("adId"));
                map.put("event", "played");
                // Milliseconds are truncated to whole seconds, so 12750 ms is reported as "12".
                map.put("playduration", playedDuration / 1000 + "");
                map.put("publisher", "1");
                map.put("countryid", Config1.OCID);
                map.put("udevid", Config1.userdevid);
                map.put("os", Config1.OS_NAME);
                map.put("osv", Config1.myVersion);
                map.put("model", Config1.myDeviceModel);
                map.put("devid", Config1.myDeviceId);
                map.put("appv", Config1.AppVersion);
                map.put("devpin", Config1.RId);
                map.put("src", "1");
                map.put("userid", Config1.userId);
                map.put("version", "1");
                map.put("output", "json");
                map.put("usertype", Config1.subscriptionUserType);
                map.put("network", Config1.NetworkType);
                map.put("quality", Config1.quality);
                map.put("lang", Config1.languageCode);

                VolleyRequest.RequestJsonToServerWithUrl(this, eventTrackingUrl, map, "AudioAdTracking", false, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The shared ad list is emptied only after the server accepts the event;
                        // on failure it keeps its entries.
                        Config1.audioAdArray.clear();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the one-second loop first so no tick touches the player after it is released.
        handler.removeCallbacks(seekRunnable);
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            // Releasing and nulling here makes the onPrepared null check and any later stopPlaying
            // skip the player.
            player.release();
            player = null;
        }
        Config1.isAudioAdPlaying = false;
        super.onDestroy();

    }
}
