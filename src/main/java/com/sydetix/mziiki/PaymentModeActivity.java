/*
 * Reads the package name, the price and the plans reply from the intent extras. For every package
 * whose packageId equals "packid", it collects the entries of paymentMethodList and lists their
 * payment_method names. methods and names are filled together, so a row position picks the
 * matching method object. pay copies the shared extras to SubscriptionActivity along with the
 * chosen payment_method and paymentid. When ModeOfPayment is 1 and exactly one method is found, it
 * calls pay at once and closes.
 */
package com.sydetix.mziiki;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the payment methods of the chosen package (taken from the plans reply in "apiResponse")
 * and opens the subscription page with the chosen one. Every method is charged on that page; there
 * is no in-app billing here.
 */
public class PaymentModeActivity extends AppCompatActivity {

    /**
     * Kept parallel to the list adapter's names: entry i here is row i on screen.
     */
    public ArrayList<JSONObject> methods = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_mode);

        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        Config1.actionBarPPadding(this, v);
        actionBar.setCustomView(v);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
        ((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.payment_mode));
        findViewById(R.id.but_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The activity must be started with extras, because the lines below read them without a
        // null check.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.payment_package)).setText(extras.getString("PackageName"));
        ((TextView) findViewById(R.id.payment_price)).setText(extras.getString("PriceInfo"));
        ArrayList<String> names = new ArrayList<>();
        try {
            // A parse failure or a missing key lands in the catch, and the screen lists whatever
            // methods were collected before it. Bad JSON therefore gives an empty list.
            JSONArray packages = new JSONObject(extras.getString("apiResponse")).getJSONArray("subscriptionPackage");
            for (int i = 0; i < packages.length(); i++) {
                JSONObject pack = packages.getJSONObject(i);
                // When several packages share the id, the methods of all of them are listed one
                // after another.
                if (!pack.optString("packageId").equals(extras.getString("packid"))) continue;
                JSONArray list = pack.getJSONArray("paymentMethodList");
                for (int j = 0; j < list.length(); j++) {
                    methods.add(list.getJSONObject(j));
                    names.add(list.getJSONObject(j).optString("payment_method"));
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // "ModeOfPayment" is the number of methods; a single one needs no choice.
        if (extras.getInt("ModeOfPayment") == 1 && methods.size() == 1) {
            pay(methods.get(0));
            // Finishing here keeps this screen off the back stack beneath the subscription page.
            finish();
            return;
        }
        // This point is also reached when ModeOfPayment is 1 but no method was found, and the list
        // is then empty.
        ListView list = findViewById(R.id.payment_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes methods directly, because names was built in the same
                // order.
                pay(methods.get(position));
            }
        });
    }

    public void pay(JSONObject method) {
        Intent intent = new Intent(this, SubscriptionActivity.class);
        // Copies the caller's extras through unchanged; an extra the caller did not set arrives as
        // null.
        intent.putExtra("download_option", getIntent().getStringExtra("download_option"));
        intent.putExtra("UserId", Config1.userId);
        intent.putExtra("subscriptionTypeId", getIntent().getStringExtra("subscriptionTypeId"));
        intent.putExtra("packid", getIntent().getStringExtra("packid"));
        // optString sends "" for a method without this key.
        intent.putExtra("payment_method", method.optString("payment_method"));
        intent.putExtra("paymentid", method.optString("paymentid"));
        startActivity(intent);
        Config1.pushActivityTrasaction(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
