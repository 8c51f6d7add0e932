package com.sydetix.mziiki.interfaces;

import org.json.JSONObject;

/**
 * Told, per song of a whole-list download, that the song may be queued offline.
 */
public interface Multi {
    /**
     * Called once per song; withAds and subCriptionFlag come as text, not booleans.
     */
    void onMultiDownload1(JSONObject jObject, String withAds, String url, String subCriptionFlag);
}
