/*
 * Runs the login/sign-up request ("211") and the profile update request ("208"), and turns each
 * server reply into Config1 static fields, saved preferences and the next screen. Each method
 * builds a parameter map from CreateRequestClass and sends it through VolleyRequest with an
 * anonymous VolleyCallback. In that callback, a reply code of 0 means the request was accepted and
 * any other code means it was refused. On acceptance, subscription and profile fields are copied
 * into Config1 and stored through PrefsManager before a follow-up screen or UserStatus flow is
 * picked. On refusal, a JSON parsing error or a network failure, the isShowingPopup flag decides
 * between an alert on the current screen and a redirect to MsisdnAllCountryActivity or UserStatus.
 * The activity given to the constructor is used in every callback for finishing checks, starting
 * screens and transitions.
 */
package com.sydetix.mziiki.msdn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.sydetix.mziiki.AdjustKeys;
import com.sydetix.mziiki.Config1;
import com.sydetix.mziiki.CreateRequestClass;
import com.sydetix.mziiki.FavCountApi;
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.PrefsManager;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signin_upApi {
    /**
     * Sign-in channel codes, sent as the "via" parameter and turned into analytics labels by
     * viaStr. The methods below compare via against the raw literals 1, 2 and 3, so those literals
     * and these fields must keep the same values.
     */
    public  static  int viaemail=1,viafacebook=2,viagplus=3,viamobileNumber=4;
    /**
     * Screen that owns the requests; the callbacks check isFinishing on it, start activities from
     * it, finish it and apply transitions to it.
     */
    public Activity mActivity;

    /**
     * Keeps the activity for later use by the asynchronous callbacks; nothing else is set up here.
     */
    public Signin_upApi(Activity mActivity){
        this.mActivity=mActivity;
    }

    /**
     * Sends a login or sign-up request and handles the reply asynchronously. edt_email and
     * edt_password may be null; they are only cleared after an email-login refusal. isFirstLogin,
     * isLoginDirectPlay and isSuccessPlayDirect choose the screen that follows a successful login.
     * isShowingPopup chooses between alerts and redirects on failure.
     */
    public void loginApi(final Context context, String etype, final int via, String email, String passwd, String uname,
                         String msisdn, String promocode,final Boolean showProgress,final Boolean isFirstLogin, final GoogleSignInClient mGoogleSignInClient,
                         final EditText edt_email,final EditText edt_password,
                         final  boolean isShowingPopup,final boolean isLoginDirectPlay,final  boolean isSuccessPlayDirect,String op,String opId)
    {
        // The dialog shown here is dismissed at the top of both callbacks, and those calls do not
        // check showProgress.
        if(showProgress)
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.Loading));
        // The base map comes from CreateMapRequest("211") and every value is added as a string.
        // For example, via 3 is sent as "3" through the ""+via concatenation.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("211");
        params.put("etype", etype);
        params.put("email", email);
        params.put("passwd",passwd );
        params.put("uname", uname);
        params.put("via",""+via);
        params.put("msisdn",msisdn);
        params.put("promocode", promocode);
        // The country code is read from the global Config1 value at the moment of the call, not
        // passed in by the caller.
        params.put("ccode", Config1.countryCode);
        params.put("op",op);
        params.put("opid",opId);

        // One AlertBoxUtil is shared by every alert this request's callback may show. Each alert's
        // click listener calls release on it.
        final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, params,"loginApi", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                // The initial 0 is always overwritten: if the "code" key is missing, getInt throws
                // and control goes to the JSONException handler instead.
                int code = 0;
                try {
                    code = result.getInt("code");
                    // Checked after reading the code and before any UI work. A reply that arrives
                    // after the screen has started closing only dismisses the progress dialog.
                    if(mActivity.isFinishing())return;
                    // Any non-zero code counts as a refusal. For example, code 1 logs a "Failure"
                    // analytics event and then takes the popup or redirect path.
                    if (code != 0) {
                        //google Analytic Event
                        new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration New", "" +viaStr(via), "Failure", -1);
                        //FB
                        new TrackerData(mActivity).logCompletedRegistrationEvent("Registration");

                        // In popup mode the server's own message is shown and the user stays on
                        // the current screen.
                        if(isShowingPopup) {
                            alertBoxUtil .confirmationAlert(context,"", result.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Via 1 is email login, so both fields are emptied for
                                    // re-entry. The null checks cover callers that have no text
                                    // fields.
                                    if (via == 1) {
                                        if (edt_password!=null)edt_password.setText("");
                                        if (edt_email!=null)edt_email.setText("");
                                    }
                                    alertBoxUtil.release();
                                }
                            });
                        } else {
                            // Redirects happen only when no user is logged in (userId "0"). The
                            // mobile requirement is tested first, so if both mobile and email are
                            // required, the screen opens without the isEmail extra. If the user is
                            // logged in or no branch matches, no screen is started.
                            if(Config1.userId.equals("0")&&Config1.isMobileLoginRequired()) {
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }
                            else if(Config1.userId.equals("0")&&Config1.isEmailLoginRequired()) {
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                login.putExtra("LoginMsg","");
                                login.putExtra("isEmail",true);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }
                            else if (Config1.userId.equals("0")&&Config1.isLoginAvailableWithEmail&&Config1.isLoginAvailableWithMobile) {
                                Intent intent = new Intent(context, MsisdnAllCountryActivity.class);
                                intent.putExtra("isFirstLogin",false);
                                context.startActivity(intent);
                                mActivity.finish();
                            }
                            // Runs on every non-popup refusal, even when none of the branches
                            // above started an activity.
                            Config1.pushActivityTrasaction(mActivity);
                        }
                    } else {
                        //google Analytic Event
                        new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Registration New", "" + viaStr(via), etype, -1);

                        // A missing key here or in any later getJSONObject, getString or getInt
                        // call throws JSONException. Config1 fields already written before the
                        // throw keep their new values.
                        JSONObject mUserInfo = result.getJSONObject("userinfo");
                        Config1.userType = 2;

                        //benitfit message
                        JSONObject subscriptionBenfitObject = result.getJSONObject("subscriptionBenefits");
                        Config1.benefits = subscriptionBenfitObject.getString("benefits");

                        //subscription status
                        JSONObject userSubscriptionStatusObject = mUserInfo.getJSONObject("userSubscriptionStatus");
                        Config1.subscriptionUserType = userSubscriptionStatusObject.getString("status");
                        Config1.statusMessage = userSubscriptionStatusObject.getString("statusMessage");
                        Config1.title = userSubscriptionStatusObject.getString("title");
                        Config1.leftMenuButtonTitle = userSubscriptionStatusObject.getString("leftMenueTitle");
                        // Always set to "0" here; the reply's status object is not read for
                        // alertType.
                        Config1.alertType = "0";// no action required
                        Config1.button = userSubscriptionStatusObject.getString("button");
                        Config1.alertAction = userSubscriptionStatusObject.getString("alertAction");

                        //subscribed package
                        JSONObject subscribedPackageObject = mUserInfo.getJSONObject("subscribedPackage");
                        // Boolean.parseBoolean returns true only for "true" in any letter case.
                        // For example, "1" or "yes" both give false.
                        Config1.optScreenVisibility=Boolean.parseBoolean(subscribedPackageObject.getString("optScreenVisibility"));

                        //login via
                        JSONObject userSignUpVia = mUserInfo.getJSONObject("userSignUpVia");
                        // Only Google (3) and Facebook (2) logins fire a Tapstream event; email
                        // and mobile logins fire none.
                        if(via==3) {
                            Event event = new Event(AdjustKeys.googleLogin, false);
                            Tapstream.getInstance().fireEvent(event);
                            System.out.println("Logging in through google");

                        }else if(via==2){
                            System.out.println("Logging in through facebook");

                            Event event = new Event(AdjustKeys.facebookLogin, false);
                            Tapstream.getInstance().fireEvent(event);
                        }

                        //saving user data
                        PrefsManager prefsManager = new PrefsManager(context);
                        // saveLoggedIn takes 13 positional values, so the argument order matters.
                        // The status saved is the same one copied into
                        // Config1.subscriptionUserType above, and the four sign-up flags are ints
                        // from userSignUpVia.
                        prefsManager.saveLoggedIn(mUserInfo.getString("email"), mUserInfo.getString("password"), mUserInfo.getString("userid")
                                , mUserInfo.getString("promotionCode"), mUserInfo.getString("name"), mUserInfo.getString("gender"),
                                mUserInfo.getString("image"), mUserInfo.getString("msisdn"), userSubscriptionStatusObject.getString("status"),
                                userSignUpVia.getInt("email"), userSignUpVia.getInt("facebook"), userSignUpVia.getInt("google"), userSignUpVia.getInt("mobileNumber")
                        );

                        // The greeting reads Config1.userName, which this method does not assign
                        // directly.
                        Toast.makeText(context, context.getResources().getString(R.string.welcome)+" "+Config1.userName+" !", Toast.LENGTH_LONG).show();
                        // After the session is saved, the favourites count and the offline records
                        // are refreshed for the new user.
                        new FavCountApi(context).GetFavoriteCount();
                        Config1.GetOfflineRecordFromDatabase(context);
                        // isPush is cleared only when both isPush and isPushSubscription are set.
                        if(Config1.isPush && Config1.isPushSubscription) {
                            Config1.isPush=false;
                        }

                        //FLURRY
                        FlurryAgent.logEvent("SIGNIN", true);

                        // Opens the social-linking screen when it is enabled, none of the
                        // Facebook, Google or email sign-up flags is set, and only mobile login is
                        // available. For example, with flags 0/0/0, mobile available and email
                        // unavailable, SocialMediaActivity opens and this screen finishes.
                        if(Config1.isSocialScreenEnabled&&
                                Config1. userSignUpViafacebook==0&&Config1. userSignUpViagoogle==0&&
                                Config1. userSignUpViaemail==0&&  Config1.isLoginAvailableWithMobile&&
                                !Config1.isLoginAvailableWithEmail){
                            Intent login = new Intent(mActivity, SocialMediaActivity.class);
                            login.putExtra("isFirstLogin", isFirstLogin);
                            login.putExtra("islogindirectPlay", isLoginDirectPlay);
                            mActivity.startActivity(login);
                            mActivity.finish();
                        } else {
                            if (isFirstLogin) {
                                new UserStatus(mActivity).userStatusMethod(true, true);
                            } else if (isSuccessPlayDirect &&(!UserStatus.isSubscriptionActive()||UserStatus.isUserStatusActivate())) {

                                    //show popup alert with toast
                                    if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                                        new CustomToast(mActivity).popupToast(0, Config1.title, Config1.statusMessage);
                                    } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                                        Intent intent = new Intent(mActivity, SubscriptionPopup.class);
                                        intent.putExtra("title", Config1.title);
                                        intent.putExtra("msg", Config1.statusMessage);
                                        intent.putExtra("alertType", Config1.alertType);
                                        intent.putExtra("button", Config1.button);
                                        intent.putExtra("alertAction", Config1.alertAction);
                                        intent.putExtra("issuccessPlaydirect", isSuccessPlayDirect);
                                        mActivity.startActivity(intent);
                                        Config1.pushActivityTrasaction(mActivity);
                                    }else {
                                        // The pack screen receives "premium", the current user id
                                        // and the global subscription type id.
                                        Intent i = new Intent(mActivity, SubscriptionPackActivity.class);
                                        i.putExtra("download_option", "premium");
                                        i.putExtra("UserId", Config1.userId);
                                        i.putExtra("issuccessPlaydirect", isSuccessPlayDirect);
                                        i.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                                        mActivity.startActivity(i);
                                        Config1.pushActivityTrasaction(mActivity);
                                    }
                                mActivity.finish();

                            } else {
                                // fragManger is a static field that may be null. The player
                                // fragment is looked up in R.id.fragmentRight. Without a push
                                // subscription, track 0 is played. With one, addSong runs first
                                // and then track 0 is played.
                                if (Config1.fragManger != null) {
                                    if (!Config1.isPushSubscription&&isLoginDirectPlay){
                                        PlayerActivity fm = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                                        if(fm!=null)
                                            fm.playSong(0);
                                    }else if (Config1.isPushSubscription&&isLoginDirectPlay){
                                        PlayerActivity fm = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                                        if(fm!=null) {
                                            fm.addSong();
                                            fm.playSong(0);
                                        }
                                    }
                                }
                                // Runs whether or not the player branch above played anything.
                                new UserStatus(mActivity).userStatusMethod(false, true);

                            }
                        }
                        // The transition is applied at the end of every success path, including
                        // paths that already finished the activity.
                        Config1.pushActivityTrasaction(mActivity);

                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    if(isShowingPopup) {
                        // Checked again because the exception may have been thrown by the getInt
                        // call, before the check inside the try block ran.
                        if(mActivity.isFinishing())return;
                       alertBoxUtil .confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });

                    } else {
                        // With no user logged in, all three branches open
                        // MsisdnAllCountryActivity. Only the email-required branch adds isEmail
                        // true.
                        if(Config1.userId.equals("0")) {
                            if(Config1.isMobileLoginRequired()) {
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }else if(Config1.isEmailLoginRequired()){
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                login.putExtra("isEmail",true);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }else{
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }
                        } else {
                            // For a logged-in user, a first login and an inactive subscription
                            // both lead to userStatusMethod(false, true). An active subscription
                            // simply goes back.
                            if(isFirstLogin) {
                                new UserStatus(mActivity).userStatusMethod(false, true);
                            }
                            else if(UserStatus.isSubscriptionActive())
                                mActivity.onBackPressed();
                            else
                                new UserStatus(mActivity).userStatusMethod(false, true);
                        }
                        Config1.pushActivityTrasaction(mActivity);
                    }

                }
                catch (Exception e){
                e.printStackTrace();
                    if(isShowingPopup) {
                        if(mActivity.isFinishing())return;

                        alertBoxUtil .confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });

                    }else {
                        if(Config1.userId.equals("0")) {
                            if(Config1.isMobileLoginRequired()) {
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }else if(Config1.isEmailLoginRequired()){
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                login.putExtra("isEmail",true);
                                mActivity.startActivity(login);
                                mActivity.finish();
                            }else{
                                // This final branch starts the login screen without calling finish
                                // on mActivity, unlike the matching branches above.
                                Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                                mActivity.startActivity(login);                            }
                        } else {
                            if(isFirstLogin) {
                                new UserStatus(mActivity).userStatusMethod(false, true);
                            }
                            else if(UserStatus.isSubscriptionActive())
                                mActivity.onBackPressed();
                            else
                                new UserStatus(mActivity).userStatusMethod(false, true);
                        }
                        Config1.pushActivityTrasaction(mActivity);                    }
                }
            }

            // Called by VolleyRequest when the request itself fails, so there is no JSON reply to
            // read.
            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                if(mActivity.isFinishing())return;

                // In popup mode the Volley error is shown through Config1.showJsonError and the
                // screen stays open.
                if(isShowingPopup) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error,false);
                } else {
                    if(Config1.userId.equals("0")) {
                        if(Config1.isMobileLoginRequired()) {
                            Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                            mActivity.startActivity(login);
                            mActivity.finish();
                        }else if(Config1.isEmailLoginRequired()){
                            Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                            login.putExtra("isEmail",true);
                            mActivity.startActivity(login);
                            mActivity.finish();
                        }else{
                            Intent login = new Intent(context, MsisdnAllCountryActivity.class);
                            mActivity.startActivity(login);
                            mActivity.finish();
                        }
                    } else {
                        // Here the second argument to userStatusMethod is false, while the success
                        // and exception paths pass true.
                        if(isFirstLogin) {
                            new UserStatus(mActivity).userStatusMethod(false, false);
                        }
                        else if(UserStatus.isSubscriptionActive())
                            mActivity.onBackPressed();
                        else
                            new UserStatus(mActivity).userStatusMethod(false, false);
                    }
                    Config1.pushActivityTrasaction(mActivity);
                }
            }
        });
    }


    /**
     * Sends profile and contact data with request "208" and routes through moveToHome after
     * success and after most failures. It shows no progress dialog itself, although its onSuccess
     * dismisses one.
     */
    public void updateApi(final Context context, final int via, String msisdn,String email,
                          String uname,String image, final Boolean isFirstLogin, final  Boolean isShowingPopup,String op,String opId)
    {

        Map<String, String> params = CreateRequestClass.CreateMapRequest("208");

        params.put("msisdn", msisdn);
        params.put("email", email);
        params.put("uname", uname);
        params.put("image", image);
        params.put("via",""+via);
        params.put("op",op);
        params.put("opid",opId);

        final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, params,"UpdateApi", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                ProgressDialogClass.dismissProgressDialog();
                int code = 0;
                try {
                    code = result.getInt("code");
                    if(mActivity.isFinishing())return;
                    // Unlike the login reply, this path does not set userType, benefits or
                    // optScreenVisibility.
                    if(code==0) {
                        //google Analytic Event
                        new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Profile Update", "" + viaStr(via), "Success", -1);
                        JSONObject mUserInfo = result.getJSONObject("userinfo");

                        //login via
                        JSONObject userSignUpVia = mUserInfo.getJSONObject("userSignUpVia");

                        //subscription status
                        JSONObject userSubscriptionStatusObject = mUserInfo.getJSONObject("userSubscriptionStatus");
                        Config1.subscriptionUserType = userSubscriptionStatusObject.getString("status");
                        Config1.statusMessage=userSubscriptionStatusObject.getString("statusMessage");
                        Config1.title=userSubscriptionStatusObject.getString("title");
                        Config1.leftMenuButtonTitle=userSubscriptionStatusObject.getString("leftMenueTitle");
                        // Always set to "0" here, just as in loginApi, and not read from the
                        // reply.
                        Config1.alertType ="0";// no action required
                        Config1.button=userSubscriptionStatusObject.getString("button");
                        Config1.alertAction=userSubscriptionStatusObject.getString("alertAction");

                        //saving user data
                        PrefsManager prefsManager = new PrefsManager(context);
                        // The same 13-value save as in loginApi, so the stored session reflects
                        // the updated profile.
                        prefsManager.saveLoggedIn(mUserInfo.getString("email"), mUserInfo.getString("password"), mUserInfo.getString("userid")
                                , mUserInfo.getString("promotionCode"), mUserInfo.getString("name"), mUserInfo.getString("gender"),
                                mUserInfo.getString("image"), mUserInfo.getString("msisdn"), userSubscriptionStatusObject.getString("status"),
                                userSignUpVia.getInt("email"), userSignUpVia.getInt("facebook"), userSignUpVia.getInt("google"), userSignUpVia.getInt("mobileNumber")
                        );
                        // Runs only after the save, so moveToHome sees the updated sign-up flags.
                        moveToHome(context,isFirstLogin);

                    } else {
                        //google Analytic Event
                        new TrackerData(mActivity).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Profile Update", ""+viaStr(via), "Failure", -1);
                        if(isShowingPopup) {
                            alertBoxUtil .confirmationAlert(context,"", result.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                }
                            });
                        } else {
                            // Without a popup, a refused update still continues to the home flow.
                            moveToHome(context,isFirstLogin);
                        }
                    }
                }
                catch (JSONException e) {
                    // JSON errors are handled like a refusal without a server message: an alert in
                    // popup mode, otherwise moveToHome.
                    if(isShowingPopup) {
                        if(mActivity.isFinishing())return;

                        alertBoxUtil .confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });

                    } else {
                        moveToHome(context,isFirstLogin);
                    }
                }
                catch (Exception e){
                    if(isShowingPopup) {
                        if(mActivity.isFinishing())return;

                        alertBoxUtil .confirmationAlert(context,"", context.getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });

                    }else {
                        moveToHome(context,isFirstLogin);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Only the popup branch dismisses the progress dialog and checks nothing else. The
                // other branch goes straight to moveToHome without an isFinishing check.
                if(isShowingPopup) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, error,false);
                } else {
                    moveToHome(context,isFirstLogin);
                }
            }
        });
    }
    /**
     * Picks the screen after a profile update. A logged-in user who must log in by mobile but has
     * userSignUpViamobileNumber 0 is sent to MsisdnAllCountryActivity with exiting and
     * isFirstLogin set. For example, userId "57", mobile login required and flag 0 leads to the
     * number entry screen. All other cases go to UserStatus.
     */
    private void moveToHome(Context context,boolean isFirstLogin){
        if(!Config1.userId.equals("0")&&Config1.isMobileLoginRequired()&&Config1.userSignUpViamobileNumber==0) {
            Intent login = new Intent(context, MsisdnAllCountryActivity.class);
            login.putExtra("exiting",true);
            login.putExtra("isFirstLogin",true);
            context.startActivity(login);
            mActivity.finish();
            Config1.pushActivityTrasaction(mActivity);
        }
        else {
            // userStatusMethod receives isFirstLogin as its first argument and true as its second
            // in both branches.
            if(isFirstLogin){
                new UserStatus(mActivity).userStatusMethod(isFirstLogin, true);
            }
            else
                new UserStatus(mActivity).userStatusMethod(false, true);
        }
    }
    /**
     * Maps channel codes to analytics labels. Unknown codes such as 0 or 5 fall back to "Email",
     * the same label as code 1.
     */
    private String viaStr(int via){
        if(via==1){
            return "Email";
        }else if(via==2){
           return "Facebook";
        }else if(via == 3){
            return "Google";
        }else if(via==4) {
            return "Mobile Number";
        }
        return "Email";
    }
}
