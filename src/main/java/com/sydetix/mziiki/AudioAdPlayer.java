/*
 * Plays the first ad in Config1.audioAdArray in the background from any Context, with no screen or
 * progress display, and resumes the song at songIndex when done. initializeMediaPlayer sets the
 * data source and hands off to startPlaying. That prepares the player asynchronously, and
 * completion calls stopPlaying, which reports the played duration through AudioAdTracking,
 * releases the player and restarts the song. Config1.isAudioAdPlaying is true from the first call
 * until stopPlaying or a failed setup clears it.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdPlayer {

    /**
     * Callers must ensure audioAdArray holds at least one entry, since get(0) on an empty list
     * throws IndexOutOfBoundsException, which none of these catches handle.
     */
    public static void initializeMediaPlayer(int songIndex, Context context) {
        Config1.isAudioAdPlaying = true;
        final MediaPlayer player = new MediaPlayer();
        boolean sourceSet = false;
        try {
            // A missing "meadiaFile" key throws JSONException here and is handled like a bad data
            // source.
            player.setDataSource(Config1.audioAdArray.get(0).getString("meadiaFile"));
            sourceSet = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When no source could be set, the ad is abandoned, its player released and the song
        // restarted at once, so playback never stalls.
        if (!sourceSet) {
            Config1.isAudioAdPlaying = false;
            player.release();
            PlayerActivity.playSong(songIndex, context);
            return;
        }
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                Log.i("Buffering", "" + percent);
            }
        });
        startPlaying(player, songIndex, context);
    }

    /**
     * Unlike the popup version, this releases the player itself because no activity owns it.
     */
    public static void stopPlaying(MediaPlayer player, int songIndex, Context context) {
        Config1.isAudioAdPlaying = false;
        if (player != null) {

            AudioAdTracking(player.getCurrentPosition(), context);
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
        PlayerActivity.playSong(songIndex, context);

    }

    /**
     * The player must already have a data source. Playback starts in onPrepared, and the
     * completion listener is the only path to stopPlaying.
     */
    public static void startPlaying(final MediaPlayer player, final int songIndex, final Context context) {
        // Handles the current song's state before ad audio starts, but only when
        // Config1.SONG_PAUSED is false.
        if (!Config1.SONG_PAUSED) {
            Controls.playControl(context);
        }
        player.prepareAsync();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (player != null) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying(player, songIndex, context);
            }
        });
    }

    /**
     * Builds the same "played" event as the popup's tracker and posts it to the ad's
     * "eventTrackingUrl"; JSON or other errors are only logged.
     */
    public static void AudioAdTracking(long playedDuration, Context context) {
        if (Config1.audioAdArray.size() > 0) {
            Map<String, String> map = new HashMap<String, String>();
            try {

                String eventTrackingUrl = Config1.audioAdArray.get(0).getString("eventTrackingUrl");
                map.put("adid", Config1.audioAdArray.get(0).getString("adId"));
                map.put("event", "played");
                // The played position is reported in whole seconds, so 4999 ms becomes "4".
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

                VolleyRequest.RequestJsonToServerWithUrl(context, eventTrackingUrl, map, "AudioAdTracking", false, new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // A successful report empties the shared ad list; a failed one leaves it
                        // unchanged.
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

}
