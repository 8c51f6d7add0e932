/*
 * A dialog-style activity that asks whether a play-all action should add to the queue, replace it,
 * or be cancelled. The intent extras "isHomeFav" and "isHomeOflline" decide whether a choice sets
 * a static Config1 flag and closes, or returns RESULT_OK with an "IsAdd", "IsRemove" or "IsCancel"
 * extra to the caller. Touches on the background layout are consumed.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayAllPopUp extends Activity implements View.OnClickListener {
	public ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires window features to be requested
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		new Constants(this).setOrientation();
		setContentView(R.layout.play_all_popup);

		final Button button_add_to_queue = (Button) findViewById(R.id.button_add_to_queue);
		final Button button_replace = (Button) findViewById(R.id.button_replace);
		final Button button_cancel = (Button) findViewById(R.id.button_cancel);
		button_add_to_queue.setOnClickListener(this);
		button_replace.setOnClickListener(this);
		button_cancel.setOnClickListener(this);


		RelativeLayout rel_background = (RelativeLayout) findViewById(R.id.rel_background);
		rel_background.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch on the background layout, so no other
				// handler receives it.
				return true;
			}
		});

	}

	@Override
	public void onClick(View v) {
		// Filled and returned only on the paths that call setResult; the flag-only paths close
		// without putting any extras in it.
		Intent intent = new Intent();
		switch (v.getId()) {
			// Trace: with isHomeFav true and no offline extra, both the favourites branch and the
			// final else run. Then isHomeFavAddAll is set, the result is set, and onBackPressed is
			// called twice.
			case R.id.button_add_to_queue:
				if (getIntent().hasExtra("isHomeFav") && getIntent().getBooleanExtra("isHomeFav", false)) {
					Config1.isHomeFavAddAll = true;
					onBackPressed();
				}
				// When the offline extra is present but false, the result is returned unless the
				// favourites flag was set.
				if (getIntent().hasExtra("isHomeOflline")) {
					if (getIntent().getBooleanExtra("isHomeOflline", false)) {
						Config1.isHomeOfflineAddAll = true;
						onBackPressed();
					} else if (!getIntent().getBooleanExtra("isHomeFav", false)) {
						intent.putExtra("IsAdd", true);
						setResult(Activity.RESULT_OK, intent);
						onBackPressed();
					}
				} else {
					intent.putExtra("IsAdd", true);
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
				break;

			// Mirrors the add case, using the ReplaceAll flags and the "IsRemove" extra.
			case R.id.button_replace:
				if (getIntent().hasExtra("isHomeFav") && getIntent().getBooleanExtra("isHomeFav", false)) {
					Config1.isHomeFavReplaceAll = true;
					onBackPressed();
				}
				if (getIntent().hasExtra("isHomeOflline")) {
					if (getIntent().getBooleanExtra("isHomeOflline", false)) {
						Config1.isHomeOfflineReplaceAll = true;
						onBackPressed();
					} else if (!getIntent().getBooleanExtra("isHomeFav", false)) {
						intent.putExtra("IsRemove", true);
						setResult(Activity.RESULT_OK, intent);
						onBackPressed();
					}
				} else {
					intent.putExtra("IsRemove", true);
					setResult(Activity.RESULT_OK, intent);
					onBackPressed();
				}
				break;

			case R.id.button_cancel:
				// Cancel also clears Config1.isNormalPlayPress before reporting "IsCancel" to the
				// caller.
				Config1.isNormalPlayPress = false;
				intent.putExtra("IsCancel", true);
				setResult(Activity.RESULT_OK, intent);
				onBackPressed();
				break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs the same Config1 lifecycle hooks as the app's other activities.
		new Config1().onStartCustome(this);

	}

	@Override
	public void onStop() {
		new Config1().onStopCustome(this);

		super.onStop();
	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(this);
		super.onPause();
	}

}
