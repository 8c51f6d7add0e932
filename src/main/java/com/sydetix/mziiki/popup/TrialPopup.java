/*
 * Trial notice popup that shows the "textdesc" extra and routes its four controls through one
 * shared listener that switches on the view id. Only "ok" reports RESULT_OK to the caller, while
 * cancel and close just finish. Upgrade opens the subscription pack screen in a new task and
 * leaves this popup open.
 */
package com.sydetix.mziiki.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.Constants;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;

public class TrialPopup extends FragmentActivity
{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Constants constants=new Constants(this);
        constants.setOrientation();

        setContentView(R.layout.popup_trial);

        String textdesc = "";

        Bundle bb = getIntent().getExtras();


        // Without extras the text stays ""; if extras exist but lack "textdesc", the value is null
        // and the TextView shows nothing.
        if (bb != null)
        {
            textdesc = bb.getString("textdesc");
        }

        TextView txtTextdesc = (TextView) findViewById(R.id.txt_header_child);

        Button btnOk = (Button) findViewById(R.id.ok);
        Button btnCancel = (Button) findViewById(R.id.cancel);
        Button btnUpgrade = (Button) findViewById(R.id.upgrade);

        ImageView imgClose = (ImageView) findViewById(R.id.close_popup);

        txtTextdesc.setText(textdesc);

        btnOk.setOnClickListener(onPlusListener);
        btnCancel.setOnClickListener(onPlusListener);

        imgClose.setOnClickListener(onPlusListener);
        btnUpgrade.setOnClickListener(onPlusListener);

    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to the four
     * views.
     */
    public View.OnClickListener onPlusListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

                case R.id.upgrade :
                    Intent it = new Intent(TrialPopup.this, SubscriptionPackActivity.class);

                    it.putExtra("download_option", "premium");

                    it.putExtra("UserId", Config1.userId);

                    it.putExtra("subscriptionTypeId",Config1.subscriptionTypeIdSubs);

                    // The popup is not finished here, so it is still open after the subscription
                    // screen closes.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                    break;



                case R.id.ok:
                    // RESULT_OK is set only here; cancel and close finish with the default
                    // canceled result.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

                case R.id.cancel:
                    finish();
                    break;

                case R.id.close_popup:
                    finish();
                    break;

            }

        }
    };
}
