package com.sydetix.mziiki.interfaces;

/**
 * Told when the user has been signed out.
 */
public interface LogoutCallback {
    /**
     * Signals completion only; no status or reason comes with it.
     */
    void onlogout();
}
