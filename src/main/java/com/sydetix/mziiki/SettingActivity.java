/*
 * Builds the settings screen over the "Setting" prefs, the same file SplashActivity opens.
 * onCreate wires the rows and the auto-play switch, then showValues writes each stored choice
 * under its row. Row clicks open the quality screens for a result, or the sticker and terms
 * screens without one. Whatever returns, onActivityResult stores an equalizer choice and redraws
 * the values. Language is picked in a dialog on this screen, and opening another screen or going
 * back each runs a Config1 transition.
 */
package com.sydetix.mziiki;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.sydetix.mziiki.musicquality.DownloadQualityActivity;
import com.sydetix.mziiki.musicquality.EqualizerQualityActivity;
import com.sydetix.mziiki.musicquality.StreamQualityActivity;
import com.sydetix.mziiki.network.Network;

/**
 * Settings hub: streaming, download and equalizer quality screens, auto-play, language, the
 * sticker settings and the terms of use. A language change returns result 2, which the home
 * screen answers with a restart (request 1).
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indexed like the names in chooseLanguage: position 0 is English and 1 is Swahili, so the
     * tapped index picks the code.
     */
    public static final String[] LANGUAGES = {"en", "sw"};
    /**
     * Holds autoplaystatus, Quality, DownloadQuality and eq_result, which this screen reads.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        prefs = getSharedPreferences("Setting", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.settings));
        findViewById(R.id.but_back).setOnClickListener(this);

        // Every id listed here has a case in onClick; a new row needs one there too, or it would
        // only get the transition at the end of onClick.
        for (int id : new int[]{R.id.setting_stream, R.id.setting_download, R.id.setting_equalizer, R.id.setting_language, R.id.setting_sticker, R.id.setting_terms}) {
            findViewById(id).setOnClickListener(this);
        }
        Switch autoPlay = findViewById(R.id.setting_autoplay);
        // Shows false when nothing was saved. The switch is set before its listener is attached,
        // so loading it does not write the pref back.
        autoPlay.setChecked(prefs.getBoolean("autoplaystatus", false));
        autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The runtime flag changes at once, so playback sees it without a restart; commit
                // writes the pref synchronously.
                Config1.isAutoPlay = checked;
                prefs.edit().putBoolean("autoplaystatus", checked).commit();
            }
        });
        showValues();
    }

    /**
     * Shows the stored choice under each row.
     */
    public void showValues() {
        // Indexed by the stored Quality: 0 is automatic, 1 is good, and 2 or more shows best; a
        // stored 4 becomes min(4, 2) = 2.
        int[] stream = {R.string.automatic_recommend, R.string.good_mini, R.string.best};
        ((TextView) findViewById(R.id.setting_stream_value)).setText(stream[Math.min(prefs.getInt("Quality", 0), 2)]);
        ((TextView) findViewById(R.id.setting_download_value)).setText(prefs.getInt("DownloadQuality", 0) == 1 ? R.string.best : R.string.good_mini);
        // With nothing stored, the default is the "OFF" entry of Config1.Keyvalues. The key is
        // then mapped to a display name, and a key without a name is shown as stored.
        String eq = prefs.getString("eq_result", (String) Config1.Keyvalues("OFF", getString(R.string.off)).get("OFF"));
        Object eqName = Config1.EQkeyNamevalues(this).get(eq);
        ((TextView) findViewById(R.id.setting_equalizer_value)).setText(eqName != null ? eqName.toString() : eq);
        ((TextView) findViewById(R.id.setting_language_value)).setText(Config1.languageCode.equals("sw") ? R.string.language_swahili : R.string.language_english);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_back:
                onBackPressed();
                break;
            // Request codes are 2 for stream, 1 for download and 3 for equalizer; only 3 is read
            // back, but every return redraws the values.
            case R.id.setting_stream:
                startActivityForResult(new Intent(this, StreamQualityActivity.class), 2);
                break;
            case R.id.setting_download:
                startActivityForResult(new Intent(this, DownloadQualityActivity.class), 1);
                break;
            case R.id.setting_equalizer:
                startActivityForResult(new Intent(this, EqualizerQualityActivity.class), 3);
                break;
            case R.id.setting_sticker:
                startActivity(new Intent(this, ViralitySettingsActivity.class));
                break;
            case R.id.setting_terms:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            // Returns instead of breaking, because the dialog stays on this screen and no
            // transition should run.
            case R.id.setting_language:
                chooseLanguage();
                return;
        }
        // Back has already run its own transition in onBackPressed, so it is left out here.
        if (v.getId() != R.id.but_back) Config1.pushActivityTrasaction(this);
    }

    /**
     * Like the welcome language popup, a change needs a network connection; it is applied here
     * and the caller restarts the app on result 2.
     */
    public void chooseLanguage() {
        String[] names = {getString(R.string.language_english), getString(R.string.language_swahili)};
        // Pre-selects the current language: 1 for "sw", 0 for any other code.
        int checked = Config1.languageCode.equals("sw") ? 1 : 0;
        new AlertDialog.Builder(this).setTitle(R.string.setting_language)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Picking the language already in use only closes the dialog; nothing is
                        // saved and no result is set.
                        if (LANGUAGES[which].equals(Config1.languageCode)) return;
                        // Checked before any state changes, so without a network the old language
                        // stays fully in place.
                        if (!Network.HaveNetworkConnection(SettingActivity.this)) {
                            Toast.makeText(SettingActivity.this, getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The code is stored before updateLanguage runs and is the locale passed
                        // on the next line. Result 2 then tells the caller to restart, and finish
                        // closes this screen.
                        Config1.languageCode = LANGUAGES[which];
                        Config1.updateLanguage(SettingActivity.this);
                        Config1.setLocaleRestart(Config1.languageCode, SettingActivity.this);
                        setResult(2);
                        finish();
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The equalizer screen reports the chosen profile; it is kept as song options keep it.
        if (requestCode == 3 && data != null && data.hasExtra("quality")) {
            prefs.edit().putString("eq_result", data.getStringExtra("quality")).commit();
        }
        // Runs for every returning screen and result, so choices saved by the stream and download
        // screens also show.
        showValues();
    }

    @Override
    public void onBackPressed() {
        // Both the bar's back button and the system back end here, pairing with
        // pushActivityTrasaction in onClick.
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle hook uses a fresh Config1 instance: start calls it after super, while
        // pause and stop call it before super.
        new Config1().onStartCustome(this);
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
    }
}
