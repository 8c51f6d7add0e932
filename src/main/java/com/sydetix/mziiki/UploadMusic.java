/*
 * Sends the user to artist on-boarding by one of two routes, both started from the stored context.
 * uploadMusicUrl asks first in a two-button alert, and on continue opens Config1.artistOnBoardUrl
 * through an ACTION_VIEW intent. uploadMusicWebViewUrl opens ArtistOnBoardActivity directly, with
 * no prompt.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.sydetix.mziiki.util.AlertBoxUtil;

public class UploadMusic 
{
	public Context context;
	public UploadMusic(Context context) 
	{
		this.context = context;
	}
	public void uploadMusicUrl() 
	{
		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
		// Labels are given in cancel-then-continue order.
		String[] buttonName={context.getString(R.string.cancel),context.getString(R.string.continuee)};
		alertBoxUtilObj.decisionAlert(context,context.getString(R.string.upload_music_popup_title),
				context.getString(R.string.upload_music_popup), new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel only releases the alert.
						alertBoxUtilObj.release();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						alertBoxUtilObj.release();
						String url = Config1.artistOnBoardUrl;
						// The URL is read when the button is pressed, so it uses the current
						// Config1 value.
						Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
						context.startActivity(i);
					}
				}
				, buttonName);
	}
	
	public void uploadMusicWebViewUrl(){
		
		Intent i1 = new Intent(context, ArtistOnBoardActivity.class);
		context.startActivity(i1);
		
	}
}
