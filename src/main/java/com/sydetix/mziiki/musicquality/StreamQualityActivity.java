/*
 * Lets the user pick one of three streaming quality levels and stores the choice as an index under
 * "Quality" in the private "Setting" preferences. onCreate restores the saved index, shows that
 * row checked and applies it at once, so a result is ready even without a tap. Each tap redraws
 * the list with setCursorValue. Then setAudioSettings saves the index, sets Config1.quality, logs
 * the choice and returns the label with result code 2.
 */
package com.sydetix.mziiki.musicquality;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.adapter.StreamAdapter;
import com.sydetix.mziiki.tracking.TrackerData;

public class StreamQualityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	public ListView mList;
 public SharedPreferences prefs;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizerquality);


		/* ACTION BAR */
		final ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this,v);
		actionBar.setCustomView(v);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
		// Action bar finishes
		new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "" + "Stream Quality");
		FlurryAgent.logEvent("Stream Quality",true);
		((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.streaming));
		((ImageButton) findViewById(R.id.but_back)).setOnClickListener(mClickListener);

		mList = (ListView)findViewById(R.id.profile_list);

		prefs = getSharedPreferences("Setting", MODE_PRIVATE);
		// A missing key gives 0, the automatic option.
		int quality = prefs.getInt("Quality",0);
		setCursorValue(quality);
		setAudioSettings(quality);
		// Depends on setCursorValue having installed the adapter first.
		startManagingCursor(((SimpleCursorAdapter)mList.getAdapter()).getCursor());



		mList.setOnItemClickListener(this);
	}
 
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			
			switch (id) {
				case R.id.but_back:
					onBackPressed();
					break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions match the indices used by setAudioSettings because the rows are added in
		// that order.
		setCursorValue(position);
		setAudioSettings(position);
	}
	/**
	 * Maps each index to a label and a Config1 value: 0 gives "Auto" and "auto", 1 gives "Good"
	 * and "medium", 2 gives "Best" and "high". Any other index leaves the label as "auto" and
	 * Config1.quality unchanged, but the index is still saved to the preferences.
	 */
	public void setAudioSettings(int quality)
	{
		String streamingquality="auto";
	switch (quality) {
	case 0:
		streamingquality="Auto"; Config1.quality="auto";
		break;
	case 1:
		streamingquality="Good"; Config1.quality="medium";
		break;
	case 2:
		streamingquality="Best"; Config1.quality="high";
		break;

	}
		 prefs.edit().putInt("Quality", quality).commit();

	new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix+""+"Setting","Streaming Quality", streamingquality, -1L);
		Intent intent = new Intent();
		intent.putExtra("quality", streamingquality);
		// The result is set on every call, so the caller gets the latest choice whenever the
		// screen closes.
		setResult(2, intent);


	}

	
	
	
	
	/**
	 * Builds a cursor with one row per option. The selected column is 1 only for the matching
	 * index, so selected 2 gives flags 0,0,1. A new StreamAdapter replaces the old one on each
	 * call, which moves the check mark.
	 */
	public void setCursorValue(int selected){
		String cols[] = {BaseColumns._ID, "profile_name", "selected"};
		MatrixCursor cursor = new MatrixCursor(cols);
		startManagingCursor(cursor);
		String[] profiles = {getString(R.string.automatic_recommend),getString(R.string.good_mini),getString(R.string.best)};
		int x=0;
	
		for(int i=0; i < profiles.length; i++ ){
			x=0;
			if(selected == i )x=1;
			cursor.addRow(new Object[]{selected, profiles[i], x});
		}
		mList.setAdapter(new StreamAdapter.ListAdapter(this, R.layout.row_streaming_quality, cursor));
		
	}
}
