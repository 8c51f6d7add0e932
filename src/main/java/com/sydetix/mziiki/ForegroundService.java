/*
 * When started with ACTION_FOREGROUND, it registers a low-importance channel on Android O and
 * later and promotes the service to the foreground. The notification takes its title from the
 * "SongName" extra, or the app name when that extra is missing, shows the "AlbumName" extra as its
 * text, and reopens SplashActivity when tapped. Any other start leaves the service in the
 * background, and START_NOT_STICKY keeps the system from restarting it after it is killed.
 * onDestroy takes the notification down.
 */
package com.sydetix.mziiki;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the process in the foreground, with an ongoing notification naming the album and song,
 * while the user is sent to the store or a share target and no player is running.
 */
public class ForegroundService extends Service {

    /**
     * Only intents carrying this action promote the service; any other action goes straight to
     * START_NOT_STICKY.
     */
    public static final String ACTION_FOREGROUND = "com.sydetix.android.apis.FOREGROUND";
    public static final String CHANNEL_ID = "notify_003";
    public static final int NOTIFICATION_ID = 1003;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_FOREGROUND.equals(intent.getAction())) {
            String songName = intent.getStringExtra("SongName");
            String albumName = intent.getStringExtra("AlbumName");
            // Notification channels exist only from API 26. Creating a channel whose ID already
            // exists does nothing, so running this on every start is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "ForegroundService", NotificationManager.IMPORTANCE_LOW));
            }
            // FLAG_IMMUTABLE is required for pending intents on Android 12 and later. With
            // FLAG_UPDATE_CURRENT, request code 0 keeps one pending intent for SplashActivity.
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Later starts reuse the fixed ID 1003, so they replace this notification instead of
            // adding another.
            startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_top)
                    .setContentTitle(songName != null ? songName : getString(R.string.app_name))
                    .setContentText(albumName)
                    .setContentIntent(pi)
                    .setOngoing(true)
                    .build());
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification along with the foreground state.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
