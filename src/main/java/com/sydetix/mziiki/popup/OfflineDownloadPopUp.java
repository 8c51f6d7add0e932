/*
 * Popup that offers to download a single song for offline use. The song comes in as a JSON string
 * in the "selectedHashmap" extra and is parsed only when the download button is pressed.
 * Config1.popup is 2 while the popup is open; the buttons and onDestroy reset it to -1.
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
import com.sydetix.mziiki.multidownload.MultiOfflineDownload;
import com.sydetix.mziiki.network.Network;

import org.json.JSONObject;

public class OfflineDownloadPopUp extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Constants constants=new Constants(this);
        constants.setOrientation();

        setContentView(R.layout.popup_offlinedownload);

        final String title = getIntent().getStringExtra("title");
        final String jsondata=getIntent().getStringExtra("selectedHashmap");

        Config1.popup = 2;

        TextView txtTitle = (TextView) findViewById(R.id.txt_header);
        txtTitle.setText(title);

        RelativeLayout mainrel = (RelativeLayout) findViewById(R.id.mainrel);

        // Returning false leaves touches unconsumed so they continue to normal handling.
        mainrel.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }

        });

        Button btnOfflineDownload = (Button) findViewById(R.id.offline_download);
        btnOfflineDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config1.popup = -1;
                // Offline, a toast is shown and the popup stays open for another try.
                if (Network.HaveNetworkConnection(OfflineDownloadPopUp.this)) {
                    try {
                        // Malformed JSON, a null extra, or a missing rcode throws into the empty
                        // catch; nothing is downloaded, but the popup still finishes.
                        JSONObject jsonObject = new JSONObject(jsondata);
                        String rcode = jsonObject.getString("rcode");
                        // The object passed to the download carries artistid "0" on top of the
                        // song's own fields.
                        jsonObject.put("artistid","0");
                        new MultiOfflineDownload(OfflineDownloadPopUp.this)
                                .multipleOfflineDownload(OfflineDownloadPopUp.this, 0, null,PlayerActivity.mHandler,rcode, jsonObject,
                                        "songlist",null,null);
                    } catch (Exception e) {
                    }

                    finish();
                } else {
                    Toast.makeText(
                            OfflineDownloadPopUp.this,
                            getResources().getString(R.string.network_message),
                            Toast.LENGTH_LONG).show();
                }

            }
        });

        ImageView imgClose = (ImageView) findViewById(R.id.close_popup);
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config1.popup = -1;
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the flag on exits such as back, which bypass the buttons.
        Config1.popup = -1;
    }
}
