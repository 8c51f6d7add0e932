package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Context;

import com.sydetix.mziiki.equalizer.model.EQAdapter;

/**
 * Music quality helper. InBackground does what the headphone popup does when a headset is plugged
 * in or out while the app is in the background, without any UI.
 */
public class MusicQualityActivity extends Activity {

    /**
     * When plugged in, saves the current "profile" settings and loads the headphone preset; when
     * unplugged, loads the "profile" settings again. The state is kept as "plug" for the popup.
     */
    public static void InBackground(Context context, boolean plugged) {
        // commit writes synchronously, so "plug" is stored before the equalizer is switched.
        context.getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("plug", plugged).commit();
        EQAdapter eqAdapter = new EQAdapter(context);
        if (plugged) {
            // The profile must be saved before the headphone preset loads, or unplugging would
            // restore the preset instead of the user's settings.
            eqAdapter.saveSettings("profile");
            eqAdapter.setActive(1L, "profile");
            eqAdapter.loadSettings("headphone");
        } else {
            eqAdapter.loadSettings("profile");
        }
        // The shared adapter is closed once the switch is done.
        DatabaseHelper.getInstance(context).getAdapter().close();
    }
}
