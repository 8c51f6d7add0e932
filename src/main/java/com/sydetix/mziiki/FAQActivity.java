/*
 * Shows the help FAQ page in a WebView, with the app's language code appended to the page address,
 * under a custom action bar whose back button acts like the system back. A progress dialog is
 * shown when a page starts loading and dismissed when it finishes, guarded by isShow. Start, pause
 * and stop forward to Config1 and open or close a Flurry session.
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

public class FAQActivity extends AppCompatActivity {

	/**
	 * True between onPageStarted and onPageFinished, so a second page start before the first
	 * finishes does not open another dialog.
	 */
	public boolean isShow=false;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		// Refills Config1 when OCID or version is still empty, before anything below reads its
		// values.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {

			Config1.setInformation(FAQActivity.this);

		}
		/** Getting a reference to action bar of this activity */
		ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup) this.getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);

		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(FAQActivity.this, v);
		actionBar.setCustomView(v);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
		TextView textView_title = (TextView) findViewById(R.id.textView_nav_title);
		textView_title.setText(getString(R.string.help_faq));

		/** Setup the click listener for back button on the action bar */
		ImageButton backImageButton = (ImageButton) findViewById(R.id.but_back);
		backImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebView wv = (WebView) findViewById(R.id.webView1);
		
		wv.setWebViewClient(new CustomWebViewClient());
		wv.loadUrl("https://www.streaming.example/app/faqs?lang=" + Config1.languageCode);
		wv.getSettings().setJavaScriptEnabled(true);
	}

	public class CustomWebViewClient extends WebViewClient {
		private CustomWebViewClient() {
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// The dialog is only dismissed while the activity is not finishing; isShow is reset
			// either way.
			if (!isFinishing()) {
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow = false;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this same WebView and reported as handled, so navigation
			// stays inside the screen.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isShow) {
				ProgressDialogClass.showProgressDialog(FAQActivity.this, getResources().getString(R.string.Loading));

			}

			isShow = true;
		}

	}
	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		new Config1().onStopCustome(this);
		super.onStop();
	}
	@Override
	public void onPause() {
		new Config1().onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		new Config1().onStartCustome(this);
		FlurryAgent.onStartSession(this,Config1.flurryKey);
	}
}
