/*
 * Runs an unsubscribe request as soon as the screen opens and shows its result. onCreate logs
 * Flurry and Google Analytics events, builds a red custom action bar, and reads the package id and
 * optional feedback from saved state or intent extras. UnSubscribe then sends both values through
 * VolleyRequest. On success it stores the new subscription type in the "Setting" preferences and
 * shows the server message; otherwise it shows the message in an alert. The start, pause and stop
 * hooks pair a Flurry session with the matching Config1 custom calls.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsubscribeSuccessfulActivity extends AppCompatActivity 
{
	/**
	 * Kept as a field because the Volley success callback sets its text after onCreate has
	 * returned.
	 */
	public TextView textview_successful;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		{
			setContentView(R.layout.activity_unscubscribe_successful);
			
			Boolean nullSaveInstance=true;
			String flurryEvent = "Unsubscribe";

			FlurryAgent.logEvent(flurryEvent, nullSaveInstance);

			// setInformation runs only while either value is still empty, so once both are loaded
			// it is not repeated.
			if(Config1.OCID.equals("") || Config1.myVersion.equals(""))
			{
				Config1.setInformation(this);  
			}
			
			Config1.isback = true;
			
			Config1.isBack =true;
			
			TrackerData tracker = new TrackerData(UnsubscribeSuccessfulActivity.this);
			tracker.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Unsubscribe Successful");
			
			/*** Header *************************/
			ActionBar actionBar = getSupportActionBar();
			LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
			// Inflated with no parent; setCustomView below attaches it to the action bar.
			ViewGroup v = (ViewGroup) inflater.inflate(R.layout.action_bar_settings, null);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayUseLogoEnabled(false);
			Config1.actionBarPPadding(this, v);
			actionBar.setCustomView(v);
			actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

			TextView textView_nav_title = findViewById(R.id.textView_nav_title);
			textView_nav_title.setText(getString(R.string.unsbscribe_title));
			ImageButton but_back =findViewById(R.id.but_back);
			but_back.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					onBackPressed();	
				}
			});
			/************************************/
			textview_successful = findViewById(R.id.textview_successful);
			
			TextView textview_email = findViewById(R.id.textview_email);
			textview_email.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent Email = new Intent(Intent.ACTION_SEND);
					Email.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.help_desk_email_id)});
					// A non-empty Config1.number is appended to the subject, e.g. subject "Help"
					// with number "123" gives "Help  --  123".
					if(Config1.number.length()>0)
					{
						Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_desk_email_subject)+"  --  "+Config1.number);
					}
					else
					{
						Email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.help_desk_email_subject));
					}
					Email.setType("text/html");
					
					// The chooser lets the user pick a mail app for the ACTION_SEND intent.
					startActivity(Intent.createChooser(Email, "Send mail"));
					
				}
			});
			

			TextView textview_go_to_home = findViewById(R.id.textview_go_to_home);
			textview_go_to_home.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent(UnsubscribeSuccessfulActivity.this, BaseFragmentActivity.class);
					// With CLEAR_TOP plus SINGLE_TOP, an existing BaseFragmentActivity in the task
					// is reused and every activity above it, including this one, is removed.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Config1.backActivityTrasaction(UnsubscribeSuccessfulActivity.this);
				}
			});
			
			String pacId="";
			String feedBack="";
			// On recreation only the package id is read back from the bundle, and feedBack keeps
			// its empty default.
			if(savedInstanceState != null) 
			{
				pacId = savedInstanceState.getString("PackageId"); 
			} 
			else 
			{
				Bundle bundle= getIntent().getExtras();
				pacId=bundle.getString("PackageId");
				// Checking hasExtra first leaves feedBack as "" rather than null when no feedback
				// was passed.
				if(getIntent().hasExtra("Feedback"))
				{
					feedBack=bundle.getString("Feedback");
				}
			}
			
			TrackerData tracker1 = new TrackerData(UnsubscribeSuccessfulActivity.this);
			tracker1.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Unsubscribe", "Unsubscribe Process", "", -1);
			// Reached on every onCreate, including recreation from saved state, so each pass sends
			// a request.
			UnSubscribe(pacId,feedBack); 
		}
	}
	
	
	private void UnSubscribe(String pacId,String feedBack) 
	{
		// The dialog shown here is dismissed at the start of onSuccess, and in onFailure only
		// while the activity is not finishing.
		ProgressDialogClass.showProgressDialog(UnsubscribeSuccessfulActivity.this , getResources().getString(R.string.Loading));
		// The map from CreateMapRequest gets "etype" (package id) and "msg" (feedback) added
		// before sending.
		Map<String, String> volleyParams = CreateRequestClass.CreateMapRequest("76");
		volleyParams.put("etype", pacId);
		volleyParams.put("msg", feedBack);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = UnsubscribeSuccessfulActivity.this;
		VolleyRequest.RequestJsonToServer(UnsubscribeSuccessfulActivity.this, volleyParams , "UnsubscribeActivity", new VolleyCallback() {
			
			@Override
			public void onSuccess(JSONObject result) 
			{
				ProgressDialogClass.dismissProgressDialog();
				
				try 
				{
					int code=result.getInt("code");

					// Views and dialogs are touched only while the activity is not closing.
					if(!UnsubscribeSuccessfulActivity.this.isFinishing())
					{
						// On code 158 the type becomes "2", which
						// UserStatus.isUserStatusUnsubscribed treats as unsubscribed. The value is
						// then saved under "subscriptionUserType" with commit, a synchronous
						// write.
						if(code==158)
						{
							Config1.subscriptionUserType = "2";
							Config1.setCustomeDimensionValue();
							SharedPreferences settings = getSharedPreferences("Setting", Context.MODE_PRIVATE);
				    		Editor editor = settings.edit();
				    		editor.putString("subscriptionUserType", Config1.subscriptionUserType);
				    		editor.commit();
							textview_successful.setText(result.getString("message"));
							
							TrackerData tracker = new TrackerData(UnsubscribeSuccessfulActivity.this);
							tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Unsubscribe", "Unsubscribe Successful", "", -1);
						}
						else
						{
							// For any other code the server message is shown in an alert, and
							// confirming it releases the alert and leaves the screen.
							alertBoxUtil.confirmationAlert(ctx,"", ""+result.getString("message"),new OnClickListener() 
							{
								@Override
								public void onClick(View v) {
									
									alertBoxUtil.release();
									UnsubscribeSuccessfulActivity.this.onBackPressed();
								}
							});
						}
					}
				} 
				catch (JSONException e)
				{
					// A JSONException, for example a missing "code" or "message", shows a generic
					// alert that only releases itself and keeps the user here.
					if(!UnsubscribeSuccessfulActivity.this.isFinishing())
					{
						alertBoxUtil.confirmationAlert(ctx,"", getResources().getString(R.string.unknownMsg),new OnClickListener() 
						{
							@Override
							public void onClick(View v) {

								alertBoxUtil.release();
							}
						});
					}
				}
				catch (NumberFormatException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(VolleyError result) {
				// On a network error the progress dialog is dismissed and the error shown only if
				// the activity is still open.
				if(!UnsubscribeSuccessfulActivity.this.isFinishing())
				{
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(ctx,result,false);
				}
			}
		});
	}

	
	/**
	 * Let's me Close activity if user press phone back-button
	 */
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
		// The back transition runs after super, so it applies to the header back button and the
		// alert's confirm as well.
		Config1.backActivityTrasaction(UnsubscribeSuccessfulActivity.this);
	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
		super.onSaveInstanceState(savedInstanceState);
		// Both values are copied from the launching intent's extras, not from the fields read in
		// onCreate.
		savedInstanceState.putString("PackageId", getIntent().getExtras().getString("PackageId"));
		savedInstanceState.putString("Feedback", getIntent().getExtras().getString("Feedback"));
	}


	@Override
	public void onResume() 
	{  
		super.onResume(); 
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		Config1 config = new Config1();
		config.onStartCustome(this);
		// The Flurry session opened here is closed in onStop, so it covers the time the screen is
		// started.
		FlurryAgent.onStartSession(this, Config1.flurryKey);
	}

	@Override
	public void onPause() 
	{
		// The Config1 pause hook runs before super.onPause, and in onStop the Config1 hook runs
		// after the Flurry session ends.
		Config1 config = new Config1();
		config.onPauseCustome(this);
		super.onPause();
	}
	@Override
	public void onStop() 
	{
		FlurryAgent.onEndSession(this);
		Config1 config = new Config1();
		config.onStopCustome(this);
		super.onStop();
	}
	
}
