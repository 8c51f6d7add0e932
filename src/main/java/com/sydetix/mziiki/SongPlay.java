/*
 * Fetches track data from the server through Volley, stores it in the local "Player" or "Radio"
 * table and then drives the PlayerActivity fragment in fragmentRight to start playback.
 * GetSongInfo and the six-argument GetSongList build a request map and pass a successful response
 * to playAction. The five-argument GetSongList handles its own response with different queue
 * rules. Each path shows a progress dialog before the request and dismisses it after handling or
 * on failure. State is shared through static Config1 flags (isNormalPlayPress, isRadio), the
 * "isRadio" key in the "Setting" preferences and PlayerActivity.songsList.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongPlay {

	/**
	 * Opens its own writable DatabaseHelper, clears the named table through deletePlayerData and
	 * closes the helper before returning, so callers need no open connection.
	 */
	final void deleteTableData(Context context, String TableName){
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		databaseHelper.openDataBaseForWrite();
		databaseHelper.deletePlayerData(TableName);
		databaseHelper.close();
	}

	/**
	 * Uses a read-only connection that is closed before returning; callers read the "Player" count
	 * to tell an empty queue from one that already holds songs.
	 */
	final int getTableDataCount(Context context, String TableName){
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		databaseHelper.openDataBaseForRead();
		int count = databaseHelper.getCountfetchOfTable(TableName);
		databaseHelper.close();
		return count;
	}

	/**
	 * @param context - Current Context title
	 * @param song_id  - Requested song id.
	 * @param isAdd - true/false for add to Queue and Play Song/ Play Song
	 * @param isNormalPlay - true/false to clear the table before inserting the songs
	 */
	public void GetSongInfo(final Context context, final String song_id, final boolean isAdd, final boolean isNormalPlay){
		// The dialog text shows whether the track is being queued or played; it stays up until
		// playAction or onFailure dismisses it.
		if(isAdd){
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
		}else{
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
		}
		// CreateMapRequest builds the base map for request code "11". The track id and fixed media
		// fields (jpg images, rtsp URLs, m4a audio) are added to it, while size, network and
		// quality come from Config1.
		Map<String, String> mapData = CreateRequestClass.CreateMapRequest("11");
		mapData.put("trackid", song_id);
		mapData.put("size", Config1.size);
		mapData.put("network", Config1.NetworkType);
		mapData.put("iformat", "jpg");
		mapData.put("utype", "rtsp");
		mapData.put("aformat", "m4a");
		mapData.put("quality", Config1.quality);

		VolleyRequest.RequestJsonToServer(context, mapData, "GetSongInfo", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// isNormalPlay is passed as gps, so true clears the Player table before inserting
				// and false keeps its rows; radio mode is always off on this path.
				playAction(context, isAdd, false, response, isNormalPlay);
			}

			@Override
			public void onFailure(VolleyError error) {
				if (context != null) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(context, error, false);
				}
			}
		});
	}

	/**
	 * Get Songs from server and play song at mentioned position. .
	 * @param context - Current Context title
	 * @param id - Requested parameter value.
	 * @param key - Request Parameter name.
	 * @param Request - Request world.
	 * @param isAdd - Add or Play Song.
	 * @param isRadio - Play as radio song or not.
	 */
	public void GetSongList(final Context context, final String id, final String key, final String Request,
							final boolean isAdd, final boolean isRadio){
		// Radio requests always show the playing text, even when isAdd is true.
		if(isAdd && ! isRadio){
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
		}else{
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
		}
		// Request names the server call, and key/id name the lookup parameter, so one method
		// serves any list request; start "0" asks for the first entries.
		Map<String, String> mapData = CreateRequestClass.CreateMapRequest(Request);
		mapData.put(key, id);
		mapData.put("size", Config1.size);
		mapData.put("network", Config1.NetworkType);
		mapData.put("iformat", "jpg");
		mapData.put("utype", "rtsp");
		mapData.put("aformat", "m4a");
		mapData.put("quality", Config1.quality);
		mapData.put("start", "0");
		// Radio lists are capped at 100 tracks and ordinary lists at 1000.
		if(isRadio)
			mapData.put("limit", "100");
		else
			mapData.put("limit", "1000");
		VolleyRequest.RequestJsonToServer(context, mapData, "GetSongList", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject response) {
				// gps is always true here, so the target table is cleared before the new tracks go
				// in.
				playAction(context, isAdd, isRadio, response, true);
			}
			@Override
			public void onFailure(VolleyError error) {
				if (context != null) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(context, error, false);
				}
			}
		});
	}

	/**
	 * Play Action based on the Song Response.
	 * @param context - Current Context title
	 * @param isAdd - Add or Play Song.
	 * @param isRadio - Play as radio song or not.
	 * @param jObj - Song's Json Object.
	 */
	public  void playAction(final Context context, final boolean isAdd, final boolean isRadio, final JSONObject jObj, final boolean gps){
		new Thread(new Runnable() {

			// This field is initialised when the Runnable is constructed, on the thread calling
			// playAction, so the posted work runs on that thread's Looper and not on the new
			// Thread; new Handler() needs that thread to have a Looper.
			public Handler mHandler = new Handler();

			@Override
			public void run() {
				if (mHandler != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							try{
								String TableName = "Player";
								SharedPreferences preferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
								if(context != null){
									// A code of 0 marks success; any other code shows the server's
									// message instead.
									if (jObj.getInt("code") == 0) {
										// The count is taken before any delete or insert, so it
										// reflects the queue as it was; the play and toast choices
										// below depend on it.
										int Tabledatacount = getTableDataCount(context, "Player");
										ArrayList<HashMap<String, String>> queue_trackList = new ArrayList<HashMap<String, String>>();
										JSONArray tracks = jObj.getJSONArray("tracks");
										// context must be a FragmentActivity. The analytics event
										// uses the first track's title, so an empty tracks array
										// makes getJSONObject(0) throw JSONException and the catch
										// block runs.
										TrackerData trackerData = new TrackerData((FragmentActivity) context);
										String data = tracks.getJSONObject(0).get("title").toString();
										String label = Config1.ayc_prifix + "Playlist";
										trackerData.sendGoogleAnalyticEvent(label, "Play", data, Long.valueOf(-1));
										// When adding to a non-empty queue, the existing Player
										// rows are read before any delete so they can be inserted
										// again after the new tracks in non-radio mode.
										if (isAdd && Tabledatacount > 0) {
											DatabaseHelper databaseHelper = new DatabaseHelper(context);
											databaseHelper.openDataBaseForWrite();
											queue_trackList = databaseHelper.fetchPlayerData("Player");
											databaseHelper.close();
										}

										// Radio mode switches the target table to Radio and sets
										// Config1.isRadio; otherwise the normal-play flag is
										// raised.
										if(!isRadio){
											Config1.isNormalPlayPress = true;
										}else{
											Config1.isRadio = isRadio;
											TableName = "Radio";
										}
										if (gps)
											deleteTableData(context, TableName);
										CommonFunction.insertData(context, tracks, TableName, "0");
										if (isAdd && !isRadio) {
											CommonFunction.insertData(context, TableName, queue_trackList, "0");
										}
										// After addSong, the size of PlayerActivity.songsList
										// decides between starting playback and reporting an
										// error.
										if(((FragmentActivity) context).getSupportFragmentManager() != null){
											PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager()
													.findFragmentById(R.id.fragmentRight);
											playerActivity.addSong();
											if (PlayerActivity.songsList.size() > 0) {
												if(isRadio){
													playerActivity.addShowHideListener(context, Config1.mainRel, Config1.playerRel);
													playerActivity.playRadioSong(0);
												}else if(Tabledatacount == 0 || !isAdd){
													playerActivity.playSong(0);
												}
											} else {
												// An empty list shows an error and turns radio mode
												// off in both the Setting preferences and Config1.
												Toast.makeText(context, R.string.Playlist_Play_error, Toast.LENGTH_LONG).show();
												SharedPreferences.Editor editor = preferences.edit();
												editor.putBoolean("isRadio", false);
												editor.commit();
												Config1.isRadio = false;
											}
											// The toast follows the subscription settings: with
											// subscriptions required and active, or not required
											// and a user id other than "0", it says "added" for an
											// add to a non-empty queue and "playing" otherwise.
											if(Config1.subscriptionRequiredPlayAudio && UserStatus.isSubscriptionActive()){
												if(Tabledatacount != 0 && isAdd){
													Toast.makeText(context, R.string.playall_added, Toast.LENGTH_LONG).show();
												}else{
													Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
												}
											}else if(!Config1.subscriptionRequiredPlayAudio && !Config1.userId.equals("0")){
												if(Tabledatacount != 0 && isAdd){
													Toast.makeText(context, R.string.playall_added, Toast.LENGTH_LONG).show();
												}else{
													// Users for whom isUserUnsubscribedAccessSong is
													// true see the playing toast only while streamLimit
													// is below the parsed streamingLimit; with a limit
													// of 5, a count of 3 shows it and a count of 5 does
													// not.
													if(UserStatus.isUserUnsubscribedAccessSong()){
														if(Config1.streamLimit < Integer.parseInt(Config1.streamingLimit))
															Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
													}else
														Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
												}
											}
										}
									} else {
										Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_LONG).show();
									}
									// Reached for both success and server-error codes, so the
									// dialog closes either way.
									ProgressDialogClass.dismissProgressDialog();
								}
							} catch (JSONException e){
								// Any JSON failure, such as a missing tracks array or an empty
								// track list, closes the dialog and shows a generic alert whose
								// button releases the alert helper.
								if(context != null){
									ProgressDialogClass.dismissProgressDialog();
									AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertBoxUtil.release();
										}
									});
								}
							}
						}
					});
				}
			}
		}).start();
	}


	/**
	 * Get Songs from server and play song at mentioned position. . .
	 * @param context - Current Context title
	 * @param id - Requested parameter value.
	 * @param key - Request Parameter name.
	 * @param Request - Request world.
	 * @param isRadio - Play as radio song or not.
	 */
	public void GetSongList(final Context context, final String id, final String key, String Request, final Boolean isRadio){
		if(isRadio)
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
		else
			ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));


		Map<String, String> mapData = CreateRequestClass.CreateMapRequest(Request);
		mapData.put(key, id);
		mapData.put("size", Config1.size);
		mapData.put("network", Config1.NetworkType);
		mapData.put("iformat", "jpg");
		mapData.put("utype", "rtsp");
		mapData.put("aformat", "m4a");
		mapData.put("quality", Config1.quality);
		mapData.put("start", "0");
		if(isRadio)
			mapData.put("limit", "100");
		else
			mapData.put("limit", "1000");
		// One AlertBoxUtil is created up front and captured by the callback, so the error alert
		// and its release use the same instance.
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(context, mapData, "GetSongList", new VolleyCallback() {

			@Override
			public void onSuccess(final JSONObject jObj) {

				new Thread(new Runnable() {

					public Handler mHandler = new Handler();
					@Override
					public void run() {
						if (mHandler != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									try{
										String TableName = "Player";
										if (jObj.getInt("code") == 0) {
											// Counted before any change, so this reflects the
											// queue the user had when the response arrived.
											int Tabledatacount = getTableDataCount(context, "Player");
											JSONArray tracks = jObj.getJSONArray("tracks");
											// An ordinary request into a non-empty Player queue
											// takes this branch; an empty queue or a radio request
											// goes to the else branch below.
											if(Tabledatacount != 0 && !isRadio){
												if(Tabledatacount != 0 && isRadio){
													DatabaseHelper databaseHelper = new DatabaseHelper(context);
													databaseHelper.openDataBaseForWrite();
													databaseHelper.fetchPlayerData("Player");
													databaseHelper.close();
													deleteTableData(context, "Player");
													for (int i = tracks.length() - 1; i >= 0; i--) {
														if(context != null && tracks != null){
															CommonFunction.insertData(context, tracks, "Player", "0");
														}
													}
												}else{
													// The Player queue is replaced by the new tracks.
													// The whole array is inserted once.
													deleteTableData(context, "Player");
													if(context != null && tracks != null){
														CommonFunction.insertData(context, tracks, "Player", "0");
													}
													// The normal-play flag, addSong and playback from
													// index 0 happen only when a fragment is found in
													// fragmentRight.
													if(((FragmentActivity) context).getSupportFragmentManager() != null){
														PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager()
																.findFragmentById(R.id.fragmentRight);

														if (playerActivity != null) {
															Config1.isNormalPlayPress = true;
															playerActivity.addSong();
															playerActivity.playSong(0);
															Toast.makeText(context, R.string.playing, Toast.LENGTH_LONG).show();
														}
													}
												}
											} else {
												// Radio plays clear the Radio table first; an
												// ordinary play reaches here only with an empty
												// Player table, so it inserts without clearing.
												if (isRadio) {
													TableName = "Radio";
													deleteTableData(context, "Radio");
												}
												CommonFunction.insertData(context, tracks, TableName, "0");
												// The tracks are already inserted at this point;
												// every flag, preference and playback change below
												// is skipped when fragmentRight holds no fragment.
												PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager()
														.findFragmentById(R.id.fragmentRight);
												if (playerActivity != null) {
													if (!isRadio) {
														Config1.isNormalPlayPress = true;
													} else {
														Config1.isRadio = isRadio;
														// Radio mode is saved in the Setting preferences
														// together with radioName from the response's radio
														// object; a missing radio object or radioName key
														// throws JSONException and ends in the alert.
														SharedPreferences preferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
														SharedPreferences.Editor editor = preferences.edit();
														editor.putBoolean("isRadio", true);
														editor.putString("RadioName", jObj.getJSONObject("radio").getString("radioName"));
														editor.commit();
													}
													playerActivity.addSong();
													if (PlayerActivity.songsList.size() > 0) {
														if (isRadio) {
															playerActivity.addShowHideListener(context, Config1.mainRel, Config1.playerRel);
															playerActivity.playRadioSong(0);
														} else {
															playerActivity.playSong(0);
														}
													} else {
														// An empty song list reports an error and turns
														// radio mode off in both the preferences and
														// Config1.
														Toast.makeText(context, R.string.Playlist_Play_error, Toast.LENGTH_LONG).show();
														SharedPreferences preferences = context.getSharedPreferences("Setting", context.MODE_PRIVATE);
														SharedPreferences.Editor editor = preferences.edit();
														editor.putBoolean("isRadio", false);
														editor.commit();
														Config1.isRadio = false;
													}
												}
											}
										}
										// Runs for every response code, so the dialog closes even
										// when the server reports an error; this overload shows no
										// message for a non-zero code.
										ProgressDialogClass.dismissProgressDialog();
									} catch (JSONException e){
										// Any JSON failure closes the dialog and shows the generic
										// unknown-error alert.
										ProgressDialogClass.dismissProgressDialog();
										alertBoxUtil.confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												alertBoxUtil.release();
											}
										});
									}
								}
							});
						}
					}
				}).start();
			}
			@Override
			public void onFailure(VolleyError error) {
				if (context != null) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(context, error, false);
				}
			}
		});
	}
}
