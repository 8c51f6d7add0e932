/*
 * Popup shown for a finished song that offers to favourite it, download it for offline use, or
 * share it. The song arrives as a JSON string in the "selectedHashmap" extra and is parsed once
 * into song, which the favourite and share actions read. The download action parses the string
 * again so it can add an "artistid" field to its own copy. Config1.popup is 3 while the popup is
 * open, and it is reset to -1 by each button and again in onDestroy.
 */
package com.sydetix.mziiki.popup;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.Constants;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;

import org.json.JSONObject;

public class LikeSongPopup extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constants constants=new Constants(this);
        constants.setOrientation();

        setContentView(R.layout.popup_likesong);

        final String title = getIntent().getStringExtra("title");
        final String jsondata=getIntent().getStringExtra("selectedHashmap");
        // The song that just finished; the player has already moved on to the next one.
        JSONObject finished;
        // A null or malformed extra falls back to an empty object, so optString later returns ""
        // instead of throwing.
        try {
            finished = new JSONObject(jsondata);
        } catch (Exception e) {
            finished = new JSONObject();
        }
        final JSONObject song = finished;

        Config1.popup = 3;
        Button btnfavorite = (Button) findViewById(R.id.favorite);
        Button btnOfflineDownload = (Button) findViewById(R.id.offline_download);
        Button btnShareWithFrds = (Button) findViewById(R.id.share_with_frds);

        ImageView imgClose = (ImageView) findViewById(R.id.close_popup);


        TextView txtTitle = (TextView) findViewById(R.id.txt_header);
        txtTitle.setText(title);

        RelativeLayout mainrel = (RelativeLayout) findViewById(R.id.mainrel);

        // Returning false leaves touches unconsumed, so they pass on to normal view handling.
        mainrel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }

        });

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config1.popup = -1;
                finish();
            }
        });

        btnfavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Config1.popup = -1;
                // Without a connection only a toast is shown and the popup stays open; finish is
                // reached only when online.
                if (Network.HaveNetworkConnection(LikeSongPopup.this)) {
                    String rcode = "";
                    rcode = song.optString("rcode");

                    // Only an rcode not already in favRcodeArray is passed to favAction; an rcode
                    // already present gets the ADDING_FAV toast instead.
                    if (!Config1.favRcodeArray.contains(rcode)) {

                        boolean _display_msg = true;
                        Config1.favAction(_display_msg, LikeSongPopup.this, LikeSongPopup.this, rcode, song.optString("title"), null, null, PlayerActivity.mHandler, true,
                                "5",null);

                    }
                    else {
                        Toast.makeText(
                                LikeSongPopup.this,
                                "" + getString(R.string.ADDING_FAV),
                                Toast.LENGTH_SHORT).show();


                    }

                    finish();
                } else {
                    Toast.makeText(
                            LikeSongPopup.this,
                            getResources().getString(R.string.network_message),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        btnOfflineDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config1.popup = -1;
                if (Network.HaveNetworkConnection(LikeSongPopup.this)) {
                    try {
                        // Malformed JSON or a missing rcode is caught silently, and the popup
                        // still closes.
                        JSONObject jsonObject = new JSONObject(jsondata);
                        // The fresh copy, not song, is changed and handed to the download, so
                        // adding artistid leaves song as it was.
                        jsonObject.put("artistid","0");
                        String rcode = jsonObject.getString("rcode");
                        new MultiOfflineDownload(LikeSongPopup.this)
                                .multipleOfflineDownload(LikeSongPopup.this, 0,
                                        null, PlayerActivity.mHandler, rcode,
                                        jsonObject, "songlist", null,null);
                    } catch (Exception e) {

                    }


                    finish();
                }
                else {
                    Toast.makeText(
                            LikeSongPopup.this,
                            getResources().getString(R.string.network_message),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        btnShareWithFrds.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Config1.popup = -1;
                // When sharing needs a login and userId is "0", the landing page opens instead of
                // the share; either way the popup closes below.
                if (Config1.isShareLoginRequired && Config1.userId.equals("0")) {
                    new UserStatus(LikeSongPopup.this).mainLandingPage(false, false);
                } else {
                    // The share runs only while the player's song list is non-empty, yet the rcode
                    // and title shared come from the finished song.
                    if(PlayerActivity.songsList.size()>0) {

                        Config1.share(
                                LikeSongPopup.this,
                                "",
                                song.optString("rcode"),
                                song.optString("title"),
                                false);

                    }
                }
                finish();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also covers closing by back or by the system, which do not pass through the buttons.
        Config1.popup = -1;
    }
}
