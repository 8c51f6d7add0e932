/*
 * Shows the title and artist of the song passed as a JSON string in the SongData extra and asks
 * the user to confirm saving it. Cancel just closes the screen. OK forwards the same string, the
 * "both" download option and the current user id to SubscriptionActivity, then closes this screen.
 */
package com.sydetix.mziiki;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * Confirms saving a song (extra SongData) to the device. The song is bought on the subscription
 * page (download option "both", narrowed there to what the market offers); that page hands the
 * file to Config1.deviceDownload.
 */
public class SaveToDeviceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_to_device);
        // Held as the raw string so the OK handler can forward it unchanged.
        final String songData = getIntent().getExtras().getString("SongData");
        // Each label falls back to a second key, resourceTitle or artistName, when the first is
        // absent; if the string is not valid JSON, the labels keep their layout text.
        try {
            JSONObject song = new JSONObject(songData);
            ((TextView) findViewById(R.id.save_title)).setText(song.optString("title", song.optString("resourceTitle")));
            ((TextView) findViewById(R.id.save_artist)).setText(song.optString("artist", song.optString("artistName")));
        } catch (Exception e) {
            e.getMessage();
        }

        findViewById(R.id.save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.save_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SaveToDeviceActivity.this, SubscriptionActivity.class);
                intent.putExtra("SongData", songData);
                intent.putExtra("download_option", "both");
                intent.putExtra("UserId", Config1.userId);
                startActivity(intent);
                Config1.pushActivityTrasaction(SaveToDeviceActivity.this);
                // Finishing here means going back from the subscription page skips this
                // confirmation.
                finish();
            }
        });
    }
}
