/*
 * Shows one artist's name and description from the launching Intent's "artist" and "aboutArtist"
 * extras. Both the OK button and the back key go through onBackPressed, which finishes the
 * activity and then calls Config1.backActivityTrasaction.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ArtistInfoActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants constants = new Constants(ArtistInfoActivity.this);
        constants.setOrientation();
        setContentView(R.layout.fragment_artis_info);

        TextView artistName = (TextView) findViewById(R.id.txt_artist_name);
        TextView tv_artistDesc = (TextView) findViewById(R.id.txt_artist_desc);
        Button btn_OK = (Button) findViewById(R.id.btn_ok);

        Intent artistInfo = getIntent();

        // getExtras is null for an Intent with no extras, so callers must supply them; a missing
        // key just leaves the text empty.
        artistName.setText(artistInfo.getExtras().getString("artist"));
        tv_artistDesc.setText(artistInfo.getExtras().getString("aboutArtist"));

        btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed has started finishing this activity.
        Config1.backActivityTrasaction(this);
    }
}
