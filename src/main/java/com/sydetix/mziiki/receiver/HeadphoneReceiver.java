/*
 * Reacts to headset plug broadcasts while the "headphonestatus" setting is on, which it is by
 * default. The "state" extra 0 or 1 becomes false or true. That value is saved as "plug", then
 * shown in HeadPhonePopup or passed to MusicQualityActivity.InBackground, depending on
 * Config1.isBackgroundApp.
 */
package com.sydetix.mziiki.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.MusicQualityActivity;
import com.sydetix.mziiki.popup.HeadPhonePopup;

public class HeadphoneReceiver extends BroadcastReceiver
{

	/**
	 * Assigned in onReceive, and unplugged relies on that having happened first.
	 */
	public SharedPreferences prefs;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		prefs = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		if (prefs.getBoolean("headphonestatus", true))
		{
			String action =intent.getAction(); 
			if (action.equals(Intent.ACTION_HEADSET_PLUG))
			{
				// A missing extra yields -1, which falls to default and is ignored.
				int state = intent.getIntExtra("state", -1);
				switch (state) {
				case 0:
					unplugged(context,false);
					break;
				case 1:
					unplugged(context,true);
					break;
				default:
					break;
				}
			}
		}
	}
	
	public void unplugged(Context context, boolean status){
		// When "headsetFirstTime" is true, this event is skipped and the flag is cleared. For
		// example, the flag is true and a plug arrives: nothing is shown and the flag becomes
		// false, so the next event is handled.
		if (!prefs.getBoolean("headsetFirstTime", false))
		{
			prefs.edit().putBoolean("plug", status).commit();
			if (!Config1.isBackgroundApp)
			{
				context.startActivity(new Intent(context, HeadPhonePopup.class).putExtra("headphone_plugged", status));
			}else{
				MusicQualityActivity.InBackground(context, status);
			}
		}else{
			prefs.edit().putBoolean("headsetFirstTime", false).commit();
		}
	}
	
	

}
