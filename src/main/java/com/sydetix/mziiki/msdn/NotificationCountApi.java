package com.sydetix.mziiki.msdn;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.interfaces.NotificationCallback;

import org.json.JSONObject;

/**
 * Event "48": unread notification count and the user's current status (countinfo,
 * userSubscriptionStatus, billingUserConfig, subscriptionButtons), handed over as received.
 */
public class NotificationCountApi {

    public Activity mActivity;

    public NotificationCountApi(Activity activity) {
        mActivity = activity;
    }

    /**
     * Every parsed reply reaches the callback; a failed request is dropped.
     */
    public void GetNotificationCount(Activity activity, final NotificationCallback callback) {
        // Uses the activity argument for the request, not mActivity.
        VolleyRequest.RequestJsonToServer(activity, CreateRequestClass.CreateMapRequest("48"), "NotificationCount", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // The whole reply goes through unparsed; the receiver reads its own keys.
                callback.onNotificationCount(result);
            }

            // A failed request never calls the callback, so no count or status update follows.
            @Override
            public void onFailure(VolleyError error) {
            }
        });
    }
}
