/*
 * Lets a user link a Facebook or Google account and sends the resulting name, email and photo URL
 * to the server through Signin_upApi. onCreate wires the buttons and builds both sign-in clients.
 * Results come back through onActivityResult, which sends request code RC_SIGN_IN to the Google
 * handler and every other code to the Facebook CallbackManager. Both paths end in an updateApi
 * call, and onStart also repeats the Google one for any account already signed in. Leaving the
 * screen with back or the cross button runs onBackPressed, which reads and resets shared flags in
 * Config1 to decide whether to resume playback, show a subscription prompt or refresh user status.
 */
package com.sydetix.mziiki.msdn;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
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
import com.sydetix.mziiki.PlayerActivity;
import com.sydetix.mziiki.R;
import com.sydetix.mziiki.SubscriptionPackActivity;
import com.sydetix.mziiki.UserStatus;
import com.sydetix.mziiki.popup.CustomToast;
import com.sydetix.mziiki.popup.SubscriptionPopup;
import com.sydetix.mziiki.tracking.TrackerData;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for linking a social account; most of its state lives in public fields and in static
 * Config1 flags shared with other screens.
 */
public class SocialMediaActivity extends AppCompatActivity {
    /**
     * Only NONE is handled anywhere here; the other values are never assigned in this activity.
     */
    public enum PendingAction {
        NONE,
        POST_PHOTO,
        POST_STATUS_UPDATE
    }

    /**
     * Request code for the GET_ACCOUNTS permission prompt; onRequestPermissionsResult matches on
     * it to resume Google sign-in.
     */
    public static final int REQUEST_PERMISSION = 112;
    public ProfileTracker mProfileTracker;
    /**
     * Created in facebookInitlization before any login starts, because onActivityResult forwards
     * every non-Google result to it.
     */
    public CallbackManager callbackManager;
    @VisibleForTesting
    public ProgressDialog mProgressDialog;
    public boolean mSignInClicked;
    public ConnectionResult mConnectionResult;
    public boolean mIntentInProgress;
    public GoogleSignInClient client;
    public boolean isFirstLogin;
    /**
     * Request code for the Google sign-in activity; onActivityResult compares against it, so it
     * must differ from the codes the Facebook SDK uses.
     */
    public int RC_SIGN_IN = 0;
    /**
     * Pixel size appended to the Google photo URL in getProfileInformation.
     */
    public int PROFILE_PIC_SIZE = 400;
    public EditText editText_email;
    public PendingAction pendingAction = PendingAction.NONE;
    /**
     * Set from the launching intent; when true, onBackPressed tries to resume or gate playback
     * before its usual handling.
     */
    public boolean islogindirectPlay;

