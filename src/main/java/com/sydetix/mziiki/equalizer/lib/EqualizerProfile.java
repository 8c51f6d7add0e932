/*
 * Base activity for equalizer screens that lazily creates a single EQAdapter and forwards
 * profile-selection events to an optional handler; subclasses must implement refresh.
 */
package com.sydetix.mziiki.equalizer.lib;

import androidx.appcompat.app.AppCompatActivity;

import com.sydetix.mziiki.equalizer.model.EQAdapter;

public abstract class EqualizerProfile extends AppCompatActivity {
	
	public EqualizerProfileHandler mHandler;
	public EQAdapter mProfileModel;

	public void beforeProfileSelected() {
		if (mHandler != null) {
			mHandler.onBeforeSelectProfile();
		}
	}

	/**
	 * Synchronized so concurrent first calls get the same instance.
	 */
	synchronized public EQAdapter getProfileModelInstance() {
		if (mProfileModel == null) {
			mProfileModel = new EQAdapter(this);
		}
		return mProfileModel;
	}

	public void profileSelected() {
		if (mHandler != null) {
			mHandler.onSelectProfile();
		}
	}

	public abstract void refresh();

	public interface EqualizerProfileHandler {
		void onBeforeSelectProfile();
		void onSelectProfile();
	}
}
