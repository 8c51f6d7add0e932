package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.CustomPlayerSongList;
import com.sydetix.mziiki.adapter.CustomRecommendationList;
import com.sydetix.mziiki.autoplay.CommonFunction;
import com.sydetix.mziiki.carousel.CarouselPagerAdapter;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.interfaces.PlayPauseCallBack;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.EncryptionUtils;
import com.sydetix.mziiki.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player fragment, declared in fragmrnt_activity_main at fragmentRight: the mini player bar and
 * the full player (cover carousel, controls, queue). Its state is static, because SongService,
 * Controls and throwaway instances (new PlayerActivity()) use it without the attached fragment.
 */
public class PlayerActivity extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, AdapterView.OnItemClickListener {

    /**
     * The queue, indexed by Config1.SONG_NUMBER. It is reloaded in place, because the carousel and
     * queue adapters hold this list.
     */
    public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
    /**
     * These point at the most recently inflated view and are null until the first onCreateView;
     * the static methods check for that.
     */
    public static ImageButton btnPlay, btnPlay1, btnShuffle, btnRepeat;
    public static ProgressBar progressBar_activity, progressBar_activity_mini, songProgressBar;
    public static SeekBar songProgressBar1;
    public static TextView songCurrentDurationLabel, songCurrentDurationLabel1, total_duration, total_duration1;
    public static TextView txtMiniTitle, txtTitle, txtArtist;
    public static Utilities utils = new Utilities();
    /**
     * Repeat one beats shuffle, which beats repeat all, both for the next song and for the repeat
     * icon.
     */
    public static boolean isRepeatOne, isRepeatAll, isShuffle;
    public static ViewPager pager;
    public static CustomPlayerSongList queueAdapter;
    /**
     * Set by the song options before they open; onResume reads it as an index into songsList.
     */
    public static int deleteSongPosition;
    /**
     * Bound to the main looper, so posted work touches views on the UI thread.
     */
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The host activity; static so that detached instances can open the database.
     */
    public static Context mContext;
    public SharedPreferences prefs;
    public View radioBar, coverLayout, queueLayout;
    public TextView txtRadioName;
    public ArrayList<JSONObject> recommendations = new ArrayList<JSONObject>();
    public CustomRecommendationList recommendationAdapter;
    /**
     * -1 means no position is pending. addposition sets it, and the next addSong consumes it once.
     */
    public int startPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Set first, because fetchData does nothing while it is null.
        mContext = getActivity();
        prefs = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        btnPlay = view.findViewById(R.id.btnPlay);
        btnPlay1 = view.findViewById(R.id.btnPlay1);
        btnShuffle = view.findViewById(R.id.btnShuffle);
        btnRepeat = view.findViewById(R.id.btnRepeat);
        progressBar_activity = view.findViewById(R.id.progressBar_activity);
        progressBar_activity_mini = view.findViewById(R.id.progressBar_activity_mini);
        songProgressBar = view.findViewById(R.id.songProgressBar);
        songProgressBar1 = view.findViewById(R.id.songProgressBar1);
        songCurrentDurationLabel = view.findViewById(R.id.songCurrentDurationLabel);
        songCurrentDurationLabel1 = view.findViewById(R.id.songCurrentDurationLabel1);
        total_duration = view.findViewById(R.id.total_duration);
        total_duration1 = view.findViewById(R.id.total_duration1);
        txtMiniTitle = view.findViewById(R.id.txt_mini_title);
        txtTitle = view.findViewById(R.id.txt_title);
        txtArtist = view.findViewById(R.id.txt_artist);
        txtRadioName = view.findViewById(R.id.txt_radio_name);
        radioBar = view.findViewById(R.id.radio_bar);
        coverLayout = view.findViewById(R.id.player_cover_layout);
        queueLayout = view.findViewById(R.id.queue_layout);
        pager = view.findViewById(R.id.pager);
        // Config1 holds these views so that other screens can switch between the mini and the full
        // player.
        Config1.player_top_layout = view.findViewById(R.id.player_top_layout);
        Config1.player_bottom_layout = view.findViewById(R.id.player_bottom_layout);
        Config1.horizontalScrollView_player = view.findViewById(R.id.horizontalScrollView_player);
        Config1.swipe_relativeLayout_drag = view.findViewById(R.id.swipe_relativeLayout_drag);
        Config1.relativeLayout_drag_player = view.findViewById(R.id.relativeLayout_drag_player);
        for (int id : new int[]{R.id.btnPlay, R.id.btnPlay1, R.id.btnNext, R.id.btnPrevious, R.id.btnShuffle, R.id.btnRepeat,
                R.id.swipe_relativeLayout_drag, R.id.btn_collapse, R.id.btn_queue, R.id.btn_options}) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.btn_radio_exit).setOnClickListener(new RadioExitListener(this));
        songProgressBar1.setOnSeekBarChangeListener(this);

        // The carousel and the queue share songsList itself, so reloads must change it in place.
        CarouselPagerAdapter carousel = new CarouselPagerAdapter(this, getChildFragmentManager(), songsList);
        pager.setAdapter(carousel);
        pager.addOnPageChangeListener(carousel);
        ListView listQueue = view.findViewById(R.id.list_queue);
        queueAdapter = new CustomPlayerSongList(getActivity(), getActivity(), mHandler, songsList, listQueue, null);
        listQueue.setAdapter(queueAdapter);
        listQueue.setOnItemClickListener(this);
        ListView listRecommendation = view.findViewById(R.id.list_recommendation);
        recommendationAdapter = new CustomRecommendationList(getActivity(), mHandler, recommendations, listRecommendation, 0);
        listRecommendation.setAdapter(recommendationAdapter);
        listRecommendation.setOnItemClickListener(this);

        btnRepeat.setImageResource(isRepeatOne ? R.drawable.repeat_1 : isRepeatAll ? R.drawable.repeat_active : R.drawable.repeat);
        btnShuffle.setImageResource(isShuffle ? R.drawable.shuffle_repeat : R.drawable.shuffle);
        // addSong fills songsList before the play icon and the labels read it.
        addSong();
        changePlayPauseButton();
        showSong(Config1.SONG_NUMBER);
        return view;
    }

    /**
     * Song options opened from the queue come back here: a delete removes that row from the queue
     * table, and "go to artist" closes the full player so the artist screen shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is consumed first, so a later resume does not delete again.
        if (Config1.isPlayerSongDelete) {
            Config1.isPlayerSongDelete = false;
            // The queue may have shrunk since the options opened.
            if (deleteSongPosition < songsList.size()) {
                DatabaseHelper db = new DatabaseHelper(mContext);
                db.openDataBaseForWrite();
                // Every row with that rcode in the table is deleted.
                db.myDataBase.delete(Config1.isRadio ? "Radio" : "Player", "rcode=?", new String[]{songsList.get(deleteSongPosition).get("rcode")});
                db.close();
                // fetchData keeps SONG_NUMBER on the playing song if it is still in the queue.
                fetchData();
            }
        }
        if (Config1.gotoArtistPlayer) {
            Config1.gotoArtistPlayer = false;
            showFull(false, Config1.mainRel);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getActivity();
        switch (v.getId()) {
            case R.id.btnPlay:
            case R.id.btnPlay1:
                // Without a running service (first start, or after a stop) the current song starts;
                // otherwise play/pause goes to the service's handler.
                if (Config1.mediaPlayer == null || !Config1.isServiceRunning(SongService.class.getName(), context)) {
                    playSong(Config1.SONG_NUMBER);
                } else {
                    Controls.playControl(context);
                }
                break;
            case R.id.btnNext:
                Controls.nextControl(context);
                break;
            case R.id.btnPrevious:
                Controls.previousControl(context);
                break;
            case R.id.btnShuffle:
                new PlayerOptions(context).shuffleSong(btnShuffle, btnRepeat);
                break;
            case R.id.btnRepeat:
                new PlayerOptions(context).repeatSong(btnShuffle, btnRepeat);
                break;
            case R.id.swipe_relativeLayout_drag:
                addShowHideListener(context, Config1.mainRel, Config1.playerRel);
                break;
            case R.id.btn_collapse:
                showFull(false, Config1.mainRel);
                break;
            case R.id.btn_queue:
                if (Config1.playerbottomlayoutQueue) {
                    showMainPlayerView();
                } else {
                    Config1.playerbottomlayoutQueue = true;
                    coverLayout.setVisibility(View.GONE);
                    queueLayout.setVisibility(View.VISIBLE);
                    loadRecommendations();
                }
                break;
            case R.id.btn_options:
                // The check also covers an empty queue.
                if (Config1.SONG_NUMBER < songsList.size()) {
                    Config1.openSongOption(context, getActivity(), new JSONObject(songsList.get(Config1.SONG_NUMBER)), false, true, false, false, true, false, false, null, "5");
                }
                break;
        }
    }

    /**
     * A queue row plays that song; a recommended song is put at the head of the queue and played.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.list_queue) {
            playSong(position);
        } else {
            // Set before addSong, which then leaves radio mode and reads the Player table.
            Config1.isNormalPlayPress = true;
            // The callback reloads and redraws again when the insert finishes; playSong(0) below
            // plays row 0 of the list addSong has just loaded.
            CommonFunction.insertData(getActivity(), recommendations.get(position), "Player", "0", 1, false, () -> {
                fetchData();
                notifyPagerdata();
            });
            addSong();
            playSong(0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The bar is in percent, as SongService sets it; the player seeks in milliseconds.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            if (Config1.mediaPlayer != null && Config1.mediaPlayer.getDuration() > 0) {
                // Example: a 215000 ms song at 40 seeks to 215000 / 100 * 40 = 86000 ms.
                Config1.mediaPlayer.seekTo(Config1.mediaPlayer.getDuration() / 100 * seekBar.getProgress());
            }
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Reloads the queue after callers changed its table, without starting playback. A normal play
     * (Config1.isNormalPlayPress) leaves radio mode, and the flag is consumed so that a later radio
     * play selects the Radio table again.
     */
    public void addSong() {
        // The flag is cleared here, so it affects only one reload.
        if (Config1.isNormalPlayPress) {
            Config1.isNormalPlayPress = false;
            if (Config1.isRadio) {
                Config1.isRadio = false;
                prefs.edit().putBoolean("isRadio", false).commit();
            }
        }
        fetchData();
        // Applied after fetchData, so the index refers to the reloaded list.
        if (startPosition >= 0 && startPosition < songsList.size()) {
            pager.setCurrentItem(startPosition);
        }
        startPosition = -1;
        radioBar.setVisibility(Config1.isRadio ? View.VISIBLE : View.GONE);
        txtRadioName.setText(prefs.getString("RadioName", ""));
        // The mini player shows only with a queue, and only while the full player is closed.
        if (Config1.mainRel == null || Config1.mainRel.getVisibility() == View.VISIBLE) {
            int mini = songsList.isEmpty() ? View.GONE : View.VISIBLE;
            Config1.swipe_relativeLayout_drag.setVisibility(mini);
            Config1.relativeLayout_drag_player.setVisibility(mini);
        }
    }

    /**
     * Reloads songsList in place from the table the carousel pages read too (ItemFragment): the
     * offline songs in offline mode, else Radio in radio mode (falling back to Player when it is
     * empty), else Player. Works on a detached instance.
     */
    public void fetchData() {
        if (mContext == null) return;
        DatabaseHelper db = new DatabaseHelper(mContext);
        db.openDataBaseForRead();
        ArrayList<HashMap<String, String>> list;
        if (Config1.isOffline) {
            list = db.fetchOfflineData("Offline_new", UserStatus.isSubscriptionActive() ? "All" : "0");
        } else if (Config1.isRadio && !Config1.isNormalPlayPress) {
            list = db.fetchPlayerData("Radio");
            // An empty Radio table ends radio mode, both in memory and in the stored prefs.
            if (list.size() == 0) {
                mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
                Config1.isRadio = false;
                list = db.fetchPlayerData("Player");
            }
        } else {
            list = db.fetchPlayerData("Player");
        }
        db.close();
        // SONG_NUMBER follows its song when rows before it were added or removed.
        String current = Config1.SONG_NUMBER < songsList.size() ? songsList.get(Config1.SONG_NUMBER).get("rcode") : null;
        songsList.clear();
        songsList.addAll(list);
        for (int i = 0; current != null && i < songsList.size(); i++) {
            if (current.equals(songsList.get(i).get("rcode"))) {
                // selectedPos follows only if it pointed at the playing song.
                if (Config1.selectedPos == Config1.SONG_NUMBER) Config1.selectedPos = i;
                Config1.SONG_NUMBER = i;
                break;
            }
        }
        // A song not found, or an empty queue, resets the index to 0, so callers must still check
        // the size.
        if (Config1.SONG_NUMBER >= songsList.size()) Config1.SONG_NUMBER = 0;
        notifyPagerdata();
    }

    /**
     * Redraws the carousel and the queue from songsList. Works on a detached instance.
     */
    public void notifyPagerdata() {
        // The carousel and queue are null before the first onCreateView, so a detached call skips
        // them.
        if (pager != null && pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
        if (queueAdapter != null) queueAdapter.notifyDataSetChanged();
    }

    public void addposition(int position) {
        startPosition = position;
    }

    /**
     * The start of songsList[index] from a play action, after the checks of isBlocked.
     */
    public void playSong(int index) {
        // A detached instance has no activity and falls back to the static context.
        Context context = getActivity() != null ? getActivity() : mContext;
        // The index is checked first, so an out-of-range play counts no free stream.
        if (index < songsList.size() && !isBlocked(context)) startSong(context, index);
    }

    public void playRadioSong(int index) {
        // Needs the inflated view; radioBar is an instance field.
        radioBar.setVisibility(View.VISIBLE);
        txtRadioName.setText(prefs.getString("RadioName", ""));
        playSong(index);
    }

    /**
     * Switches to song index without any check: the resume after an audio ad and the cover tap.
     * The service is started when it is not running; a running one gets a song change message.
     */
    public static void playSong(int index, Context ctx) {
        if (index < 0 || index >= songsList.size()) return;
        Config1.SONG_NUMBER = index;
        // The flags are set before the service starts or is messaged, so it reads the new state.
        Config1.SONG_PAUSED = false;
        Config1.isPlayerStarted = true;
        changePlayPauseButton();
        if (!Config1.isServiceRunning(SongService.class.getName(), ctx)) {
            ctx.startService(new Intent(ctx, SongService.class));
        } else if (Config1.SONG_CHANGE_HANDLER != null) {
            Config1.SONG_CHANGE_HANDLER.sendEmptyMessage(0);
        }
    }

    /**
     * Plays index, or first an audio ad that resumes it through playSong(index, ctx), as Controls
     * does for next and previous.
     */
    private static void startSong(Context ctx, int index) {
        // True when an ad plays instead; the ad resumes this index later.
        if (Config1.playAudioAd(ctx, index)) return;
        // Ads are fetched only when none are held; a frequency of -1 or below never fetches.
        if (Config1.audioAdArray.size() == 0 && Config1.AudioAdFrequency > -1) GetAudioAd(ctx);
        playSong(index, ctx);
    }

    /**
     * The checks before a song starts, in the order of Controls.nextControl: login, a required
     * subscription, then the free streams of an unsubscribed user (each allowed start counts one).
     * Returns true when playback is blocked and the screen that lifts the block was opened.
     */
    private static boolean isBlocked(Context ctx) {
        Intent in;
        // userId "0" is the signed-out state.
        if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
            in = new Intent(ctx, MsisdnAllCountryActivity.class).putExtra("islogindirectPlay", true);
        } else if (Config1.subscriptionRequiredPlayAudio && !UserStatus.isSubscriptionActive() && !UserStatus.isUserStatusActivate()) {
            // Only alertType "2" with OCID "210" uses the popup; every other case opens the
            // package screen.
            boolean popup = Config1.alertType.equals("2") && Config1.OCID.equals("210");
            in = new Intent(ctx, popup ? SubscriptionPopup.class : SubscriptionPackActivity.class).putExtra("issuccessPlaydirect", true)
                    .putExtra("title", Config1.title).putExtra("msg", Config1.statusMessage).putExtra("alertType", Config1.alertType)
                    .putExtra("button", Config1.button).putExtra("alertAction", Config1.alertAction);
        } else if (UserStatus.isUserUnsubscribedAccessSong() && Config1.IsSubscriptionAvailable
                && Config1.streamLimit >= Integer.parseInt(Config1.streamingLimit)) {
            in = new Intent(ctx, SubscriptionPackActivity.class);
        } else {
            // Each allowed start of an unsubscribed user counts. With streamingLimit "3", starts
            // at counts 0, 1 and 2 pass and the fourth is blocked. A non-numeric limit throws
            // NumberFormatException, and without IsSubscriptionAvailable the count grows but never
            // blocks.
            if (UserStatus.isUserUnsubscribedAccessSong()) Config1.streamLimit++;
            return false;
        }
        // NEW_TASK, because ctx can be a service or other non-activity context.
        ctx.startActivity(in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("download_option", "premium")
                .putExtra("UserId", Config1.userId).putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs));
        return true;
    }

    /**
     * End of a track (SongService.onCompletion): repeat one plays it again, shuffle picks any song,
     * else the next one; after the last one the queue starts over only with repeat all.
     */
    public static void playNextSongAfterFinish(Context ctx) {
        int size = songsList.size(), next = Config1.SONG_NUMBER + 1;
        if (size == 0) return;
        if (isRepeatOne) {
            next = Config1.SONG_NUMBER;
        } else if (isShuffle) {
            // Any index from 0 to size - 1, the current song included.
            next = (int) (Math.random() * size);
        } else if (next >= size) {
            // -1 means the queue ended and playback stops.
            next = isRepeatAll ? 0 : -1;
        }
        // Only the paused state is shown; the service keeps running.
        if (next < 0 || isBlocked(ctx)) {
            Config1.SONG_PAUSED = true;
            changePlayPauseButton();
        } else {
            startSong(ctx, next);
        }
    }

    /**
     * Shows song index (labels, cover page, queue highlight) without playing it.
     */
    public static void setcurrentSong(int index, Context ctx) {
        if (index < 0 || index >= songsList.size()) return;
        HashMap<String, String> song = songsList.get(index);
        Config1.songId = song.get("rcode");
        Config1.selectedPos = index;
        Config1.songName = song.get("title");
        Config1.albumName = song.get("albumtitle");
        showSong(index);
        // The pager may have fewer pages than the list until it is notified.
        if (pager != null && pager.getAdapter() != null && index < pager.getAdapter().getCount()) pager.setCurrentItem(index);
        if (queueAdapter != null) queueAdapter.notifyDataSetChanged();
        changePlayPauseButton();
    }

    private static void showSong(int index) {
        if (txtTitle == null || index >= songsList.size()) return;
        txtMiniTitle.setText(songsList.get(index).get("title"));
        txtTitle.setText(songsList.get(index).get("title"));
        txtArtist.setText(songsList.get(index).get("artist"));
    }

    /**
     * Play/pause icons from Config1.SONG_PAUSED; the host activity's playlist redraws its playing row.
     */
    public static void changePlayPauseButton() {
        if (btnPlay != null) btnPlay.setImageResource(Config1.SONG_PAUSED ? R.drawable.play_miniplayer : R.drawable.player_pause);
        if (btnPlay1 != null) btnPlay1.setImageResource(Config1.SONG_PAUSED ? R.drawable.play : R.drawable.player_pause);
        try {
            // Errors from the host's callback are swallowed so the icons still update.
            if (mContext instanceof PlayPauseCallBack) ((PlayPauseCallBack) mContext).onClickPlayPause(!Config1.SONG_PAUSED);
        } catch (Exception e) {
        }
    }

    /**
     * Stops playback and the service, as StopCurrentService does. The song handlers die with the
     * service, so they are cleared and a later start does not post to them.
     */
    public static void stopService(Context ctx) {
        if (Config1.mediaPlayer != null) {
            // The player is released and nulled before the service stops, so later null checks see
            // none.
            Config1.mediaPlayer.release();
            Config1.mediaPlayer = null;
        }
        Config1.SONG_PAUSED = true;
        Config1.SONG_CHANGE_HANDLER = null;
        Config1.PLAY_PAUSE_HANDLER = null;
        changePlayPauseButton();
        // btnPlay stands for all these views, which come from the same inflate.
        if (btnPlay != null) {
            songCurrentDurationLabel.setText("0:00");
            songCurrentDurationLabel1.setText("0:00");
            songProgressBar.setProgress(0);
            songProgressBar1.setProgress(0);
            btnPlay.setVisibility(View.VISIBLE);
            btnPlay1.setVisibility(View.VISIBLE);
            progressBar_activity.setVisibility(View.GONE);
            progressBar_activity_mini.setVisibility(View.GONE);
        }
        ctx.stopService(new Intent(ctx, SongService.class));
    }

    /**
     * Fetches the audio ads into Config1.audioAdArray from the address the configuration gives.
     */
    public static void GetAudioAd(Context ctx) {
        // Without an ad address, no ads are fetched.
        if (Config1.Audio_Ad_url == null || Config1.Audio_Ad_url.length() == 0) return;
        // The request name is empty because the URL alone addresses the ad server.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("");
        params.put("publisher", "1");
        params.put("countryid", Config1.OCID);
        // The null adapter means only the ad list is filled.
        VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.Audio_Ad_url, params, "GetAudioAd", false, new Reply(Config1.audioAdArray, "ads", null));
    }

    /**
     * Songs like the current one (the auto-play event 217) for the recommendation list.
     */
    private void loadRecommendations() {
        // Without a current song the list keeps its old items.
        if (Config1.songId == null || Config1.songId.length() == 0) return;
        Map<String, String> params = CreateRequestClass.CreateMapRequest("217");
        params.put("etype", "track");
        params.put("trackid", Config1.songId);
        params.put("network", Config1.NetworkType);
        params.put("size", Config1.size);
        params.put("quality", Config1.quality);
        params.put("start", "0");
        // Only the first 10 recommendations are asked for.
        params.put("limit", "10");
        VolleyRequest.RequestJsonToServer(getActivity(), params, "PlayerActivity", new Reply(recommendations, "tracks", recommendationAdapter));
    }

    /**
     * The stream of songsList[index], or the decrypted file of a song this user saved offline and
     * may play (without a subscription only the free ones). Works on a detached instance.
     */
    public String getSongUrl(int index, Context ctx) {
        if (index < 0 || index >= songsList.size()) return "";
        String rcode = songsList.get(index).get("rcode"), url = songsList.get(index).get("stream");
        // Reset on every valid call, so a stream never keeps the offline flag of the previous
        // song.
        Config1.isCurrentOfflineSongPlay = false;
        // Neither a local file nor a plain stream reports the end of buffering, so the service
        // follows the playing position (its ABR mode) to show progress and hide the spinners.
        Config1.isAbr = true;
        // An offline song is the file rcode plus the download extension in the app's files
        // directory.
        File file = new File(ctx.getFilesDir(), rcode + EncryptionUtils.DOWNLOAD_SONG_EXTENSION);
        if (file.exists()) {
            DatabaseHelper db = new DatabaseHelper(ctx);
            db.openDataBaseForRead();
            // The file alone is not enough: the song must also be listed under the current
            // subscription filter, else it streams.
            ArrayList<HashMap<String, String>> saved = db.fetchOfflineData("Offline_new", UserStatus.isSubscriptionActive() ? "All" : "0");
            db.close();
            for (HashMap<String, String> row : saved) {
                if (rcode.equals(row.get("rcode"))) {
                    try {
                        String path = EncryptionUtils.decrypt(ctx, file.getAbsolutePath(), "offline", rcode);
                        // An empty path from decrypt falls back to the stream.
                        if (path.length() > 0) {
                            url = path;
                            Config1.isCurrentOfflineSongPlay = true;
                        }
                    } catch (Exception e) {
                        // A decryption error falls back to the stream.
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // A missing stream or "-" becomes "", which callers must treat as nothing to play.
        if (url == null || url.equals("-")) url = "";
        // Recorded even when empty.
        Config1.last_song_played_url = url;
        return url;
    }

    /**
     * Opens the full player; the content pane is hidden.
     */
    public void addShowHideListener(Context context, View mainRel, View playerRel) {
        if (playerRel != null) playerRel.setVisibility(View.VISIBLE);
        showFull(true, mainRel);
    }

    /**
     * Full player (true) or mini player (false); the queue view closes either way.
     */
    private void showFull(boolean full, View mainRel) {
        showMainPlayerView();
        if (mainRel != null) mainRel.setVisibility(full ? View.GONE : View.VISIBLE);
        int fullView = full ? View.VISIBLE : View.GONE, mini = full ? View.GONE : View.VISIBLE;
        Config1.player_top_layout.setVisibility(fullView);
        Config1.player_bottom_layout.setVisibility(fullView);
        Config1.horizontalScrollView_player.setVisibility(fullView);
        Config1.swipe_relativeLayout_drag.setVisibility(mini);
        Config1.relativeLayout_drag_player.setVisibility(mini);
        // Records whether the full player is open.
        Config1.viewpagerview = full;
        if (BaseFragmentActivity.mDrawerLayout != null) {
            // The drawer stays locked closed while the full player is open.
            BaseFragmentActivity.mDrawerLayout.setDrawerLockMode(full ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * Leaves the queue view of the full player for the cover view.
     */
    public void showMainPlayerView() {
        Config1.playerbottomlayoutQueue = false;
        coverLayout.setVisibility(View.VISIBLE);
        queueLayout.setVisibility(View.GONE);
    }

    /**
     * A song of the queue is already saved offline: the offline songs screen opens.
     */
    public void offlinescreenOpen(String from) {
        showFull(false, Config1.mainRel);
        Config1.changeFragment(getActivity(), new OfflineFragment(), true);
    }

    /**
     * Fills a list from the array under key of a reply with code 0, then redraws its adapter.
     */
    public static class Reply implements VolleyCallback {
        public List<JSONObject> list;
        public String key;
        public BaseAdapter adapter;

        public Reply(List<JSONObject> list, String key, BaseAdapter adapter) {
            this.list = list;
            this.key = key;
            this.adapter = adapter;
        }

        @Override
        public void onSuccess(JSONObject result) {
            try {
                // A non-zero code leaves the list as it was.
                if (result.getInt("code") == 0) {
                    JSONArray array = result.getJSONArray(key);
                    // Cleared in place because an adapter holds this list. A parse error part way
                    // leaves it partly filled.
                    list.clear();
                    for (int i = 0; i < array.length(); i++) list.add(array.getJSONObject(i));
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void onFailure(VolleyError error) {
        }
    }

    /**
     * Click listener of the full player's radio exit button. It asks whether to leave radio mode:
     * RadioExitConfirmListener leaves it, RadioExitCancelListener keeps it.
     */
    public static class RadioExitListener implements View.OnClickListener {
        public final PlayerActivity player;

        public RadioExitListener(PlayerActivity player) {
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            // The dialog needs the activity, not the application context.
            Context context = this.player.getActivity();
            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.decisionAlert(context, context.getString(R.string.player_radio_exit), context.getString(R.string.player_radio_exit_msg),
                    new RadioExitConfirmListener(this, alertBoxUtil), new RadioExitCancelListener(this, alertBoxUtil),
                    context.getString(R.string.yes), context.getString(R.string.no));
        }
    }

    /**
     * Confirm handler that leaves radio mode. It clears the saved radio prefs and stored radio player
     * data, stops playback, and resets the player UI to the first song.
     */
    public static class RadioExitConfirmListener implements View.OnClickListener {
        public final RadioExitListener exitListener;
        public final AlertBoxUtil alertBoxUtil;

        public RadioExitConfirmListener(RadioExitListener exitListener, AlertBoxUtil alertBoxUtil) {
            this.exitListener = exitListener;
            this.alertBoxUtil = alertBoxUtil;
        }

        @Override
        public void onClick(View v) {
            SharedPreferences.Editor edit = this.exitListener.player.prefs.edit();
            edit.putString("RadioName", "");
            edit.putString("RadioId", "");
            edit.putBoolean("isRadio", false);
            // commit writes synchronously, so the prefs are cleared before the rest of the teardown
            // runs.
            edit.commit();
            Config1.isRadio = false;
            Config1.SONG_PAUSED = true;
            // Cleared at once so that nothing indexes the radio songs during the teardown.
            PlayerActivity.songsList.clear();
            DatabaseHelper songVenueDb = new DatabaseHelper(this.exitListener.player.mContext);
            songVenueDb.openDataBaseForWrite();
            // With the Radio table empty and isRadio false, the addSong below reads the Player
            // table.
            songVenueDb.deletePlayerData("Radio");
            songVenueDb.close();
            // Only a running service holds a player to release.
            if (Config1.isServiceRunning(SongService.class.getName(), this.exitListener.player.mContext)) {
                // The shared player is released and nulled before the service is stopped, so later
                // null checks see no player.
                if (Config1.mediaPlayer != null) {
                    Config1.mediaPlayer.release();
                    Config1.mediaPlayer = null;
                }
                this.exitListener.player.mContext.stopService(new Intent(this.exitListener.player.mContext, SongService.class));
            }
            PlayerActivity activity = this.exitListener.player;
            // Opening the full player hides the content pane; the mini bars are then hidden by
            // hand.
            activity.addShowHideListener(activity.getActivity(), Config1.mainRel, Config1.playerRel);
            Config1.swipe_relativeLayout_drag.setVisibility(View.GONE);
            Config1.relativeLayout_drag_player.setVisibility(View.GONE);
            // The index is reset before addSong and setcurrentSong use it.
            Config1.SONG_NUMBER = 0;
            // The spinners are hidden and the play buttons shown, since no song is loading any
            // more.
            PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
            PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
            PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
            PlayerActivity.progressBar_activity.setVisibility(View.GONE);
            this.exitListener.player.addSong();
            PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, this.exitListener.player.mContext);
            // The icons are forced to play after setcurrentSong, which also sets them from
            // SONG_PAUSED.
            PlayerActivity.btnPlay.setImageResource(R.drawable.play_miniplayer);
            PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
            // Either button releases the dialog helper.
            this.alertBoxUtil.release();
        }
    }

    /**
     * Cancel handler for the same dialog: it only closes the dialog and keeps radio state.
     */
    public static class RadioExitCancelListener implements View.OnClickListener {
        public final RadioExitListener exitListener;
        public final AlertBoxUtil alertBoxUtil;

        public RadioExitCancelListener(RadioExitListener exitListener, AlertBoxUtil alertBoxUtil) {
            this.exitListener = exitListener;
            this.alertBoxUtil = alertBoxUtil;
        }

        @Override
        public void onClick(View v) {
            this.alertBoxUtil.release();
        }
    }
}
