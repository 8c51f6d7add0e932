/*
 * Runs a one-time-password exchange with the server for the song whose "rcode" arrives in the
 * "SongData" extra. onCreate reads the song data, number and operator fields from saved state or
 * the intent and fills the song labels. When the network is up and no transaction id is held yet,
 * it calls GetTransactionId (request "45") to obtain an "xid". That xid, kept in transactionId,
 * goes with both the resend request ("46") and the finish request ("47") carrying the typed code,
 * so those two only make sense after the first call succeeded. onSaveInstanceState stores
 * transactionId so a recreated activity skips asking for a new one.
 */
package com.sydetix.mziiki;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.Utilities;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpCrbtActivity extends AppCompatActivity {
	public ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
	public EditText editText_otp;
	public Handler mHandler = new Handler();
	/**
	 * Server transaction id ("xid"); an empty string means none has been obtained yet, which
	 * onCreate checks before requesting one.
	 */
	public String transactionId = "";
	/**
	 * The song's "rcode", set in onCreate and sent as "trackid" in request "45".
	 */
	public String trackId = "";

	/**
	 * Sends request "45" with the number prefixed by Config1.DialingCode, so "712345678" is sent
	 * as DialingCode followed by those digits. On success it stores "xid" in transactionId. If the
	 * response has no "xid" but has a "message", it shows that message and goes back once the user
	 * confirms. A response with neither key leaves transactionId empty and shows nothing.
	 */
	private void GetTransactionId(String trackId, String number, String oprerator, String operatorId) {

		ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));

		final String crbt_msisdn = Config1.DialingCode + number;
		Map<String, String> map = CreateRequestClass.CreateMapRequest("45");
		map.put("trackid", trackId);
		map.put("msisdn", crbt_msisdn);
		map.put("op", oprerator);
		map.put("opid", operatorId);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final AppCompatActivity activity = this;
		VolleyRequest.RequestJsonToServer(activity, map, "OtpCrbtActivity", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
				// Dismissed before the isFinishing check, so the dialog closes even when the
				// activity is already going away.
				ProgressDialogClass.dismissProgressDialog();
				try {
					if (!isFinishing()) {
						if (jObj.has("xid")) {
							transactionId = jObj.getString("xid");
						} else if (jObj.has("message")) {
							final AlertBoxUtil util = new AlertBoxUtil();
							util.confirmationAlert(OtpCrbtActivity.this, "", "" + jObj.getString("message"), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									util.release();
									// Leaving here ends the flow, because without an xid requests
									// "46" and "47" have no transaction to refer to.
									onBackPressed();
								}
							});
						}
					}
				} catch (JSONException e) {
					// A JSONException while reading the response falls back to a generic
					// unknown-message alert instead of the server's text.
					if (!isFinishing()) {
						alertBoxUtil.confirmationAlert(activity, "",
								getResources().getString(R.string.unknownMsg),
								new View.OnClickListener() {
									public void onClick(View v) {
										alertBoxUtil.release();
									}
								});
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// Unlike onSuccess, the dialog here is dismissed only while the activity is not
				// finishing.
				if (!isFinishing()) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(activity, error, false);
				}
			}
		});

	}

	/**
	 * Sends request "46" with transactionId exactly as it currently stands, and shows any returned
	 * "message" in a plain alert. It changes no state, so the user can tap resend repeatedly.
	 */
	private void resendOTP() {
		ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
		Map<String, String> map = CreateRequestClass.CreateMapRequest("46");
		map.put("xid", transactionId);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final AppCompatActivity activity = this;
		VolleyRequest.RequestJsonToServer(activity, map, "FeedbackActivity", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					if (!isFinishing()) {
						if (jObj.has("message")) {
							// This local alertBoxUtil shadows the outer one, which is used only on
							// the JSONException path.
							AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.messageAlert(OtpCrbtActivity.this, "", jObj.getString("message"));
						}
					}
				} catch (JSONException e) {
					if (!isFinishing()) {
						alertBoxUtil.confirmationAlert(activity, "",
								getResources().getString(R.string.unknownMsg),
								new View.OnClickListener() {
									public void onClick(View v) {
										alertBoxUtil.release();
									}
								});
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				if (!isFinishing()) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(activity, error, false);
				}
			}
		});

	}

	/**
	 * Sends the typed code as "passwd" with the xid in request "47". A returned "message" is
	 * shown, and the response "code" is read only when the user confirms it. A response without
	 * "message" shows nothing and leaves the activity open.
	 */
	public void finishCRBT(String otp) {

		ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));

		Map<String, String> map = CreateRequestClass.CreateMapRequest("47");
		map.put("passwd", otp);
		map.put("xid", transactionId);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final AppCompatActivity activity = this;
		VolleyRequest.RequestJsonToServer(activity, map, "OtpCrbtActivity", new VolleyCallback() {
			@Override
			public void onSuccess(final JSONObject jObj) {
				ProgressDialogClass.dismissProgressDialog();
				try {

					if (!isFinishing()) {
						if (jObj.has("message")) {
							final AlertBoxUtil util = new AlertBoxUtil();
							util.confirmationAlert(OtpCrbtActivity.this, "", "" + jObj.getString("message"), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try {
										// "179" clears the input and keeps the screen open for
										// another try. "186" closes it and logs completion. Any
										// other code just closes it. A missing "code" throws into
										// the catch below, which skips finish() and
										// util.release().
										if (jObj.getString("code").equals("179")) {
											editText_otp.setText("");
											TrackerData tracker = new TrackerData(OtpCrbtActivity.this);
											tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "CRBT", "Press", "OTP Fail", (long) -1);

										} else if (jObj.getString("code").equals("186")) {
											// finish() does not stop this method, so the Flurry
											// and analytics events below are still sent.
											finish();
											FlurryAgent.logEvent("CRBT_OTP Done", true);
											TrackerData tracker = new TrackerData(OtpCrbtActivity.this);
											tracker.sendGoogleAnalyticEvent(Config1.ayc_prifix + "CRBT", "Press", "OTP Done", (long) -1);
										} else {
											finish();
										}
										util.release();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					}
				} catch (JSONException e) {
					if (!isFinishing()) {
						alertBoxUtil.confirmationAlert(activity, "",
								getResources().getString(R.string.unknownMsg),
								new View.OnClickListener() {
									public void onClick(View v) {
										alertBoxUtil.release();
									}
								});
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(VolleyError error) {
				if (!isFinishing()) {
					ProgressDialogClass.dismissProgressDialog();
					Config1.showJsonError(activity, error, false);
				}
			}
		});

	}

	/**
	 * Both the header back button and the alert back actions route here, so
	 * Config1.backActivityTrasaction runs on those exits but not on the finish() calls in
	 * finishCRBT.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otp_crbt);
		ActionBar actionBar = getSupportActionBar();
		// Inflated without a parent and padded through Config1 before being set as the action
		// bar's custom view.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		Config1.actionBarPPadding(OtpCrbtActivity.this, actionBarLayout);
		actionBar.setCustomView(actionBarLayout);

		actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

		((TextView)findViewById(R.id.textView_nav_title)).setText(getString(R.string.title_activity_otp_crbt));

		ImageButton butBack = (ImageButton) findViewById(R.id.but_back);
		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Refills Config1's shared values when either of them is empty.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}
		JSONObject songInfo = new JSONObject();
		String number = "";
		String oprerator = "";
		String operatorId = "";

		// Saved state takes priority so a restored transactionId is reused. The intent path leaves
		// transactionId as "", which triggers a fresh request below.
		if (savedInstanceState != null) {

			try {
				songInfo = new JSONObject(savedInstanceState.getString("SongData"));

				number = savedInstanceState.getString("Number");
				oprerator = savedInstanceState.getString("Operator");
				operatorId = savedInstanceState.getString("OperatorId");
				transactionId = savedInstanceState.getString("TransactionId");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Intent mIntent = getIntent();
			try {
				songInfo = new JSONObject(mIntent.getStringExtra("SongData"));

				number = mIntent.getStringExtra("Number");
				oprerator = mIntent.getStringExtra("Operator");
				operatorId = mIntent.getStringExtra("OperatorId");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Utilities utils = new Utilities();
		TextView songName = (TextView) findViewById(R.id.songName_id);
		TextView artistName = (TextView) findViewById(R.id.artistName);
		TextView duration = (TextView) findViewById(R.id.duration_id);
		try {
			songName.setText(songInfo.getString("title"));
			artistName.setText(songInfo.getString("artist"));
			// The duration is stored in seconds; for example "210" becomes 210000 ms for
			// milliSecondsToTimer.
			duration.setText(utils.milliSecondsToTimer(Integer.parseInt(songInfo.getString("duration")) * 1000));
			// Reached only if title, artist and duration were all read; a JSONException before
			// this leaves trackId as "".
			trackId = songInfo.getString("rcode");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		TextView textView_mobile = (TextView) findViewById(R.id.textView_mobile);
		textView_mobile.setText(getResources().getString(R.string.Otp_msg) + number);

		final String finalNumber = number, finalOprerator = oprerator, finalOperatorId = operatorId;
		if (Network.HaveNetworkConnection(OtpCrbtActivity.this)) {
			// True only on a first launch or when no xid was obtained before recreation.
			if (transactionId.equals("")) {
				GetTransactionId(trackId, finalNumber, finalOprerator, finalOperatorId);

			}
		} else {
			// Without a network connection no request is made; confirming the alert leaves the
			// screen.
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.confirmationAlert(OtpCrbtActivity.this, getResources().getString(R.string.network_title),
					getResources().getString(R.string.network_message),
					new View.OnClickListener() {
						public void onClick(View v) {
							onBackPressed();
							alertBoxUtil.release();
						}
					});
		}

		TextView textView_resend = (TextView) findViewById(R.id.textView_resend);
		editText_otp = (EditText) findViewById(R.id.editText_otp);

		editText_otp.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Drop the fifth character so the OTP stays at four characters
				if (editText_otp.getText().toString().length() == 5) {
					// setText fires onTextChanged again, now with four characters, so the check
					// above stops the recursion after one level.
					editText_otp.setText(editText_otp.getText().toString().substring(0, editText_otp.getText().length() - 1));
					// setText resets the cursor, so it is moved back to the end for continued
					// typing.
					editText_otp.setSelection(editText_otp.getText().toString().length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		((Button) findViewById(R.id.button_finish)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The only guard is ValidationUtil.isNull; the code's length is not checked before
				// sending.
				if (!ValidationUtil.isNull(editText_otp.getText().toString())) {
					finishCRBT(editText_otp.getText().toString());
				} else {
					AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.messageAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.Enter_Otp_msg));

				}
			}
		});

		textView_resend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resendOTP();
			}
		});
	}
	/**
	 * Number, operator and song data are copied from the launching intent rather than the restored
	 * fields, while transactionId comes from the field so it survives recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			outState.putString("SongData", new JSONObject(getIntent().getStringExtra("SongData")).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent mIntent = getIntent();
		outState.putString("Number", mIntent.getStringExtra("Number"));
		outState.putString("Operator", mIntent.getStringExtra("Operator"));
		outState.putString("OperatorId", mIntent.getStringExtra("OperatorId"));
		outState.putString("TransactionId", transactionId);

	}
	@Override
	public void onPause() {
		// Runs the Config1 pause hook before the framework's own onPause.
		new Config1().onPauseCustome(this);
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		// Ends the Flurry session opened in onStart, keeping start and end paired per visible
		// period.
		FlurryAgent.onEndSession(this);
		new Config1().onStopCustome(this);
		super.onStop();
	}
	@Override
	public void onStart() {
		super.onStart();
		new Config1().onStartCustome(this);
        FlurryAgent.onStartSession(this, Config1.flurryKey);
	}
}
