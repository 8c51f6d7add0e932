package com.sydetix.mziiki.interfaces;

/**
 * Told when an offline download request has been handled.
 */
public interface MultiDownloadCallback {
    /**
     * No result is passed, so a refused request looks the same as a finished one.
     */
    void onMultiDownload();
}
