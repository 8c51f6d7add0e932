package com.sydetix.mziiki.interfaces;

import org.json.JSONObject;

/**
 * Receives the server's response to linking a Facebook account.
 */
public interface LinkFacebookCallback {
    /**
     * Only success arrives here; a failed link reaches no method of this type.
     */
    void onLinkFacebookSuccess(JSONObject response);
}
