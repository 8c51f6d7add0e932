/*
 * Routes next, previous and play/pause requests for audio playback, gating track changes behind
 * login and subscription checks. nextControl and previousControl run the same checks and, when
 * none blocks, hand off to nextServiceMethod or previousServiceMethod. Those make sure SongService
 * is running, move Config1.SONG_NUMBER around PlayerActivity.songsList with wrap-around, and
 * signal Config1.SONG_CHANGE_HANDLER. Play/pause goes through Config1.PLAY_PAUSE_HANDLER instead.
 * All state lives in static fields of Config1 and PlayerActivity, so any Context can drive these
 * methods.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.popup.SubscriptionPopup;

public class Controls {


/**
 * Runs the checks in order and acts on the first that matches: a login screen, then a subscription
 * screen or popup, then a subscription screen that also stops playback; only when none matches
 * does the track advance. Any exception from the checks or the launches is caught and dropped, so
 * a failure leaves playback as it was.
 */
public static void nextControl(Context context) {
        try {
            if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
                Intent in;
                in = new Intent(context, MsisdnAllCountryActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (Config1.subscriptionRequiredPlayAudio == true && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {

                // Only the pair alertType "2" with OCID "210" gets the popup, filled from
                // Config1's title, message, button and action; every other combination falls to
                // the subscription pack screen.
                if (Config1.alertType.equals("2")&&Config1.OCID.equals("210")) {
                    Intent in = new Intent(context, SubscriptionPopup.class);
                    in.putExtra("title", Config1.title);
                    in.putExtra("msg", Config1.statusMessage);
                    in.putExtra("alertType", Config1.alertType);
                    in.putExtra("button", Config1.button);
                    in.putExtra("alertAction", Config1.alertAction);
                    in.putExtra("issuccessPlaydirect", true);
                    // NEW_TASK is set as in the other branches, since the context may be a
                    // service or other non-activity context.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);

                } else {
                    Intent in = new Intent(context, SubscriptionPackActivity.class);
                    in.putExtra("download_option", "premium");
                    in.putExtra("UserId", Config1.userId);
                    in.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            } else if (UserStatus.isUserUnsubscribedAccessSong() && Config1.IsSubscriptionAvailable) {

                Intent in = new Intent(context, SubscriptionPackActivity.class);
                in.putExtra("download_option", "premium");
                in.putExtra("UserId", Config1.userId);
                in.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                // This branch also stops the player service after opening the pack screen, which
                // the earlier subscription branch does not do.
                PlayerActivity.stopService(context);

            } else {
                nextServiceMethod(context);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Advances to the next track, or lets an audio ad take the turn. SongService is started first
     * if it isn't running, and SONG_PAUSED is cleared at the end in every case, even with an empty
     * song list.
     */
    public static void nextServiceMethod(Context context) {
        if (!Config1.isServiceRunning(SongService.class.getName(), context)) {
            Intent i = new Intent(context, SongService.class);
            context.startService(i);
        }

        if (PlayerActivity.songsList.size() > 0) {
            boolean isAdPlaying = false;
            int num = 0;
            // Wraps to the start: with 5 songs, SONG_NUMBER 2 gives 3 and SONG_NUMBER 4 gives 0.
            if (Config1.SONG_NUMBER < (PlayerActivity.songsList.size() - 1)) {
                num = Config1.SONG_NUMBER + 1;
            } else {
                num = 0;
            }
            // playAudioAd gets the target index; when it reports that an ad is playing,
            // SONG_NUMBER and the song handler are left untouched here.
            isAdPlaying = Config1.playAudioAd(context, num);
            if (!isAdPlaying) {
                // With no ads queued and a frequency above -1, a fresh ad fetch is started.
                if (Config1.audioAdArray.size() == 0 && Config1.AudioAdFrequency > -1) {
                    PlayerActivity.GetAudioAd(context);

                }

                Config1.SONG_NUMBER = num;

                Handler mHandler = Config1.SONG_CHANGE_HANDLER;
                if (mHandler != null) {
                    // The message carries no payload; its arrival alone tells the handler that
                    // SONG_NUMBER has changed.
                    Message msg = mHandler.obtainMessage();

                    mHandler.sendMessage(msg);

                }
            }
        }

        Config1.SONG_PAUSED = false;
    }

/**
 * Same checks and outcomes as nextControl, except that the unblocked path steps back through
 * previousServiceMethod.
 */
public static void previousControl(Context context) {
        try {

            if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
                Intent in;
                in = new Intent(context, MsisdnAllCountryActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else if (Config1.subscriptionRequiredPlayAudio == true && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {

                if (Config1.alertType.equals("2")&&Config1.OCID.equals("210")) {
                    Intent in = new Intent(context, SubscriptionPopup.class);
                    in.putExtra("title", Config1.title);
                    in.putExtra("msg", Config1.statusMessage);
                    in.putExtra("alertType", Config1.alertType);
                    in.putExtra("button", Config1.button);
                    in.putExtra("alertAction", Config1.alertAction);
                    in.putExtra("issuccessPlaydirect", true);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                } else {
                    Intent in = new Intent(context, SubscriptionPackActivity.class);
                    in.putExtra("download_option", "premium");
                    in.putExtra("UserId", Config1.userId);
                    in.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            } else if (UserStatus.isUserUnsubscribedAccessSong() && Config1.IsSubscriptionAvailable) {

                Intent in = new Intent(context, SubscriptionPackActivity.class);
                in.putExtra("download_option", "premium");
                in.putExtra("UserId", Config1.userId);
                in.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                PlayerActivity.stopService(context);

            } else {
                previousServiceMethod(context);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Mirror of nextServiceMethod that steps one track back, with the same service start, ad
     * check, ad fetch and handler signal.
     */
    public static void previousServiceMethod(Context context) {

        if (!Config1.isServiceRunning(SongService.class.getName(), context)) {

            Intent i = new Intent(context, SongService.class);
            context.startService(i);
        }

        if (PlayerActivity.songsList.size() > 0) {
            boolean isAdPlaying = false;
            int num = 0;
            // Wraps to the end: with 5 songs, SONG_NUMBER 3 gives 2 and SONG_NUMBER 0 gives 4.
            if (Config1.SONG_NUMBER > 0) {
                num = Config1.SONG_NUMBER - 1;
            } else {
                num = PlayerActivity.songsList.size() - 1;
            }


            isAdPlaying = Config1.playAudioAd(context, num);

            if (!isAdPlaying) {
                if (Config1.audioAdArray.size() == 0 && Config1.AudioAdFrequency > -1) {
                    PlayerActivity.GetAudioAd(context);

                }
                Config1.SONG_NUMBER = num;

                Handler mHandler = Config1.SONG_CHANGE_HANDLER;
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();

                    mHandler.sendMessage(msg);

                }
            }
        }
        Config1.SONG_PAUSED = false;

    }

    /**
     * Sends "1" when Config1.SONG_PAUSED is set and "0" otherwise; what each status does is up to
     * the play/pause handler.
     */
    public static void playControl(Context context){
        try {
            if (Config1.SONG_PAUSED) {
                sendMessage("1");
            } else {
                sendMessage("0");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Posts the status string as the message object with what 0. A null Config1.PLAY_PAUSE_HANDLER
     * throws inside the try, so the request is dropped silently.
     */
    public static void sendMessage(String status) {
        try {
            Handler mHandler = Config1.PLAY_PAUSE_HANDLER;
            Message msg2 = mHandler.obtainMessage(0, status);
            mHandler.sendMessage(msg2);
        } catch (Exception e) {
        }
    }
}
