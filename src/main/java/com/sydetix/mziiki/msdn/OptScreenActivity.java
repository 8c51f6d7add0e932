/*
 * Turns two JSON array extras into row lists through items(). The "billingUserConfig" rows fill a
 * plain list. The "subscriptionButtons" rows fill a list whose taps open SubscriptionPackActivity
 * for the tapped row's subscriptionTypeId. Back and the continue button both start the home screen
 * and finish this one, so it is not left under home. The life-cycle methods hand on to Config1's
 * custom hooks.
 */
package com.sydetix.mziiki.msdn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.adapter.OptAdapter;
import com.sydetix.mziiki.adapter.OptAdapterSubs;
import com.sydetix.mziiki.model.ProfileChildtem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opt-in screen for users without a subscription after sign-in: the offer rows
 * ("billingUserConfig": title, description, imageUrl) and one button per subscription
 * ("subscriptionButtons": title, subscriptionTypeId) leading to the packs. "Continue" goes home.
 */
public class OptScreenActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opt_screen);
        getSupportActionBar().hide();

        // Both lists use vertical LinearLayoutManagers; the offer rows go to OptAdapter unchanged.
        RecyclerView rows = findViewById(R.id.opt_list);
        rows.setLayoutManager(new LinearLayoutManager(this));
        rows.setAdapter(new OptAdapter(this, items("billingUserConfig")));

        OptAdapterSubs subs = new OptAdapterSubs(this, items("subscriptionButtons"));
        // The adapter hands back its own list and the tapped position, so the id read below always
        // belongs to the row that was tapped.
        subs.setItemClickListener(new OptAdapterSubs.OnItemClickListener() {
            @Override
            public void onitemClick(ArrayList<ProfileChildtem> list, int position) {
                Intent i = new Intent(OptScreenActivity.this, SubscriptionPackActivity.class);
                // The pack screen is opened in its premium mode for the current Config1.userId. A
                // button row without "subscriptionTypeId" sends "", because optString falls back
                // to an empty string.
                i.putExtra("download_option", "premium");
                i.putExtra("UserId", Config1.userId);
                i.putExtra("subscriptionTypeId", list.get(position).getSubscriptionTypeId());
                startActivity(i);
                // Called after startActivity, as every screen change in this class does.
                Config1.pushActivityTrasaction(OptScreenActivity.this);
            }
        });
        RecyclerView buttons = findViewById(R.id.opt_buttons);
        buttons.setLayoutManager(new LinearLayoutManager(this));
        buttons.setAdapter(subs);

        findViewById(R.id.opt_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continue reuses the back behaviour, so both routes reach home in the same way.
                onBackPressed();
            }
        });
    }

    /**
     * Rows from the JSON array text in the given extra; each row gets the offer icon.
     */
    public ArrayList<ProfileChildtem> items(String extra) {
        ArrayList<ProfileChildtem> list = new ArrayList<>();
        // Any parse failure ends in the catch, and the rows built before it are kept. A missing or
        // unparsable extra gives an empty list. If an array's third element is not an object, the
        // list holds the first two rows.
        try {
            JSONArray array = new JSONArray(getIntent().getStringExtra(extra));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ProfileChildtem item = new ProfileChildtem();
                item.setTitle(o.optString("title"));
                item.setDescription(o.optString("description"));
                // A null fallback here, unlike the empty-string fallbacks of the other fields, so
                // a row without "imageUrl" carries no URL at all.
                item.setImageUrl(o.optString("imageUrl", null));
                item.setSubscriptionTypeId(o.optString("subscriptionTypeId"));
                // Offer rows and button rows alike get the same icon.
                item.setIcon(R.drawable.opt_highquality_icon);
                list.add(item);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return list;
    }

    /**
     * Goes on to the home screen, as the sign-in routing does without this screen.
     */
    @Override
    public void onBackPressed() {
        // finish() comes after starting home, so pressing back on home does not return here.
        startActivity(new Intent(this, BaseFragmentActivity.class));
        finish();
        Config1.pushActivityTrasaction(this);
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
