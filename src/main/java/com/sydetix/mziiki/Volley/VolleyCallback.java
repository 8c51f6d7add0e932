/*
 * Receives a request's parsed JSON result or its Volley error.
 */
package com.sydetix.mziiki.Volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyCallback {

    void onSuccess(JSONObject result);

    void onFailure(VolleyError error);

}
