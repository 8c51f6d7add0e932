package com.sydetix.mziiki.interfaces;

/**
 * Told when the auto-play songs fetched after a single song have been queued.
 */
public interface AutoPlayCallback {
    /**
     * Carries nothing; the songs that were queued are not passed on.
     */
    void onAutoPlay();
}
