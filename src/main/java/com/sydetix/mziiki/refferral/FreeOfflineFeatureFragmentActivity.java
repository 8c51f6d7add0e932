/*
 * Hosts FreeOfflineFeatureFragment as its own screen. It sets up a custom action bar with logo,
 * back button, red background and the free-offline title, then adds the fragment to fragmentLeft
 * with the isNewActivity argument, which hides the fragment's download button. Back, from the
 * header button or the system, first starts BaseFragmentActivity when the screen was opened from a
 * referral push.
 */
package com.sydetix.mziiki.refferral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sydetix.mziiki.BaseFragmentActivity;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.R;

public class FreeOfflineFeatureFragmentActivity extends AppCompatActivity{

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_offline);
		ActionBar actionBar = getSupportActionBar();

		ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
			
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true); 
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this, viewGroup);
		actionBar.setCustomView(viewGroup);
		
		 ImageView logo=(ImageView)findViewById(R.id.imageView_mziiki_logo);
	        logo.setVisibility(View.VISIBLE);
	        ImageButton but_Back=(ImageButton)findViewById(R.id.but_back);
	        but_Back.setOnClickListener(mClickListener);
	        but_Back.setImageDrawable(ContextCompat.getDrawable(FreeOfflineFeatureFragmentActivity.this, R.drawable.action_back));

			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(FreeOfflineFeatureFragmentActivity.this, R.drawable.header_red));
	        
	        TextView textView_nav_title=(TextView)findViewById(R.id.textView_nav_title);
	        textView_nav_title.setText(getResources().getString(R.string.get_free_offline));
	     // Add the fragment to view

			FreeOfflineFeatureFragment freeOfflineFeatureFragment = new FreeOfflineFeatureFragment();
			// retrieve the fragment manager
			FragmentManager fragmentManager = getSupportFragmentManager();
			// add the fragment
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The argument marks the fragment as hosted here; the fragment is added, not replaced,
			// and gets no back-stack entry.
			Bundle args = new Bundle();
			args.putBoolean("isNewActivity", true);
			freeOfflineFeatureFragment.setArguments(args);
			fragmentTransaction.add(R.id.fragmentLeft, freeOfflineFeatureFragment);
			fragmentTransaction.commit();
	}
	
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the header back button is handled; it goes through onBackPressed so the
			// referral check below also applies.
			if (v.getId() == R.id.but_back) {
				onBackPressed();
			}
		}
	};
	
	@Override
	public void onBackPressed(){
		// When opened from a referral push, BaseFragmentActivity is started before this activity
		// finishes, and the flag is cleared so later back presses skip this step.
		if (Config1.isPushReferral) {
			Config1.isPushReferral = false;
			Intent intent=new Intent(this, BaseFragmentActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
		Config1.isback = true;
		Config1.backActivityTrasaction(this);
	}
}
