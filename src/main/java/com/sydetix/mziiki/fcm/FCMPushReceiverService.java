/*
 * Turns incoming push data into notifications that open SplashActivity when tapped.
 * onMessageReceived reads the message text and picks one of three builders by API level. Each
 * builder requires an "id" key, copies every payload entry into the launch intent and posts under
 * an id taken from the clock. Every path catches its own exceptions, so a bad payload simply posts
 * nothing.
 */
package com.sydetix.mziiki.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SplashActivity;

import java.lang.reflect.Method;
import java.util.Map;

public class FCMPushReceiverService extends FirebaseMessagingService {

    /**
     * Serves both as the builders' channel and as the id of the channel created on API 26 and up,
     * so the two always match.
     */
    public final String NOTIFICATION_CHANNEL_ID = "notify_001";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();
        Map<String,String> data = remoteMessage.getData();
        try {

            // data.get returns null for a missing key, so a payload lacking "message", or
            // "imageUrl" on the next line, throws and is swallowed below.
            String message = data.get("message").toString();
            data.get("imageUrl").toString();

            // From API 26 the Oreo path runs; 14 to 25 use the compat path; the third branch is
            // reached only below 14.
            if (message != null && message.length() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CustomNotificationOreo(message, data);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    CustomNotification(message, data);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    generateNotification(FCMPushReceiverService.this, message, data);
                }
            }
        } catch (NullPointerException e) {
            // Each catch discards the exception, so the method returns normally with nothing
            // posted.
            e.getMessage();
        } catch (NoSuchMethodError e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Compat path for API 14 to 25; no channel is created here, and NotificationCompat ignores the
     * channel id below 26.
     */
    private void CustomNotification(String rawMessage, Map<String,String> extras) {
        try {
            // A String's toString is the string itself, so this test passes whenever "id" exists;
            // a missing id throws and the catch posts nothing.
            if (extras != null && extras.get("id").toString() != null) {

                Intent notificationIntent = new Intent(this, SplashActivity.class);
                notificationIntent.putExtra("isNotification", true);
                // Copies every payload entry as a String extra next to isNotification=true; a
                // payload key named isNotification would replace that boolean with a String.
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    notificationIntent.putExtra(entry.getKey(), entry.getValue());
                }

                // Keeps the low 28 bits of the clock, so the id is non-negative and repeats only
                // after 268,435,456 ms (about 74.6 hours). It is also the PendingIntent request
                // code, which keeps each notification's extras apart.
                int notifyID = (int) (System.currentTimeMillis() & 0xfffffff);

                // If SplashActivity is already on top it gets the intent through onNewIntent, and
                // activities above an existing instance are cleared.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);


                stackBuilder.addParentStack(SplashActivity.class);

                // Add the intent that starts the Main activity to the top of the stack
                stackBuilder.addNextIntent(notificationIntent);
                // A distinct request code with UPDATE_CURRENT leaves earlier notifications' extras
                // intact; apps targeting API 31 and up must state IMMUTABLE or MUTABLE.
                PendingIntent pi=stackBuilder.getPendingIntent(notifyID,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.drawable.notification_top)
                                .setTicker(rawMessage)
                                .setAutoCancel(true)
                                .setContentIntent(pi)
                                .setContentTitle(getString(R.string.notification_title))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(rawMessage))
                                .setContentText(rawMessage)
                                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);



                NotificationManager mNotifyMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.
                mNotifyMgr.notify(notifyID, mBuilder.build());

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Builds the same notification as CustomNotification but registers the channel before posting,
     * since from API 26 a post to an unregistered channel is not shown.
     */
    private void CustomNotificationOreo(String rawMessage, Map<String,String> extras) {
        try {
            if (extras != null && extras.get("id").toString() != null) {

                Intent notificationIntent = new Intent(this, SplashActivity.class);
                notificationIntent.putExtra("isNotification", true);
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    notificationIntent.putExtra(entry.getKey(), entry.getValue());
                }

                int notifyID = (int) (System.currentTimeMillis() & 0xfffffff);

                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);


                stackBuilder.addParentStack(SplashActivity.class);

                // Add the intent that starts the Main activity to the top of the stack
                stackBuilder.addNextIntent(notificationIntent);
                PendingIntent pi=stackBuilder.getPendingIntent(notifyID,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this,NOTIFICATION_CHANNEL_ID)
                                .setSmallIcon(R.drawable.notification_top)
                                .setTicker(rawMessage)
                                .setAutoCancel(true)
                                .setContentIntent(pi)
                                .setContentTitle(getString(R.string.notification_title))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(rawMessage))
                                .setContentText(rawMessage)
                                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);



                NotificationManager mNotifyMgr =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Builds the notification and issues it.

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                    // Registering an existing channel id again does not recreate it, so doing this
                    // for every message is harmless.
                    NotificationChannel notificationChannel = new NotificationChannel(
                            NOTIFICATION_CHANNEL_ID, "FCMPush", NotificationManager.IMPORTANCE_DEFAULT);

                    mNotifyMgr.createNotificationChannel(notificationChannel);
                }

                mNotifyMgr.notify(notifyID, mBuilder.build());

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Path for platforms below 14, using the framework Notification plus the reflected
     * setLatestEventInfo to set title, text and tap action.
     */
    public static void generateNotification(Context context, String message, Map<String,String> orderData) {

        try {
            if (orderData != null && orderData.get("id").toString() != null) {
                long when = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                @SuppressWarnings("deprecation")
                Notification notification = new Notification.Builder(context)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.notification_top)
                        .setWhen(when)
                        .build();
                String title = context.getString(R.string.notification_title);

                Intent notificationIntent = new Intent(context, SplashActivity.class);
                notificationIntent.putExtra("isNotification", true);
                for (Map.Entry<String, String> entry : orderData.entrySet()) {
                    notificationIntent.putExtra(entry.getKey(), entry.getValue());
                }

                int notifyID = (int) (System.currentTimeMillis() & 0xfffffff);

                // set intent so it does not start a new activity
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // CANCEL_CURRENT drops any existing PendingIntent with this request code before
                // creating the new one with these extras.
                PendingIntent intent = PendingIntent.getActivity(context, notifyID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // setLatestEventInfo is looked up by reflection since it only exists on older platforms
                Method deprecatedMethod = notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
                deprecatedMethod.invoke(notification, context, title, message, intent);
                // Flags and defaults are OR-ed into the built object so the bits set by build()
                // stay; AUTO_CANCEL removes the notification when it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;

                notificationManager.notify(notifyID, notification);
            }
        } catch (Exception e) {

        }
    }

}
