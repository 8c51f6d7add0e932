/*
 * Keeps one static set of the three platform audio effects. init must run before any getter or
 * setter, because each one calls straight into a field that is null until then and null again
 * after destroy. Values pass in and out as ints and are cast to short for the platform calls.
 */
package com.sydetix.mziiki.equalizer.model;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

/**
 * Static access to the equalizer, bass boost and virtualizer effects of one audio session
 * (0 = the global output mix), as EQAdapter saves and loads them.
 */
public class EqualizerApi {

    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static Virtualizer virtualizer;

    public static void init(int audioSessionId) {
        // Releases the effects of an earlier session first, so calling init again swaps the set
        // instead of keeping old native instances alive.
        destroy();
        // Priority 0 is the platform's normal priority for an effect user.
        equalizer = new Equalizer(0, audioSessionId);
        bassBoost = new BassBoost(0, audioSessionId);
        virtualizer = new Virtualizer(0, audioSessionId);
    }

    public static void destroy() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        // The fields are nulled after release, so a second destroy does nothing.
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
    }

    public static boolean getBassBoostEnabled() {
        return bassBoost.getEnabled();
    }

    public static void setBassBoostEnabled(boolean enabled) {
        bassBoost.setEnabled(enabled);
    }

    public static int getBassBoostStrength() {
        return bassBoost.getRoundedStrength();
    }

    public static void setBassBoostStrength(int strength) {
        // The platform takes strength in 0..1000; the int is narrowed to short, so a value such as
        // 500 passes unchanged.
        bassBoost.setStrength((short) strength);
    }

    public static boolean getVirtualizerEnabled() {
        return virtualizer.getEnabled();
    }

    public static void setVirtualizerEnabled(boolean enabled) {
        virtualizer.setEnabled(enabled);
    }

    public static int getVirtualizerStrength() {
        return virtualizer.getRoundedStrength();
    }

    public static void setVirtualizerStrength(int strength) {
        virtualizer.setStrength((short) strength);
    }

    public static boolean getEqualizerEnabled() {
        return equalizer.getEnabled();
    }

    public static void setEqualizerEnabled(boolean enabled) {
        equalizer.setEnabled(enabled);
    }

    public static int getNumberOfBands() {
        return equalizer.getNumberOfBands();
    }

    /**
     * Levels are in millibels, for band indexes 0 to getNumberOfBands() - 1.
     */
    public static int getBandLevel(int band) {
        return equalizer.getBandLevel((short) band);
    }

    public static void setBandLevel(int band, int level) {
        equalizer.setBandLevel((short) band, (short) level);
    }
}
