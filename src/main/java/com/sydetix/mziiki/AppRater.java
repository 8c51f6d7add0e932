/*
 * Holds launch-time dialogs that share the "apprater" preferences and Config1 state. app_launched
 * counts launches and calls showRateDialog on set counts until the user presses the rate button,
 * which stores "dontshowagain". welcomePopUp lets the user pick English or Swahili. A changed
 * choice updates Config1, resets the guide session and restarts from SplashActivity, while an
 * unchanged one may start the swipe tour.
 */
package com.sydetix.mziiki;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;

public class AppRater implements View.OnClickListener {

    public static void app_launched(final Context mContext) {

        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
            // Once the rate button has been pressed, the counter is not advanced either.
            if (prefs.getBoolean("dontshowagain", false)) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();

            // increment the launch counter
            long launch_count = prefs.getLong("launch_count", 0);
            // Stores the count read before this launch plus one; the check below still uses the
            // value read before the increment.
            editor.putLong("launch_count", launch_count + 1).apply();

            // Trace: launches read 0, 1, 2, 3 and 4, so the fifth launch sees 4, shows the dialog
            // and leaves 5 stored. Later launches read 5 through 14; reading 14 shows it again and
            // stores 5 instead of 15, so after the fifth launch it reappears every tenth launch.
            if (launch_count == 4 || launch_count == 14) {

                // Same editor, so this put replaces the pending value, and commit writes it
                // synchronously before the dialog opens.
                editor.putLong("launch_count", 5).commit();

                showRateDialog(mContext, editor);
            }
        }
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        try {
            // Set before the dialog is built, so it stays true even if building the dialog throws
            // and is caught below.
            Config1.isApprater = true;
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.rate_popup);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            Button btnRate = (Button) dialog.findViewById(R.id.button_rate);
            btnRate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The market scheme needs an app that handles it; without one,
                        // ActivityNotFoundException is caught and the flag below is still stored.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {

                    }

                    // From now on app_launched returns at once on every launch.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    dialog.dismiss();
                }
            });

            TextView btnRemind = (TextView) dialog.findViewById(R.id.button_remind);
            btnRemind.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Remind only dismisses; the launch counter keeps running toward the next
                    // showing.
                    dialog.dismiss();
                }
            });


            dialog.show();
        } catch (Exception ex) {
            ex.getMessage();
        }

    }

    @Override
    public void onClick(View view) {

    }


    public static void welcomePopUp(final Context context) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.welcome_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final RadioGroup radiolanguageGroup = (RadioGroup) dialog.findViewById(R.id.radio_language);
        final RadioButton english = (RadioButton) radiolanguageGroup.findViewById(R.id.radio_english);
        final RadioButton swahili = (RadioButton) radiolanguageGroup.findViewById(R.id.radio_swahili);

        // Preselects the radio for the current code; for any other code neither button starts
        // checked.
        if (Config1.languageCode.equals("sw")) {
            swahili.setChecked(true);
        } else if (Config1.languageCode.equals("en")) {
            english.setChecked(true);
        }

        Button btnRate = (Button) dialog.findViewById(R.id.btn_ok);
        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int checkedId = radiolanguageGroup.getCheckedRadioButtonId();
                RadioButton rd;
                rd = (RadioButton) dialog.findViewById(checkedId);
                String change_language = Config1.languageCode;

                // The choice is read from the button label, so labels must read exactly "English"
                // or "Swahili"; any other label leaves change_language at the current code and the
                // tap counts as no change.
                if (rd.getText().toString().trim().equals("English")) {


                    change_language = "en";
                } else if (rd.getText().toString().trim().equals("Swahili")) {


                    change_language = "sw";
                }
                if (!change_language.equals(Config1.languageCode)) {
                    // Switching needs a connection; without one only a toast appears and the
                    // language stays as it was.
                    if (Network.HaveNetworkConnection(context)) {
                        Config1.languageCode = change_language;

                        // The cast requires the context passed to welcomePopUp to be an Activity.
                        TrackerData trackerData = new TrackerData((Activity) context);
                        trackerData.sendGoogleAnalyticEvent(
                                Config1.ayc_prifix + "Setting",
                                "Change Language",
                                Config1.languageCode, Long.valueOf(-1));
                        Config1.showLanguageChangePopup_local = false;
                        SharedPreferences sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("showLanguageChangePopup_local", Config1.showLanguageChangePopup_local).apply();

                        Config1.updateLanguage(context);
                        Config1.setLocaleRestart(Config1.languageCode, context);
                        Config1.is_nonetwork_offline = true;
                        // Removing the stored session and zeroing Config1.session makes the user
                        // guide start over after the splash screen reloads in the new language.
                        context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().remove("session").apply();
                        Config1.session = 0;
                        Intent intent = new Intent(context, SplashActivity.class);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "" + context.getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();

                    }
                } else {

                    // With the language unchanged, a first session (session 1) continues straight
                    // into the swipe tour.
                    if (Config1.session == 1) {
                        Config1.tour(context, "swipe", 1);
                    }


                }
                // Reached on every path, including the no-network one.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
