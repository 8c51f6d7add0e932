/*
 * onCreate builds the custom red action bar and fills the status and benefits from values already
 * held in Config1. It then calls getAccount, which sends request "6" and, on code 0, updates
 * Config1's subscription status and message. The same reply fills the package id, name, message
 * and feedback fields, and onClick passes these to the unsubscribe screen. When that screen
 * returns RESULT_OK under request code 1, this one closes. The lifecycle hooks forward to
 * Config1's custom start, pause and stop methods.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.popup.UnSubscribePopup;
import com.sydetix.mziiki.util.ProgressDialogClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Account overview for subscribers: the subscribed package (from the user info, request "6") with
 * its benefits, and the ways to unsubscribe or change the password.
 */
public class MyAccountActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These stay empty until the reply arrives, so an unsubscribe tap before then passes empty
     * strings.
     */
    public String packageId = "", packageName = "", subMsg = "";
    /**
     * Null when the reply has no "feedback" array or has not arrived yet; onClick uses it to
     * choose the unsubscribe screen.
     */
    public JSONArray feedback;
    public TextView txtPackage, txtStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);

        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.account_overview));
        findViewById(R.id.but_back).setOnClickListener(this);

        txtPackage = findViewById(R.id.account_package);
        txtStatus = findViewById(R.id.account_status);
        // Shows the cached message at once; getAccount replaces it when the server answers.
        txtStatus.setText(Config1.statusMessage);
        ((TextView) findViewById(R.id.account_benefits)).setText(Config1.benefits);
        findViewById(R.id.account_unsubscribe).setOnClickListener(this);
        // Only an account made with an e-mail address has a password to change.
        View password = findViewById(R.id.account_password);
        password.setVisibility(Config1.userSignUpViaemail == 1 ? View.VISIBLE : View.GONE);
        password.setOnClickListener(this);
        getAccount();
    }

    /**
     * Reads the subscribed package from userinfo.subscribedPackage (packageId, packageName and the
     * optional unsubscribe feedback list and message).
     */
    public void getAccount() {
        ProgressDialogClass.showProgressDialog(this, getString(R.string.Loading));
        VolleyRequest.RequestJsonToServer(this, CreateRequestClass.CreateMapRequest("6"), "MyAccountActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // Any code other than 0 leaves the fields and labels as they were.
                    if (response.getInt("code") != 0) return;
                    JSONObject userinfo = response.getJSONObject("userinfo");
                    // getJSONObject throws when a key is missing, which ends parsing in the catch.
                    // Values assigned before that point stay set. For example, if
                    // "subscribedPackage" is absent, Config1's status is already updated but
                    // txtStatus is not refreshed.
                    JSONObject status = userinfo.getJSONObject("userSubscriptionStatus");
                    Config1.subscriptionUserType = status.getString("status");
                    Config1.statusMessage = status.getString("statusMessage");
                    JSONObject pack = userinfo.getJSONObject("subscribedPackage");
                    // optString turns a missing key into "", so an absent package field becomes
                    // empty instead of aborting.
                    packageId = pack.optString("packageId");
                    packageName = pack.optString("packageName");
                    subMsg = pack.optString("sub_msg");
                    // optJSONArray returns null when the key is absent or does not hold an array,
                    // which selects the plain confirmation screen.
                    feedback = pack.optJSONArray("feedback");
                    txtPackage.setText(packageName);
                    txtStatus.setText(Config1.statusMessage);
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Once the activity is finishing, the late reply neither touches the dialog nor
                // shows an error.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(MyAccountActivity.this, error, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.but_back) {
            onBackPressed();
        } else if (id == R.id.account_password) {
            startActivity(new Intent(this, UpdatePasswordActivity.class));
            Config1.pushActivityTrasaction(this);
        } else if (id == R.id.account_unsubscribe) {
            // With a list of reasons the popup collects feedback; otherwise the plain confirmation.
            Intent i = new Intent(this, feedback != null ? UnSubscribePopup.class : UnsubscribeActivity.class);
            i.putExtra("Benafit", Config1.benefits);
            i.putExtra("packageName", packageName);
            i.putExtra("PackageId", packageId);
            // The array is sent as its JSON text, and "sub_msg" is sent only together with it.
            if (feedback != null) {
                i.putExtra("feedback_array", feedback.toString());
                i.putExtra("sub_msg", subMsg);
            }
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(i, 1);
            Config1.pushActivityTrasaction(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The unsubscribe went ahead, so this overview is out of date.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The Config1 hooks run on a new Config1 instance each time. onStart calls its hook after
        // super, while onPause and onStop call theirs before super.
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
