/*
 * Reads the identity and transaction extras that the number screen passed, shows where the OTP
 * went and wires the verify and resend buttons. Verification hands the OTP to
 * Signin_upApi.loginApi, which does the routing from there. A static field holds the live
 * instance, so code outside the screen can reach it while it is open. Back rebuilds the number
 * screen from this screen's own extras.
 */
package com.sydetix.mziiki.msdn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * OTP screen after the number or e-mail check (request "71"). The OTP is typed or read from the
 * SMS by SmsBroadcastReceiver (SMS Retriever) and sent as the password of the login request
 * "211", with the transaction id "xid" as etype. "Resend" repeats the OTP through request "46".
 */
public class VerifyPasswordActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance. A
     * newer instance created before an older one is destroyed therefore stays reachable.
     */
    public static VerifyPasswordActivity inst;
    public EditText editOtp;
    public boolean isEmail;
    public String email, mobileNumber, xid;

    /**
     * Returns null when no screen is alive, so callers must check.
     */
    public static VerifyPasswordActivity instance() {
        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);
        // Assigned before any setup, so instance() finds the screen as soon as it is created.
        inst = this;

        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.verify_title));
        findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing extras default to false and "". With isEmail false, the mobile number is used
        // both for display and for login.
        Bundle extras = getIntent().getExtras();
        isEmail = extras.getBoolean("isEmail");
        email = extras.getString("email", "");
        mobileNumber = extras.getString("mobileNumber", "");
        xid = extras.getString("xid", "");
        ((TextView) findViewById(R.id.otp_sent_to)).setText(getString(R.string.Otp_msg) + (isEmail ? email : mobileNumber));
        editOtp = findViewById(R.id.otp_code);
        findViewById(R.id.otp_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is trimmed before it is checked.
                otpVerfy(editOtp.getText().toString().trim());
            }
        });
        findViewById(R.id.otp_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOtp();
            }
        });

        // The retriever delivers the SMS for this app to the manifest's SmsBroadcastReceiver for up to five minutes.
        SmsRetriever.getClient(this).startSmsRetriever();
    }

    /**
     * Logs in with the OTP the way the number screen logs in (Signin_upApi.loginApi), which routes
     * on by user status.
     */
    public void otpVerfy(String otp) {
        // Writing the value back shows a caller-supplied OTP in the field, and a typed one in its
        // trimmed form.
        editOtp.setText(otp);
        // A blank OTP only shows an alert, and no request is sent.
        if (ValidationUtil.isNull(otp)) {
            new AlertBoxUtil().messageAlert(this, "", getString(R.string.Enter_Otp_msg));
            return;
        }
        Intent intent = getIntent();
        // The OTP goes as the password. The field the chosen channel does not use gets "_". The
        // three flags are passed on from this screen's intent and default to false. editOtp is
        // passed as well.
        new Signin_upApi(this).loginApi(this, xid, isEmail ? Signin_upApi.viaemail : Signin_upApi.viamobileNumber,
                isEmail ? email : "_", otp, "_", isEmail ? "_" : mobileNumber, "_", true,
                intent.getBooleanExtra("isFirstLogin", false), null, null, editOtp, true,
                intent.getBooleanExtra("islogindirectPlay", false), intent.getBooleanExtra("issuccessPlaydirect", false), "-", "0");
    }

    public void resendOtp() {
        // Both outcomes below dismiss this dialog before doing anything else.
        ProgressDialogClass.showProgressDialog(this, getString(R.string.Loading));
        Map<String, String> params = CreateRequestClass.CreateMapRequest("46");
        // xid ties the resend to the same transaction that the login request uses.
        params.put("xid", xid);
        VolleyRequest.RequestJsonToServer(this, params, "resendOTP", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                // No alert is shown over a closing screen. A reply without "message" shows nothing
                // beyond dismissing the dialog.
                if (!isFinishing() && result.has("message")) {
                    new AlertBoxUtil().messageAlert(VerifyPasswordActivity.this, "", result.optString("message"));
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(VerifyPasswordActivity.this, error, false);
            }
        });
    }

    /**
     * The number screen closed itself, so back opens it again with the same extras.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MsisdnAllCountryActivity.class);
        // Copies every extra, including xid and the login flags, so the number screen gets back
        // what it sent.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer screen's registration from being wiped by an older
        // screen's destroy.
        if (inst == this) inst = null;
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Config1's hook runs after super here, but before super in onPause and onStop.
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
