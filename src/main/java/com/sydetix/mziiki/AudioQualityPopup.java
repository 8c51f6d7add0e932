/*
 * Shows a five-level audio quality rating dialog, reports the user's choice to the server and
 * schedules a service alarm to bring the prompt back. isFirstTime sets a pending-popup flag unless
 * an earlier answer is stored in the "Audio_Quality" preferences. app_launched then either shows
 * the dialog or moves a shared counter back by 5. Inside the dialog, the icon click listener
 * tracks the current choice in instance fields, and each of the three buttons sends feedback,
 * writes its answer through the shared editor, sets a new alarm and dismisses the dialog.
 */
package com.sydetix.mziiki;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class AudioQualityPopup {
    public TextView textView_bad,textView_poor,textView_average,textView_good,textView_excellent;
    public ImageView lastImage;
    public int lastTag;
    public Button button_rate;
    public int rate=0;
    public void app_launched(Context mContext)
    {
        if (mContext==null)
            return;
      // The dialog only shows while Config1 reports the app is not in the background; otherwise
      // the popup stays pending for a later call.
      if(!Config1.isApplicationBroughtToBackground(mContext)) {
          Config1.willQulatiPopupShow = false;
          SharedPreferences prefs = mContext.getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE);
          SharedPreferences.Editor editor = prefs.edit();
          // The counter is reset before showing, and the editor is handed to the button handlers
          // so their writes go to the "Audio_Quality" preferences.
          Config1.counterOf5Min = 0;

      showRateDialog(mContext, editor);
      }
      else {
          // While backgrounded, the counter is lowered by 5 instead of being reset, and nothing is
          // shown.
          Config1.counterOf5Min -= 5;
      }

    }
    /**
     * Marks the popup as pending, both in preferences and in Config1, only when none of the three
     * answer flags has been stored yet.
     */
    public void isFirstTime(Context mContext)
    {
        if (mContext==null)
            return;
        final SharedPreferences prefs = mContext.getSharedPreferences("Audio_Quality", Context.MODE_PRIVATE);

        if (prefs.getBoolean("no_thanks", false)) {
            return;
        }
        if (prefs.getBoolean("ask_me_later", false)) {
            return ;
        }
        if (prefs.getBoolean("rate_now", false)) {
            return ;
        }

        prefs.edit().putBoolean("willQulatiPopupShow", true).apply();
        Config1.willQulatiPopupShow = true;


    }

    /**
     * Builds the rating dialog; the chosen level lives in the rate, lastImage and lastTag fields,
     * which this method does not reset between dialogs on the same instance.
     */
    public void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An overlay window type lets the dialog appear over other apps, since it may be
        // raised from a service context. This depends on the overlay permission being granted.
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        dialog.setContentView(R.layout.audio_quality_popup);
        // Back and outside touches are ignored, so the dialog closes only through one of the three
        // buttons, each of which dismisses it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView_bad = (ImageView) dialog.findViewById(R.id.imageView_bad);
        ImageView imageView_poor = (ImageView) dialog.findViewById(R.id.imageView_poor);
        ImageView imageView_average = (ImageView) dialog.findViewById(R.id.imageView_average);
        ImageView imageView_good = (ImageView) dialog.findViewById(R.id.imageView_good);
        ImageView imageView_excellent = (ImageView) dialog.findViewById(R.id.imageView_excellent);

        // Tags 1 to 5 are the rating values; the click listener reads them back as Integer both to
        // pick the drawable and as the value sent by "rate now".
        imageView_bad.setTag(1);
        imageView_poor.setTag(2);
        imageView_average.setTag(3);
        imageView_good.setTag(4);
        imageView_excellent.setTag(5);

        textView_bad=(TextView)dialog.findViewById(R.id.textView_bad);
        textView_poor=(TextView)dialog.findViewById(R.id.textView_poor);
        textView_average=(TextView)dialog.findViewById(R.id.textView_average);
        textView_good=(TextView)dialog.findViewById(R.id.textView_good);
        textView_excellent=(TextView)dialog.findViewById(R.id.textView_excellent);

        imageView_bad.setOnClickListener(mOnPlusClickListener);
        imageView_poor.setOnClickListener(mOnPlusClickListener);
        imageView_average.setOnClickListener(mOnPlusClickListener);
        imageView_good.setOnClickListener(mOnPlusClickListener);
        imageView_excellent.setOnClickListener(mOnPlusClickListener);

        button_rate=(Button)dialog.findViewById(R.id.button_rate_now);
        // The rate button stays disabled with an inactive look until the first icon click enables
        // it, so a rating of 0 cannot be sent as "Yes".
        button_rate.setEnabled(false);
        button_rate.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border_inactive);
        button_rate.setTextColor(Color.parseColor("#cbcbcb"));
        button_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                String thanksTxt = mContext.getResources().getString(R.string.thanks_feedback);
                Toast.makeText(mContext, thanksTxt, Toast.LENGTH_LONG).show();

                // Sends the selected level, 1 to 5, as a string, for example "4", with action
                // "Yes".
                updateFeedback(mContext, rate+"", "Yes");

                editor.putBoolean("rate_now", true);
                editor.putBoolean("ask_me_later", false);
                // Adding 168 hours schedules the next prompt one week ahead; the same instant is
                // stored as launch_date in Date.toString() form.
                cal.add(Calendar.HOUR_OF_DAY, 168);
                setAlarm(mContext, cal);
                Date launchDate = cal.getTime();

                editor.putString("launch_date", "" + launchDate);
                editor.putBoolean("willQulatiPopupShow", false);

                // commit writes synchronously, so the flags are on disk before the dialog is
                // dismissed.
                editor.commit();
                dialog.dismiss();
            }
        });
        Button button_ask_me_later = (Button) dialog.findViewById(R.id.button_ask_me_later);
        button_ask_me_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();

                // The rating is cleared, so "Later" always reports "0" even if an icon was
                // selected.
                rate=0;
                updateFeedback(mContext, rate+"", "Later");
                editor.putBoolean("ask_me_later", true);
                editor.putBoolean("rate_now", false);

                // Adding 48 hours brings the prompt back two days later.
                cal.add(Calendar.HOUR_OF_DAY, 48);
                setAlarm(mContext, cal);
                Date launchDate = cal.getTime();

                editor.putBoolean("willQulatiPopupShow", false);

                editor.putString("launch_date", "" + launchDate);
                editor.commit();
                dialog.dismiss();
            }
        });
        Button button_no_thanks = (Button) dialog.findViewById(R.id.button_no_thanks);
        button_no_thanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                rate=0;
                updateFeedback(mContext, rate+"", "No");
                // Adding 720 hours sets the next alarm 30 days ahead; the no_thanks flag also
                // makes isFirstTime return early from then on.
                cal.add(Calendar.HOUR_OF_DAY, 720);
                setAlarm(mContext, cal);
                Date launchDate = cal.getTime();
                editor.putBoolean("willQulatiPopupShow", false);
                editor.putString("launch_date", "" + launchDate);
                editor.putBoolean("no_thanks", true);
                editor.commit();
                dialog.dismiss();
            }
        });

        dialog.show();
    }
    /**
     * Each call builds an equal PendingIntent with request code 0, so AlarmManager.set replaces
     * any alarm set earlier by this method. RTC_WAKEUP uses wall-clock time and can wake the
     * device.
     */
    private void setAlarm(Context context, Calendar cal) {
        Intent intent = new Intent(context, QualityPopupService.class);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pIntent);
    }
    /**
     * Highlights the tapped icon and dims the previous one, keeping at most one level active.
     */
    public View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // lastImage is null only before the first selection, so the rate button is enabled
            // only once.
            if(lastImage==null)
            {
                button_rate.setEnabled(true);
                button_rate.setBackgroundResource(R.drawable.audio_quality_transperent_btn_with_border);
                button_rate.setTextColor(Color.parseColor("#666666"));
            }

            final int tag = (Integer) v.getTag();
            final ImageView changedImage = (ImageView)v;
            // lastTag starts at 0, which matches no case, so the first click never dereferences a
            // null lastImage. For example, choosing 2 and then 4 turns "poor" gray here and
            // colours "good" below.
            switch (lastTag){
                case 1:
                    textView_bad.setTextColor(Color.parseColor("#8a8a8a"));
                    lastImage.setImageResource(R.drawable.bad_deactivate);
                    break;
                case 2:
                    textView_poor.setTextColor(Color.parseColor("#8a8a8a"));
                    lastImage.setImageResource(R.drawable.poor_deactivate);
                    break;
                case 3:
                    textView_average.setTextColor(Color.parseColor("#8a8a8a"));
                    lastImage.setImageResource(R.drawable.average_deactivate);
                    break;
                case 4:
                    textView_good.setTextColor(Color.parseColor("#8a8a8a"));
                    lastImage.setImageResource(R.drawable.good_deactivate);
                    break;
                case 5:
                    textView_excellent.setTextColor(Color.parseColor("#8a8a8a"));
                    lastImage.setImageResource(R.drawable.excellent_deactivate);
                    break;
            }
            switch (tag){
                case 1:
                    textView_bad.setTextColor(Color.parseColor("#fbc430"));
                    changedImage.setImageResource(R.drawable.bad);
                    break;
                case 2:
                    textView_poor.setTextColor(Color.parseColor("#10d3d5"));
                    changedImage.setImageResource(R.drawable.poor);
                    break;
                case 3:
                    textView_average.setTextColor(Color.parseColor("#21ae3d"));
                    changedImage.setImageResource(R.drawable.average);
                    break;
                case 4:
                    textView_good.setTextColor(Color.parseColor("#e1245e"));
                    changedImage.setImageResource(R.drawable.good);
                    break;
                case 5:
                    textView_excellent.setTextColor(Color.parseColor("#e62c2c"));
                    changedImage.setImageResource(R.drawable.excellent);
                    break;
            }

            // rate holds the last tapped level and is read when "rate now" is pressed.
            rate=tag;
            lastImage = changedImage;
            lastTag= (Integer) v.getTag();
        }
    };

    public void onClick(View view) {

    }
    /**
     * Sends track id, rating, action, quality and network type from Config1 in one request; both
     * callbacks are empty, so success or failure changes nothing locally.
     */
    public void updateFeedback(Context inContext, String rate, String action) {
        Map<String,String> mAppContent = CreateRequestClass.CreateMapRequest("70");
        mAppContent.put("trackid", Config1.songId);
        mAppContent.put("rating",rate);
        mAppContent.put("action",action);
        mAppContent.put("quality",Config1.quality);
        mAppContent.put("network",Config1.NetworkType);
        VolleyRequest.RequestJsonToServer(inContext, mAppContent, "AudioAdPopup", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {

            }

            @Override
            public void onFailure(VolleyError error) {

            }

        });
    }
}
