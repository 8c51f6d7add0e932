package com.sydetix.mziiki;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: starts the Facebook SDK (login and app events need it) and hands out one
 * analytics tracker per kind.
 */
public class AnalyticsSampleApp extends Application {

    /**
     * Analytics property id: a setting; this build reports to no property.
     */
    public static final String TRACKING_ID = "UA-0-0";

    public enum TrackerName {
        APP_TRACKER
    }

    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return mTrackers.get(trackerId);
    }
}
