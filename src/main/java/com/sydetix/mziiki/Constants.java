package com.sydetix.mziiki;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Locks a screen to portrait; called in onCreate before setContentView.
 */
public class Constants {

    public Activity activity;

    public Constants(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only the activity passed to the constructor is switched to portrait; a null one throws here.
     */
    public void setOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
