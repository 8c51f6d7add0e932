/*
 * Shows the song passed in as a SongData JSON extra, asks the server (request "44" with the song's
 * rcode) which mobile operators offer CRBT for it, and collects the user's operator and phone
 * number. onCreate fills the song views and the number field, disables the operator spinner, then
 * calls GetOperator, whose success callback fills and re-enables the spinner. The spinner's
 * positions line up with searchResult, so the Next handler reads the operator id by the same
 * index. Next checks the number, forwards every incoming extra plus Number, Operator and
 * OperatorId to OtpCrbtActivity, and finishes this screen. The song and the chosen operator
 * position survive recreation through onSaveInstanceState.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.Utilities;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * For CRBT OTP
 * @see com.sydetix.mziiki
 */

public class CRBTOperatorActivity extends AppCompatActivity {

    /**
     * Filled only by GetOperator's success callback; item N here corresponds to searchResult entry
     * N.
     */
    public Spinner spinner_operator;
    /**
     * Operator list from the last successful reply; each entry is read for "operator" (shown in
     * the spinner) and "id" (sent on as OperatorId). Nulled in onDestroy.
     */
    public JSONArray searchResult = new JSONArray();
    public int pos = 0; //To keep selected operator
    /**
     * The song's rcode from SongData; sent to the server as trackid and included in the Next
     * tracking event. Stays empty if SongData lacks it.
     */
    public String trackId = "";
    /**
     * Position restored from saved state; the spinner has no items yet in onCreate, so
     * GetOperator's success handler reapplies it once the adapter exists.
     */
    public int selectedOperator = 0; //Check and change selected operator


