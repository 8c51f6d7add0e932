package com.sydetix.mziiki.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Result of a search or trending request; returncode 0 means success.
 */
public interface SearchCallback {
    /**
     * Called only when a reply came back; check returncode before reading array.
     */
    void onSearch(int returncode, ArrayList<JSONObject> array);

    void onFailure(VolleyError e);
}
