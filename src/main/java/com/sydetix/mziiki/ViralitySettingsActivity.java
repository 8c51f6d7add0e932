/*
 * Shows a sticker settings screen with a WhatsApp check, a Messenger check and an "all" toggle,
 * each stored as a boolean in the private "Setting" preferences file. onCreate sets the three
 * icons from the stored values, and every click handler flips icons, writes the keys with commit,
 * then calls Config1.getStickeyArray and starts CheckFrontAppService when Config1.strickyArray is
 * non-empty or stops it when empty. On leaving, onBackPressed reports one analytics label that
 * sums up both checks. The lifecycle methods pass the activity to Config1 hooks and open and close
 * a Flurry session.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.tracking.TrackerData;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViralitySettingsActivity extends AppCompatActivity {

    public ArrayList<JSONObject> changeLanguageResult = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Stored values default to true here, matching onCreate, so a never-touched setting is
        // reported as enabled.
        SharedPreferences prefs= getSharedPreferences("Setting", Context.MODE_PRIVATE);
        boolean isWa= prefs.getBoolean("isWhatsApp", true);
        boolean isMsgr= prefs.getBoolean("isMessenger", true);

        String label = "Remove All";

        // Maps the two flags to a label, e.g. WhatsApp on and Messenger off gives "WhatsApp", both
        // on gives "All" and both off keeps "Remove All".
        if(isWa && isMsgr)
            label = "All";
        else if(isWa)
            label = "WhatsApp";
        else if(isMsgr)
            label = "Messenger";

        // The event is sent before super.onBackPressed so it goes out while the activity is still
        // active; the custom transition runs after finishing starts.
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Sticker Setting", label,
                "", -1L);

        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virality_settings);
        // setInformation runs only when either Config1 value is still empty, so later visits skip
        // it.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }
        LayoutInflater mInflater = this.getLayoutInflater();
        ActionBar mActionBar = getSupportActionBar();
        // The custom bar is inflated with no parent and handed to the action bar below, which
        // gives it its place in the window.
        ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(this, mCustomView);
        mActionBar.setCustomView(mCustomView);

        // The title and back button belong to the custom action bar layout, so they can only be
        // found after setCustomView has attached it.
        TextView title = (TextView) findViewById(R.id.textView_nav_title);

        title.setText(getString(R.string.sticker_settings_title));
        mActionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ImageButton backBtn = (ImageButton) findViewById(R.id.but_back);

        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix
                + "Sticker Settings");
        // Passing true makes this a Flurry timed event, running from here until the event is ended
        // or the session closes.
        FlurryAgent.logEvent("Sticker Settings", true);
        final ImageButton imagebutton_all = (ImageButton) findViewById(R.id.imagebutton_all);
        RelativeLayout rel_whatsapp = (RelativeLayout) findViewById(R.id.rel_whatsapp);
        RelativeLayout rel_messenger = (RelativeLayout) findViewById(R.id.rel_messenger);
        final ImageView imageView_whatsapp_check = (ImageView) findViewById(R.id.imageView_whatsapp_check);
        final ImageView imageView_messenger_check = (ImageView) findViewById(R.id.imageView_messenger_check);

        // Declared final so the click listeners below can read and write the same preferences
        // object.
        final SharedPreferences prefs= getSharedPreferences("Setting", Context.MODE_PRIVATE);

        boolean isSelectedAll= prefs.getBoolean("isSelectedAll", true);

        boolean isWhatsApp =prefs.getBoolean("isWhatsApp", true);
        boolean isMessenger =prefs.getBoolean("isMessenger", true);

        // Icons follow the stored state; with nothing stored every default is true, so all three
        // show as on.
        if(isSelectedAll)
            imagebutton_all.setImageResource(R.drawable.quality_on);
        else
            imagebutton_all.setImageResource(R.drawable.quality_off);

        if(isWhatsApp)
            imageView_whatsapp_check.setImageResource(R.drawable.checked);
        else
            imageView_whatsapp_check.setImageResource(R.drawable.unchecked);

        if(isMessenger)
            imageView_messenger_check.setImageResource(R.drawable.checked);
        else
            imageView_messenger_check.setImageResource(R.drawable.unchecked);

        // Both apps on forces the "all" icon on even if isSelectedAll was stored as false.
        if(isWhatsApp && isMessenger)
            imagebutton_all.setImageResource(R.drawable.quality_on);


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imagebutton_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here the default is false, unlike onCreate, so with no stored value this tap
                // takes the turn-everything-on branch.
                boolean isSelectedAll =prefs.getBoolean("isSelectedAll", false);

                SharedPreferences.Editor editor =prefs.edit();

                // The toggle sets all three keys to the same value, so after it the two app flags
                // always agree with isSelectedAll.
                if (!isSelectedAll) {
                    imageView_messenger_check.setImageResource(R.drawable.checked);
                    imageView_whatsapp_check.setImageResource(R.drawable.checked);
                    imagebutton_all.setImageResource(R.drawable.quality_on);
                    editor.putBoolean("isSelectedAll",true);
                    editor.putBoolean("isWhatsApp",true);
                    editor.putBoolean("isMessenger",true);
                    editor.commit();
                } else {
                    imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
                    imageView_messenger_check.setImageResource(R.drawable.unchecked);
                    imagebutton_all.setImageResource(R.drawable.quality_off);

                    editor.putBoolean("isSelectedAll",false);
                    editor.putBoolean("isWhatsApp",false);
                    editor.putBoolean("isMessenger",false);
                    editor.commit();
                }
                // commit writes synchronously, so the new values are already saved when the
                // sticker array is rebuilt and the service decision is made.
                Config1.getStickeyArray(ViralitySettingsActivity.this);
                if (Config1.strickyArray.size() > 0)
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                else
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
            }
        });
        rel_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default of false means an unset key counts as off, so the first tap turns
                // WhatsApp on.
                boolean isWhatsApp =prefs.getBoolean("isWhatsApp", false);

                SharedPreferences.Editor editor =prefs.edit();

                if (!isWhatsApp) {
                    imageView_whatsapp_check.setImageResource(R.drawable.checked);

                    // isSelectedAll becomes true only when Messenger is already on, e.g. WhatsApp
                    // off plus Messenger on, tapped, gives all three true.
                    boolean isMessenger =prefs.getBoolean("isMessenger", false);
                    if(isMessenger){
                        imagebutton_all.setImageResource(R.drawable.quality_on);
                        editor.putBoolean("isSelectedAll",true);
                    }
                    editor.putBoolean("isWhatsApp",true);
                    editor.commit();
                } else {
                    // Turning either app off always clears isSelectedAll and the "all" icon, since
                    // both can no longer be on.
                    imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
                    imagebutton_all.setImageResource(R.drawable.quality_off);

                    editor.putBoolean("isSelectedAll",false);
                    editor.putBoolean("isWhatsApp",false);
                    editor.commit();
                }

                // Same rebuild and service start or stop as the "all" toggle, so the service state
                // tracks whichever key changed last.
                Config1.getStickeyArray(ViralitySettingsActivity.this);
                if (Config1.strickyArray.size() > 0)
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                else
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
            }
        });

        rel_messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the WhatsApp handler with the two keys swapped; an unset key counts as
                // off here too.
                boolean isMessenger =prefs.getBoolean("isMessenger", false);

                SharedPreferences.Editor editor =prefs.edit();
                if (!isMessenger) {
                    imageView_messenger_check.setImageResource(R.drawable.checked);

                    boolean isWhatsApp =prefs.getBoolean("isWhatsApp", false);
                    // isSelectedAll is set only when WhatsApp is already on, so both flags on is
                    // the only way this branch turns "all" on.
                    if(isWhatsApp){
                        imagebutton_all.setImageResource(R.drawable.quality_on);
                        editor.putBoolean("isSelectedAll",true);
                    }
                    editor.putBoolean("isMessenger",true);
                    editor.commit();
                } else {
                    imageView_messenger_check.setImageResource(R.drawable.unchecked);
                    imagebutton_all.setImageResource(R.drawable.quality_off);

                    editor.putBoolean("isSelectedAll",false);
                    editor.putBoolean("isMessenger",false);
                    editor.commit();
                }

                Config1.getStickeyArray(ViralitySettingsActivity.this);
                // An empty array after the change stops CheckFrontAppService, e.g. when both apps
                // are now off.
                if (Config1.strickyArray.size() > 0)
                    startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
                else
                    stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
            }
        });


    }

    @Override
    public void onPause() {
        // The Config1 hook runs before super.onPause, while the activity is still in its resumed
        // state.
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Config1's start hook runs after super.onStart, and the Flurry session is opened with the
        // key held in Config1.
        new Config1().onStartCustome(this);
        FlurryAgent.onStartSession(this, Config1.flurryKey);
    }

    @Override
    public void onStop() {
        // The Flurry session and Config1 hook are closed before super.onStop, in the reverse order
        // of onStart.
        FlurryAgent.onEndSession(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }
}