    /**
     * For CRBT OTP
     * @see com.sydetix.mziiki
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crbtoperator);

        /**
         * Create and format action bar
         */
        ActionBar actionBar = getSupportActionBar();
        // Inflated without a parent because it becomes the action bar's custom view below.
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        Config1.actionBarPPadding(CRBTOperatorActivity.this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        textView_nav_title.setText(getString(R.string.title_activity_otp_crbt));

        /**
         * Implement red back button click to move back
         */
        ((ImageButton)findViewById(R.id.but_back)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        /**
         * Track CRBT Activity screen
         */

        new TrackerData(CRBTOperatorActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix+"CRBT");

        // Loads the shared config values through setInformation when either of these is still
        // blank.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }





        /**
         * Spinner for choosing Operator
         */

        spinner_operator = (Spinner) findViewById(R.id.spinner_operator);

        /*
         * Flurry Analytics
         */
        FlurryAgent.logEvent("CRBT", true);


        /**
         * Setting flag image to imageview
         */

        ImageView imageView_flag = (ImageView)findViewById(R.id.imageView_flag);

        try {
            // Looks up a drawable named flag_ followed by the dialing code; getIdentifier returns
            // 0 when none exists, and any exception is swallowed so a missing flag never stops the
            // screen from opening.
            int imageResource = getResources().getIdentifier(getApplication().getPackageName()+":drawable/flag_" + Config1.DialingCode, null, null);
            imageView_flag.setImageResource(imageResource);
        } catch (NullPointerException e) {
            e.getMessage();
        } catch (Exception e) {
            e.getMessage();
        }


        JSONObject songData = new JSONObject();

        // After recreation the song comes from the saved bundle, on first launch from the intent;
        // if parsing fails songData stays empty and the reads below throw JSONException, leaving
        // the song views blank.
        if (savedInstanceState != null) {

            try {
                songData = new JSONObject(savedInstanceState.getString("SongData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            selectedOperator = savedInstanceState.getInt("SelectedOperator");
            // The spinner has no adapter at this point, so this call alone does not restore the
            // choice.
            spinner_operator.setSelection(selectedOperator);
        } else {
            Intent i = getIntent();

            try {
                songData = new JSONObject(i.getStringExtra("SongData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Utilities utils = new Utilities();

        // Screen views
        TextView txtCurrentSongTitle = (TextView) findViewById(R.id.songName_id);
        TextView txtCurrentArtistName = (TextView) findViewById(R.id.artistName);
        TextView txtCurrentSongDuration = (TextView) findViewById(R.id.duration_id);

        try {
            txtCurrentSongTitle.setText(songData.getString("title"));
            txtCurrentArtistName.setText(songData.getString("artist"));
            // duration is a string of seconds, multiplied by 1000 for milliSecondsToTimer, e.g.
            // "215" becomes 215000 ms; a non-numeric value is caught below.
            txtCurrentSongDuration.setText(utils.milliSecondsToTimer(Integer.parseInt(songData.getString("duration")) * 1000));

            // Read last, so if an earlier field is missing or bad, trackId keeps its previous
            // value.
            trackId = songData.getString("rcode"); //Rcode
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * Limit Mobile Number field
         */
        final EditText editText_mobile = (EditText)findViewById(R.id.editText_phone);
        // Config1.MobileLength must hold a decimal integer; parseInt throws otherwise and onCreate
        // fails.
        final int mobileLength = Integer.parseInt(Config1.MobileLength);


        //Auto change edittext view on text change
        editText_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Caps the input, allowing one extra character when the text starts with 0 because
                // that prefix is stripped on Next. With mobileLength 9, "0712345678" (10 chars)
                // fits and an eleventh character is removed; without a leading 0 the limit is 9.
                int textLength = 0;

                if(editText_mobile.getText().toString().length() > 0 && editText_mobile.getText().toString().substring(0,1).equalsIgnoreCase("0")) {

                    textLength = mobileLength + 2;
                } else {
                    textLength = mobileLength + 1;
                }

                if(editText_mobile.getText().toString().length() == textLength) {

                    // Drops the final character (not necessarily the one just typed); setText
                    // re-enters onTextChanged with a length one below the cap, so the trim happens
                    // once, and the cursor is then moved to the end.
                    editText_mobile.setText(editText_mobile.getText().toString().substring(0, editText_mobile.getText().length()-1));
                    editText_mobile.setSelection(editText_mobile.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        Button button_next = (Button)findViewById(R.id.button_next);

        button_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check network connectivity
                if (Network.HaveNetworkConnection(CRBTOperatorActivity.this)) {

                // getSelectedItemPosition is -1 while the spinner has no items, so Next does
                // nothing, with no alert, until the operator list has loaded.
                if (spinner_operator.getSelectedItemPosition() >= 0) {
                    if (!ValidationUtil.isNull(editText_mobile.getText().toString())) {
                        String mNumber = editText_mobile.getText().toString();

                        // Strips one leading 0 before the length check, so with mobileLength 9
                        // both "0712345678" and "712345678" pass as "712345678".
                        if(mNumber.substring(0, 1).equalsIgnoreCase("0")) {
                            mNumber = mNumber.substring(1);
                        }

                        /*** Validate it's length as per Country Length **/
                        if (mNumber.length() == mobileLength) {
                            // call next screen
                            Intent i = new Intent(CRBTOperatorActivity.this, OtpCrbtActivity.class);
                            // Extras are added to this activity's own launch intent and then
                            // copied wholesale into i, so SongData and every other incoming extra
                            // reach OtpCrbtActivity along with Number, Operator and OperatorId.
                            Intent j = getIntent();
                            j.putExtra("Number", mNumber);
                            j.putExtra("Operator", String.valueOf(spinner_operator.getSelectedItem()));

                            /**
                             * Track details here
                             */
                            String trackData = ("TID: "+trackId+" OP:"+spinner_operator.getSelectedItem()+" PNO:"+mNumber);

                            new TrackerData(CRBTOperatorActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix+"CRBT", "Next", trackData, -1L);
                            try {
                                // Uses the spinner position as the searchResult index, valid
                                // because the adapter was built from searchResult in order; on a
                                // JSON error OperatorId is simply left out.
                                j.putExtra("OperatorId", searchResult.getJSONObject(spinner_operator.getSelectedItemPosition()).getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            i.putExtras(j.getExtras());
                            // Finishing before starting the OTP screen means Back from there does
                            // not return here; pushActivityTrasaction runs after the new activity
                            // is started.
                            finish();
                            startActivity(i);
                            Config1.pushActivityTrasaction(CRBTOperatorActivity.this);
                        } else {
                            // msg
                            AlertBoxUtil alertBox = new AlertBoxUtil();
                            alertBox.messageAlert(CRBTOperatorActivity.this, getString(R.string.wrong_mobile_number_title), getString(R.string.wrong_mobile_number_message));
                        }
                    } else {
                        // msg
                        AlertBoxUtil alertBox = new AlertBoxUtil();
                        alertBox.messageAlert(CRBTOperatorActivity.this, getString(R.string.forgot_enter_mobile_title), getString(R.string.forgot_enter_mobile_message));
                    }

                }

            } else {

                AlertBoxUtil alertBox = new AlertBoxUtil();
                alertBox.messageAlert(CRBTOperatorActivity.this, getResources().getString(R.string.network_title),
                        getResources().getString(R.string.network_message));


            }

            }
        });

        //Get operator whether he can use CRBT feature.
        spinner_operator.setEnabled(false);
        // The spinner stays disabled until GetOperator receives a non-empty list; trackId is
        // already read from SongData by now.
        GetOperator(trackId);
    }

    /**
     * Called when the activity has detected the user's press of the back key.
     * For CRBT 0TP Screen
     * @see CRBTOperatorActivity
     */

    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(CRBTOperatorActivity.this);
    }


    /**
     * Called when the Activity is made visible.
     * For CRBT 0TP Screen
     * @see CRBTOperatorActivity
     */

    public void onStart() {
        super.onStart();

        Config1 objApp = new Config1();
        objApp.onStartCustome(CRBTOperatorActivity.this);

        /**
         * Flurry Analytics Onstart
         */
        FlurryAgent.onStartSession(this, Config1.flurryKey);
    }

    /**
     * Called when the Activity is no longer visible at all.
     * For CRBT OTP Screen
     * @see CRBTOperatorActivity
     */

    public void onStop() {

        // Ends the Flurry session and runs the shared stop hook before super.onStop, the reverse
        // of onStart's order.
        FlurryAgent.onEndSession(this);

        Config1 objApp = new Config1();
        objApp.onStopCustome(CRBTOperatorActivity.this);

        super.onStop();
    }


	/* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        try {
            // SongData is re-read from the launch intent rather than the bundle; a recreated
            // activity still receives its original intent, so the saved value matches what
            // onCreate parsed.
            savedInstanceState.putString("SongData", new JSONObject(getIntent().getStringExtra("SongData")).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved so onCreate can restore it into selectedOperator after recreation.
        savedInstanceState.putInt("SelectedOperator", spinner_operator.getSelectedItemPosition());
        Log.v("SelectedOperator", "SelectedOperator--" + spinner_operator.getSelectedItemPosition());
    }


    /**
     * Called when the activity is going into the background.
     * @see CRBTOperatorActivity
     */

    public void onPause() {
        Config1 objApp = new Config1();
        objApp.onPauseCustome(CRBTOperatorActivity.this);

        super.onPause();
    }

    /**
     * Called when the activity starts interacting with the user.
     * @see CRBTOperatorActivity
     */

    @Override
    public void onResume() {
        super.onResume();
    }

    //------------------ Volley Call----------------------//

    /**
     * This method will used to Send Request to Server for Get List of available Operator
     * For CRBT OTP Screen
     * @param trackid
     * @see CRBTOperatorActivity
     */

    private void GetOperator(String trackid) {
        // The dialog is dismissed in both callbacks, but only while this activity is not
        // finishing.
        ProgressDialogClass.showProgressDialog(CRBTOperatorActivity.this, getResources().getString(R.string.Loading));
        Map<String, String> Param =  CreateRequestClass.CreateMapRequest("44");
        Param.put("trackid", trackid);
        final AlertBoxUtil AlertBox = new AlertBoxUtil();

        // Tag for the request
        String tag_string_req = "CRBTOperatorActivity";

        VolleyRequest.RequestJsonToServer(CRBTOperatorActivity.this, Param, tag_string_req, new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject responseObj) {
                // Ignores the reply if the user has left or onDestroy has already nulled
                // spinner_operator, because the network callback can arrive after the activity is
                // gone.
                if(!CRBTOperatorActivity.this.isFinishing() && spinner_operator != null) {

                    ProgressDialogClass.dismissProgressDialog();

                    try {
                        // Code 0 is handled as success; any other code disables the spinner and
                        // shows the server's message, whose button leaves the screen.
                        if (responseObj.getInt("code") == 0) {
                            searchResult = responseObj.getJSONArray("mobileoperators");
                            // An empty list leaves the spinner disabled and shows no alert, so
                            // Next stays inert.
                            if (searchResult.length() > 0) {

                                spinner_operator.setEnabled(true);

                                List<String> spinnerArray = new ArrayList<String>();
                                JSONObject jsonObj = null;
                                try {

                                    for (int index = 0; index < searchResult.length(); index++) {
                                        jsonObj = searchResult.getJSONObject(index);
                                        spinnerArray.add(jsonObj.getString("operator"));
                                    }

                                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(CRBTOperatorActivity.this, android.R.layout.select_dialog_item, spinnerArray);

                                    spinner_operator.setAdapter(adapter);

                                    // Reapplies the restored position only if it exists in the new
                                    // list; e.g. a saved position 3 with two operators leaves the
                                    // adapter's default first item selected.
                                    if (spinnerArray.size() > selectedOperator) {
                                        spinner_operator.setSelection(selectedOperator);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        } else {
                            spinner_operator.setEnabled(false);

                            AlertBox.confirmationAlert(CRBTOperatorActivity.this, "", responseObj.get("message") + "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onBackPressed();
                                    AlertBox.release();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A reply missing code, mobileoperators or an operator name shows a
                        // generic message; unlike the error-code path, its button keeps the user
                        // on this screen.
                        if (!CRBTOperatorActivity.this.isFinishing()) {
                            AlertBox.confirmationAlert(CRBTOperatorActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertBox.release();

                                }
                            });
                        }
                    }

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if(!CRBTOperatorActivity.this.isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(CRBTOperatorActivity.this, error, true);
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling these is why the success callback checks spinner_operator for null before
        // touching the views.
        searchResult = null;
        spinner_operator = null;
        pos = 0; //To keep selected operator
        trackId = null;
    }
}
