/*
 * Asks the user to confirm cancelling a subscription, showing the package name and benefit text
 * taken from the launching intent. Yes starts UnsubscribeSuccessfulActivity with the PackageId
 * extra, sets RESULT_OK and finishes; No and the back arrow act as system back, which also runs
 * Config1.backActivityTrasaction. Tapping the help line opens a mail chooser addressed to the help
 * desk. A screen name and event are logged on create, and Flurry sessions open in onStart and
 * close in onStop.
 */
package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.tracking.TrackerData;

public class UnsubscribeActivity extends AppCompatActivity {

	public TextView textview_benafit;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(UnsubscribeActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unscubscribe);

		new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Unsubscribe");
		FlurryAgent.logEvent("Unsubscribe", true);

		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(UnsubscribeActivity.this);
		}

		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(UnsubscribeActivity.this, actionBarLayout);
		actionBar.setCustomView(actionBarLayout);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

		TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getString(R.string.unsbscribe_title));

		ImageButton imageButton = (ImageButton) findViewById(R.id.but_back);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		textview_benafit = (TextView) findViewById(R.id.textview_benafit);

		Button button_yes = (Button) findViewById(R.id.button_yes);
		Button button_no = (Button) findViewById(R.id.button_no);
		button_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		button_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent myintent = new Intent(UnsubscribeActivity.this,
						UnsubscribeSuccessfulActivity.class);
				// Expects the launching intent to carry extras; PackageId is forwarded unchanged
				// and is null if absent.
				myintent.putExtra("PackageId", getIntent().getExtras().getString("PackageId"));
				startActivity(myintent);
				Config1.pushActivityTrasaction(UnsubscribeActivity.this);
				// RESULT_OK lets the caller know the user confirmed, set before this screen
				// finishes.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		TextView TextView_email = (TextView) findViewById(R.id.TextView_email);
		String startString = TextView_email.getText().toString();

		// Only for English, the text from the first "help" to the end is coloured red and
		// underlined; for "Need help? Mail us" that is "help? Mail us".
		if (Config1.languageCode.equals("en")) {
			SpannableString spanString = new SpannableString(startString);
			int index = startString.indexOf("help");
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), index, startString.length(), 0);
			spanString.setSpan(new UnderlineSpan(), index, startString.length(), 0);
			TextView_email.setText(spanString);
		}
		TextView_email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.help_desk_email_id)});
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_desk_email_subject));
				// ACTION_SEND is wrapped in a chooser, so the user picks the app that sends the
				// message.
				i.setType("text/html");
				startActivity(Intent.createChooser(i, "Send mail"));

			}
		});
		String Benafit = "";
		String packName = "";
		// On recreation only the benefit text comes from the saved state, so packName stays empty
		// there; a first launch reads both values from the extras.
		if (savedInstanceState != null) {
			Benafit = savedInstanceState.getString("Benafit");
		} else {
			Intent intent = getIntent();
			Bundle bundl = intent.getExtras();
			Benafit = bundl.getString("Benafit");
			packName = bundl.getString("packageName");
		}
		TextView textview_pack = (TextView) findViewById(R.id.textview_pack);
		// unsubscribe_title is a format string whose placeholder takes packName.
		textview_pack.setText(String.format(getString(R.string.unsubscribe_title), packName));
		textview_benafit.setText(Benafit);

	}

	@Override
	public void onPause() {
		Config1 p = new Config1();
		p.onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The benefit text is copied from the intent extras, not from the view, and read again on
		// recreation in onCreate.
		super.onSaveInstanceState(outState);
		Intent intent = getIntent();
		Bundle bundl = intent.getExtras();
		String benafit = bundl.getString("Benafit");
		outState.putString("Benafit", benafit);

	}

	@Override
	public void onStart() {
		super.onStart();
		Config1 p = new Config1();
		p.onStartCustome(this);
		FlurryAgent.onStartSession(this, Config1.flurryKey);
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		Config1 p = new Config1();
		p.onStopCustome(this);
		super.onStop();
	}
}
