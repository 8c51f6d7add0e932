/*
 * Shows the terms of use page in a WebView under a custom red action bar whose back button acts as
 * system back. The page address carries Config1.languageCode as its lang parameter, and
 * Config1.setInformation runs first when OCID or myVersion is still empty. The inner web client
 * keeps every link inside the WebView and manages a single loading dialog per load through isShow.
 * Flurry sessions are opened in onStart and closed in onStop.
 */
package com.sydetix.mziiki;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.util.ProgressDialogClass;

public class TermsActivity extends AppCompatActivity {

	/**
	 * True while the loading dialog is up: onPageStarted shows the dialog only when this is false,
	 * so pages started by redirects add no second dialog, and onPageFinished clears it.
	 */
	public boolean isShow = false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(TermsActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);

		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(TermsActivity.this);
		}

		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(TermsActivity.this, actionBarLayout);
		actionBar.setCustomView(actionBarLayout);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

		TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getString(R.string.title_activity_terms_of_use));

		ImageButton imageButton = (ImageButton) findViewById(R.id.but_back);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl("https://www.musicapp.example/app/terms?lang=" + Config1.languageCode);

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

	public class CustomWebViewClient extends WebViewClient {

		private CustomWebViewClient() {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL is loaded in this same WebView and true is returned, so links never open
			// in an outside browser.
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed only while the activity is alive, but the flag is cleared
			// either way, so the next load can show it again.
			if (!isFinishing()) {
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow = false;
		};

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isShow)
				ProgressDialogClass.showProgressDialog(TermsActivity.this, getResources().getString(R.string.Loading));
			isShow = true;
		};
	}
}
