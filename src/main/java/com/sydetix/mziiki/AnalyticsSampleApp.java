package com.sydetix.mziiki;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.sydetix.mziiki.fcm.FCMTokenRefreshListenerService;

import java.util.HashMap;

/**
 * The application: starts the Facebook SDK (login and app events need it), keeps the push token
 * and hands out one analytics tracker per kind.
 */
public class AnalyticsSampleApp extends Application {

    /**
     * Analytics property id: a setting; this build reports to no property.
     */
    public static final String TRACKING_ID = "UA-0-0";

    /**
     * Kinds of tracker; getTracker keeps exactly one tracker per kind.
     */
    public enum TrackerName {
        APP_TRACKER
    }

    /**
     * Filled lazily by getTracker. Read it through that method so access stays synchronized.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any screen is created, so login and app events find the SDK initialised.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // A new push token is the devpin of every request; Config1.setInformation reloads it.
        LocalBroadcastManager.getInstance(this).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Config1.RId = intent.getStringExtra("token");
                // Stored under "RId" in the "Setting" file, which is the key and file
                // setInformation reads at the next start.
                getSharedPreferences("Setting", MODE_PRIVATE).edit().putString("RId", Config1.RId).apply();
            }
        }, new IntentFilter(FCMTokenRefreshListenerService.REGISTRATION_SUCCESS));
    }

    /**
     * Synchronized so that two callers asking for a new kind at once get the same tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return mTrackers.get(trackerId);
    }
}
