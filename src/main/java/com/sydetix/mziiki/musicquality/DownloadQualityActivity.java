/*
 * Lets the user pick one of two download quality levels and stores the choice as an index under
 * "DownloadQuality" in the private "Setting" preferences. onCreate reads the stored index, shows
 * the list with that row checked and applies it right away, so a result is set even if the user
 * leaves without tapping. Each tap runs the same pair of methods: setCursorValue redraws the list,
 * then setDownloadSetting saves the index, copies it to Config1, logs it and returns it to the
 * caller.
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
import com.sydetix.mziiki.adapter.DownloadAdapter;
import com.sydetix.mziiki.tracking.TrackerData;

public class DownloadQualityActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	public ListView mList;
	public SharedPreferences prefs;
 
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizerquality);

		/* ACTION BAR */
		final ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup)getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this,v);
		actionBar.setCustomView(v);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.header_red));
		new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "" + "Download Quality");
		FlurryAgent.logEvent("Download Quality",true);
		// Action bar finishes

		((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.download));
		((ImageButton) findViewById(R.id.but_back)).setOnClickListener(mClickListener);
		
		mList = (ListView)findViewById(R.id.profile_list);

		// prefs must be assigned here, before setDownloadSetting runs, because that method writes
		// through it; a missing key gives index 0.
		prefs = getSharedPreferences("Setting", MODE_PRIVATE);
		int downloadquality = prefs.getInt("DownloadQuality",0);
		setCursorValue(downloadquality);
		setDownloadSetting(downloadquality);
		// Must come after setCursorValue, which installs the adapter whose cursor is read here.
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
		// The row position doubles as the quality index because rows are added in index order: row
		// 0 is the good option and row 1 the best.
		setCursorValue(position);
		setDownloadSetting(position);
	} 
	/**
	 * Rebuilds the whole list on every call with one row per option. The selected column is 1 only
	 * where the row index matches, so selected 1 gives flags 0,1. A new adapter replaces the old
	 * one, which moves the check mark.
	 */
	public void setCursorValue(int selected){
		String cols[] = {BaseColumns._ID, "profile_name", "selected"};
		MatrixCursor cursor = new MatrixCursor(cols);
		startManagingCursor(cursor);


		String[] profiles = {getString(R.string.good_mini),getString(R.string.best)};
		int x=0;
	
		for(int i=0; i < profiles.length; i++ ){
			x=0;
			if(selected == i )x=1; 
			cursor.addRow(new Object[]{selected, profiles[i], x});
		}
		mList.setAdapter(new DownloadAdapter.ListAdapter(this, R.layout.row_streaming_quality, cursor));
		
	}

	/**
	 * Index 0 gives the label "Good" and 1 gives "Best". Any other value keeps the label "Good",
	 * but the raw index is still stored in Config1 and the preferences. The label goes to
	 * analytics and back to the caller as the "quality" extra with result code 1.
	 */
	public void setDownloadSetting(int downloadquality){
        String quality = "Good";
		switch (downloadquality){
			case 0:
				quality = "Good";
				break;
			case 1:
				quality = "Best";
				break;

		}
		Config1.downloadquality=downloadquality;
	prefs.edit().putInt("DownloadQuality", downloadquality).commit();
	new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix+""+"Setting","Download Quality", quality, -1L);
	Intent intent = new Intent();
	intent.putExtra("quality", quality);
	setResult(1, intent);
	}
}
