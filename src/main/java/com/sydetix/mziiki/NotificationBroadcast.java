package com.sydetix.mziiki;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives the player notification buttons (SongService.NOTIFY_*) and the media buttons, and
 * hands them to Controls.
 */
public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constants call equals, so a null action matches nothing and is ignored.
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            // Only ACTION_MEDIA_BUTTON is expected to carry a key event.
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Each press sends a down and an up event; only the down event acts.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return;
            }
            switch (keyEvent.getKeyCode()) {
                // PLAY and PAUSE keys reach the same playControl as PLAY_PAUSE and the headset
                // hook; no separate play or pause is made here.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    Controls.playControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Controls.nextControl(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Controls.previousControl(context);
                    break;
                // Other keys, such as stop or fast-forward, are ignored.
                default:
                    break;
            }
        } else if (SongService.NOTIFY_PLAY.equals(action) || SongService.NOTIFY_PAUSE.equals(action)) {
            // Both notification buttons call the same control, so which one the notification shows
            // does not matter here.
            Controls.playControl(context);
        } else if (SongService.NOTIFY_NEXT.equals(action)) {
            Controls.nextControl(context);
        } else if (SongService.NOTIFY_PREVIOUS.equals(action)) {
            Controls.previousControl(context);
        } else if (SongService.NOTIFY_DELETE.equals(action)) {
            // Stopping the foreground service also removes its notification.
            PlayerActivity.stopService(context);
        }
    }

    /**
     * Class name for the media-button ComponentName that SongService registers.
     */
    public String ComponentName() {
        // The fully qualified name, for example "com.sydetix.mziiki.NotificationBroadcast".
        return NotificationBroadcast.class.getName();
    }
}
