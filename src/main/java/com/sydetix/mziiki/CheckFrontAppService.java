package com.sydetix.mziiki;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

/**
 * Watches which app is in front (usage events, checked every second) and shows the floating icon
 * (ChatHeadService) over the messaging apps chosen in the sticker settings (Config1.strickyArray,
 * package names), hiding it over any other app. The sticker screen over a chat keeps it.
 */
public class CheckFrontAppService extends Service {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public String frontApp = "";

    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            // Null when nothing came to the front in the last 10 seconds; the last known app then
            // stays in effect.
            String app = foregroundApp();
            // Acts only on a change, so the chat-head service is not started or stopped every
            // second.
            if (app != null && !app.equals(frontApp)) {
                frontApp = app;
                Intent chatHead = new Intent(getApplication(), ChatHeadService.class);
                if (Config1.strickyArray.contains(app)) {
                    // KeyBoardActivity shares into this app.
                    Config1.shareAppPackage = app;
                    // Below Marshmallow no overlay permission is needed. From Marshmallow on, the
                    // icon stays off until drawing over other apps is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(CheckFrontAppService.this)) {
                        startService(chatHead);
                    }
                } else {
                    stopService(chatHead);
                }
            }
            // Reschedules itself. onStartCommand and onDestroy remove pending runs, so only one
            // loop runs at a time.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Package of the app moved to the front most recently in the last 10 seconds, or null when
     * none was (or usage access is not granted).
     */
    public String foregroundApp() {
        // "usagestats" is Context.USAGE_STATS_SERVICE. Without usage access the query yields no
        // events, so the result stays null.
        UsageStatsManager manager = (UsageStatsManager) getSystemService("usagestats");
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 10000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String app = null;
        while (events != null && events.hasNextEvent()) {
            // Events arrive oldest first, so the last matching event wins.
            events.getNextEvent(event);
            // The sticker screen is skipped so that opening it over a chat does not count as
            // leaving the chat.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                    && !KeyBoardActivity.class.getName().equals(event.getClassName())) {
                app = event.getPackageName();
            }
        }
        return app;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Re-reads the chosen apps on every start, so a settings change takes effect.
        Config1.getStickeyArray(this);
        handler.removeCallbacks(check);
        handler.post(check);
        // If the system kills the service, it recreates it, and onStartCommand restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        stopService(new Intent(getApplication(), ChatHeadService.class));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
