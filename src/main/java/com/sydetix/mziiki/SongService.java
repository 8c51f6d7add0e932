/*
 * Plays music as a started foreground service built around the shared MediaPlayer in Config1 and
 * the track list and views held statically by PlayerActivity. onStartCommand posts the
 * notification on a worker thread, starts the current track through playSong, and installs the
 * song-change and play/pause handlers that later commands arrive through. playSong resolves the
 * track URL and reports listening stats for the previous track. It then prepares the player
 * asynchronously and schedules a one-second TimerTask, whose ticks handler carries to the main
 * thread to update progress bars, time labels and the quality-popup counter. On completion
 * getStatsOfPlaySong(true) reports the finished track and PlayerActivity picks the next one, while
 * the notification and lock-screen controls follow Config1.SONG_PAUSED.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.LikeSongPopup;
import com.sydetix.mziiki.popup.OfflineDownloadPopUp;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Receives the audio focus callbacks requested in UpdateMetadata and the buffering updates that
 * onCreate registers it for.
 */
public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * Static flag that lets ticks through. It is false from onCreate until the player reports
     * MEDIA_INFO_BUFFERING_END and false again on each buffering start. While it is false, and
     * isAbr and isDownloadingFile are false too, the tick handler returns at once, and playSong
     * schedules the timer.
     */
    public static boolean isTimerRunning;
    /**
     * Broadcast actions fired by the notification buttons through setListeners. onCreate's intent
     * filter repeats the same strings as literals, so a change here must be made there too.
     */
    public static final String NOTIFY_PREVIOUS = "com.sydetix.mziiki.previous";
    public static final String NOTIFY_DELETE = "com.sydetix.mziiki.delete";
    public static final String NOTIFY_PAUSE = "com.sydetix.mziiki.pause";
    public static final String NOTIFY_NEXT = "com.sydetix.mziiki.next";
    public static final String NOTIFY_PLAY = "com.sydetix.mziiki.play";
    /**
     * Shared by the NotificationCompat builder and the channel that newNotification creates on
     * Android O and later; the two must be the same id for the notification to be posted.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "notify_1001";
    /**
     * Set from Config1 in onCreate. When false, bigContentView is never attached and every
     * expanded-view update in newNotification is skipped.
     */
    public static boolean currentVersionSupportBigNotification = false;
    /**
     * Set from Config1 in onCreate; gates every RemoteControlClient registration and
     * playback-state update.
     */
    public static boolean currentVersionSupportLockScreenControls = false;
    public String LOG_CLASS = "SongService";
    public AudioManager audioManager;
    /**
     * Created lazily by RegisterRemoteClient and then reused; every caller of setPlaybackState
     * first registers it when it is still null.
     */
    public RemoteControlClient remoteControlClient;
    public ComponentName remoteComponentName;
    public NotificationManager mNotificationManager;
    public Notification mNotification;
    /**
     * The same id is passed to every startForeground call, so each rebuilt notification replaces
     * the shown one instead of adding another.
     */
    public int NOTIFICATION_ID = 1111;
    /**
     * Static and replaced in onCreate. After onDestroy cancels it, nothing more can be scheduled
     * on it until a new service instance creates another.
     */
    public static Timer timer;
    /**
     * Artwork last put into the lock-screen metadata: getCoverArt's result, or the launcher icon
     * when that is null.
     */
    public Bitmap mDummyAlbumArt;
    /**
     * The one tick task that every scheduling call in playSong passes to the Timer.
     */
    public MainTask mainTask = new MainTask();
    /**
     * Elapsed-time text from the previous ABR tick; an unchanged value means the position did not
     * move during the last second.
     */
    public String old = "";
    /**
     * Position in milliseconds seen on the previous tick, so that only ticks where playback
     * advanced count toward the quality popup.
     */
    public int oldValue = 0;

    @SuppressLint("NewApi")
    private void RegisterRemoteClient() {
        remoteComponentName = new ComponentName(this, new NotificationBroadcast().ComponentName());
        try {
            if (remoteControlClient == null) {
                audioManager.registerMediaButtonEventReceiver(remoteComponentName);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(remoteComponentName);
                // Request code 0, immutable, so later calls with an equal intent reuse the same
                // PendingIntent.
                PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
                remoteControlClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteControlClient);
            }
            // Advertises previous, play, pause, play-pause, stop and next to the lock-screen
            // controls. It runs even when the client already existed.
            remoteControlClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        } catch (Exception e) {
            Log.d("Notification","Notification");
        }
    }


    @SuppressLint("NewApi")
    private void UpdateMetadata() {

        if (remoteControlClient == null)
            return;
        // Passing true clears the values of the previous track, so a key not written here does not
        // keep old data.
        RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("albumtitle"));
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist"));
        metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"));

        mDummyAlbumArt = getCoverArt();
        if (mDummyAlbumArt == null) {
            mDummyAlbumArt = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        }
        metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, mDummyAlbumArt);

        metadataEditor.apply();

        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    @SuppressLint("NewApi")
    private void newNotification() {
        String songTitle = null, albumName = null;

        if (PlayerActivity.songsList.size() > 0) {

            try {
                songTitle = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
                albumName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("albumtitle");

            } catch (IndexOutOfBoundsException e) {
                songTitle = getResources().getString(R.string.song);
                albumName = getResources().getString(R.string.album);
            }


            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    // Gingerbread doesn't support giant notifications

                    RemoteViews expandedView = null, collapsedView = null;
                    collapsedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_notification_player);
                    expandedView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
                    // No custom implementation if current version doesn't supports it

                    Intent i = new Intent();
                    // Tapping the body fires this empty intent; FLAG_CANCEL_CURRENT drops any
                    // earlier PendingIntent that matches it before creating a new one.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                            .setSmallIcon(R.drawable.notification_top)
                            .setContentIntent(contentIntent)
                            .setAutoCancel(true)
                            .setOngoing(true)
                            .setSound(null)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setContentTitle(songTitle);


                    mNotificationManager = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    mNotification = b.build();

                    // Both layouts get the same button PendingIntents; the expanded one is only
                    // shown when it is attached as bigContentView below.
                    setListeners(collapsedView);
                    setListeners(expandedView);


                    // Assigning the RemoteViews on the built Notification replaces the layout the
                    // builder produced.
                    mNotification.contentView = collapsedView;
                    if (currentVersionSupportBigNotification) {
                        mNotification.bigContentView = expandedView;
                    }

                    try {
                        // Fetched once and used for both layouts, with the launcher icon when it
                        // is null. Failures here are only printed, so the notification is still
                        // posted without artwork.
                        Bitmap b1 = getCoverArt();
                        if (b1 != null) {
                            mNotification.contentView.setImageViewBitmap(R.id.imageViewAlbumArt, b1);
                            if (currentVersionSupportBigNotification) {
                                mNotification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, b1);
                            }
                        } else {
                            mNotification.contentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
                            if (currentVersionSupportBigNotification) {
                                mNotification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.drawable.ic_launcher);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Exactly one of play and pause is visible, chosen from Config1.SONG_PAUSED as
                    // it stands when this thread runs: a paused track shows play, a playing one
                    // shows pause.
                    if (Config1.SONG_PAUSED) {
                        mNotification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
                        mNotification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);

                        if (currentVersionSupportBigNotification) {
                            mNotification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                            mNotification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
                        }
                    } else {
                        mNotification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                        mNotification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);

                        if (currentVersionSupportBigNotification) {
                            mNotification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                            mNotification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
                        }
                    }
                    mNotification.contentView.setTextViewText(R.id.textSongName, songTitle);
                    mNotification.contentView.setTextViewText(R.id.textAlbumName, albumName);
                    if (currentVersionSupportBigNotification) {
                        mNotification.bigContentView.setTextViewText(R.id.textSongName, songTitle);
                        mNotification.bigContentView.setTextViewText(R.id.textAlbumName, albumName);
                    }
                    try {
                        // On Android O and later the channel must exist before posting. Creating
                        // an existing id again keeps the existing channel, so repeating this on
                        // every update adds no channels.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Background Service", NotificationManager.IMPORTANCE_DEFAULT);
                            notificationChannel.setSound(null, null);
                            mNotificationManager.createNotificationChannel(notificationChannel);
                        }
                        // Both catches here are empty, so a failure at this step posts nothing and
                        // does not reach the plain fallback below.
                        startForeground(NOTIFICATION_ID, mNotification);
                    } catch (NullPointerException e) {
                    } catch (Exception e) {
                    }

                } else {
                    // Branch for SDK_INT at or below GINGERBREAD_MR1: a plain notification that
                    // opens SplashActivity. Its text and tap target are set through
                    // setLatestEventInfo, looked up with getMethod; a lookup or invocation failure
                    // jumps to the outer catch.
                    Notification n = new Notification.Builder(this)
                            .setSmallIcon(R.drawable.notification_top)
                            .setContentTitle(albumName)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    n.icon = R.drawable.notification_top;
                    Intent x = new Intent(this, SplashActivity.class);
                    // Pending Intents
                    PendingIntent pi = PendingIntent.getActivity(this, 0, x,
                            0);
                    Method deprecatedMethod = n.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    deprecatedMethod.invoke(n, this, songTitle, albumName, pi);
                    startForeground(NOTIFICATION_ID, n);
                }
            } catch (Exception e) {

                // Retries the same plain notification after any exception in the custom path; a
                // failure here is swallowed and nothing is posted.
                try {
                    Notification n = new Notification.Builder(this)
                            .setSmallIcon(R.drawable.notification_top)
                            .setContentTitle(albumName)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    n.icon = R.drawable.notification_top;
                    Intent x = new Intent(this, SplashActivity.class);
                    // Pending Intents
                    PendingIntent pi = PendingIntent.getActivity(this, 0, x,
                            0);
                    Method deprecatedMethod = n.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                    deprecatedMethod.invoke(n, this, songTitle, albumName, pi);
                    startForeground(NOTIFICATION_ID, n);
                } catch (Exception e1) {
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void playSong() {
        Config1.isAudioAdPlaying = false;
        if (!Network.HaveNetworkConnection(getApplicationContext()) && !Config1.is_nonetwork_offline) {
            Config1.SONG_PAUSED = true;
            try {
                PlayerActivity.changePlayPauseButton();
            } catch (Exception e) {
            }

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();

        } else {

            try {

                final Tracker t;
                t = ((AnalyticsSampleApp) getApplication())
                        .getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

                // The spinner takes the place of the play button in both the full and the mini
                // player; MEDIA_INFO_BUFFERING_END or an ABR tick restores the buttons.
                if (PlayerActivity.progressBar_activity != null) {
                    PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                    PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
                }

                if (PlayerActivity.progressBar_activity_mini != null) {
                    PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                    PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                }


                // At this point song_duration still holds the seconds heard of the previous track,
                // and the last_played fields still name that track, because they are overwritten
                // only after the new source is set below. So this call reports the previous track.
                // Values of 0 or below, or of 1296468 and above, are not reported.
                if (Config1.song_duration > 0 && Config1.song_duration < 1296468) {
                    try{
                        getStatsOfPlaySong(false);
                        Config1.last_played_song_duration = 0;
                    }catch(Exception e){}
                }


                String songUrl = null;
                // A null or empty URL skips analytics, the prompt, playback and timer scheduling,
                // leaving the spinners shown above in place.
                songUrl = new PlayerActivity().getSongUrl(Config1.SONG_NUMBER, getApplicationContext());
                if (songUrl != null && songUrl.length() > 0) {
                    // Play Start event labelled "rcode -- title -- artist" of the new track, with
                    // custom dimension 1 set to the dimension value and dimension 2 set to the
                    // language code.
                    t.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1, Config1.Custome_Dimension_Value)
                            .setCustomDimension(2, Config1.languageCode)
                            .setCategory(Config1.ayc_prifix + "Play Song")
                            .setAction("Play Start")
                            .setLabel(PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + " -- " + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title") + " -- " + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist"))
                            .setValue(0).build()

                    );

                    // Offline-download prompt, shown at most once. It needs a positive threshold,
                    // the offlinePopup preference still true, popup at -1, the app in the
                    // foreground, and a played_songs count at or above the threshold. Example:
                    // with offlineDownloadPopup 5 and a stored count of 5, the prompt opens. The
                    // preference is cleared before the activity starts and the played_songs table
                    // is emptied after it, so the count starts again.
                    if (Config1.offlineDownloadPopup > 0) {
                        SharedPreferences sharedPref = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
                        if (sharedPref.getBoolean("offlinePopup", true)) {
                            if (Config1.popup == -1) {
                                DatabaseHelper databaseHelper = new DatabaseHelper(this);
                                databaseHelper.openDataBaseForRead();
                                Config1.streamCount = databaseHelper.selectQueryForPlayedSong1("played_songs", "steamCounter", "rcode");

                                boolean isApplicationBroughtToBackground = Config1.isApplicationBroughtToBackground(this);

                                if (!isApplicationBroughtToBackground) {

                                    if (Config1.offlineDownloadPopup <= Config1.streamCount) {

                                        sharedPref.edit().putBoolean("offlinePopup", false).commit();
                                        // The selected track's map is serialised to JSON and sent
                                        // as the selectedHashmap extra, with the title in its own
                                        // extra.
                                        JSONObject jsonSelectedSongDetails = new JSONObject(PlayerActivity.songsList.get(Config1.SONG_NUMBER));
                                        startActivity(new Intent(this, OfflineDownloadPopUp.class)
                                                .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK)
                                                .putExtra("title", PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"))
                                                .putExtra("selectedHashmap", jsonSelectedSongDetails.toString()));
                                        databaseHelper.openDataBaseForWrite();
                                        databaseHelper.deletePlayerData("played_songs");
                                        databaseHelper.close();

                                    }

                                }



                            }
                        }
                    }

                    // Radio plays get a second event, Play Radio Start, on top of Play Start,
                    // labelled with rcode and title only.
                    if (Config1.isRadio) {

                            t.send(new HitBuilders.EventBuilder()
                                    .setCustomDimension(1, Config1.Custome_Dimension_Value)
                                    .setCustomDimension(2, Config1.languageCode)
                                    .setCategory(Config1.ayc_prifix + "Play Song")
                                    .setAction("Play Radio Start")
                                    .setLabel(PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + " -- " + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"))
                                    .setValue(0).build()
                            );

                    }

					// reset returns the player to Idle, which setDataSource requires whatever
					// state the previous track left it in. The listeners are attached after
					// prepareAsync but still receive its events. The player was created on the
					// main thread in onCreate, so its callbacks are queued to the main looper and
					// run only after this method returns.
					if (Config1.mediaPlayer != null) {
                        Config1.mediaPlayer.reset();
                        Config1.mediaPlayer.setDataSource(songUrl);
                        Config1.mediaPlayer.prepareAsync();

                        Config1.mediaPlayer
                                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // onDestroy may have cleared the shared player before
                                        // preparation finished. The full length is stored in whole
                                        // seconds, e.g. 215400 ms gives 215; getStatsOfPlaySong
                                        // compares it with the seconds listened.
                                        if (Config1.mediaPlayer != null) {
                                            Config1.mediaPlayer.start();
                                            Config1.last_played_song_duration = Long.parseLong(Config1.mediaPlayer.getDuration()/1000 + "");
                                        }
                                    }
                                });

                        Config1.mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // Buffering start stops the tick updates and shows the spinners;
                                // buffering end lets ticks through again and restores the play
                                // buttons.
                                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                    isTimerRunning = false;

                                    if (PlayerActivity.progressBar_activity != null) {
                                        PlayerActivity.progressBar_activity.setVisibility(View.VISIBLE);
                                        PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);

                                    }
                                    if (PlayerActivity.progressBar_activity_mini != null) {
                                        PlayerActivity.progressBar_activity_mini.setVisibility(View.VISIBLE);
                                        PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
                                    }
                                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                    isTimerRunning = true;
                                    if (PlayerActivity.progressBar_activity != null) {
                                        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                                        PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                                    }
                                    if (PlayerActivity.progressBar_activity_mini != null) {
                                        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                                    }
                                    PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                                }

                                return false;
                            }
                        });

                        // Marked playing as soon as preparation is requested, not when onPrepared
                        // actually starts the player.
                        Config1.SONG_PAUSED = false;


                        // Lock-screen work runs off the main thread because UpdateMetadata may
                        // download artwork through getCoverArt.
                        new Thread(new Runnable() {
                            public void run() {
                                if (currentVersionSupportLockScreenControls) {
                                    if (remoteControlClient == null)
                                        RegisterRemoteClient();
                                    UpdateMetadata();
                                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                                }
                            }
                        }).start();


                        // Fires the playSong event of the event-tracking SDK for each track start
                        // that reaches this point.
                        Event event = new Event(AdjustKeys.playSong, false);
                        Tapstream.getInstance().fireEvent(event);

                        // From here the last_played fields describe the new track;
                        // getStatsOfPlaySong reports them when the next track starts or this one
                        // completes. song_duration restarts at 0, and the tick handler counts it
                        // up in seconds.
                        Config1.last_played_rcode = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
                        Config1.last_played_song = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
                        Config1.last_Played_ArtistName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist");
                        Config1.isLastOfflineSongPlay = Config1.isCurrentOfflineSongPlay;
                        Config1.song_duration = 0;
                        Log.e("Play Start", Config1.last_played_song+"----"+Config1.song_duration+" -- "+Config1.last_Played_ArtistName);
                    }

                    // Schedules the one-second tick with no initial delay. A Timer accepts a given
                    // TimerTask only once, so when mainTask is already scheduled this throws
                    // IllegalStateException. That exception is printed by the catch below, and the
                    // existing schedule keeps running.
                    if (!isTimerRunning || Config1.isAbr || Config1.isDownloadingFile) {
                        timer.scheduleAtFixedRate(mainTask, 0, 1000);
                    }

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs on the Timer's background thread, so it only posts message 0; the view work happens in
     * handler on the main thread.
     */
    public class MainTask extends TimerTask {
        private MainTask() {
        }

        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread constructing the service, which
     * is the main thread. Each tick reads position and duration, writes song_duration, updates
     * both bars and labels, and manages the spinners in ABR mode. It then advances the
     * quality-popup counter and forwards position, duration and percent to PROGRESSBAR_HANDLER.
     * Any exception ends the tick silently.
     */
    public final Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            try {

            // Skips the tick while buffering, unless ABR or a download is active, and after
            // onDestroy has cleared the player.
            if ((!isTimerRunning && !Config1.isAbr && !Config1.isDownloadingFile) || Config1.mediaPlayer == null) {
                return;
            }
            Integer[] percentCome;
            try{
                // btnPlay stays disabled until position and duration are both positive, and
                // PLAY_PAUSE_HANDLER acts only on an enabled button, so play/pause taps are
                // ignored before playback starts.
                if (Config1.mediaPlayer.getCurrentPosition() > 0 && Config1.mediaPlayer.getDuration() > 0) {
                    PlayerActivity.btnPlay.setEnabled(true);
                }else{
                    PlayerActivity.btnPlay.setEnabled(false);
                    return;
                }



                // Seconds listened so far, e.g. 95400 ms gives 95.
                Config1.song_duration = Config1.mediaPlayer.getCurrentPosition() / 1000;


                // Integer percentage: 30000 ms of 120000 ms gives 25. The product is an int, so it
                // wraps once the position passes 21474836 ms.
                int progress = Config1.mediaPlayer.getCurrentPosition() * 100 / Config1.mediaPlayer
                        .getDuration();

                PlayerActivity.songProgressBar.setProgress(progress);
                PlayerActivity.songProgressBar1.setProgress(progress);

                // Index 0 is the position in ms, 1 the duration in ms, 2 the percent; the labels
                // below and PROGRESSBAR_HANDLER read the same array.
                percentCome = new Integer[]{Config1.mediaPlayer.getCurrentPosition(),
                        Config1.mediaPlayer.getDuration(), progress};

                String check1 = PlayerActivity.utils
                        .milliSecondsToTimer(percentCome[0]);
                PlayerActivity.songCurrentDurationLabel
                        .setText(check1);
                PlayerActivity.songCurrentDurationLabel1
                        .setText(check1);

                String totalDuration = PlayerActivity.utils
                        .milliSecondsToTimer(percentCome[1]);

                if (PlayerActivity.total_duration != null) {
                    PlayerActivity.total_duration
                            .setText(totalDuration);
                }

                if (PlayerActivity.total_duration1 != null) {
                    PlayerActivity.total_duration1
                            .setText(totalDuration);
                }
                // In ABR mode the label text decides the spinners. If it changed since the last
                // tick, playback is moving and the spinners are hidden. If it is unchanged while
                // the player reports playing, the spinners are shown. If it is unchanged while
                // paused, they are hidden.
                if (Config1.isAbr) {

                    if (!old.equalsIgnoreCase(check1)) {
                        if (PlayerActivity.progressBar_activity != null
                                && PlayerActivity.progressBar_activity
                                .getVisibility() != View.GONE) {
                            PlayerActivity.progressBar_activity
                                    .setVisibility(View.GONE);
                            PlayerActivity.btnPlay1
                                    .setVisibility(View.VISIBLE);
                        }
                        if (PlayerActivity.progressBar_activity_mini != null
                                && PlayerActivity.progressBar_activity_mini
                                .getVisibility() != View.GONE) {
                            PlayerActivity.progressBar_activity_mini
                                    .setVisibility(View.GONE);
                            PlayerActivity.btnPlay
                                    .setVisibility(View.VISIBLE);
                        }
                        if (Config1.mediaPlayer.isPlaying()) {
                            if (PlayerActivity.songProgressBar != null) {
                                PlayerActivity.songCurrentDurationLabel
                                        .setText(check1);
                                PlayerActivity.songProgressBar
                                        .setProgress(percentCome[2]);
                            }
                            if (PlayerActivity.songProgressBar1 != null) {
                                PlayerActivity.songCurrentDurationLabel1
                                        .setText(check1);
                                PlayerActivity.songProgressBar1
                                        .setProgress(percentCome[2]);
                            }
                        }
                    } else {
                        if (Config1.mediaPlayer.isPlaying()) {
                            if (PlayerActivity.progressBar_activity != null) {
                                if (PlayerActivity.progressBar_activity
                                        .getVisibility() == View.GONE)
                                    PlayerActivity.progressBar_activity
                                            .setVisibility(View.VISIBLE);
                                PlayerActivity.btnPlay1
                                        .setVisibility(View.INVISIBLE);
                            }
                            if (PlayerActivity.progressBar_activity_mini != null
                                    && PlayerActivity.progressBar_activity_mini
                                    .getVisibility() == View.GONE) {
                                PlayerActivity.progressBar_activity_mini
                                        .setVisibility(View.VISIBLE);
                                PlayerActivity.btnPlay
                                        .setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (PlayerActivity.progressBar_activity != null
                                    && PlayerActivity.progressBar_activity
                                    .getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity
                                        .setVisibility(View.GONE);
                                PlayerActivity.btnPlay1
                                        .setVisibility(View.VISIBLE);
                            }
                            if (PlayerActivity.progressBar_activity_mini != null
                                    && PlayerActivity.progressBar_activity_mini
                                    .getVisibility() != View.GONE) {
                                PlayerActivity.progressBar_activity_mini
                                        .setVisibility(View.GONE);
                                PlayerActivity.btnPlay
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    old = check1;
                }

            }catch(NullPointerException e){
                return;
            }


            // Counts only ticks where the position moved since the previous tick, and stops at
            // time5Min; the popup opens once, on the tick where the counter reaches that value.
            // Example: with time5Min at 300 and one tick per second, it takes 300 seconds of
            // advancing playback, with pauses not counted.
            if (Config1.willQulatiPopupShow) {

                if(percentCome[0] != oldValue) {

                    if (Config1.counterOf5Min < Config1.time5Min) {
                        Config1.counterOf5Min++;

                        if (Config1.counterOf5Min == Config1.time5Min) {
                            new AudioQualityPopup().app_launched(getApplicationContext());
                        }

                    }
                }
                // Updated on every tick while the popup check is on, so a paused position stays
                // equal and adds nothing.
                oldValue = percentCome[0];

            }

            Config1.PROGRESSBAR_HANDLER.sendMessage(Config1.PROGRESSBAR_HANDLER
                    .obtainMessage(0, percentCome));

        }catch(Exception e){
        }


    }
    };


    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        Config1.mediaPlayer = new MediaPlayer();
        Config1.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        currentVersionSupportBigNotification = Config1.currentVersionSupportBigNotification();
        currentVersionSupportLockScreenControls = Config1.currentVersionSupportLockScreenControls();
        timer = new Timer();
        isTimerRunning = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            NotificationBroadcast notificationBroadcast = new NotificationBroadcast();

            try {

                IntentFilter intentFilter=new IntentFilter("com.sydetix.mziiki.NotificationBroadcast");
                intentFilter.addAction("com.sydetix.mziiki.delete");
                intentFilter.addAction("com.sydetix.mziiki.pause");
                intentFilter.addAction("com.sydetix.mziiki.next");
                intentFilter.addAction("com.sydetix.mziiki.play");
                intentFilter.addAction("com.sydetix.mziiki.previous");
                intentFilter.addAction("android.intent.action.MEDIA_BUTTON");
                // Not exported, so only broadcasts sent under this app's own identity reach the
                // receiver.
                registerReceiver(notificationBroadcast, intentFilter, RECEIVER_NOT_EXPORTED);
            }catch (Exception e){

            }

        }
        // When a track ends, stats are reported only if its full length was recorded by
        // onPrepared. Both counters are then zeroed so that playSong's range check does not report
        // the same track again. Finally PlayerActivity chooses and starts the next track.
        Config1.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try{
                    if (Config1.song_duration > 0 && Config1.song_duration < 1296468) {

                        if (Config1.last_played_song_duration != 0) {
                            getStatsOfPlaySong(true);
                        }
                        Config1.last_played_song_duration = 0;
                        Config1.song_duration = 0;
                    }
                    PlayerActivity.playNextSongAfterFinish(getApplicationContext());
                }catch(Exception e){

                }

            };
        });

        Config1.mediaPlayer.setOnBufferingUpdateListener(this);
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: returning null means clients cannot bind.
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Config1.SONG_PAUSED = true;
        try {
            PlayerActivity.changePlayPauseButton();
        } catch (Exception e) {

        }
        if (Config1.mediaPlayer != null) {
            Config1.mediaPlayer.stop();
        }

        stopSelf();
    }


    @Override
    public void onDestroy() {
        // Clearing the shared player is what onPrepared, the tick handler and PLAY_PAUSE_HANDLER
        // check for. The Timer is cancelled so no further ticks are scheduled, and onCreate of a
        // new instance makes a new one.
        if (Config1.mediaPlayer != null) {
            Config1.mediaPlayer.stop();
            Config1.mediaPlayer = null;
        }
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroy();

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    @Override
    @SuppressLint("NewApi")
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            final Tracker t;
            t = ((AnalyticsSampleApp) getApplication())
                    .getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

            PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, getApplicationContext());

            new Thread(new Runnable() {
                public void run() {
                    newNotification();
                }
            }).start();

            playSong();

            // Any message repeats the start sequence for whatever Config1.SONG_NUMBER now holds;
            // the message content is ignored and exceptions are printed.
            Config1.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {

                        PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, getApplicationContext());


                        new Thread(new Runnable() {
                            public void run() {
                                newNotification();
                            }
                        }).start();
                        playSong();

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    return false;
                }
            });

            // message.obj is cast to String: "1" resumes, "0" pauses, and any other value only
            // logs. Nothing happens while btnPlay is missing or disabled, or after onDestroy
            // cleared the player.
            Config1.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message message) {
                    if (PlayerActivity.btnPlay == null)
                        return false;
                    if (PlayerActivity.btnPlay.isEnabled()) {


                        String status = (String) message.obj;

                        if (Config1.mediaPlayer == null) {
                            return false;
                        }
                        if (status.equalsIgnoreCase("1")) {
                            Config1.SONG_PAUSED = false;

                            try {
                                PlayerActivity.changePlayPauseButton();
                            } catch (Exception e) {

                            }


                            // The notification rebuild and the Resume event go to a worker thread,
                            // while the lock-screen state and the player change on the main thread
                            // right away.
                            new Thread(new Runnable() {
                                public void run() {

                                    newNotification();

                                    t.send(new HitBuilders.EventBuilder()
                                            .setCustomDimension(1, Config1.Custome_Dimension_Value)
                                            .setCustomDimension(2, Config1.languageCode)
                                            .setCategory(Config1.ayc_prifix + "Play Song")
                                            .setAction("Resume")
                                            .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName).build()
                                    );
                                }
                            }).start();
                            // Registers the client on first use so setPlaybackState has a target.
                            if (currentVersionSupportLockScreenControls) {
                                if (remoteControlClient == null) {
                                    RegisterRemoteClient();
                                }
                                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                            }

                            // Starting a paused player resumes from the paused position.
                            Config1.mediaPlayer.start();

                        } else if (status.equalsIgnoreCase("0")) {
                            Config1.SONG_PAUSED = true;

                            try {
                                PlayerActivity.changePlayPauseButton();
                            } catch (Exception e) {

                            }

                            new Thread(new Runnable() {
                                public void run() {

                                    newNotification();

                                    t.send(new HitBuilders.EventBuilder()
                                            .setCustomDimension(1, Config1.Custome_Dimension_Value)
                                            .setCustomDimension(2, Config1.languageCode)
                                            .setCategory(Config1.ayc_prifix + "Play Song")
                                            .setAction("Pause")
                                            .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName).build()
                                    );
                                }
                            }).start();
                            if (currentVersionSupportLockScreenControls) {
                                if (remoteControlClient == null) {
                                    RegisterRemoteClient();
                                }
                                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                            }

                            Config1.mediaPlayer.pause();

                        }
                        Log.d("TAG", "TAG Pressed: " + status);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    /**
     * Each PendingIntent uses request code 0; they stay distinct because their intents differ in
     * action, and FLAG_UPDATE_CURRENT reuses an existing match with its extras replaced. A tap on
     * the layout background opens SplashActivity with isPlayerNotificationClick true and DO set to
     * cover.
     */
    public void setListeners(RemoteViews view) {

        Intent previous = new Intent(NOTIFY_PREVIOUS);
        Intent delete = new Intent(NOTIFY_DELETE);
        Intent pause = new Intent(NOTIFY_PAUSE);
        Intent next = new Intent(NOTIFY_NEXT);
        Intent play = new Intent(NOTIFY_PLAY);


        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        intent.putExtra("isPlayerNotificationClick", true);
        intent.putExtra("DO", "cover");

        PendingIntent pnextdelete = PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.btnPrevious, pnextdelete);

        PendingIntent pDelete = PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.btnDelete, pDelete);

        PendingIntent ppause = PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.btnPause, ppause);

        PendingIntent pnext = PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.btnNext, pnext);

        PendingIntent pplay = PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.btnPlay, pplay);

        PendingIntent pLayoutBackground = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        view.setOnClickPendingIntent(R.id.layout_background, pLayoutBackground);

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Blocking download decoded in one pass. It returns null on any failure, such as a malformed
     * URL or an undecodable body, and callers then use the launcher icon. On the main thread
     * Android throws NetworkOnMainThreadException, which the catch also turns into null.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Prefers a cached file named after the track's rcode with a .jpg suffix in the app's files
     * directory. Otherwise, when a network is available, it downloads the track's image URL; with
     * no network it returns null. A cached file that fails to decode gives null without trying the
     * download.
     */
    public Bitmap getCoverArt() {
        File filesfoldername = getApplicationContext().getFilesDir();


        String foldername = filesfoldername.getAbsolutePath() + File.separator + PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") + ".jpg";

        File file = new File(foldername);
        Bitmap mDummyAlbumArt = null;

        if (file.exists()) {

            mDummyAlbumArt = BitmapFactory.decodeFile(file.getAbsolutePath());
            return mDummyAlbumArt;

        } else if (Network.HaveNetworkConnection(getApplicationContext())) {
            mDummyAlbumArt = getBitmapFromURL(PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("image"));
        }

        return mDummyAlbumArt;
    }

    /**
     * Reports how long the last track was heard, using the last_played fields that still describe
     * it. If the seconds listened do not exceed the full length, the listened seconds are
     * reported; otherwise the full length is, when known. Example: 95 of 200 seconds reports 95,
     * and 205 against 200 reports 200, while a full length of 0 reports nothing. Offline plays are
     * stored with insertOfflineStatsData instead of being sent. Every exception is swallowed.
     */
    public void getStatsOfPlaySong(boolean isPulpularSong) {

        try {
            Tracker t = ((AnalyticsSampleApp) getApplication())
                    .getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);

            if (Config1.song_duration <= Config1.last_played_song_duration) {


                if (Config1.isLastOfflineSongPlay) {

                    Config1.insertOfflineStatsData(getApplicationContext(), Config1.last_played_rcode, Config1.song_duration + "", Config1.last_played_song_duration + "");

                } else {


                    // Only onCompletion passes true, so the like prompt and stream counting apply
                    // to online tracks that played to the end. The like prompt shows at most once:
                    // the likePopup preference is cleared, and popup is set to 3, which makes
                    // later popup == -1 checks fail.
                    if (isPulpularSong) {

                        if (Config1.likeSongPopup > 0) {
                            if (Config1.popup == -1) {

                                boolean isApplicationBroughtToBackground = Config1.isApplicationBroughtToBackground(this);

                                if (!isApplicationBroughtToBackground) {
                                    JSONObject jsonSelectedSongDetails = new JSONObject(PlayerActivity.songsList.get(Config1.SONG_NUMBER));

                                    String songTitle = "";
                                    if (PlayerActivity.songsList.size() > Config1.SONG_NUMBER) {
                                        songTitle = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
                                    }

                                    if (songTitle.length() > 0) {

                                        SharedPreferences sharedPref = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
                                        if (sharedPref.getBoolean("likePopup", true)) {
                                            Config1.popup = 3;
                                            sharedPref.edit().putBoolean("likePopup", false).commit();
                                            startActivity(new Intent(this, LikeSongPopup.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT|Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra("title", songTitle)
                                                    .putExtra("selectedHashmap", jsonSelectedSongDetails.toString()));
                                        }

                                    }
                                }
                            }

                        }

                        // Increments the played_songs count that playSong compares with the
                        // offline-download threshold. A count of 0 inserts a row for this track
                        // with 1; otherwise steamCounter for this rcode is updated to count + 1,
                        // e.g. 4 becomes 5.
                        if (Config1.offlineDownloadPopup > 0) {
                            SharedPreferences sharedPref = getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
                            if (sharedPref.getBoolean("offlinePopup", true)) {
                                if (PlayerActivity.songsList.size() > Config1.SONG_NUMBER) {
                                    DatabaseHelper databaseHelper = new DatabaseHelper(this);
                                    databaseHelper.openDataBaseForWrite();
                                    Config1.streamCount = databaseHelper.selectQueryForPlayedSong1("played_songs", "steamCounter", "rcode");
                                    if (Config1.streamCount == 0) {
                                        Config1.streamCount = Config1.streamCount + 1;
                                        Config1.insertDataIntoPayedSongs(getApplicationContext(), PlayerActivity.songsList.get(Config1.SONG_NUMBER), "played_songs", "0", String.valueOf(Config1.streamCount));
                                    } else {
                                        Config1.streamCount = Config1.streamCount + 1;
                                        Log.d("updateQuery---------->", "" + databaseHelper.update("played_songs", "steamCounter", Config1.streamCount, "rcode=?", PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode")));
                                    }
                                }
                            }
                        }

                    }


                    // Play Done carries the listened seconds as its value, and radio plays also
                    // get Play Radio Done.
                    t.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1, Config1.Custome_Dimension_Value)
                            .setCustomDimension(2, Config1.languageCode)
                            .setCategory(Config1.ayc_prifix + "Play Song")
                            .setAction("Play Done")
                            .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
                            .setValue(Config1.song_duration).build()
                    );

                    if (Config1.isRadio) {

                        t.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(1, Config1.Custome_Dimension_Value)
                                        .setCustomDimension(2, Config1.languageCode)
                                        .setCategory(Config1.ayc_prifix + "Play Song")
                                        .setAction("Play Radio Done")
                                        .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
                                        .setValue(Config1.song_duration).build()
                        );

                    }


                 // Streaming tracking receives the same listened seconds, the play_done action,
                 // the rcode and the last played URL.
                 Config1.OnlineStreamingTracking(getApplicationContext(), Config1.song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url);


                }


            } else if (Config1.last_played_song_duration > 0) {


                // Here the listened counter exceeded the full length, so the full length is used
                // for both the listened and the total value.
                if (Config1.isLastOfflineSongPlay) {

                    Config1.insertOfflineStatsData(getApplicationContext(), Config1.last_played_rcode, Config1.last_played_song_duration + "", Config1.last_played_song_duration + "");

                } else {

                    t.send(new HitBuilders.EventBuilder()
                            .setCustomDimension(1, Config1.Custome_Dimension_Value)
                            .setCustomDimension(2, Config1.languageCode)
                            .setCategory(Config1.ayc_prifix + "Play Song")
                            .setAction("Play Done")
                            .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
                            .setValue(Config1.last_played_song_duration).build()
                    );


                    if (Config1.isRadio) {

                        t.send(new HitBuilders.EventBuilder()
                                        .setCustomDimension(1, Config1.Custome_Dimension_Value)
                                        .setCustomDimension(2, Config1.languageCode)
                                        .setCategory(Config1.ayc_prifix + "Play Song")
                                        .setAction("Play Radio Done")
                                        .setLabel(Config1.last_played_rcode + " -- " + Config1.last_played_song + " -- " + Config1.last_Played_ArtistName)
                                        .setValue(Config1.last_played_song_duration).build()
                        );


                    }

                    // Same tracking as above, but with the full length as the listened seconds.
                    Config1.OnlineStreamingTracking(getApplicationContext(), Config1.last_played_song_duration + "", "play_done", Config1.last_played_rcode, Config1.last_song_played_url);

                }

            }


        } catch (Exception e) {

        }

    }

}