    private void buildUserInfoDisplay(JSONObject user) {
        String userId = "";
        String email = "";
        String name = "";
        String userImageURL = "";

        try {
            userId = user.getString("id");

            name = user.getString("name");

            email = user.getString("email");

            userImageURL = "http://graph.facebook.com/" + userId + "/picture?type=large";

            // The second argument is 2 on this Facebook path and 3 on the Google path in
            // getProfileInformation.
            new Signin_upApi(SocialMediaActivity.this).updateApi(SocialMediaActivity.this, 2, Config1.number, email, name, userImageURL,
                    isFirstLogin, true, "0", "0");

        } catch (JSONException e) {
            e.printStackTrace();
            Log.v("MainActivi", "");
            userImageURL = "http://graph.facebook.com/" + userId + "/picture?type=large";
            email = userId + "@facebook.com";
            new Signin_upApi(SocialMediaActivity.this).updateApi(SocialMediaActivity.this, 2, Config1.number, email, name, userImageURL,
                    isFirstLogin, true, "0", "0");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, responseCode, intent);
            // With RC_SIGN_IN at 0, only request code 0 takes the Google path; any other code goes
            // to the Facebook SDK.
            if (requestCode == RC_SIGN_IN) {
                if (responseCode != RESULT_OK) {
                    mSignInClicked = false;
                }
                // Clears the in-progress flag whether or not the user completed sign-in;
                // mSignInClicked is cleared only when the result is not RESULT_OK.
                mIntentInProgress = false;
                if (client != null) {
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                    handleSignInResult(task);
                }
            } else {
                callbackManager.onActivityResult(requestCode, responseCode, intent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {

        if (islogindirectPlay) {

            // When a subscription is not required, playback resumes at once, as the else branch
            // below shows.
            if (Config1.subscriptionRequiredPlayAudio) {
                if (UserStatus.isSubscriptionActive() || UserStatus.isUserStatusActivate()) {
                    if (Config1.fragManger != null) {
                        PlayerActivity fragPlayAct = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                        if (fragPlayAct != null) {
                            fragPlayAct.playSong(0);
                        }
                    }
                } else {

                    // alertType "1" shows an in-app toast, "2" opens SubscriptionPopup, and any
                    // other value, or an OCID other than "210", falls through to the pack screen.
                    if (Config1.alertType.equals("1") && Config1.OCID.equals("210")) {
                        CustomToast toast = new CustomToast(SocialMediaActivity.this);
                        toast.popupToast(0, Config1.title, Config1.statusMessage);
                    } else if (Config1.alertType.equals("2") && Config1.OCID.equals("210")) {
                        Intent intent = new Intent(this, SubscriptionPopup.class);
                        intent.putExtra("title", Config1.title);
                        intent.putExtra("msg", Config1.statusMessage);
                        intent.putExtra("alertType", Config1.alertType);
                        intent.putExtra("button", Config1.button);
                        intent.putExtra("alertAction", Config1.alertAction);
                        intent.putExtra("issuccessPlaydirect", true);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(this);
                    } else {

                        Intent subscriPackAct = new Intent(this, SubscriptionPackActivity.class);
                        subscriPackAct.putExtra("download_option", "premium");
                        subscriPackAct.putExtra("UserId", Config1.userId);
                        subscriPackAct.putExtra("issuccessPlaydirect", true);
                        subscriPackAct.putExtra("subscriptionTypeId", Config1.subscriptionTypeIdSubs);
                        startActivity(subscriPackAct);
                    }
                }
            } else {
                if (Config1.fragManger != null) {
                    PlayerActivity fragPlayAct = (PlayerActivity) Config1.fragManger.findFragmentById(R.id.fragmentRight);
                    if (fragPlayAct != null) {
                        fragPlayAct.playSong(0);
                    }
                }
            }

        }
        try {
            new TrackerData(SocialMediaActivity.this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Social Media", "Skip", "", -1L);
            // Both push flags are cleared here, so after a first login or a push the subscription
            // branch below is skipped and the else branch runs instead.
            if (isFirstLogin || Config1.isPush) {
                Config1.isPushSubscription = false;
                Config1.isPush = false;
                new UserStatus(SocialMediaActivity.this).userStatusMethod(true, true);
            }
            if (Config1.isPushSubscription) {
                // A userId of "0" skips opening the pack screen, but finish() below still closes
                // this screen.
                if (!Config1.userId.equals("0")) {
                    if (!UserStatus.isSubscriptionActive()) {
                        try {
                            Intent subscriPackAct = new Intent(this, SubscriptionPackActivity.class);
                            subscriPackAct.putExtra("download_option", "premium");
                            subscriPackAct.putExtra("UserId", Config1.userId);
                            startActivity(subscriPackAct);
                            Config1.pushActivityTrasaction(SocialMediaActivity.this);
                        } catch (ActivityNotFoundException e) {
                            Config1.isPushSubscription = false;
                            super.onBackPressed();
                        }
                    } else {
                        Toast.makeText(SocialMediaActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                    }
                }
                finish();
            } else {
                Config1.isPushSubscription = false;
                // In this branch the activity is not finished by this method.
                new UserStatus(SocialMediaActivity.this).userStatusMethod(false, true);
            }
        } catch (Exception e) {

            e.getMessage();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        new TrackerData(this).sendGoogleAnalyticEvent(Config1.ayc_prifix + "Link Social Media", "Open", "", -1L);
        final ActionBar actionBar = getSupportActionBar();
        final LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        final ViewGroup actionBarLayout = (ViewGroup) inflater.inflate(
                R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(actionBarLayout);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.header_red));

        editText_email = (EditText) findViewById(R.id.editText_email);

        ImageView imageView_mziiki_logo = (ImageView) findViewById(R.id.imageView_mziiki_logo);
        imageView_mziiki_logo.setVisibility(View.VISIBLE);
        // Relative Layout margins for the mziiki logo
        LayoutParams layoutParams = new LayoutParams(imageView_mziiki_logo.getLayoutParams());
        // Margins are in raw pixels, not dp, so the spacing changes with screen density.
        layoutParams.setMargins(50, 0, 0, 0);
        imageView_mziiki_logo.setLayoutParams(layoutParams);

        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        textView_nav_title.setText("    " + getResources().getString(R.string.profile_update_title));
        //Margins of the title in action bar
        layoutParams = new LayoutParams(textView_nav_title.getLayoutParams());
        layoutParams.setMargins(65, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView_nav_title.setLayoutParams(layoutParams);

        ImageButton buttonBack = (ImageButton) findViewById(R.id.but_back);
        buttonBack.setVisibility(View.GONE);

        ImageButton buttonCross = (ImageButton) findViewById(R.id.but_cross);
        buttonBack.setOnClickListener(arg0 -> onBackPressed());
        Intent showShareOptions = getIntent();
        // Extras replace the field defaults only when present, so a missing extra leaves false.
        if (showShareOptions.hasExtra("isFirstLogin")) {
            isFirstLogin = showShareOptions.getBooleanExtra("isFirstLogin", false);
        }
        if (showShareOptions.hasExtra("islogindirectPlay")) {
            islogindirectPlay = showShareOptions.getBooleanExtra("islogindirectPlay", false);
        }
        buttonCross.setVisibility(View.VISIBLE);
        buttonCross.setOnClickListener(arg0 -> onBackPressed());

        Button buttonSubmit = (Button) findViewById(R.id.but_submit);
        buttonSubmit.setOnClickListener(v -> {
        });
        googleInitlization();
        Button button_signIn = (Button) findViewById(R.id.btn_sign_in);
        button_signIn.setOnClickListener(arg0 -> {
            Intent signInIntent = client.getSignInIntent();
            // From API 23 (M), GET_ACCOUNTS is a runtime permission. If it is missing, the sign-in
            // intent built above is discarded and onRequestPermissionsResult builds a new one once
            // the user grants it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.GET_ACCOUNTS);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    final String[] PERMISSIONS_STORAGE = {Manifest.permission.GET_ACCOUNTS};
                    ActivityCompat.requestPermissions(
                            SocialMediaActivity.this,
                            PERMISSIONS_STORAGE,
                            REQUEST_PERMISSION
                    );
                } else {
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            } else {
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        Button button_facebook = (Button) findViewById(R.id.but_facebook);

        facebookInitlization();

        // Only public_profile is requested, so the Graph request in updateUI may get no email,
        // which leads to the fallback in buildUserInfoDisplay.
        button_facebook.setOnClickListener(v -> LoginManager.getInstance().logInWithReadPermissions(SocialMediaActivity.this, Arrays.asList("public_profile")));

    }

    /**
     * Must run before any Facebook login, because it creates the CallbackManager that
     * onActivityResult forwards to and registers the callback that drives updateUI.
     */
    public void facebookInitlization() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handlePendingAction();
                        // Right after login the Profile may not be loaded yet. In that case a
                        // ProfileTracker waits for the first profile change, stops itself so it
                        // fires once, and then calls updateUI.
                        if (Profile.getCurrentProfile() != null) {
                            updateUI();
                        } else {
                            mProfileTracker = new ProfileTracker() {

                                @Override
                                public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                                    mProfileTracker.stopTracking();
                                    Profile.setCurrentProfile(currentProfile);
                                    updateUI();
                                }
                            };
                            mProfileTracker.startTracking();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error both still call updateUI, which shows the generic error
                        // toast when no token or profile is present.
                        if (pendingAction != PendingAction.NONE) {
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        if (pendingAction != PendingAction.NONE && exception instanceof FacebookAuthorizationException) {
                            pendingAction = PendingAction.NONE;
                        }
                        updateUI();
                    }
                });

    }

    /**
     * Requests an ID token for the web client id in resources plus the email scope; the resulting
     * client supplies the intent used by both sign-in entry points.
     */
    public void googleInitlization() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.web_client_id)).requestEmail().build();

        // Build a GoogleSignInClient with the options specified by gso.
        client = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Sends the account to the server only when it carries an Account. Any exception inside, such
     * as a null account or photo URL, is caught and logged, so nothing is sent then.
     */
    private void getProfileInformation(GoogleSignInAccount acct) {
        try {
            if (acct.getAccount() != null) {
                String personName = acct.getDisplayName();
                String personPhotoUrl = acct.getPhotoUrl().toString();
                String email = acct.getEmail();
                // Replaces the last two characters with PROFILE_PIC_SIZE, e.g. a URL ending in
                // "96" ends in "400" afterwards.
                personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.length() - 2) + PROFILE_PIC_SIZE;
                new Signin_upApi(SocialMediaActivity.this).updateApi(SocialMediaActivity.this, 3, Config1.number, email, personName, personPhotoUrl,
                        isFirstLogin, true, "0", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the pending action and resets the field to NONE first, so an action is consumed at
     * most once.
     */
    private void handlePendingAction() {

        PendingAction previouslyPendingAction = pendingAction;
        pendingAction = PendingAction.NONE;

        switch (previouslyPendingAction) {
            case NONE:
                break;
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            getProfileInformation(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Social Media Activity", "signInResult:failed code=" + e.getStatusCode());
            // Passing null means getProfileInformation's catch absorbs the failure, so no server
            // call is made.
            getProfileInformation(null);
        }
    }

    //Handling the facebook login and getting the data from User
    private void updateUI() {
        // A request is made only when there is both an access token and a loaded Profile;
        // otherwise the user sees a generic error toast.
        boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
        Profile profile = Profile.getCurrentProfile();
        if (enableButtons && profile != null) {

            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    (user, response) -> {
                        try {


                            // Runs on the async callback, so the updateApi call happens after the
                            // Graph response arrives, not during updateUI.
                            buildUserInfoDisplay(user);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

            Bundle parameters = new Bundle();
            // The field list is sent exactly as written, including the space before gender.
            parameters.putString("fields", "id,name,email, gender");
            request.setParameters(parameters);
            request.executeAsync();
        } else {
            Toast.makeText(SocialMediaActivity.this, "" + getString(R.string.some_error_occur), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // A new sign-in intent is built because the one from the click handler was not
                    // kept.
                    Intent signInIntent = client.getSignInIntent();
                    startActivityForResult(signInIntent, RC_SIGN_IN);
                }
                else {
                    Toast.makeText(getApplicationContext(),
                            "The app was not allowed to Get Account. Hence, it cannot function properly. Please consider granting it this permission",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        new Config1().onStartCustome(SocialMediaActivity.this);
        // Starts a Flurry session that onStop ends, so the two calls stay paired with the
        // activity's visible lifetime.
        FlurryAgent.onStartSession(SocialMediaActivity.this, Config1.flurryKey);
        GoogleSignInAccount alreadyloggedAccount = GoogleSignIn.getLastSignedInAccount(this);
        //check if user is already signed in
        getProfileInformation(alreadyloggedAccount);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(SocialMediaActivity.this);
        new Config1().onStopCustome(SocialMediaActivity.this);
    }

}
