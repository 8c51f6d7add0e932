/*
 * Shows the text passed in the Notification extra on a small screen whose cancel button acts like
 * back. When the activity is recreated the text comes from the saved state, and otherwise from the
 * launching intent. The start, pause and stop callbacks each pass the activity to a new Config1
 * instance.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class SystemNotificationPopUp extends Activity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constants constants = new Constants(this);
        constants.setOrientation();
        setContentView(R.layout.system_notification_popup);
        TextView textView_title = (TextView) findViewById(R.id.textView2);
        Button button_cancel = (Button) findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(this);

        String title = "";
        // If the key is absent, title is null and the text view is left empty.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("Notification");
        } else {
            Intent intent = getIntent();
            title = intent.getStringExtra("Notification");
        }
        textView_title.setText(title);
    }

    @Override
    public void onPause() {
        Config1 p = new Config1();
        p.onPauseCustome(this);
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copied from the intent rather than from the view, so the same extra is restored after
        // recreation.
        super.onSaveInstanceState(outState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("Notification");
        outState.putString("Notification", title);
    }

    @Override
    public void onStart() {
        super.onStart();
        Config1 p = new Config1();
        p.onStartCustome(this);
    }

    @Override
    public void onStop() {
        Config1 p = new Config1();
        p.onStopCustome(this);
        super.onStop();
    }
}
