package com.sydetix.mziiki.interfaces;

import org.json.JSONObject;

/**
 * Receives the server's notification-count and user-status response.
 */
public interface NotificationCallback {
    /**
     * Gets only parsed replies; NotificationCountApi drops failed requests without calling this.
     */
    void onNotificationCount(JSONObject result);
}
