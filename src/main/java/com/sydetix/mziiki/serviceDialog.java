/*
 * Shows a title-less dialog-style activity with the message from the "Msg" extra. An "Id" extra of
 * 1 relabels OK as yes and shows the No button; any other value leaves only OK. Both buttons only
 * finish the activity, so the caller gets no distinct answer.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class serviceDialog extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature must be requested before setContentView, or the window throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        new Constants(this).setOrientation();
        setContentView(R.layout.service_dialog);
        Intent intent = getIntent();
        String Msg = intent.getStringExtra("Msg");
        // A missing "Id" gives 0, which keeps the default single-button layout.
        int  Id = intent.getIntExtra("Id", 0);
        Button buttonOK = (Button) findViewById(R.id.button_ok);
        Button buttonNO= (Button) findViewById(R.id.button_no);
        if (Id == 1) {
            buttonOK.setText(getResources().getString(R.string.yes));
            buttonNO.setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) findViewById(R.id.textView_message);
        textView.setText(Msg);
        // Neither button sets a result, so both close the dialog the same way.
        buttonOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        buttonNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
