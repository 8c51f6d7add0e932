/*
 * Runs a sign-in screen where the user types a mobile number or an email, or logs in through
 * Facebook or Google, according to the Config1 login flags. For typed input, signin validates the
 * field and calls OneLoginDevice. The server's reply either asks the user to confirm or goes on to
 * mobile_number_verification, whose success opens VerifyPasswordActivity with the returned xid and
 * finishes this screen. The Facebook path runs from the LoginManager callback through updateUI and
 * a Graph "me" request into buildUserInfoDisplay. The Google path runs from onActivityResult, or
 * from the last signed-in account in onStart, through handleSignInResult into
 * getProfileInformation, and both social paths end in Signin_upApi.loginApi. onCreate sets up the
 * social clients and calls ViewLayout first, because the handlers and callbacks read client,
 * callbackManager, editText_mobile and rel_alert, which are assigned there.
 */
package com.sydetix.mziiki.msdn;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.PolicyActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsisdnAllCountryActivity extends AppCompatActivity {

	public ActionBar bar;

	public EditText editText_mobile;
	public InputMethodManager im;
	public ArrayList<HashMap<String, Object>> signUpArray = new ArrayList<>();

	public ProfileTracker mProfileTracker;
	public CallbackManager callbackManager;
	public GoogleSignInClient client;
	/**
	 * Read from the "exiting" intent extra; when true the screen switches to update-phone-number
	 * titles and messages, hides the back button, and passes the flag on to
	 * VerifyPasswordActivity.
	 */
	public boolean exiting = false;

	/**
	 * Set from the via code just before VerifyPasswordActivity starts ("1" gives true, "4" gives
	 * false) and sent there as the "isEmail" extra.
	 */
	public boolean isEmail = false;

	public boolean issuccessPlaydirect;
	public boolean islogindirectPlay;

	/**
	 * Read from the "isFirstLogin" extra and forwarded unchanged to every loginApi call and to
	 * VerifyPasswordActivity.
	 */
	public boolean isFirstLogin;

	public boolean isFeaturedBannerTouch = false;
	public int currentPage = 0;

	/**
	 * Login type sent to loginApi; buildUserInfoDisplay sets it to 2 for Facebook, while the
	 * Google path passes 3 directly and leaves this field alone.
	 */
	public int loginType = 1;

	/**
	 * Request code for the Google sign-in intent; onActivityResult treats only this code as Google
	 * and hands every other code to the Facebook callbackManager.
	 */
	public int RC_SIGN_IN = 0;
	public boolean mIntentInProgress;
	public boolean mSignInClicked;
	public ConnectionResult mConnectionResult;

	/**
	 * Appended to the Google photo URL in getProfileInformation after its last two characters are
	 * cut off.
	 */
	public int PROFILE_PIC_SIZE = 400;

	public enum PendingAction {
		NONE,
		POST_PHOTO,
		POST_STATUS_UPDATE
	}
	/**
	 * Consumed by handlePendingAction after a Facebook login. It is reset to NONE by onCancel, and
	 * by onError when the exception is a FacebookAuthorizationException.
	 */
	public PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Gaining focus hides the alert, then shows it again unless the current text passes
	 * isValidMobile; only isValidMobile is checked, whatever login modes are enabled. rel_alert is
	 * assigned in ViewLayout after this listener is attached, so the listener needs focus to
	 * arrive after ViewLayout finishes.
	 */
	public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean b) {
			if (b) {
				rel_alert.setVisibility(View.INVISIBLE);
				if (ValidationUtil.isValidMobile(editText_mobile.getText().toString())){
					rel_alert.setVisibility(View.INVISIBLE);
				}else{
					rel_alert.setVisibility(View.VISIBLE);
				}
			} else {
				isFeaturedBannerTouch = false;
			}
		}
	};

	/**
	 * Dispatches the three login buttons by view id. The Facebook button asks for the
	 * public_profile read permission, and its result comes back through onActivityResult to
	 * callbackManager. On Android M and above the Google button checks GET_ACCOUNTS first; if the
	 * permission is missing, the request goes out with REQUEST_PERMISSION and sign-in resumes in
	 * onRequestPermissionsResult.
	 */
	public View.OnClickListener onclickListener = v -> {

		int i = v.getId();
		if (i == R.id.but_facebook) {
			try {
				LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			} catch (Exception e) {
				e.getMessage();
			}
		} else if (i == R.id.btn_google) {
			Intent signInIntent = client.getSignInIntent();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				boolean hasPermission = (ContextCompat.checkSelfPermission(getApplicationContext(),
						Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) {
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},
							REQUEST_PERMISSION);
				} else {
					startActivityForResult(signInIntent, RC_SIGN_IN);
				}
			} else {
				startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		} else if (i == R.id.but_signIn) {
			signin();

		}
	};
	public static final int REQUEST_PERMISSION = 112;

	/**
	 * Dims the view through Config1.changeAlpha while a finger is down or moving and restores it
	 * on any other action. Returning false leaves the event unconsumed, so click listeners still
	 * fire.
	 */
	public View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
					|| motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
				Config1.changeAlpha(view, false);
			} else {
				Config1.changeAlpha(view, true);
			}

			return false;
		}
	};

	/**
	 * Show facebook data
	 *
	 * @param object Graph
	 */
	private void buildUserInfoDisplay(JSONObject object) {
		// The "" defaults matter to the catch block: fields read before the getString that throws
		// keep their values, and the rest stay empty.
		String emailId = "", firstname = "", facebook_id = "";
		try {
			facebook_id = object.getString("id");
			firstname = object.getString("name");
			emailId = object.getString("email");
			loginType = 2;
			new Signin_upApi(MsisdnAllCountryActivity.this).loginApi(MsisdnAllCountryActivity.this,
					"autosignin", loginType, emailId, facebook_id, firstname, "_", "_",
					true, isFirstLogin, null,
					null, null, true, islogindirectPlay, issuccessPlaydirect, "0", "0");
		} catch (JSONException e) {
			e.printStackTrace();

			Log.v("MainActivi", "");
			if (!emailId.equalsIgnoreCase("null") && emailId.length() != 0) {
				ValidationUtil.isEmail(emailId);
			}
			// Fall back to an address built from the Facebook id
			emailId = facebook_id + "@facebook.com";
			loginType = 2;
			new Signin_upApi(MsisdnAllCountryActivity.this).loginApi(MsisdnAllCountryActivity.this,
					"autosignin", loginType, emailId, facebook_id, firstname, "_", "_",
					true, isFirstLogin, null,
					null, null, true, islogindirectPlay, issuccessPlaydirect, "0", "0");

		}
	}

	/**
	 * Get GmailProfile information
	 */
	private void getProfileInformation(GoogleSignInAccount acct) {
		try {
			// A null account comes from onStart when there was no earlier Google sign-in, or from
			// handleSignInResult after an ApiException; returning here means no login request is
			// made.
			if (acct == null) {
				return;
			}
			String personName = acct.getDisplayName();
			// toString throws when the account has no photo URL; the catch below then prints the
			// trace and no loginApi call happens.
			String personPhotoUrl = acct.getPhotoUrl().toString();
			String email = acct.getEmail();
			// Cuts the last two characters and appends PROFILE_PIC_SIZE, so "host/pic/ab" becomes
			// "host/pic/400". A URL shorter than two characters makes substring throw, which the
			// catch handles.
			personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;

			// Type 3 marks a Google login. The photo URL goes in the position the Facebook path
			// uses for the Facebook id, and the GoogleSignInClient is passed along.
			new Signin_upApi(MsisdnAllCountryActivity.this).loginApi(MsisdnAllCountryActivity.this,
					"autosignin", 3, email, personPhotoUrl, personName, "_", "_", true,
					isFirstLogin, client, null, null, true, islogindirectPlay, issuccessPlaydirect, "0", "0");


		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * GoogleSign_In Result
	 *
	 * @param completedTask
	 *            GoogleData
	 */
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {

			// getResult rethrows a failed sign-in as ApiException, whose status code is logged
			// below.
			GoogleSignInAccount acct = completedTask.getResult(ApiException.class);

			getProfileInformation(acct);
		} catch (ApiException e) {

			Log.w("Social Media Activity", "signInResult:failed code=" + e.getStatusCode());
			// Passing null makes getProfileInformation return at once, so a failed Google sign-in
			// ends after the log line.
			getProfileInformation(null);
		}
	}

	private void handlePendingAction() {
		// Copies the field and clears it before the switch, so each pending action is read at most
		// once.
		PendingAction previouslyPendingAction = pendingAction;

		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
			case NONE:
				break;
			case POST_PHOTO:
				break;
			case POST_STATUS_UPDATE:
				break;
		}
	}

	private void updateUI() {
		// The Graph request runs only when an access token and a current profile both exist;
		// otherwise the generic error toast appears. onError also calls this method, and with no
		// token it ends in that toast.
		boolean enableButtons = AccessToken.getCurrentAccessToken() != null;

		final Profile profile = Profile.getCurrentProfile();

		if (enableButtons && profile != null) {

			/* make the API call */
			GraphRequest request = GraphRequest.newMeRequest(
					AccessToken.getCurrentAccessToken(),
					(object, response) -> {
						try {
							buildUserInfoDisplay(object);
						}catch (Exception e){
							e.printStackTrace();
						}

					});
			Bundle parameters = new Bundle();
			// The email field may be missing from the reply; buildUserInfoDisplay's catch path
			// then builds the address from the id.
			parameters.putString("fields", "id,name,email, gender");
			request.setParameters(parameters);
			request.executeAsync();

		} else {

			Toast.makeText(this, "" + getString(R.string.some_error_occur), Toast.LENGTH_LONG).show();

		}
	}


	/**
	 * Asks the server (request code "215") whether the number or email may log in on this device
	 * before verification is requested. via is "4" for a mobile number and "1" for an email, as
	 * signin passes them. The progress dialog shown here stays up on the path that goes straight
	 * to mobile_number_verification, whose callback dismisses it.
	 */
	public void OneLoginDevice(final String email, final String mobileNumber, final String via) {
		ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
		Map<String, String> map = CreateRequestClass.CreateMapRequest("215");
		map.put("msisdn", mobileNumber);
		map.put("email", email);
		map.put("via", via);

		VolleyRequest.RequestJsonToServer(MsisdnAllCountryActivity.this, map, "OneLoginDevice", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject res) {

				try {
					int code = res.getInt("code");
					// While the activity is finishing, the reply is ignored and the progress
					// dialog is neither dismissed nor replaced.
					if (isFinishing()) {
					} else if (code != 0) {
						ProgressDialogClass.dismissProgressDialog();
						final String[] buttonLabels = new String[]{getString(R.string.continuee), getString(R.string.cancel)};
						alertBoxUtilObj.decisionAlert(MsisdnAllCountryActivity.this, "", res.getString("message"), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertBoxUtilObj.release();

								mobile_number_verification(email, mobileNumber, "", "3", "_", true, via);
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								alertBoxUtilObj.release();
							}
						}, buttonLabels);
					}else {
						// On code 0 the field is read and validated again instead of reusing the
						// arguments, with mobile tried before email. The raw text is passed
						// because mobile_number_verification normalizes the number itself, and
						// errorMsg false leaves the existing progress dialog running.
						if (Network.HaveNetworkConnection(MsisdnAllCountryActivity.this)) {
							if (ValidationUtil.isValidMobile(editText_mobile.getText().toString())) {
								mobile_number_verification("", editText_mobile.getText().toString(), "", "3", "_", false, "4");
							} else if (ValidationUtil.isEmail(editText_mobile.getText().toString())) {
								mobile_number_verification(editText_mobile.getText().toString(), "", "", "3", "_", false, "1");
							} else {
								// Text that is neither a valid mobile number nor an email closes
								// the dialog and only shows the inline alert.
								ProgressDialogClass.dismissProgressDialog();
								rel_alert.setVisibility(View.VISIBLE);
							}
						} else {
							ProgressDialogClass.dismissProgressDialog();
							Config1.noNetworkConnection(MsisdnAllCountryActivity.this, false);
						}
					}
				} catch (JSONException e) {
					// A reply without an integer "code", or without "message" on the error path,
					// lands here and shows the generic unknownMsg alert if the screen is still
					// active.
					ProgressDialogClass.dismissProgressDialog();
					if (!isFinishing())
						alertBoxUtilObj.confirmationAlert(MsisdnAllCountryActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								alertBoxUtilObj.release();
							}
						});

				} catch (Exception e) {
					ProgressDialogClass.dismissProgressDialog();
					if (!isFinishing())
						alertBoxUtilObj.confirmationAlert(MsisdnAllCountryActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								alertBoxUtilObj.release();
							}
						});
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// Network or server failures close the progress dialog and let
				// Config1.showJsonError report the error.
				ProgressDialogClass.dismissProgressDialog();

				Config1.showJsonError(MsisdnAllCountryActivity.this, error, false);
			}
		});

	}

	/**
	 * Sets visibility from the Config1 login flags in a fixed order, so later blocks override
	 * earlier ones. With both social logins on, the "or" divider is hidden, but any enabled mobile
	 * or email login shows it again. The icon follows the same rule and ends on the mobile icon,
	 * the email icon, or the combined icon when both are on.
	 */
	public void ViewLayout() {

		TextView textView_access_mziiki = findViewById(R.id.textView_access_mziiki);
		TextView textView_login_msg = findViewById(R.id.textView_login_msg);
		TextView textView_login_msg2 =  findViewById(R.id.textView_login_msg2);
		TextView textView_login_msg3 = findViewById(R.id.textView_login_msg3);
		editText_mobile = findViewById(R.id.editText_mobile);
		Button but_signIn =  findViewById(R.id.but_signIn);
		ImageView icon_email_mobile = findViewById(R.id.icon_email_mobile);

		TextView email_mobile_alert = findViewById(R.id.email_alert_text);
		RelativeLayout rel_login = findViewById(R.id.rel_login_detail);
		RelativeLayout rel_email_alert = findViewById(R.id.rel_email_alert);
		LinearLayout line_social = findViewById(R.id.social_n_lines);

		Button but_facebook = (Button) findViewById(R.id.but_facebook);
		Button btn_google = (Button) findViewById(R.id.btn_google);
		TextView ored = (TextView) findViewById(R.id.or);

		but_facebook.setOnClickListener(onclickListener);
		btn_google.setOnClickListener(onclickListener);

		// Social Buttons visibility as per Config Given
		if (Config1.isLoginAvailableWithFb) {
			but_facebook.setVisibility(View.VISIBLE);
			line_social.setVisibility(View.VISIBLE);
			ored.setVisibility(View.VISIBLE);
		}

		if (Config1.isLoginAvailableWithGoogle) {
			btn_google.setVisibility(View.VISIBLE);
			line_social.setVisibility(View.VISIBLE);
			ored.setVisibility(View.VISIBLE);
		}

		if (Config1.isLoginAvailableWithFb && Config1.isLoginAvailableWithGoogle) {
			line_social.setVisibility(View.VISIBLE);
			ored.setVisibility(View.GONE);
		}

		if (Config1.isLoginAvailableWithMobile) {
			rel_login.setVisibility(View.VISIBLE);
			rel_email_alert.setVisibility(View.VISIBLE);
			ored.setVisibility(View.VISIBLE);
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.mobile_icon));
		}
		if (Config1.isLoginAvailableWithEmail) {
			rel_login.setVisibility(View.VISIBLE);
			rel_email_alert.setVisibility(View.VISIBLE);
			ored.setVisibility(View.VISIBLE);
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_icon));
		}
		if (Config1.isLoginAvailableWithMobile & Config1.isLoginAvailableWithEmail) {
			icon_email_mobile.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.email_mobile_icon));
		}
		// END
		if (exiting) {

			// In exiting mode the first message is blanked, the update message is shown and the
			// access text is hidden; the hint and input-type setup below is skipped, so the field
			// keeps the layout's settings.
			textView_login_msg.setText("");
			textView_login_msg2.setText(getString(R.string.update_phone_number_msg));

			textView_login_msg3.setVisibility(View.INVISIBLE);
			textView_access_mziiki.setVisibility(View.GONE);

		} else {
			textView_access_mziiki.setVisibility(View.VISIBLE);

			// Text as per Config starts
			try {
				// Email with mobile, and email alone, use plain text input, while mobile alone
				// switches to a number keypad; each case also sets the matching hint and error
				// text.
				if (Config1.isLoginAvailableWithEmail && Config1.isLoginAvailableWithMobile) {
					editText_mobile.setHint(R.string.sign_up_email_n_mobile_hint);
					editText_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
					email_mobile_alert.setText(R.string.wrong_mobile_number_message_both);
				} else if (Config1.isLoginAvailableWithEmail) {
					editText_mobile.setHint(R.string.email_id);
					editText_mobile.setInputType(InputType.TYPE_CLASS_TEXT);
					email_mobile_alert.setText(R.string.wrong_email_message);
				} else if (Config1.isLoginAvailableWithMobile) {
					editText_mobile.setHint(R.string.title_phonetf);
					editText_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
					email_mobile_alert.setText(R.string.wrong_mobile_message);
				}
			} catch (IndexOutOfBoundsException e) {
				e.getMessage();
			} catch (Exception e) {
				e.getMessage();
			}
			// END
		}

		but_signIn.setOnClickListener(onclickListener);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			but_signIn.setBackground(ContextCompat.getDrawable(this, R.drawable.button_red1));
		} else {
			but_signIn.setBackgroundResource(R.drawable.button_red1);
		}


		//Input Filter
		if (Config1.isEmailLoginRequired()){
			// When Config1.isEmailLoginRequired() is true, the field is capped at MobileLength
			// plus one characters, so "9" allows 10. Integer.parseInt throws if MobileLength is
			// not a number.
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(Integer.parseInt(Config1.MobileLength) + 1);
			editText_mobile.setFilters(fArray);
		}
		editText_mobile.setOnFocusChangeListener(onFocusChangeListener);
		//InputFilter Ends Here

		rel_alert = findViewById(R.id.rel_alert);
		// rel_alert starts hidden; the focus listener, signin or OneLoginDevice shows it when the
		// input fails validation.
		rel_alert.setVisibility(View.INVISIBLE);

		TextView but_privacy = (TextView) findViewById(R.id.but_privacy);

		SpannableString ss;
		try {
			// Colors the policy phrase in the link text, where 14 and 15 are the lengths of
			// "privacy policy" and "sera ya faragha". If the phrase is absent, indexOf returns -1,
			// setSpan throws, and the empty catch leaves the text uncolored.
			if (Config1.languageCode.equals("en")) {
				ss = new SpannableString(but_privacy.getText());

				ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#4cc5dd"));
				ss.setSpan(fcsRed, but_privacy.getText().toString().indexOf("privacy policy"),
						but_privacy.getText().toString().indexOf("privacy policy") + 14, 0);
				but_privacy.setText(ss);
			} else {
				ss = new SpannableString(but_privacy.getText());

				ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#4cc5dd"));
				ss.setSpan(fcsRed, but_privacy.getText().toString().indexOf("sera ya faragha"),
						but_privacy.getText().toString().indexOf("sera ya faragha") + 15, 0);
				but_privacy.setText(ss);
			}
		} catch (Exception e) {
		}
		// Tapping the text opens PolicyActivity and then runs Config1's push transition.
		but_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent a = new Intent(MsisdnAllCountryActivity.this, PolicyActivity.class);
				startActivity(a);
				Config1.pushActivityTrasaction(MsisdnAllCountryActivity.this);
			}
		});

	}

	/**
	 * Must run before the Facebook button is used, because onActivityResult forwards every
	 * non-Google result to callbackManager; onCreate calls it only when Facebook login is enabled.
	 */
	public void facebookInitlization() {
		callbackManager = CallbackManager.Factory.create();
		// call back method after facebook login
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onCancel() {
						if (pendingAction != PendingAction.NONE) {
							pendingAction = PendingAction.NONE;

						}
					}

					@Override
					public void onError(FacebookException exception) {

						// Only an authorization failure clears a pending action. updateUI runs
						// either way and shows the error toast when no access token exists.
						if (pendingAction != PendingAction.NONE
								&& exception instanceof FacebookAuthorizationException) {
							pendingAction = PendingAction.NONE;
						}

						updateUI();
					}

					@Override
					public void onSuccess(LoginResult loginResult) {

						handlePendingAction();

						// Right after login the profile may not be loaded yet. A ProfileTracker
						// then waits for the first profile change, stops itself so it fires once,
						// stores the profile and calls updateUI, which needs a non-null profile.
						if (Profile.getCurrentProfile() != null) {

							updateUI();
						} else {

							mProfileTracker = new ProfileTracker() {

								@Override public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

									mProfileTracker.stopTracking();
									Profile.setCurrentProfile(currentProfile);
									updateUI();
								}
							};
							mProfileTracker.startTracking();
						}
					}
				});

	}
	/**
	 * Builds a Google client that asks for an ID token for the web client id and for the email;
	 * Config1.client holds the same instance.
	 */
	public void googleInitilize(){
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.web_client_id))
				.requestEmail()
				.build();


		client = GoogleSignIn.getClient(this, gso);
		Config1.client = client;
	}
	/**
	 * Requests verification of the entered mobile number or email
	 */
	public void mobile_number_verification(String strEmailId, String strPhoneNo, String password
			, String etype, String category, boolean errorMsg, String via) {
		// Asks the server (request code "71") to start verification for the number or email, and
		// on code 0 opens VerifyPasswordActivity with the returned xid. The number goes through
		// Config1.createValidNumber before it is sent. errorMsg only decides whether a progress
		// dialog is shown here; the callback dismisses the dialog either way.
		String mobileNumber = Config1.createValidNumber(strPhoneNo);
		String email = strEmailId;
		// Hiding the alert clears any earlier validation message once a request is under way.
		rel_alert.setVisibility(View.GONE);

		if (errorMsg) {
			ProgressDialogClass.showProgressDialog(this, getResources().getString(R.string.Loading));
		}
		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
		Map<String, String> map = CreateRequestClass.CreateMapRequest("71");
		map.put("etype", "5");
		map.put("msisdn", mobileNumber);
		map.put("email", email);
		map.put("op", "-");
		map.put("opid", "0");
		map.put("via", via);

		VolleyRequest.RequestJsonToServer(MsisdnAllCountryActivity.this, map, "mobileNumberVerification", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				// Dismissed before parsing, so the progress dialog from this call or from
				// OneLoginDevice closes on every reply.
				ProgressDialogClass.dismissProgressDialog();
				int code;
				try {
					code = result.getInt("code");
					if (isFinishing()) {
					} else if (code != 0) {
						alertBoxUtilObj.confirmationAlert(MsisdnAllCountryActivity.this, "", result.getString("message"), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								alertBoxUtilObj.release();
							}
						});

					} else {
						// via "1" marks an email login and "4" a mobile one; any other value
						// leaves isEmail unchanged.
						if (via.equalsIgnoreCase("1")) {
							isEmail = true;

						} else if (via.equalsIgnoreCase("4")) {
							isEmail = false;
						}
						Intent intent = new Intent(MsisdnAllCountryActivity.this, VerifyPasswordActivity.class);
						// The next screen receives all of this activity's incoming extras plus the
						// verification data. This screen then finishes, so it leaves the back
						// stack.
						intent.putExtras(MsisdnAllCountryActivity.this.getIntent());
						intent.putExtra("isEmail", isEmail);
						intent.putExtra("email", email);
						intent.putExtra("mobileNumber", mobileNumber);
						intent.putExtra("exiting", exiting);
						intent.putExtra("xid", result.getString("xid"));
						intent.putExtra("isFirstLogin", isFirstLogin);
						startActivity(intent);
						MsisdnAllCountryActivity.this.finish();
						Config1.backActivityTrasaction(MsisdnAllCountryActivity.this);
					}
				} catch (JSONException e) {
					if (!isFinishing())
						alertBoxUtilObj.confirmationAlert(MsisdnAllCountryActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								alertBoxUtilObj.release();
							}
						});

				} catch (Exception e) {
					if (!isFinishing())
						alertBoxUtilObj.confirmationAlert(MsisdnAllCountryActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View view) {

								alertBoxUtilObj.release();
							}
						});
				}

			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				Config1.showJsonError(MsisdnAllCountryActivity.this, error, false);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			super.onActivityResult(requestCode, resultCode, data);
			// RC_SIGN_IN (0) goes to Google only when client exists; every other code goes to
			// callbackManager. If Facebook login is off, that field is null, the call throws
			// NullPointerException and the catch below drops it.
			if (requestCode == RC_SIGN_IN) {
				// mSignInClicked is reset only on a non-OK result, while mIntentInProgress is
				// cleared for every Google result.
				if (resultCode != RESULT_OK) {
					mSignInClicked = false;
				}
				mIntentInProgress = false;
				if (client != null) {
					Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
					handleSignInResult(task);
				}
			} else {
				callbackManager.onActivityResult(requestCode, resultCode, data);
			}
		} catch (NullPointerException e) {
			e.getMessage();
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed has already run once. When any of these Config1 push flags is set,
		// every flag tested here is reset to false and super.onBackPressed is called a second
		// time.
		if (Config1.isPushDedication
				|| Config1.isPushPlaylist
				|| Config1.isPushArtist
				|| Config1.isPushFav
				|| Config1.isPushTrackPlay
				|| Config1.isPushOffline
				|| Config1.isPushDiscover
				|| Config1.isPushSubscription
				|| Config1.isPushAllPlaylist
				|| Config1.isPushAllTrackList
				|| Config1.isPushArtistSingle
				|| Config1.isPushReferral
				|| Config1.isPushArtisVideo
				|| Config1.isPushAboutApp
				|| Config1.istour
				|| Config1.isSongShare
				|| Config1.isPushSearch
				|| Config1.isPushAllGrid
				|| Config1.isPushFeedback
				|| Config1.isPushPromoCode
				|| Config1.isPushAlbumPlayList
		) {
			Config1.isPushDedication = false;
			Config1.isPushArtist = false;
			Config1.isPushPlaylist = false;
			Config1.isPushFav = false;
			Config1.isPushOffline = false;
			Config1.isPushTrackPlay = false;
			Config1.isPushDiscover = false;
			Config1.isPushSubscription = false;
			Config1.isPushAllPlaylist = false;
			Config1.isPushArtistSingle = false;
			Config1.isPushReferral = false;
			Config1.isPushAllTrackList = false;
			Config1.isPushAllGrid = false;
			Config1.isPushAboutApp = false;
			Config1.isPushPromoCode = false;
			Config1.isPushArtisVideo = false;
			Config1.istour = false;
			Config1.isSongShare = false;
			Config1.isPushSearch = false;
			Config1.isPushFeedback = false;
			Config1.isPushAlbumPlayList = false;

			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The social clients are created before setContentView and only for enabled providers, so
		// client and callbackManager stay null otherwise.
		if (Config1.isLoginAvailableWithFb){
			facebookInitlization();
		}
		if (Config1.isLoginAvailableWithGoogle){
			googleInitilize();
		}

		setContentView(R.layout.activity_msdn);

		// Extras are read only when present; otherwise exiting and isFirstLogin stay false.
		if (getIntent().hasExtra("exiting")) {
			exiting = getIntent().getBooleanExtra("exiting", false);
		}
		if (getIntent().hasExtra("isFirstLogin")) {
			isFirstLogin = getIntent().getBooleanExtra("isFirstLogin", false);
		}
		getIntent().hasExtra("isEmail");


		// Google Analytics
		TrackerData trackerData = new TrackerData(this);
		trackerData.sendGoogleAnalyticScreenName(Config1.ayc_prifix + "MSISDN Screen");

		// Action Bar
		bar = getSupportActionBar();

		// The custom action bar is configured and then hidden; the visible header comes from views
		// in activity_msdn.
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayUseLogoEnabled(false);
		bar.setCustomView(v);
		bar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));
		bar.hide();

		ImageView img_header = (ImageView) findViewById(R.id.img_header);
		img_header.setVisibility(View.VISIBLE);

		TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
		ImageView imageView_mziiki_logo = (ImageView) findViewById(R.id.imageView_mziiki_logo);
		imageView_mziiki_logo.setVisibility(View.VISIBLE);
		ImageButton but_back = (ImageButton) findViewById(R.id.but_back);

		but_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Logs a "Skip" analytics event before the back press.
					TrackerData trackerData = new TrackerData(MsisdnAllCountryActivity.this);
					trackerData.sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration New", "Skip", "", -1);
					onBackPressed();
			}
		});

		// In exiting mode the back button is hidden, so the screen cannot be left from the header.
		if (exiting) {
			textView_nav_title.setText("    " + getResources().getString(R.string.update_phone_number));
			but_back.setVisibility(View.GONE);
		} else {
			textView_nav_title.setText(getResources().getString(R.string.title_activity_register));
			but_back.setVisibility(View.VISIBLE);
		}
		// ViewLayout runs last because it needs the content view and the exiting flag read above.
		ViewLayout();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// Config1's pause hook runs before super.onPause.
		new Config1().onPauseCustome(MsisdnAllCountryActivity.this);
		super.onPause();

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only REQUEST_PERMISSION is handled; an empty grantResults counts as denied and shows the
		// toast.
		switch (requestCode) {
			case REQUEST_PERMISSION:

				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent signInIntent = client.getSignInIntent();
					startActivityForResult(signInIntent, RC_SIGN_IN);
				} else {
					Toast.makeText(getApplicationContext(), "The app was not allowed to Get Account. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
				}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Facebook app event logging is activated on each resume, and only when Facebook login is
		// enabled.
		if (Config1.isLoginAvailableWithFb)
			AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Config1's start hook and the Flurry session opened here are paired with the end calls in
		// onStop.
		new Config1().onStartCustome(MsisdnAllCountryActivity.this);
		FlurryAgent.onStartSession(MsisdnAllCountryActivity.this, Config1.flurryKey);

		// An earlier Google sign-in is reused on every start: a non-null account sends a fresh
		// loginApi request, and null returns early.
		GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(this);

		getProfileInformation(acct);
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(MsisdnAllCountryActivity.this);
		new Config1().onStopCustome(MsisdnAllCountryActivity.this);
	}

	/**
	 * Inline validation alert; assigned in ViewLayout and hidden again by
	 * mobile_number_verification.
	 */
	public RelativeLayout rel_alert;

	/*
	Sign In Function
	 */
	public void signin() {
		// Needs ViewLayout to have run, since editText_mobile and rel_alert are set there.
		String id = editText_mobile.getText().toString();
			boolean networkConnected = Network.HaveNetworkConnection(this);
			if (networkConnected) {
				// Mobile is tested before email, so text valid as both takes the mobile route. A
				// number is normalized with Config1.createValidNumber and sent with via "4"; an
				// email is sent as typed with via "1".
				if (ValidationUtil.isValidMobile(id)) {
					String phoneNumber = Config1.createValidNumber(id);
					OneLoginDevice("", phoneNumber, "4");
				} else if (ValidationUtil.isEmail(id)) {
					OneLoginDevice(id, "", "1");
				} else {
					rel_alert.setVisibility(View.VISIBLE);
				}
			} else {
				// Without a network connection nothing is validated, and Config1 reports the
				// missing connection.
				Config1.noNetworkConnection(this, false);
			}
	}


}
