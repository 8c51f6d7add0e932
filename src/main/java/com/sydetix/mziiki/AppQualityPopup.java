/*
 * Suggests changing the stream quality when the network is slow, at most once per day-of-month
 * value. app_launched compares the day of the month stored under "today_date" in the "apprater"
 * preferences with today's. On a mismatch it stores today and calls showRateDialog, whose main
 * button opens StreamQualityActivity.
 */
package com.sydetix.mziiki;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydetix.mziiki.musicquality.StreamQualityActivity;
import com.sydetix.mziiki.network.Network;

import java.util.Calendar;

public class AppQualityPopup {


    public static void app_launched(final Context mContext) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefs.edit();

            Calendar calendar = Calendar.getInstance();
            // Only the day of the month is kept, so the 5th matches the 5th of any later month:
            // seen on 5 March, nothing appears on 5 April unless a slow-link launch happened in
            // between.
            int currentDate = calendar.get(Calendar.DATE);
            // on a slow connection, suggest changing the stream quality at most once a day
            if (!Network.isConnectedFast(mContext)) {
                // With the default of 1, a first slow launch on the 1st of a month shows nothing;
                // the next day triggers the dialog.
                long today_date = prefs.getLong("today_date", 1);

                if (today_date != currentDate) {
                    editor.putLong("today_date", currentDate).apply();
                    showRateDialog(mContext, editor);
                }
            }
        }
    }

    public static void showRateDialog(final Context mContext,
                                      final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.song_qulaity_popup);
        // Outside touches do not close it; the user answers with one of the two controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btnRate = (Button) dialog.findViewById(R.id.button_rate);
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent objIntent = new Intent(mContext, StreamQualityActivity.class);
                mContext.startActivity(objIntent);
                dialog.dismiss();
            }
        });

        // Remind only closes the dialog; today_date is already stored, so it stays hidden until
        // the day changes.
        TextView btnRemind = (TextView) dialog.findViewById(R.id.button_remind);
        btnRemind.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                dialog.dismiss();
            }
        });


        dialog.show();

    }

    public void onClick(View v) {

    }
}
