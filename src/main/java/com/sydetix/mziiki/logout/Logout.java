/*
 * Signs the user out, either through a "logout" request to the server (logout) or locally without
 * one (logoutwithoutHit). A local sign-out marks the user logged out in PrefsManager, resets the
 * user fields in static Config1 to guest values, clears the cached favourite id lists and sets an
 * OK result with IsClose=false on the activity given at construction. When
 * Config1.isPlayLoginRequired is set, playback is also stopped and the static PlayerActivity
 * controls are reset. The LogoutCallback fires after these steps even if one of them throws, but
 * the server path skips it when the request fails.
 */
package com.sydetix.mziiki.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SongService;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.LogoutCallback;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.PrefsManager;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Logout {
    /**
     * Both methods use this activity for preferences, the database, the song service and the
     * returned result, so it must not be null.
     */
    public FragmentActivity mActivity;

    public Logout(FragmentActivity mActivity){
        this.mActivity = mActivity;
    }

    public void logout(final Context mContext, final LogoutCallback logoutCallback) {

        Map<String, String> params = CreateRequestClass.CreateMapRequest("5");
        new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(mContext, params, "logout", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The progress dialog is dismissed first in both the success and the failure
                // handler.
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // Only code 174 clears the session; any other code keeps the user data, yet
                    // the playback reset and the callback still run. A response without "code"
                    // throws JSONException, which skips both resets but still reaches the
                    // callback.
                    if (response.getInt("code") == 174) {
                        ( new TrackerData(mActivity)).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Registration New", "Sign Out", "Logout", -1L);

                        PrefsManager prefsManager = new PrefsManager(mActivity);
                        prefsManager.saveLoggedOut();

                        // These statics make the rest of the app see a guest: userId "0", userType
                        // 1, gender "1" and subscription type "0". setCustomeDimensionValue is
                        // called only after all of them are reset.
                        Config1.userType = 1;
                        Config1.permanentPassword = "";
                        Config1.emaiId = "";
                        Config1.number = "";
                        Config1.userId = "0";
                        Config1.userName = "";
                        Config1.userGender = "1";
                        Config1.userImage = "";
                        Config1.subscriptionUserType = "0";
                        Config1.setCustomeDimensionValue();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("IsClose", false);
                        Config1.favAlbumIdArray.clear();
                        Config1.favPlaylistIdArray.clear();
                        Config1.favRcodeArray.clear();
                        // The intent with IsClose=false is the result mActivity returns when it
                        // finishes, if it was started for a result.
                        mActivity.setResult(Activity.RESULT_OK, returnIntent);

                        // Log event in Flurry Analytics
                        FlurryAgent.logEvent("SIGNOUT", true);
                        DatabaseHelper db = new DatabaseHelper(mActivity);
                        db.openDataBaseForWrite();

                    }

                    // Playback teardown does not depend on the response code, only on whether the
                    // app requires login to play.
                    if (Config1.isPlayLoginRequired) {

                        if (Config1.isServiceRunning(SongService.class.getName(), mActivity)) {
                            // The shared player is released and nulled before the service stops,
                            // so later checks of Config1.mediaPlayer find no player.
                            if (Config1.mediaPlayer != null) {
                                Config1.mediaPlayer.release();
                                Config1.mediaPlayer = null;
                            }
                            // commit writes synchronously, so isRadio is already false when the
                            // service is stopped.
                            mActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
                            Intent intent = new Intent(mActivity, SongService.class);
                            mActivity.stopService(intent);
                        }
                        Config1.SONG_PAUSED = true;

                        // clear play items
                        if (PlayerActivity.btnPlay != null)
                            PlayerActivity.btnPlay.setImageResource(R.drawable.play_miniplayer);
                        // Each static PlayerActivity view is null-checked on its own because the
                        // player screen may never have created it; both the mini and full player
                        // variants are set to a stopped state.
                        if (PlayerActivity.btnPlay1 != null)
                            PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
                        if (PlayerActivity.songCurrentDurationLabel != null)
                            PlayerActivity.songCurrentDurationLabel.setText("0:00");
                        if (PlayerActivity.songCurrentDurationLabel1 != null)
                            PlayerActivity.songCurrentDurationLabel1.setText("0:00");
                        if (PlayerActivity.songProgressBar != null)
                            PlayerActivity.songProgressBar.setProgress(0);
                        if (PlayerActivity.songProgressBar1 != null)
                            PlayerActivity.songProgressBar1.setProgress(0);
                        if (PlayerActivity.progressBar_activity != null)
                            PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                        if (PlayerActivity.progressBar_activity_mini != null)
                            PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
                // Both catch blocks fall through to here, so the callback runs even after an
                // exception in the steps above.
                if (logoutCallback != null) {
                    logoutCallback.onlogout();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                // On a request failure nothing is reset and the callback is not invoked.
                Config1.showJsonError(mContext, error, false);
            }
        });

    }

	/**
	 * Does the same local sign-out as a successful server logout, but with no request and no
	 * response code to check, and without the analytics events.
	 */
	public void logoutwithoutHit(Context context, LogoutCallback logoutCallback){
		new AlertBoxUtil();
		ProgressDialogClass.dismissProgressDialog();
		try{
			PrefsManager pm = new PrefsManager(mActivity);
			pm.saveLoggedOut();

			Config1.userType = 1;
			Config1.permanentPassword = "";
			Config1.emaiId = "";
			Config1.number = "";
			Config1.userId = "0";
			Config1.userName = "";
			Config1.userGender = "1";
			Config1.userImage = "";
			Config1.subscriptionUserType = "0";
			Config1.setCustomeDimensionValue();

			Intent returnIntent = new Intent();
			returnIntent.putExtra("IsClose", false);
			Config1.favAlbumIdArray.clear();
			Config1.favPlaylistIdArray.clear();
			Config1.favRcodeArray.clear();
			mActivity.setResult(Activity.RESULT_OK, returnIntent);

			DatabaseHelper db = new DatabaseHelper(mActivity);
			db.openDataBaseForWrite();

			// Unlike in logout, playback teardown sits in the same try as the session reset, so an
			// earlier exception skips it.
			if (Config1.isPlayLoginRequired) {

				if (Config1.isServiceRunning(SongService.class.getName(), mActivity)) {
					if (Config1.mediaPlayer != null) {
						Config1.mediaPlayer.release();
						Config1.mediaPlayer = null;
					}
					mActivity.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
					Intent intent = new Intent(mActivity, SongService.class);
					mActivity.stopService(intent);
				}
				Config1.SONG_PAUSED = true;

				// clear play items
				if (PlayerActivity.btnPlay != null)
					PlayerActivity.btnPlay.setImageResource(R.drawable.play_miniplayer);
				if (PlayerActivity.btnPlay1 != null)
					PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
				if (PlayerActivity.songCurrentDurationLabel != null)
					PlayerActivity.songCurrentDurationLabel.setText("0:00");
				if (PlayerActivity.songCurrentDurationLabel1 != null)
					PlayerActivity.songCurrentDurationLabel1.setText("0:00");
				if (PlayerActivity.songProgressBar != null)
					PlayerActivity.songProgressBar.setProgress(0);
				if (PlayerActivity.songProgressBar1 != null)
					PlayerActivity.songProgressBar1.setProgress(0);
				if (PlayerActivity.progressBar_activity != null)
					PlayerActivity.progressBar_activity.setVisibility(View.GONE);
				if (PlayerActivity.progressBar_activity_mini != null)
					PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
			}
		}catch (Exception e){
			// The exception is printed and swallowed, so the callback below still fires.
			e.printStackTrace();
		}

		if (logoutCallback != null) {
			logoutCallback.onlogout();
		}

	}
}
