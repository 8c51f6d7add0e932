package com.sydetix.mziiki;

import android.app.Activity;
import android.content.Intent;

import com.sydetix.mziiki.interfaces.NotificationCallback;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.msdn.NotificationCountApi;
import com.sydetix.mziiki.msdn.OptScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Status checks read the shared Config1.subscriptionUserType, which must be non-null. The groups
 * overlap: "5" and "6" count as both subscribed and unsubscribed-access, and "66" counts as both
 * subscribed and activate.
 */
public class UserStatus {

	public Activity mActivity;

	public UserStatus(Activity mActivity) {

		this.mActivity = mActivity;
	}

	/**
	 * If the below response code then user is considered as user status is Unsubscribed user.
	 * Response Code for unsubscribed user :>>>>  2, 9
	 * 
	 * @return true if user status is unsubscribed
	 */
	public static boolean isUserStatusUnsubscribed() {

		return Config1.subscriptionUserType.equals("2") || Config1.subscriptionUserType.equals("9");
	}

	/**
	 * If the below response code then user is considered as user status is subscribed user.
	 * Response Code for subscribed user :>>>>    3, 4, 5, 6,66
	 * 
	 * @return true if user status is subscribed
	 */
	public static boolean isUserStatusSubscribed() {

		return Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4") || Config1.subscriptionUserType.equals("5") 
				|| Config1.subscriptionUserType.equals("6") || Config1.subscriptionUserType.equalsIgnoreCase("66") ;
	}

	/**
	 * If the below response code then user is considered as user status is new user.
	 * Response Code for new user :>>>>    1,8
	 * 
	 * @return true if user status is new user
	 */
	public static boolean isUserStatusNewUser() {

		return Config1.subscriptionUserType.equals("1") || Config1.subscriptionUserType.equals("8");
	}


	/**
	 * If the below response code then user is considered as user status is renewal failed.
	 * Response Code for renewal failed user :>>>>    5
	 * 
	 * @return true if user status is renewal failed
	 */
	public static boolean isUserStatusRenewalFailed() {

		return Config1.subscriptionUserType.equals("5");
	}

	/**
	 * If the below response code then user is considered as user status is subscription failed.
	 * Response Code for subscription failed user :>>>>    6
	 * 
	 * @return true if user status is subscription failed
	 */
	public static boolean isUserStatusSubscriptionFailed() {

		return Config1.subscriptionUserType.equals("6");
	}

	/**
	 * If the below response code then user is considered as user status is activate .
	 * Response Code for user :>>>    66
	 * 
	 * @return true if user status is activate
	 */
	public static boolean isUserStatusActivate() {

		return Config1.subscriptionUserType.equals("66");
	}

	/**
	 * If the below response code then user is considered as user subscription active or not.
	 * Response Code for user :>>>    3,4
	 * 
	 * @return true if user subscription is active
	 */
	public static boolean isSubscriptionActive() {

		return Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4");
	}

	/**
	 * If the below response code then user is considered as unsubscribed user accessing songs.
	 * Response Code for user :>>>    1,2,5,6,8,9
	 * 
	 * @return true if user is an unsubscribed user accessing songs
	 */
	public static boolean isUserUnsubscribedAccessSong() {

		return Config1.subscriptionUserType.equals("1") || Config1.subscriptionUserType.equals("2") || Config1.subscriptionUserType.equals("5") 
				|| Config1.subscriptionUserType.equals("6") || Config1.subscriptionUserType.equals("8")|| Config1.subscriptionUserType.equals("9");
	}

	/**
	 * functional for go to landing page.
	 * 
	 * @param isFirstLogin
	 * @param activityStartTaskClear start the landing page in a new, cleared task
	 */
	public void mainLandingPage(boolean isFirstLogin, boolean activityStartTaskClear) 
	{
		Intent intent = new Intent(mActivity, MsisdnAllCountryActivity.class);
		intent.putExtra("isFirstLogin", isFirstLogin);
		if(activityStartTaskClear){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);	
		}
		intent.putExtras(mActivity.getIntent());
		mActivity.startActivity(intent);
		mActivity.finish();
		Config1.pushActivityTrasaction(mActivity);
	}

	/**
	 * functional for set the activity depending on the user status
	 * 
	 * @param first
	 * @param clearTask start the next activity in a new, cleared task
	 */
	public void userStatusMethod(final boolean first, final boolean clearTask) {

		if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) 
		{
			Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
			intent.putExtras(mActivity.getIntent());
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			mActivity.startActivity(intent);
			mActivity.finish();
			Config1.pushActivityTrasaction(mActivity);
		} 
		else if (UserStatus.isUserStatusUnsubscribed() || UserStatus.isUserStatusRenewalFailed() || UserStatus.isUserStatusSubscriptionFailed() || UserStatus.isUserStatusNewUser()) 
		{
			// This path is asynchronous, and the current activity finishes only inside the
			// callback.
			if(Config1.optScreenVisibility)
			{
				NotificationCountApi notificationCountApi = new NotificationCountApi(mActivity);
				notificationCountApi.GetNotificationCount(mActivity,new NotificationCallback()
				{
					@Override
					public void onNotificationCount(JSONObject result) 
					{
						try
						{
							// If either array is missing, getJSONArray throws, and the user falls
							// through to the home screen instead.
							JSONArray billingUserConfigArray=result.getJSONArray("billingUserConfig");
							JSONArray subscriptionButtons=result.getJSONArray("subscriptionButtons");
							Config1.billingUserConfigArray=billingUserConfigArray;
							Config1.subscriptionButtons=subscriptionButtons;


							Intent otpIntent = new Intent(mActivity, OptScreenActivity.class);
							// Both arrays are passed as JSON text because intent extras cannot
							// hold a JSONArray.
							otpIntent.putExtra("billingUserConfig", Config1.billingUserConfigArray.toString());
							otpIntent.putExtra("subscriptionButtons", Config1.subscriptionButtons.toString());
							if(clearTask)
							{
								otpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							}
							mActivity.startActivity(otpIntent);
							mActivity.finish();
							Config1.pushActivityTrasaction(mActivity);
						}
						catch (Exception e) {
							Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
							intent.putExtras(mActivity.getIntent());
							// setFlags resets to CLEAR_TOP, and addFlags then adds the new-task
							// flags only when clearTask is set.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							if(clearTask)
							{
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							}
							mActivity.startActivity(intent);
							mActivity.finish();
							Config1.pushActivityTrasaction(mActivity);

						}
					}
				});
			}
			else
			{
				Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
				intent.putExtras(mActivity.getIntent());
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(clearTask)
				{
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				}
				mActivity.startActivity(intent);
				mActivity.finish();
				Config1.pushActivityTrasaction(mActivity);
			}

		}
	}
}
