/*
 * Brief screen that reports a headphone plug or unplug and switches the equalizer settings to
 * match. The stored "plug" preference decides which named settings are saved and loaded. The
 * "headphone_plugged" extra decides only the icon and text shown. The screen finishes itself three
 * seconds after creation, or earlier when paused.
 */
package com.sydetix.mziiki.popup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Constants;
import com.sydetix.mziiki.DatabaseHelper;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.equalizer.model.EQAdapter;

public class HeadPhonePopup  extends FragmentActivity
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Constants constants=new Constants(this);
        constants.setOrientation();

        setContentView(R.layout.popup_headphone);


        Bundle bundle = getIntent().getExtras();

        // The intent must carry extras; without them bundle is null and this line throws.
        Boolean headphoneEnabled = bundle.getBoolean("headphone_plugged", false);



        ImageView imageHeadset = (ImageView) findViewById(R.id.img_headset);
        TextView txtHeadset = (TextView) findViewById(R.id.txt_headset);

        SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);

        Boolean isHeadsetConnected = sharedPreferences.getBoolean("plug",false);

        EQAdapter eqAdapter=new EQAdapter(this);
        // On plugging in, the current settings are saved under "profile" before "headphone" loads.
        // Without this save, loading "headphone" would replace unsaved changes.
        if (isHeadsetConnected) eqAdapter.saveSettings("profile");

        // The stored "plug" preference chooses the profile to load; the receiver stores it with the
        // "headphone_plugged" extra.
        if(isHeadsetConnected)
        {
            eqAdapter.setActive(1L,"profile");
            eqAdapter.loadSettings("headphone");
        }
        else
        {
            eqAdapter.loadSettings("profile");
        }

        // Runs after all the equalizer calls above, so the shared database adapter is closed only
        // once they have finished.
        DatabaseHelper.getInstance(this).getAdapter().close();

        // Close the popup after three seconds
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                finish();
            }
        }, 3000);

        // The icon and message follow the intent extra, not the "plug" preference used for the
        // equalizer.
        if (headphoneEnabled)
        {
            txtHeadset.setText(getString(R.string.headphone_enabled));
            imageHeadset.setImageResource(R.drawable.headphone_enable3);
        }
        else
        {
            imageHeadset.setImageResource(R.drawable.headphone_disable3);
            txtHeadset.setText(getString(R.string.headphone_disabled));
        }



    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause stops the popup from lingering behind another screen; the delayed
        // finish then has nothing left to close.
        finish();
    }
}
