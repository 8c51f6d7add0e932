/*
 * Lets the user write feedback and send it to the server, under a custom action bar with a back
 * button. Submitting non-empty text hides the keyboard, shows a progress dialog and calls
 * updateFeedback. updateFeedback records an analytics event, sends the text with the user's email
 * and number under event "51", and shows the server's reply in an alert. Back navigation returns
 * to BaseFragmentActivity when Config1.isPushFeedback is set and otherwise behaves normally.
 * Lifecycle hooks forward to Config1 and a Flurry session.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {


    public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();

    public Handler mHandler = new Handler();
    public static final String TAG = "FeedbackActivity";


    @Override
    public void onBackPressed() {

        // The flag is cleared before leaving so a later visit takes the normal back path; here
        // this activity is finished after starting BaseFragmentActivity rather than just popping
        // back.
        if(Config1.isPushFeedback){
            Config1.isPushFeedback=false;
            Intent inten = new Intent(FeedbackActivity.this, BaseFragmentActivity.class);
            startActivity(inten);
            Config1.backActivityTrasaction(FeedbackActivity.this);
            finish();
        }else{
            super.onBackPressed();
            Config1.backActivityTrasaction(FeedbackActivity.this);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Refills Config1 when OCID or version is empty, before the request builder reads them.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {

            Config1.setInformation(FeedbackActivity.this);

        }
        /** Getting a reference to action bar of this activity */
        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) this.getLayoutInflater()
                .inflate(R.layout.action_bar_settings, null);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(FeedbackActivity.this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

        TextView textView_title = (TextView) findViewById(R.id.textView_nav_title);
        textView_title.setText(getString(R.string.feedback_title));

        /** Setup the click listener for back button on the action bar */
        ImageButton backImageButton = (ImageButton) findViewById(R.id.but_back);
        backImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        new TrackerData(FeedbackActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Feedback");

        Button submit_btn = (Button) findViewById(R.id.submit_btn_feedback);
        final EditText feedback = (EditText) findViewById(R.id.editText_feedback_text);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ValidationUtil.isNull decides what counts as empty; such text shows an alert and
                // sends nothing.
                if (!ValidationUtil.isNull(feedback.getText().toString())) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Each step can yield null when nothing has focus or no window is attached, so
                    // each is checked before the keyboard is hidden.
                    if (imm != null) {
                        View view = FeedbackActivity.this.getCurrentFocus();
                        if (view != null) {
                            IBinder binder = view.getWindowToken();
                            if (binder != null) {
                                imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                    // The dialog opened here is closed by the request callbacks: always on
                    // success, and on failure only while the activity is not finishing.
                    ProgressDialogClass.showProgressDialog(FeedbackActivity.this, getResources().getString(R.string.Loading));
                    // etype is always "1" from this screen.
                    updateFeedback(feedback.getText().toString(), "1");
                } else {
                    AlertBoxUtil util = new AlertBoxUtil();
                    util.messageAlert(FeedbackActivity.this, getResources().getString(R.string.feedback_title),
                            getResources().getString(R.string.EMPTY_FEEDBACK));
                }
            }
        });
    }

    /**
     * Builds the common request map for event "51", adds email, number, etype and message, and
     * posts it with tag "FeedbackActivity". The analytics event includes the message text.
     */
    private void updateFeedback(String text, String eType) {

        new TrackerData(FeedbackActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Feedback", "Feedback Submit", "msg: " + text, -1L);


        Map<String, String> map = CreateRequestClass.CreateMapRequest("51");

        map.put("email", Config1.emaiId);
        map.put("msisdn", Config1.number);
        map.put("etype", eType);
        map.put("msg", text);
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

        final Context ctx = this;
        VolleyRequest.RequestJsonToServer(FeedbackActivity.this, map, "FeedbackActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = response.getInt("code");
                    if (!isFinishing()) {
                        // Code 176 shows a confirmation whose button closes this screen via
                        // onBackPressed; any other code only shows the server message, leaving the
                        // form open.
                        if (code == 176) {
                            alertBoxUtil.confirmationAlert(ctx, "", response.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {

                                    onBackPressed();
                                    alertBoxUtil.release();
                                }
                            });

                        } else {
                            alertBoxUtil.messageAlert(ctx, "", response.getString("message"));
                        }

                    }
                } catch (JSONException e) {
                    // Reached when code or message is missing from the response; a generic message
                    // is shown and the screen stays.
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // If the activity is finishing, both the dialog dismissal and the error display
                // are skipped.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, error, false);
                }
            }
        });
    }

    /**
     * Ends the Flurry session started in onStart and runs Config1's stop hook before the
     * framework's.
     */
    @Override
    public void onStop() {
        FlurryAgent.onEndSession(this);
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
        FlurryAgent.onStartSession(this, Config1.flurryKey);
    }


}
