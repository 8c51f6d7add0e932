/*
 * Shows the About screen: a custom red action bar with a back icon, the installed app version,
 * and, depending on Config1.updateRequired, either a "latest" label or an "outdated" label with
 * the stored new version and an update button. onCreate does all the setup in a fixed order: it
 * fills in Config1 information when needed, builds the action bar, records the screen view for
 * analytics, and then looks up the views and attaches listeners. The update button opens the Play
 * link for the app's package, and the back icon goes through onBackPressed.
 */
package com.sydetix.mziiki;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.tracking.TrackerData;

public class AboutMziikiActivity extends AppCompatActivity {

    public ImageView imageView2;
    public ActionMode actionmode;

    public TextView textView_version, textView_new_version;

    public Button updatenow;
    public SharedPreferences prefs;

    /**
     * Shared by the update button; it builds a VIEW intent from Config1.Play_Link, then "id=",
     * then Config1.AppPagkName.
     */
    public View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW).
                    setData(Uri.parse(Config1.Play_Link + "id=" + Config1.AppPagkName));
            startActivity(intent);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_about_mziiki);


        // Config1 is filled in only when either OCID or myVersion is still empty, so it must be
        // ready before the analytics prefix and the version text below read from it.
        if(Config1.OCID.equals("")||Config1.myVersion.equals("")){
            Config1.setInformation(this);
        }

        ActionBar actionBar = getSupportActionBar();
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings,null);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        // The padding is applied to the inflated layout before it becomes the custom view.
        Config1.actionBarPPadding(this,actionBarLayout);
        actionBar.setCustomView(actionBarLayout);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

        TrackerData trackerData = new TrackerData(AboutMziikiActivity.this);
        trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "About Mziiki");
        // The second argument makes Flurry record this as a timed event.
        FlurryAgent.logEvent("About Mziiki",true);

        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        textView_nav_title.setText(R.string.about);

        ImageView but_back = (ImageView) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing the back icon through onBackPressed makes it behave the same as the
                // system back key.
                AboutMziikiActivity.this.onBackPressed();
            }
        });

        prefs = getSharedPreferences("Setting", MODE_PRIVATE);

        imageView2 = (ImageView) findViewById(R.id.imageView2);

        textView_version = (TextView) findViewById(R.id.textView_version);

        textView_new_version = (TextView) findViewById(R.id.textView_new_version);

        updatenow = (Button) findViewById(R.id.updatenow);
        updatenow.setOnClickListener(onclickListener);

        // If the preference was never stored, this defaults to an empty string, so the new-version
        // text shows no number.
        String newAppVerion = prefs.getString("NewAppVersion", "");

        // Only the value "1" takes the "latest" branch; any other value shows the outdated label,
        // the new version and the update button.
        if (Config1.updateRequired.equals("1")) {
            textView_new_version.setVisibility(View.GONE);
            updatenow.setVisibility(View.GONE);
            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.latest));
        }else{
            textView_new_version.setVisibility(View.VISIBLE);
            updatenow.setVisibility(View.VISIBLE);

            textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.outdated));
            textView_new_version.setText(getString(R.string.new_version) + " " + newAppVerion + " " + getString(R.string.available));
        }

    }

    @Override
    public void onDestroy() {
        if (actionmode != null) {
            actionmode.finish();
        }
        super.onDestroy();
    }
}
