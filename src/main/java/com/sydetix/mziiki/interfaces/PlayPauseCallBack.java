package com.sydetix.mziiki.interfaces;

/**
 * Play/pause request from the player screen to its activity.
 */
public interface PlayPauseCallBack {
    /**
     * isNext is a boxed Boolean, so implementations must handle null before unboxing.
     */
    void onClickPlayPause(Boolean isNext);
}
