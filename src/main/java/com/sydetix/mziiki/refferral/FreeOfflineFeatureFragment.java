/*
 * Shows the free-offline referral screen, where the user can share an invite through WhatsApp,
 * Facebook, Twitter or a general share, open a subscription or account screen, or open the offline
 * downloads list. onCreateView inflates the layout and sets texts and visibility from the static
 * Config1 state and UserStatus. It then either sends a logged-out user to the login screen or,
 * when no promo code is stored, fetches user info. Sharing needs a promo code: share() falls back
 * to GetUserInfo(), whose success callback stores the code in Config1 and the "Setting"
 * preferences and then calls share() again with the app held in selectedAppType.
 */
package com.sydetix.mziiki.refferral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.MyAccountActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.ShareActivity;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.fragment.OfflineFragment;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeOfflineFeatureFragment extends Fragment implements View.OnClickListener{

	public View view;
	public static TextView textView_nav_title;
	public Button btn_acess_download_song;
	public ImageView img_paid,img_free;
	public LinearLayout free_linear,paid_linear,linear_subcribe,main_lenear_layout;
	public RelativeLayout rel_ads,rel_more_invite;
	public TextView img_subcription,txt_already;
	public ImageButton img_fb,img_twitter,img_invite_frds_offlline,img_more;
	public ImageView img_whtapp;
	/**
	 * Which app the pending share targets: 0 WhatsApp, 1 Facebook, 2 Twitter, 3 general share; 4
	 * marks a user-info fetch started from onCreateView, so its reply only stores the promo code
	 * and opens no share.
	 */
	public int selectedAppType = 3;
	public SharedPreferences prefs;
	/**
	 * Set from the fragment arguments; when true the download button is hidden.
	 */
	public Boolean isNewActivity=false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
		view =  inflater.inflate(R.layout.activity_freeofflinefeature, container, false);
		Config1.isback = true;
		Bundle args = getArguments();
		if (args != null) {
			// Only the key's presence counts, so a bundle holding isNewActivity=false still sets
			// the flag.
			if (!args.containsKey("isNewActivity")) {
			} else {
				isNewActivity = true;
			}
		}
		// The "Setting" preferences hold the PromoCode read below and written back by GetUserInfo.
		prefs=getActivity().getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		new TrackerData(getActivity())
				.sendGoogleAnalyticScreenName(Config1.ayc_prifix+"Free Offline");
		FlurryAgent.logEvent("Free Offline", true);
		try {
			// The shared player bar is hidden while this screen shows and made visible again in
			// onDestroyView; the null check and the catch cover the case where no player bar
			// exists.
			if (Config1.playerRel!=null) {
				Config1.playerRel.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			e.getMessage();
		}
		rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
		img_paid = (ImageView) view.findViewById(R.id.img_paid);
		img_free = (ImageView) view.findViewById(R.id.img_free);
		free_linear = (LinearLayout) view.findViewById(R.id.free_linear);
		paid_linear= (LinearLayout) view.findViewById(R.id.paid_linear);
		txt_already= (TextView) view.findViewById(R.id.txt_already);
		img_invite_frds_offlline = (ImageButton) view.findViewById(R.id.img_invite_frds_offlline);
		main_lenear_layout = (LinearLayout) view.findViewById(R.id.main_lenear_layout);
		linear_subcribe= (LinearLayout) view.findViewById(R.id.linear_subcribe);
		img_subcription = (TextView) view.findViewById(R.id.img_subcripion);
		// subscribeMethod later compares this exact label text to choose its action, so the label
		// must be one of the language titles or the account-overview string.
		if (Config1.languageCode.equalsIgnoreCase("en")) {
			img_subcription.setText(Config1.leftMenuButtonTitle);
		} else {
			img_subcription.setText(Config1.leftMenuButtonTitle_sw);
		}
		img_whtapp= (ImageView) view.findViewById(R.id.whatsapp);
		img_fb= (ImageButton) view.findViewById(R.id.fb);
		img_twitter=(ImageButton) view.findViewById(R.id.twitter);
		img_more=(ImageButton) view.findViewById(R.id.more_invite);
		rel_more_invite=(RelativeLayout)view.findViewById(R.id.rel_more_invite);
		btn_acess_download_song= (Button) view.findViewById(R.id.btn_acess_download_song);



		linear_subcribe.setOnClickListener(this);
		img_whtapp.setOnClickListener(this);
		img_fb.setOnClickListener(this);
		img_twitter.setOnClickListener(this);
		img_more.setOnClickListener(this);
		btn_acess_download_song.setOnClickListener(this);
		img_subcription.setOnClickListener(this);
		rel_more_invite.setOnClickListener(this);

		if (isNewActivity) {
			btn_acess_download_song.setVisibility(View.GONE);
		}

		// Only Swahili swaps the paid, free and invite images for localized drawables; any other
		// language code keeps the layout's images.
		if (Config1.languageCode.equals("en")) {

		}else if (Config1.languageCode.equals("sw")) {
			img_paid.setBackgroundResource(R.drawable.sw_paid);
			img_free.setBackgroundResource(R.drawable.sw_free);
			img_invite_frds_offlline.setBackgroundResource(R.drawable.sw_invite_frds);
		}

		// Subscriptions offered and active: the label reads account overview and the "already"
		// note shows. Offered but inactive: the paid panel shows and the label is the subscribe
		// title. Not offered: the paid panel is hidden.
		if (Config1.IsSubscriptionAvailable) {
			if (UserStatus.isSubscriptionActive()) {
				img_subcription.setText(getResources().getString(R.string.account_overview));
				txt_already.setVisibility(View.VISIBLE);
			}else{
				if (Config1.languageCode.equalsIgnoreCase("en")) {
					img_subcription.setText(Config1.leftMenuButtonTitle);
				} else {
					img_subcription.setText(Config1.leftMenuButtonTitle_sw);
				}
				paid_linear.setVisibility(View.VISIBLE);
				img_more.setVisibility(View.VISIBLE);
				txt_already.setVisibility(View.GONE);
			}
		}else{
			paid_linear.setVisibility(View.GONE);
			img_more.setVisibility(View.VISIBLE);
			txt_already.setVisibility(View.GONE);
		}
		// A userId of "0" is treated as logged out. For a logged-in user whose stored promo code
		// is "" or "0", selectedAppType becomes 4 so the fetch below only saves the code.
		if (!Config1.userId.equals("0")) {
			Config1.promoCode = prefs.getString("PromoCode", "");
			if (Config1.promoCode.equalsIgnoreCase("0") || Config1.promoCode.equals("")) {
				selectedAppType = 4;
				GetUserInfo();
			}
		} else {
			// Every branch opens MsisdnAllCountryActivity with request code 3; only the
			// email-login case adds isEmail=true.
			Intent intent;
			if (Config1.isEmailLoginRequired()){
				intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				intent.putExtra("isEmail",true);
			}else{
				if (Config1.isMobileLoginRequired()) {
					intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				}else {
					intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				}
			}

			startActivityForResult(intent, 3);
			Config1.pushActivityTrasaction(getActivity());
		}

		return view;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Restores the player bar hidden in onCreateView; a NullPointerException from a missing
		// bar is caught and has no further effect.
		try {
			Config1.playerRel.setVisibility(View.VISIBLE);
		} catch (NullPointerException e) {
			e.getMessage();
		}
	}

	/**
	 * Action-mode callback that inflates fragment_menu with a custom title view, sets the title to
	 * the free-offline string, wires its back button to the activity's back handling and hides
	 * search.
	 */
	public ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
	        inflater.inflate(R.menu.fragment_menu, menu);

	        MenuItem item_title=menu.findItem(R.id.action_title);
	        RelativeLayout actionDone=(RelativeLayout)item_title.getActionView();
	        RelativeLayout relativeLayout=(RelativeLayout)actionDone.findViewById(R.id.relativeLayout1);
	        TextView navTitle=(TextView)actionDone.findViewById(R.id.textView_nav_title);
	        navTitle.setText(getResources().getString(R.string.get_free_offline));
	        
	        ImageButton but_Back=(ImageButton)actionDone.findViewById(R.id.but_back);
	        but_Back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The click can arrive after the fragment is detached, so back is forwarded
					// only while an activity is attached.
					if (getActivity() != null) {
						getActivity().onBackPressed();
					}
				}
			});
	        
	        
	        ImageButton but_Search=(ImageButton)actionDone.findViewById(R.id.but_search);
	        but_Search.setVisibility(View.GONE);
	       
	        return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false here and below means the menu is not updated on prepare and no item
			// click is consumed by this callback.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}
	};
	
	
	@Override
    public void onClick(View v){
        // Both the label and its container open the subscription flow. Each share button stores
        // its app code in selectedAppType before calling share(), so a share held up by a
        // user-info fetch resumes with the same app.
        switch (v.getId()){
            case R.id.img_subcripion:
            case R.id.linear_subcribe:
                subscribeMethod();
            	break;

            case R.id.fb:
                selectedAppType = 1;
                share(selectedAppType);
				break;

            case R.id.twitter:
                selectedAppType = 2;
                share(selectedAppType);
				break;

            case R.id.rel_more_invite:
            case R.id.more_invite:
                selectedAppType = 3;
                share(selectedAppType);
				break;

            case R.id.btn_acess_download_song:
            // The offline list opens only with a network connection; it replaces this fragment on
            // the back stack, so back returns here.
            if (Network.HaveNetworkConnection(getActivity())) {
				changeFragment(new OfflineFragment(), true);
			} else {
				AlertBoxUtil netAlert = new AlertBoxUtil();
				netAlert.messageAlert(getActivity(),getResources().getString(R.string.network_title),getResources().getString(R.string.network_message));
			}
            break;

            case R.id.whatsapp:
				selectedAppType = 0;
				share(selectedAppType);
				break;

            default:
            	break;
        }
    }

    /**
     * Replaces the content of the host's fragmentLeft container with targetFragment; when bool is
     * true the transaction goes on the back stack so back undoes it. getActivity() is
     * dereferenced, so the fragment must be attached.
     */
    public void changeFragment(Fragment targetFragment,Boolean bool) {
		FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
		if (bool) {
			tx.addToBackStack(null);
		}
		tx.replace(R.id.fragmentLeft, targetFragment);
		tx.commit();
		Config1.isback = true;
	}

	/**
	 * Adds targetFragment into fragmentLeft without removing the current fragment and without a
	 * back-stack entry.
	 */
	public void addFragment(Fragment targetFragment) {
		FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.fragmentLeft,targetFragment);
		fragmentTransaction.commit();
	}


	/**
	 * The action is chosen by comparing the label with the account-overview string or the
	 * language's subscribe title; a language other than en or sw, or a label matching neither,
	 * does nothing. For a logged-in user, alertType "1" with OCID "210" shows a toast, "2" with
	 * OCID "210" opens SubscriptionPopup with the stored alert fields, and anything else opens
	 * MyAccountActivity when the user status is active or SubscriptionPackActivity otherwise.
	 */
	public void subscribeMethod() {
		if (Network.HaveNetworkConnection(getActivity())) {
			if (Config1.languageCode.equalsIgnoreCase("en")) {
				if (img_subcription.getText().toString().equals(getResources().getString(R.string.account_overview))) {

					Intent intent = new Intent(getActivity(), MyAccountActivity.class);
					startActivity(intent);
					Config1.pushActivityTrasaction(getActivity());
				} else if (img_subcription.getText().toString().equals(Config1.leftMenuButtonTitle)) {
					if (!Config1.userId.equals("0")) {
						new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Browsing", "Get Mziiki Premium", "Main Menu", -1L);
						if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
							new CustomToast(getActivity()).popupToast(0, Config1.title, Config1.statusMessage);
						} else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
							Intent intent = new Intent(getActivity(), SubscriptionPopup.class);
							intent.putExtra("title", Config1.title);
							intent.putExtra("msg", Config1.statusMessage);
							intent.putExtra("alertType", Config1.alertType);
							intent.putExtra("button", Config1.button);
							intent.putExtra("alertAction", Config1.alertAction);
							startActivity(intent);
							Config1.pushActivityTrasaction(getActivity());
						} else {
							Intent intent;
							if (UserStatus.isUserStatusActivate()) {
								intent = new Intent(getActivity(), MyAccountActivity.class);
								startActivity(intent);
							} else {

								intent = new Intent(getActivity(), SubscriptionPackActivity.class);
								intent.putExtra("download_option","premium");
								intent.putExtra("UserId", Config1.userId);
								intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
								startActivity(intent);
							}
							Config1.pushActivityTrasaction(getActivity());
						}
					} else {
						// A logged-out user is sent to the login screen with request code 3.
						Intent intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
						startActivityForResult(intent, 3);
						Config1.pushActivityTrasaction(getActivity());
					}
				}
			} else if (Config1.languageCode.equalsIgnoreCase("sw")) {
				if (img_subcription.getText().toString().equals(getResources().getString(R.string.account_overview))) {

					Intent intent = new Intent(getActivity(), MyAccountActivity.class);
					startActivity(intent);
					Config1.pushActivityTrasaction(getActivity());
				} else if (img_subcription.getText().toString().equals(Config1.leftMenuButtonTitle_sw)) {
					if (!Config1.userId.equals("0")) {
						new TrackerData(getActivity()).sendGoogleAnalyticEvent(Config1.ayc_prifix+"Browsing", "Get Mziiki Premium", "Main Menu", -1L);
						if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
							new CustomToast(getActivity()).popupToast(0, Config1.title, Config1.statusMessage);
						} else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
							Intent intent = new Intent(getActivity(), SubscriptionPopup.class);
							intent.putExtra("title", Config1.title);
							intent.putExtra("msg", Config1.statusMessage);
							intent.putExtra("alertType", Config1.alertType);
							intent.putExtra("button", Config1.button);
							intent.putExtra("alertAction", Config1.alertAction);
							startActivity(intent);
							Config1.pushActivityTrasaction(getActivity());
						} else {
							Intent intent;
							if (UserStatus.isUserStatusActivate()) {
								intent = new Intent(getActivity(), MyAccountActivity.class);
								startActivity(intent);
							} else {

								intent = new Intent(getActivity(), SubscriptionPackActivity.class);
								intent.putExtra("download_option","premium");
								intent.putExtra("UserId", Config1.userId);
								intent.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
								startActivity(intent);
							}
							Config1.pushActivityTrasaction(getActivity());
						}
					} else {
						Intent intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
						startActivityForResult(intent, 3);
						Config1.pushActivityTrasaction(getActivity());
					}
				}
			}
		} else {
			AlertBoxUtil fragmentNetAlert = new AlertBoxUtil();
			fragmentNetAlert.messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
		}
	}



	/**
	 * Fetches the user record with a "GetUserInfo" request built from map type "6", behind a
	 * progress dialog. On code 0 it copies the subscription status fields into Config1 and stores
	 * the promotion code; any other code shows the server's message.
	 */
	private void GetUserInfo() {
		if (Network.HaveNetworkConnection(getActivity())) {
			final Context ctx = getActivity();
			ProgressDialogClass.showProgressDialog(getActivity(),getResources().getString(R.string.Loading));
			Map<String, String> params = CreateRequestClass.CreateMapRequest("6");
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			VolleyRequest.RequestJsonToServer(ctx, params, "GetUserInfo",
					new VolleyCallback() {
						@Override
						public void onSuccess(JSONObject response) {
							// The dialog is closed before parsing, so it closes whether parsing
							// succeeds or fails.
							ProgressDialogClass.dismissProgressDialog();
							try {

								int code = response.getInt("code");
								// Results are applied only while the fragment is attached, since
								// the reply can arrive after the user has left the screen.
								if (getActivity() != null) {
									if (code == 0) {
										JSONObject userInfoObj = response.getJSONObject("userinfo");
										JSONObject subscriptionObj = userInfoObj.getJSONObject("userSubscriptionStatus");
										Config1.subscriptionUserType = subscriptionObj.getString("status");
										Config1.statusMessage = subscriptionObj.getString("statusMessage");
										Config1.title = subscriptionObj.getString("title");
										Config1.leftMenuButtonTitle = subscriptionObj.getString("leftMenueTitle");
										// Resetting alertType to "0" makes subscribeMethod skip
										// both the toast and the popup branches after this fetch.
										Config1.alertType = "0";
										Config1.button = subscriptionObj.getString("button");
										Config1.alertAction = subscriptionObj.getString("alertAction");
										// JSONObject.get throws JSONException for a missing key,
										// so a reply without promotionCode ends in the catch below
										// with the generic alert.
										if (userInfoObj.get("promotionCode") != null) {
											Config1.promoCode = userInfoObj.getString("promotionCode");
											// commit() writes the preference before returning;
											// onCreateView reads it back on the next visit.
											prefs.edit().putString("PromoCode",Config1.promoCode).commit();
											// Example: a user taps Twitter with no code, so
											// selectedAppType is 2 and share(2) calls this fetch;
											// once a code arrives share(2) opens ShareActivity.
											// With type 4, or a code still "" or "0", no share
											// opens, which also keeps share() from fetching again
											// in a loop.
											if (selectedAppType!=4 && !Config1.promoCode.equalsIgnoreCase("0") && !Config1.promoCode.equals("")){
												share(selectedAppType);
											}
										}
									} else {
										String message = response.getString("message");
										alertBoxUtil.messageAlert(ctx, "", message);
									}
								}
							} catch (JSONException e) {
								// Malformed or incomplete replies show a generic alert whose
								// button only releases the dialog.
								if (getActivity() != null) {
									alertBoxUtil.confirmationAlert(ctx,
											"",
											getResources().getString(R.string.unknownMsg),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
								}
							}

						}

						@Override
						public void onFailure(VolleyError error) {
							// When detached, both the dialog dismissal and the error report are
							// skipped.
							if (getActivity() != null) {
								ProgressDialogClass.dismissProgressDialog();
								Config1.showJsonError(ctx, error, false);
							}
						}
					});


		} else {
			new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
		}
	}
	
	@Override
    public void onDestroy(){
        super.onDestroy();
    }

	/**
	 * Opens ShareActivity with type "Share_Free_offline" and the app code once the user is logged
	 * in and a promo code is known. Without a code it fetches user info first, and that callback
	 * calls back here; a logged-out user goes to login with request code 3 instead.
	 */
	private void share(int appType){
		if (!Config1.userId.equals("0")) {
			if (Config1.promoCode.equalsIgnoreCase("0")||Config1.promoCode.equals("")) {
				GetUserInfo();
			}else{
				Intent intent = new Intent(getActivity(), ShareActivity.class);
				intent.putExtra("type","Share_Free_offline");
				intent.putExtra("appType",appType);
				startActivity(intent);
			}
		} else {
			Intent intent;
			if (Config1.isEmailLoginRequired()){
				intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				intent.putExtra("isEmail",true);
			}else{
				if (Config1.isMobileLoginRequired()) {
					intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				}else {
					intent = new Intent(getActivity(), MsisdnAllCountryActivity.class);
				}
			}
			startActivityForResult(intent, 3);
			Config1.pushActivityTrasaction(getActivity());
		}
	}
}
