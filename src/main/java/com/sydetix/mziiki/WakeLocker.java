/*
 * Keeps a single static screen wake lock; acquire drops any previous lock first, so at most one is
 * held.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
    public static PowerManager.WakeLock wakeLock;
 
    public static void acquire(Context context) {
        if (wakeLock != null) wakeLock.release();
 
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Full wake lock turns the screen on when acquired and keeps it on briefly after release.
        wakeLock = pm.newWakeLock(
                PowerManager.FULL_WAKE_LOCK | 
                PowerManager.ON_AFTER_RELEASE |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "mziiki:WakeLock"); 
        wakeLock.acquire();
    }
 
    public static void release() {
        // wakeLock is set to null even when it was already null, so the next acquire starts with
        // no lock.
        if (wakeLock != null) wakeLock.release(); wakeLock = null;
    }
}
