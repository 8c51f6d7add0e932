/*
 * Pauses playback after an hour of continuous playing and later asks the user whether to keep
 * listening. appIdealStage arms a one-hour CountDownTimer only while SongService runs and
 * Config1.mediaPlayer is playing. When the timer fires, it calls Controls.playControl and records
 * isTimerFinish both in this object and in the "Setting" preferences. showpopup, given an
 * Activity, reads the stored flag, clears it, and shows a yes/no alert while the player is not
 * playing. Because the flag travels through preferences, the timer and the popup need not run on
 * the same instance.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import com.sydetix.mziiki.util.AlertBoxUtil;

public class AppIdealStage {

    /**
     * Context used to check the service, drive playback and reach the "Setting" preferences from
     * inside the timer callback.
     */
    public Context context;
    /**
     * Holds the armed timer, or null after cancelCountDown or after the hour has run out.
     */
    public CountDownTimer countDownTimer;
    public boolean isTimerFinish = false;


    public AppIdealStage(Context context) {
        this.context = context;
    }

    /**
     * Starts the timer only if the song service is running and its player is playing. Each call
     * cancels any previous timer before replacing countDownTimer.
     */
    public void appIdealStage() {


        if (Config1.isServiceRunning(SongService.class.getName(), context)) {
            if (Config1.mediaPlayer.isPlaying()) {

                // Cancelling first keeps at most one timer alive, so a repeated call restarts the
                // hour instead of stacking a second pause.
                cancelCountDown();
                // after an hour of playback, pause and flag that the user should be asked on return
                countDownTimer = new CountDownTimer(3600000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        try {
                            Controls.playControl(context);
                            isTimerFinish = true;
                            SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                            // Persisting the flag lets showpopup see it even from another instance
                            // or after this object is gone.
                            sharedPreferences.edit().putBoolean("isTimerFinish", isTimerFinish).apply();
                            // Clears countDownTimer, so restartCountDown has nothing to restart
                            // once the hour has elapsed.
                            cancelCountDown();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }

                    }
                };
                countDownTimer.start(); //start the count down timer


            }
        }
    }

    public void cancelCountDown() {
        if (countDownTimer != null) { //if countDownTimer is already started, then cancel the countDownTimer
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Calling start on the same timer after cancel runs the full hour again; when no timer is set
     * this does nothing and cannot arm one by itself.
     */
    public void restartCountDown() {

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start(); //  restart count down timer
        }

    }


    public void showpopup(final Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("Setting", Context.MODE_PRIVATE);


        if (Config1.mediaPlayer != null) {

            if (!Config1.mediaPlayer.isPlaying()) {

                // The flag is cleared before the alert is built, so the question is asked once per
                // expired timer.
                if (sharedPreferences.getBoolean("isTimerFinish", false)) {

                    isTimerFinish = false;
                    sharedPreferences.edit().putBoolean("isTimerFinish", isTimerFinish).apply();

                    // Captions are given in no, yes order, the same order as the two listeners
                    // passed below.
                    String[] strButtonCaption = new String[2];
                    strButtonCaption[0] = activity.getResources().getString(R.string.no);
                    strButtonCaption[1] = activity.getResources().getString(R.string.yes);

                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

                    alertBoxUtil.decisionAlert(activity,
                            activity.getString(R.string.r_u_still_there), // title
                            activity.getString(R.string.continue_playing),
                            new View.OnClickListener() {
                                // First listener stops the song service through
                                // StopCurrentService; the second resumes playback through
                                // Controls.playControl.
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    new StopCurrentService(activity).serviceStop();

                                }
                            }, new View.OnClickListener() {
                                public void onClick(View v) {
                                    alertBoxUtil.release();
                                    Controls.playControl(activity);
                                }
                            }, true, strButtonCaption);

                }
            }
        }

    }

}
