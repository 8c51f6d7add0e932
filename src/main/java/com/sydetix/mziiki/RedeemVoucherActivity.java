/*
 * Lets the user type a voucher code, send it to the server and act on the reply. onCreate sets up
 * the custom red action bar with a back button and wires the redeem button. That button trims the
 * input, shows an alert for an empty code, and otherwise calls redeem. redeem shows a progress
 * dialog and sends the request through VolleyRequest; the callback closes the dialog and then
 * either shows the server's reply or passes the error to Config1. onStart, onPause and onStop
 * forward to matching Config1 helpers.
 */
package com.sydetix.mziiki;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import org.json.JSONObject;

/**
 * Redeems a voucher (promo) code through the promo-code request "95" (etype "voucher"). Code 0
 * means redeemed; the server message is shown either way. PROMO_CODE=true marks an opening from a
 * promo-code notification.
 */
public class RedeemVoucherActivity extends AppCompatActivity {

    public EditText editCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_voucher);
        // The screen name depends on the PROMO_CODE extra; it defaults to false, so an ordinary
        // opening is logged as "Redeem Voucher".
        new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix
                + (getIntent().getBooleanExtra("PROMO_CODE", false) ? "Redeem Voucher Push" : "Redeem Voucher"));

        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.redeem_voucher));
        findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Kept as a field so the success callback can clear the input after a failed redeem.
        editCode = findViewById(R.id.voucher_code);
        findViewById(R.id.voucher_redeem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means surrounding spaces, such as those left by pasting, are neither
                // validated nor sent as part of the code.
                String code = editCode.getText().toString().trim();
                if (ValidationUtil.isNull(code)) {
                    new AlertBoxUtil().messageAlert(RedeemVoucherActivity.this, "", getString(R.string.voucher_empty));
                } else {
                    redeem(code);
                }
            }
        });
    }

    public void redeem(String code) {
        ProgressDialogClass.showProgressDialog(this, getString(R.string.Loading));
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        // The request map carries the current country code, the typed code and the etype
        // "voucher"; "RedeemVoucher" is the tag passed with the request.
        VolleyRequest.RequestJsonToServer(this, CreateRequestClass.CreateMapGetInstallingRequest(Config1.countryCode, code, "voucher"),
                "RedeemVoucher", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // The dialog is dismissed before the finishing check, so it does not
                        // outlive a closing screen; the early return then avoids opening an alert
                        // on that screen.
                        ProgressDialogClass.dismissProgressDialog();
                        if (isFinishing()) return;
                        // A reply without a code field defaults to -1, so it counts as not
                        // redeemed; for example {"code":0} gives true, and {"code":3} or {} gives
                        // false.
                        final boolean redeemed = result.optInt("code", -1) == 0;
                        alertBoxUtil.confirmationAlert(RedeemVoucherActivity.this, "", result.optString("message", getString(R.string.unknownMsg)), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The alert is released first; then a successful redeem leaves the
                                // screen, while a failed one empties the field so the user can
                                // retry.
                                alertBoxUtil.release();
                                if (redeemed) onBackPressed();
                                else editCode.setText("");
                            }
                        });
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // On failure the dialog and error message are handled only while the
                        // activity is still alive.
                        if (!isFinishing()) {
                            ProgressDialogClass.dismissProgressDialog();
                            Config1.showJsonError(RedeemVoucherActivity.this, error, false);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom back transition runs after the activity has been told to finish.
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(this);
    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
    public void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
    }
}
