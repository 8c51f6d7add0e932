/*
 * Shows the privacy policy web page in a WebView under a custom red action bar with a back button,
 * and covers page loads with a shared progress dialog. The isShow flag links onPageStarted and
 * onPageFinished so that several page starts before a finish raise only one dialog, and a finish
 * clears it for the next load. Lifecycle methods pass through to Config1 hooks and open a Flurry
 * session in onStart that onStop closes.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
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

public class PolicyActivity extends AppCompatActivity {

	/**
	 * True from a page start until the next page finish; it keeps onPageStarted from stacking a
	 * second progress dialog over one already showing.
	 */
	public boolean isShow = false;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The default handling finishes the activity first, then Config1 applies its back
		// transition for it.
		Config1.backActivityTrasaction(PolicyActivity.this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_policy);
		ActionBar actionBar = getSupportActionBar();

		@SuppressLint("InflateParams")
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);

		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);

		Config1.actionBarPPadding(PolicyActivity.this, v);

		actionBar.setCustomView(v);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(PolicyActivity.this, R.drawable.header_red));

		TextView tv = findViewById(R.id.textView_nav_title);
		tv.setText(getString(R.string.title_activity_policy));

		ImageButton button = (ImageButton) findViewById(R.id.but_back);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// Config1's shared values are refilled when either OCID or myVersion is still empty.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {

			Config1.setInformation(PolicyActivity.this);
		}

		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.setWebViewClient(new CustomWebViewClient());
		// Passing true also drops disk-cached files, so the policy is fetched fresh each time the
		// screen opens.
		myWebView.clearCache(true);

		// The policy page is requested in the current app language.
		myWebView.loadUrl("https://www.media-portal.example/app/privacy?lang=" + Config1.languageCode);//webview url
	}


	@Override
	public void onPause() {
		new Config1().onPauseCustome(PolicyActivity.this);
		super.onPause();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
		new Config1().onStartCustome(PolicyActivity.this);
		FlurryAgent.onStartSession(PolicyActivity.this, Config1.flurryKey);
	}

	@Override
	public void onStop() {
		// Teardown runs in the reverse order of onStart: the Flurry session ends before the
		// Config1 hook and the framework call.
		FlurryAgent.onEndSession(PolicyActivity.this);
		new Config1().onStopCustome(PolicyActivity.this);
		super.onStop();
	}

	// Here is the CustomWebViewClient class
	public class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed only while the activity is still alive, but isShow is reset
			// either way so a later load can show it again.
			if (!PolicyActivity.this.isFinishing()) {
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow = false;
		}


		// This function loads the new URL in the same webview.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the host already handled the navigation.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Example: two starts before any finish show one dialog, because the second start sees
			// isShow already true.
			if (!isShow) {
				ProgressDialogClass.showProgressDialog(PolicyActivity.this, getResources().getString(R.string.Loading));
			}
			isShow = true;
		}
	}


}
