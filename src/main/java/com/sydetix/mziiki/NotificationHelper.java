/*
 * Handles one progress notification. The constructor keeps the context and title and looks up the
 * system NotificationManager. createNotification must run first: it registers the channel on O and
 * later and posts a bar at 0 under the given ID. progressUpdate reposts the same builder with the
 * new percentage, and clearNotification cancels it. A non-null mBuilder marks a live notification,
 * so updates made before creation or after clearing do nothing.
 */
package com.sydetix.mziiki;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Ongoing progress notification of one offline download in OfflineDownlaodService.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "notify_002";
    public Context mContext;
    public String mTitle;
    public int mNotificationId;
    public NotificationManager mNotificationManager;
    public NotificationCompat.Builder mBuilder;

    public NotificationHelper(Context context, String title) {
        mContext = context;
        mTitle = title;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createNotification(int id) {
        // The ID is kept so that later updates and the cancel reach the same notification.
        mNotificationId = id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same channel as the service's result notification; creating it twice is harmless.
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "OfflineDownloadService", NotificationManager.IMPORTANCE_DEFAULT));
        }
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_top)
                .setContentTitle(mTitle)
                .setContentText(mContext.getString(R.string.saving_offline))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        // setOnlyAlertOnce means the repeated notify calls from progressUpdate do not alert again.
        mNotificationManager.notify(mNotificationId, mBuilder.build());
    }

    public void progressUpdate(int percentComplete) {
        if (mBuilder != null) {
            // The maximum is 100, so the value is a percentage: 45 fills 45% of the bar and shows
            // "45%".
            mBuilder.setProgress(100, percentComplete, false).setContentInfo(percentComplete + "%");
            mNotificationManager.notify(mNotificationId, mBuilder.build());
        }
    }

    /**
     * Safe to call more than once, and before createNotification.
     */
    public void clearNotification() {
        if (mBuilder != null) {
            mNotificationManager.cancel(mNotificationId);
            // Clearing the builder stops a later progressUpdate from posting the cancelled
            // notification again.
            mBuilder = null;
        }
    }
}
