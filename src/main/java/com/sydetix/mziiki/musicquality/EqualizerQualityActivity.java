/*
 * Shows the equalizer profiles that EQAdapter provides and switches the active profile when a row
 * is tapped. A tap starts ListUpdateAsync, which makes the profile change off the UI thread and
 * then refreshes the list. At the same time, getvalue returns the chosen profile name to the
 * caller with result code 3. When the screen opens, getvalue(-1) returns the stored "eq_result"
 * text instead. The click flag records whether any profile was tapped, so onBackPressed changes
 * the "headphonestatus" preference only after a tap.
 */
package com.sydetix.mziiki.musicquality;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.equalizer.lib.EqualizerProfile;
import com.sydetix.mziiki.equalizer.model.EQAdapter;
import com.sydetix.mziiki.tracking.TrackerData;

public class EqualizerQualityActivity extends EqualizerProfile implements AdapterView.OnItemClickListener{
	public ListView mList;
	public EQAdapter mProfile;
public boolean click=false;
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizerquality);

		mProfile = new EQAdapter(this);

		/* ACTION BAR */
		final ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this,v);
		actionBar.setCustomView(v);
		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.header_red));
		// Action bar finishes
		new TrackerData(this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "" + "Equalizer Quality");
		FlurryAgent.logEvent("Equalizer Quality",true);
		((TextView) findViewById(R.id.textView_nav_title)).setText(getString(R.string.equalizer));
		((ImageButton) findViewById(R.id.but_back)).setOnClickListener(mClickListener);

		mList = (ListView)findViewById(R.id.profile_list);	
		mList.setAdapter(mProfile.getAdapter(R.layout.profile_entry));
		// Reads the cursor back from the adapter that EQAdapter built, so this line must come
		// after setAdapter.
		startManagingCursor(((SimpleCursorAdapter)mList.getAdapter()).getCursor());

		mList.setOnItemClickListener(this);
// Sets a first result so that leaving without a tap still returns the stored value.
getvalue(-1);


	}
	// profileId -1 returns the stored equalizer result, otherwise the name of the selected profile
	private void getvalue(long profileId){
		SharedPreferences prefs = getSharedPreferences("Setting",
				MODE_PRIVATE);
		 
		String streamingquality="other";
		
		Intent intent = new Intent();
		if(profileId==-1l){
			// If nothing is stored, falls back to the entry under "OFF" in what Config1.Keyvalues
			// returns, built from the localized off text.
			streamingquality=prefs.getString("eq_result", (String) Config1.Keyvalues("OFF",getString(R.string.off)).get("OFF"));
			intent.putExtra("quality", streamingquality);	
		}else{
			// The name is looked up by row id, not list position. Analytics is sent only for a
			// real selection, not for the -1 start call.
			String q=mProfile.getName(profileId, "profile");
			streamingquality=""+q;
			intent.putExtra("quality", streamingquality);
			
		new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix+""+"Setting","Equalizer Quality", ""+q, -1L);
		}
		setResult(3, intent);
	}
	
	@Override
	public void onBackPressed() {
		// Runs after the base back handling. If a profile was tapped and mProfile.getActive does
		// not report 1, "headphonestatus" is set to false.
		super.onBackPressed();
		if(click){
			SharedPreferences prefs = getSharedPreferences("Setting",
					MODE_PRIVATE);
			if(mProfile.getActive("profile")!=1){

				prefs.edit().putBoolean("headphonestatus",false).commit();
			}
		}
	}
	public View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();		
		}
	};

	@Override
	public void onResume() {
		super.onResume();		
	}

	@Override
	public void refresh() {
		// Skips calls that arrive before onCreate has set mList; changeCursor swaps in a fresh
		// profile query.
		if(mList!=null){
			((EQAdapter.ListAdapter)mList.getAdapter()).changeCursor(mProfile.getProfileList("profile"));
		}
	}
	
	
	/**
	 * Holds its own references to the adapter and list, but refresh still goes through the
	 * activity's fields.
	 */
	public class ListUpdateAsync extends AsyncTask<Long, Long, Long>{
		public EQAdapter mProfile;
		public ListView mList;
		
		public ListUpdateAsync(EQAdapter mProfile, ListView mList) {
			super();
			this.mProfile = mProfile;
			this.mList = mList;
		}

		@Override
		public Long doInBackground(Long... params) {
			// Order matters: beforeProfileSelected runs first, the current profile's settings are
			// saved before the active id changes, and only then are the new profile's settings
			// loaded.
			beforeProfileSelected();
			mProfile.saveSettings("profile");
			mProfile.setActive(params[0],"profile");
			mProfile.loadSettings("profile");
			return params[0];
		}
		
		@Override
		public void onPostExecute(Long result) {
			super.onPostExecute(result);
			// Runs back on the UI thread, where profileSelected and the list refresh can touch
			// views.
			profileSelected();
			refresh();
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getvalue does not wait for the task. It looks the name up by id, so it does not depend
		// on the switch having finished.
		new ListUpdateAsync(mProfile, mList).execute(id);
		getvalue(id);
click=true;	}
}
