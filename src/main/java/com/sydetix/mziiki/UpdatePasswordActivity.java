/*
 * Lets the user change the account password from a form of three fields. The tick button checks
 * those fields locally and then calls setPassword, which sends the old and new passwords, along
 * with the email and number held in Config1, through VolleyRequest. The server's reply code
 * decides what happens next: 181 removes the saved password from the "Setting" preferences and
 * leaves the screen, 180 clears the current-password field, and any other code just shows the
 * server's message. Lifecycle methods call Config1's start, pause and stop hooks and open or close
 * a Flurry session around each visible period.
 */
package com.sydetix.mziiki;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends AppCompatActivity {

	/**
	 * Kept as a field, not a local like the other two inputs, so the code-180 dialog handler
	 * inside setPassword can clear it.
	 */
	public EditText EditText_currentPwd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);
		
		// Reloads Config1's shared values only when OCID or myVersion is still empty, so the call
		// is skipped when both are already set.
		if(Config1.OCID.equals("") || Config1.myVersion.equals(""))
		{
			Config1.setInformation(this);  
		}
		
		TrackerData tracker = new TrackerData(UpdatePasswordActivity.this);
		tracker.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Update Password");
		EditText_currentPwd =findViewById(R.id.EditText_currentPwd);
		final EditText EditText_newPwd =findViewById(R.id.EditText_newPwd);
		final EditText EditText_confirmPwd =findViewById(R.id.EditText_confirmPwd);
		
		
		/*** Header *****************************************/
		ActionBar actionBar = getSupportActionBar();
	    LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
	    // Inflated with no parent, then attached to the action bar as its custom view; the title
	    // and the buttons below are looked up only after that.
	    ViewGroup v = (ViewGroup) inflater.inflate(R.layout.action_bar_settings, null);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(this, v);
	    actionBar.setCustomView(v);
	    actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

		TextView textView_nav_title = findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getString(R.string.change_password_title));
		
		ImageButton but_back =findViewById(R.id.but_back);
		but_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
		
		ImageButton but_tick =findViewById(R.id.but_tick);
		but_tick.setVisibility(View.VISIBLE);
		/*****************************************/
		
		but_tick.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				TrackerData tracker = new TrackerData(UpdatePasswordActivity.this);
				tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix+"Update Password", "Set new password", "", -1);
				
				// Checks run in order: the current password must be non-empty, then the new one
				// must pass the length check, then it must match the confirmation. setPassword is
				// reached only when all three pass.
				if(!ValidationUtil.isNull(EditText_currentPwd.getText().toString()))
				{
					if(ValidationUtil.isValidLength(EditText_newPwd.getText().toString()))
					{
						if( EditText_newPwd.getText().toString().equals(EditText_confirmPwd.getText().toString())){

							setPassword(EditText_currentPwd.getText().toString(), EditText_newPwd.getText().toString());

						}
						else
						{
							AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.messageAlert(UpdatePasswordActivity.this,"",getResources().getString(  R.string.PASSWORD_MATCH)); 
							// Both new-password fields are cleared on a mismatch or a length
							// failure, but the current password is kept.
							EditText_newPwd.setText("");
							EditText_confirmPwd.setText("");
						}
					}
					else
					{
						AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
						// The length message is filled in with Config1.pwdLength through
						// String.format.
						alertBoxUtil.messageAlert(UpdatePasswordActivity.this,"",String.format(getString(R.string.password_length_validation) , Config1.pwdLength ) ); 
						EditText_newPwd.setText("");
						EditText_confirmPwd.setText("");
					}
				}
				else
				{
					AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.messageAlert(UpdatePasswordActivity.this,"",getResources().getString(  R.string.CONFIRM_PASSWORD_EMPTY)); 
				}
				
				
			}
		});
	}

	private void setPassword(String oldPwd,String newPwd) {
		ProgressDialogClass.showProgressDialog(UpdatePasswordActivity.this , getResources().getString(R.string.Loading));
		// Starts from the map CreateMapRequest builds for "3", then adds the four fields for this
		// request.
		Map<String, String> volleyParams = CreateRequestClass.CreateMapRequest("3");
		volleyParams.put("email", Config1.emaiId);
		volleyParams.put("msisdn", Config1.number);
		volleyParams.put("oldpasswd", oldPwd);
		volleyParams.put("passwd", newPwd);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final Context ctx = UpdatePasswordActivity.this;
		VolleyRequest.RequestJsonToServer(UpdatePasswordActivity.this, volleyParams , "UpdatePasswordActivity", new VolleyCallback() 
		{	
			@Override
			public void onFailure(VolleyError result) {

				// The progress dialog is dismissed and the error shown only while the activity is
				// not finishing.
				if(!UpdatePasswordActivity.this.isFinishing())
				{
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(ctx,result,false);
				}
			}

			@Override
			public void onSuccess(JSONObject result) 
			{
				ProgressDialogClass.dismissProgressDialog();
				try 
				{
					// getInt throws JSONException if "code" is missing or not a number, and so
					// does get("message") below; both land in the JSONException handler.
					int code=result.getInt("code");

				    if(code==181)
					{
						alertBoxUtil.confirmationAlert(UpdatePasswordActivity.this,"", ""+result.get("message"),new OnClickListener() {

							@Override
							public void onClick(View v) {
								
								// Keeps EmailId and UserId but removes Password. commit writes
								// synchronously before the screen is left.
								SharedPreferences settings = getSharedPreferences("Setting", Context.MODE_PRIVATE);
					    		Editor editor = settings.edit();
					    		editor.putString("EmailId", Config1.emaiId);
					    		editor.remove("Password");
					    		editor.putString("UserId", Config1.userId);
					    		editor.commit();
					    		alertBoxUtil.release();
								UpdatePasswordActivity.this.onBackPressed();
							}
						});
						
					}
					else if(code==180)
					{
						// Only the current-password field is cleared, so the user can retype it
						// without re-entering the new one.
						alertBoxUtil.confirmationAlert(ctx,"", ""+result.get("message"),new OnClickListener() {

							@Override
							public void onClick(View v) {

								EditText_currentPwd.setText("");
								alertBoxUtil.release();
							}
						});
					}
					else
					{
						// Any code other than 181 or 180, for example 200, just shows the server's
						// message.
						alertBoxUtil.confirmationAlert(ctx,"", ""+result.get("message"),new OnClickListener() {

							@Override
							public void onClick(View v) {

								alertBoxUtil.release();
							}
						});
					}
				}
				catch (JSONException e)
				{
					// On malformed JSON a generic unknownMsg dialog is shown, and only while the
					// activity is not finishing.
					if(!UpdatePasswordActivity.this.isFinishing())
					{
						alertBoxUtil.confirmationAlert(ctx,"", getResources().getString(R.string.unknownMsg),new OnClickListener() {

							@Override
							public void onClick(View v) {

								alertBoxUtil.release();
							}
						});
					}
				}
				catch (Exception e)
				{
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Runs Config1's back transition after the default back handling, for both the header back
		// button and the system back key.
		Config1.backActivityTrasaction(UpdatePasswordActivity.this);
	}
	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onStart() {

		super.onStart();
		Config1 config = new Config1();
		config.onStartCustome(this);
		// Opens the Flurry session that onStop ends, so the two calls pair up once per visible
		// period.
		FlurryAgent.onStartSession(this, Config1.flurryKey);
	}

	@Override
	public void onPause() {

		Config1 config = new Config1();
		// Config1's pause hook runs before super.onPause, and in onStop the session end and stop
		// hook likewise run before super.
		config.onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onStop() {

		FlurryAgent.onEndSession(this);
		Config1 config = new Config1();
		config.onStopCustome(this);
		super.onStop();
	}
}
