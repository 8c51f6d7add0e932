/*
 * Reminds the user every so many launches that a newer version exists. app_launched counts
 * launches in "launch_app_update_count" against Config1.updatePopupFrequency, where -1 turns the
 * check off, and calls showRateDialog on a match. The dialog shows Config1.NewAppVersion in its
 * title and Config1.updateMsg as its body. Its update button opens the store page for this
 * package.
 */
package com.sydetix.mziiki;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppUpdatePopup implements View.OnClickListener {

    public static void app_launched(final Context mContext) {

        if (mContext != null) {
            if(Config1.updatePopupFrequency!=-1) {
                SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();

                // increment the launch counter
                long launch_count = prefs.getLong("launch_app_update_count", 0);

                // Trace with a frequency of 3: stored counts 0, 1 and 2 become 1, 2 and 3 over
                // three launches; the fourth launch reads 3, shows the dialog and stores 0, so it
                // appears every fourth launch. A frequency of 0 shows it on every launch.
                if (Config1.updatePopupFrequency == launch_count) {

                    showRateDialog(mContext, editor);
                    // The reset is applied by the put below as soon as showRateDialog returns, not
                    // when the user answers.
                    launch_count = 0;
                } else {
                    launch_count = launch_count + 1;
                }
                editor.putLong("launch_app_update_count", launch_count).apply();
            }

        }
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        Config1.isApprater = true;
        final Dialog dialog = new Dialog(mContext);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.app_update_popup);

        TextView textview_title = (TextView) dialog.findViewById(R.id.textView_title);
        textview_title.setText(mContext.getResources().getString(R.string.update_popup_title) +" " +"("+Config1.NewAppVersion+")");
        TextView textview_msg = (TextView) dialog.findViewById(R.id.textView_message);


        // the message holds literal "\r\n" sequences; turn them into line breaks
        StringBuffer stringBuffer = new StringBuffer();
        int indexof_rn;
        String node = Config1.updateMsg;
        indexof_rn = node.indexOf("\\r\\n");

        // Each pass copies the text before the literal marker, adds a real newline and continues
        // after it; for example, Fixes\r\nSpeed becomes Fixes, a line break, then Speed.
        while (indexof_rn > 0) {
            stringBuffer.append(node.substring(0, indexof_rn)).append("\n");
            // The 4 skips the backslash, r, backslash and n characters that make up the marker.
            node = node.substring(indexof_rn + 4);
            indexof_rn = node.indexOf("\\r\\n");
        }
        // Whatever follows the last marker, or the whole message when no marker was split off, is
        // appended unchanged.
        stringBuffer.append(node);
        textview_msg.setText(stringBuffer);


        Button btnRate = (Button) dialog.findViewById(R.id.button_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Like AppRater, this call handles ActivityNotFoundException.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no installed app can open the store link
                }
                // Uses the editor app_launched created; commit writes the zero immediately.
                editor.putLong("launch_app_update_count", 0);
                editor.commit();
                dialog.dismiss();
            }
        });

        // Remind only closes the dialog; app_launched has already reset the counter.
        TextView btnRemind = (TextView) dialog.findViewById(R.id.button_remind);
        btnRemind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();

    }

    @Override
    public void onClick(View view) {

    }
}
