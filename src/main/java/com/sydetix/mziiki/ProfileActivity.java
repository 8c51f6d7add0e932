/*
 * Shows the user's profile screen: avatar, name, and a RecyclerView menu whose rows depend on
 * sign-up method, linked Facebook account, subscription state and login. onCreate registers
 * Facebook login callbacks, builds the menu with createArray, and when online calls GetUserInfo,
 * which copies server fields into Config1 statics and rebuilds the menu. The activity owns the
 * list that ProfileAdapter shows, so createArray refills it in place and notifies the adapter.
 * Linking Facebook runs LinkFacebook, then the login result through onActivityResult and
 * callbackManager, then updateUI, a Graph "me" request, buildUserInfoDisplay and linkFBwithServer,
 * where server code 205 rebuilds the menu. Menu taps are routed by matching the tapped title
 * against string resources.
 */
package com.sydetix.mziiki;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.adapter.ProfileAdapter;
import com.sydetix.mziiki.interfaces.LinkFacebookCallback;
import com.sydetix.mziiki.model.ProfileChildtem;
import com.sydetix.mziiki.msdn.Signin_upApi;
import com.sydetix.mziiki.network.Network;
import com.sydetix.mziiki.tracking.TrackerData;
import com.sydetix.mziiki.util.AlertBoxUtil;
import com.sydetix.mziiki.util.ProgressDialogClass;
import com.sydetix.mziiki.util.ValidationUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Action to run after a Facebook login; handlePendingAction consumes it and puts it back to
     * NONE.
     */
    public enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    /**
     * The same instance is handed to ProfileAdapter in onCreate, so it must be changed in place
     * and never reassigned.
     */
    public ArrayList<ProfileChildtem> list = new ArrayList<>();
    /**
     * Parallel to nav_category_iconsArray: index i of both lists forms menu row i, and createArray
     * rebuilds both together.
     */
    public ArrayList<String> pro_titles;
    public ArrayList<Integer> nav_category_iconsArray;
    public ProfileAdapter adapter;
    public CircleImageView img_icon;
    public TextView txt_username;
    public ImageView full_blur;

    public AlertDialog dialog;

    public CallbackManager callbackManager;
    public ProfileTracker mProfileTracker;
    /**
     * Empty until GetUserInfo reads it from the server; while empty, createArray keeps the
     * link-Facebook row.
     */
    public String linkedFacebookId = "";

    public PendingAction pendingAction = PendingAction.NONE;

    /**
     * Shows a progress dialog and sends a request built from code "6"; the Volley callbacks then
     * fill Config1, update the name view and avatar, and rebuild the menu.
     */
    private void GetUserInfo(final String userId, final TextView edit_name, final TextView edit_mobile) {

        ProgressDialogClass.showProgressDialog(ProfileActivity.this, getResources().getString(R.string.Loading));

        Map<String, String> param = CreateRequestClass.CreateMapRequest("6");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final Context ctx = ProfileActivity.this;
        VolleyRequest.RequestJsonToServer(ProfileActivity.this, param, "MyProfileActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // Only code 0 counts as success; any other code just ends with the progress
                    // dialog dismissed and the screen unchanged.
                    int code = response.getInt("code");
                    if (code == 0) {

                        JSONObject userinfoObj = response.getJSONObject("userinfo");
                        // Stored before createArray runs below, so an account with a linked id
                        // loses the link-Facebook row.
                        linkedFacebookId = userinfoObj.getString("linkedFacebookId");

                        JSONObject inapp = userinfoObj.getJSONObject("userSubscriptionStatus");

                        Config1.subscriptionUserType = inapp.getString("status");
                        Config1.statusMessage = inapp.getString("statusMessage");
                        Config1.title = inapp.getString("title");
                        Config1.leftMenuButtonTitle = inapp.getString("leftMenueTitle");
                        // The alert type is fixed to "0" here instead of being read from the
                        // response.
                        Config1.alertType = "0";
                        Config1.button = inapp.getString("button");
                        Config1.alertAction = inapp.getString("alertAction");

                        Config1.trialStatus = inapp.getString("trialStatus");
                        Config1.userImage = userinfoObj.getString("image");

                        JSONObject userSignUpVia = userinfoObj.getJSONObject("userSignUpVia");
                        // These flags decide which menu rows createArray builds;
                        // userSignUpViafacebook == 0 keeps the link-Facebook row.
                        Config1.userSignUpViaemail = userSignUpVia.getInt("email");
                        Config1.userSignUpViafacebook = userSignUpVia.getInt("facebook");
                        Config1.userSignUpViagoogle = userSignUpVia.getInt("google");
                        Config1.userSignUpViamobileNumber = userSignUpVia.getInt("mobileNumber");


                        String username = userinfoObj.get("name") + "";
                        // The mobile number is shown only when the name is empty and a mobile view
                        // was passed; onCreate passes null for it, so from there only the name
                        // branch updates the screen.
                        if (username != null && username.length() > 0 && edit_name != null) {
                            Config1.userName = username;
                            edit_name.setText(userinfoObj.getString("name"));

                        } else if (edit_mobile != null) {
                            String msisdn = userinfoObj.getString("msisdn");
                            if (msisdn.length() > 0)
                                edit_mobile.setText(msisdn);
                        }

                        // Config1.userImage is set above, so onResume later shows the same avatar
                        // without a new request.
                        ImageLoader.getInstance().displayImage(Config1.userImage,
                                img_icon);
                        // Rebuilt now that the sign-up, subscription and linked-account values are
                        // known.
                        createArray();
                    }

                } catch (JSONException e) {
                    // A parse failure shows a generic alert only while the activity is alive;
                    // tapping it releases the alert helper.
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {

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
                // Both the dismissal and the error display are skipped once the activity is
                // finishing.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, error, false);
                }

            }
        });

    }

    private void buildUserInfoDisplay(JSONObject user) {
        String userGender = "", id = "", email = "", userName = "", picture_url = "";

        try {
            id = user.getString("id");
            userName = user.getString("name");
            userGender = user.getString("gender");
            email = user.getString("email");

            String userTypeId = "2";
            // "female" in any letter case gives "2"; any other value, including an empty one,
            // gives "1".
            if (userGender.equalsIgnoreCase("female")) {
                userTypeId = "2";
            } else {
                userTypeId = "1";
            }
            picture_url = "http://graph.facebook.com/" + id + "/picture?type=large";
            // call to link facebook with server
            linkFBwithServer(email, userName, userTypeId, picture_url);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("MainActivi", "");
            // Fields read before the failing one keep their values; fields after it stay "", so a
            // missing gender also leaves email empty and leads here.
            if (email.equalsIgnoreCase("null") || email.length() == 0 || !ValidationUtil.isEmail(email)) {
                email = id + "@facebook.com";
                String userTypeId = "2";
                if (userGender.equalsIgnoreCase("female")) {
                    userTypeId = "2";
                } else {
                    userTypeId = "1";
                }
                picture_url = "http://graph.facebook.com/" + id + "/picture?type=large";
                // call to link facebook with server
                linkFBwithServer(email, userName, userTypeId, picture_url);
            } else {
                Toast.makeText(ProfileActivity.this, "There seems to be some problem while processing your request. Please try after some time.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The current action is copied and the field reset to NONE before the switch, so each pending
     * action is consumed once.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }

    /**
     * Needs both a current access token and a current profile; without them it only shows an error
     * toast. Otherwise an async Graph "me" request passes its JSON to buildUserInfoDisplay, and
     * any exception from that is printed instead of being thrown.
     */
    private void updateUI() {
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;

        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {

            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject user, GraphResponse response) {

                            try {
                                buildUserInfoDisplay(user);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
            Bundle parameters = new Bundle();
            // These are the keys buildUserInfoDisplay reads; a field the Graph result leaves out
            // sends it to its fallback path.
            parameters.putString("fields", "id,name,email, gender");
            request.setParameters(parameters);
            request.executeAsync();


        } else {
            Toast.makeText(ProfileActivity.this, "" + getString(R.string.some_error_occur), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a Facebook login asking only for public_profile. The result comes back through
     * onActivityResult to the callbackManager made in facebookInitlization, so that must run
     * first, as onCreate does.
     */
    public void LinkFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile"));
        new TrackerData(ProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Facebook Account", "Click", "", -1);
    }

    /**
     * Rebuilds the menu rows from the current Config1 and linked-account state. Example: Facebook
     * sign-up with a linked id, subscriptions offered and active, userId "0" gives two rows,
     * account overview and redeem voucher.
     */
    public void createArray() {

        pro_titles = new ArrayList<String>();

        nav_category_iconsArray = new ArrayList<Integer>();
        String array[] = getResources().getStringArray(R.array.profile_titles);

        // Positions must line up with R.array.profile_titles, because the same index picks a row's
        // title and icon.
        Integer arrayImg[] = new Integer[]{R.drawable.facebook_icon, R.drawable.account_overview, R.drawable.subscription,
                 R.drawable.redeem_voucher, R.drawable.edit_profile, R.drawable.logout_icon,
                 R.drawable.telco_icon, R.drawable.inapppurchase_icon};

        // The link row shows when the account was not made through Facebook or no linked id is
        // known yet.
        if (Config1.userSignUpViafacebook == 0 || linkedFacebookId == null || linkedFacebookId.length() == 0) {
            pro_titles.add(array[0]);
            nav_category_iconsArray.add(arrayImg[0]);
        }

        // When subscriptions are offered, exactly one of account overview (active) or subscription
        // (inactive) is added.
        if (Config1.IsSubscriptionAvailable){
        if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) {
            pro_titles.add(array[1]);
            nav_category_iconsArray.add(arrayImg[1]);
        } else {
            pro_titles.add(array[2]);
            nav_category_iconsArray.add(arrayImg[2]);
        }}

        pro_titles.add(array[3]);
        nav_category_iconsArray.add(arrayImg[3]);

        // A userId of "0" gets neither the edit-profile nor the logout row.
        if (!Config1.userId.equals("0")) {
            pro_titles.add(array[4]);
            nav_category_iconsArray.add(arrayImg[4]);
            pro_titles.add(array[5]);
            nav_category_iconsArray.add(arrayImg[5]);
        }

        // The adapter holds this list instance, so it is refilled in place.
        list.clear();
        for (int i = 0; i < pro_titles.size(); i++) {
            ProfileChildtem ci = new ProfileChildtem();
            ci.setTitle(pro_titles.get(i));
            ci.setIcon(nav_category_iconsArray.get(i));
            list.add(ci);
        }

        // Checking to avoid null pointer exception
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Creates callbackManager and registers the login callback on it; this must happen before
     * LinkFacebook, and onActivityResult forwards results to it.
     */
    public void facebookInitlization() {

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        handlePendingAction();

                        // If the profile is not loaded yet, a one-shot ProfileTracker waits for it
                        // and then calls updateUI.
                        if (Profile.getCurrentProfile() != null) {
                            updateUI();
                        } else {
                            mProfileTracker = new ProfileTracker() {
                                @Override
                                public void onCurrentProfileChanged(
                                        Profile oldProfile, Profile mProfile) {
                                    // Tracking stops on the first change so updateUI runs once per
                                    // login.
                                    mProfileTracker.stopTracking();
                                    Profile.setCurrentProfile(mProfile);
                                    updateUI();
                                }
                            };
                            mProfileTracker.startTracking();
                        }

                    }

                    @Override
                    public void onCancel() {

                        if (pendingAction != PendingAction.NONE) {
                            pendingAction = PendingAction.NONE;
                        }
                        // updateUI still runs: if a token and profile remain from an earlier login
                        // it goes on to link, otherwise it shows the error toast.
                        updateUI();

                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // The pending action is cleared only for authorization failures; other
                        // errors keep it.
                        if (pendingAction != PendingAction.NONE
                                && exception instanceof FacebookAuthorizationException) {

                            pendingAction = PendingAction.NONE;

                        }
                        updateUI();

                    }
                });

    }

    /**
     * Sends the Facebook details to LinkFacebookApi as a Facebook sign-up. Every parsed response
     * shows the server's message and logs a success analytics event; code 205 also rebuilds the
     * menu. If code or message is missing, the exception is caught and nothing is shown.
     */
    public void linkFBwithServer(String email,
                                 final String userName, String userTypeId,
                                 final String pictureUrl) {

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        LinkFacebookApi api = new LinkFacebookApi(ProfileActivity.this);
        api.GetLinkFacebookApi(email, userName, userTypeId, pictureUrl, Signin_upApi.viafacebook, new LinkFacebookCallback() {

            @Override
            public void onLinkFacebookSuccess(JSONObject response) {

                try {

                    int code = response.getInt("code");
                    if (code == 205) {
                        createArray();
                    }
                    alertBoxUtil.confirmationAlert(ProfileActivity.this, "", response.getString("message"), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            alertBoxUtil.release();

                        }
                    });
                    new TrackerData(ProfileActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Facebook Account", "Success", "", -1);
                } catch (Exception exp) {
                }

            }
        });
    }

    /**
     * Passes activity results to callbackManager so LoginManager gets the login outcome.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (NullPointerException exp) {
            exp.getMessage();
        }
    }

    @Override
    public void onClick(View v) {

        // The back button leaves the screen; tapping the avatar opens EditProfileActivity.
        switch (v.getId()) {
            case R.id.but_back:
                ProfileActivity.this.onBackPressed();
                break;


            case R.id.img_icon:
                startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));
                break;


        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before anything else so the login callback exists before any login can start.
        facebookInitlization();

        setContentView(R.layout.activity_profile);

        new TrackerData(ProfileActivity.this).sendGoogleAnalyticScreenName(Config1.ayc_prifix + "Profile");
        FlurryAgent.logEvent("PROFILE", true);

        ActionBar actionBar = getSupportActionBar();

        @SuppressLint("InflateParams")
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        Config1.actionBarPPadding(ProfileActivity.this, v);

        actionBar.setCustomView(v);

        TextView tv_header = findViewById(R.id.textView_nav_title);
        full_blur = (ImageView) findViewById(R.id.imageView_blur);

        tv_header.setText(getString(R.string.profile));

        ImageButton button = findViewById(R.id.but_back);

        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.header_red));

        img_icon = (CircleImageView) findViewById(R.id.img_icon);
        txt_username = (TextView) findViewById(R.id.txt_username);

        img_icon.setOnClickListener(this);
        button.setOnClickListener(this);

        // Built before the fetch so the menu shows even offline; the adapter is created later
        // below.
        createArray();

        if (Network.HaveNetworkConnection(ProfileActivity.this)) {
            // Null for the mobile view, so only the username view can be updated.
            GetUserInfo(Config1.userId, txt_username, null);
        } else {
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.confirmationAlert(ProfileActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Dismissing the offline alert leaves the screen.
                    ProfileActivity.this.onBackPressed();
                    alertBoxUtil.release();

                }
            });
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter shares list, which createArray refills in place.
        adapter = new ProfileAdapter(ProfileActivity.this, list);
        recyclerView.setAdapter(adapter);

        //item click listener  from interface
        adapter.setItemClickListener(new ProfileAdapter.OnItemClickListener() {
            @Override
            public void onitemClick(ArrayList<ProfileChildtem> list, int ph_pos) {
                // Rows are routed by comparing their titles, in any letter case, with string
                // resources, so titles in R.array.profile_titles must match those strings or the
                // tap does nothing.
                ProfileChildtem ci = list.get(ph_pos);
                String title = ci.getTitle();

                if (title.equalsIgnoreCase(getResources().getString(R.string.link_fb_acc))) {

                    LinkFacebook();
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.account_overview))) {

                    startActivity(new Intent(ProfileActivity.this, MyAccountActivity.class));

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.subscription))) {

                    Intent i = new Intent(ProfileActivity.this, SubscriptionPackActivity.class);
                    // Opens the subscription screen with subscriptionTypeId "2" and the Config1
                    // push transition.
                    i.putExtra("subscriptionTypeId", "2");
                    startActivity(i);
                    Config1.pushActivityTrasaction(ProfileActivity.this);
                }
                else if (title.equalsIgnoreCase(getResources().getString(R.string.redeem_voucher))) {

                    startActivity(new Intent(ProfileActivity.this, RedeemVoucherActivity.class));
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.edit_profile))) {

                    startActivity(new Intent(ProfileActivity.this, EditProfileActivity.class));

                } else if (title.equalsIgnoreCase(getResources().getString(R.string.logout))) {

                    startActivity(new Intent(ProfileActivity.this, LogoutActivity.class));

                }
            }
        });


    }

    @Override
    public void onResume() {

        super.onResume();

        // Redisplays the cached Config1 name and image each time the screen returns, so values
        // stored there appear without a new request.
        if (Config1.userName != null && Config1.userName.length() > 0) {
            txt_username.setText(Config1.userName);
        }

        if (Config1.userImage != null && Config1.userImage.length() > 0
                && img_icon != null) {
            ImageLoader.getInstance().displayImage(Config1.userImage,
                    img_icon);
        }
    }

}
