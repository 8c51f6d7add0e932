package com.sydetix.mziiki;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that AudioQualityPopup sets after "Ask me later" or "No thanks": marks the
 * audio-quality popup as due again, so SongService shows it after the next stretch of listening.
 */
public class QualityPopupService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Commit synchronously so the flag is on disk before the service stops itself and the
        // process may go away.
        getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE).edit().putBoolean("willQulatiPopupShow", true).commit();
        Config1.willQulatiPopupShow = true;
        // Zeroing the counter makes SongService count a fresh listening stretch before showing the
        // popup.
        Config1.counterOf5Min = 0;
        stopSelf();
        // One-shot work, so the service is not restarted if killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
