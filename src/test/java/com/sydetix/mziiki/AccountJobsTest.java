/*
 * Drives the account screens end to end as a user would, against the local test server and the
 * app's shared static settings. It covers OTP sign-in, Google and Facebook sign-in and linking,
 * opt-in routing, the profile rows, password change, logout, the single-device rule and the home
 * refresh. Each test starts as a fresh guest on the home screen. The static helpers let a test
 * reach a signed-in state in one call: signIn, googleSignIn and facebookMe feed the screens the
 * replies that the external services would give. Later steps read the result back from the
 * "Setting" preferences and from Config1's static fields.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sydetix.mziiki.msdn.MsisdnAllCountryActivity;
import com.sydetix.mziiki.msdn.OptScreenActivity;
import com.sydetix.mziiki.msdn.SocialMediaActivity;
import com.sydetix.mziiki.msdn.VerifyPasswordActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Account jobs: sign-in, social login and linking, routing, profile, password, logout, status refresh. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /**
     * The home screen opened by launch; tests that start from the login screen ignore it.
     */
    BaseFragmentActivity home;

    /** Each test starts as a guest (a fresh install) who launched the app and sees the home screen. */
    @Before
    public void launch() {
        // Config1 fields are static and outlive a test, so they are reset here before the first
        // screen reads them; "0" is the user id the logout tests expect after signing out.
        Config1.userId = "0";
        Config1.subscriptionUserType = "1";
        Config1.countryCode = "";
        // Fixes the device id the app reads, so the another-device test has a known device to
        // differ from.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-a");
        home = home();
    }

    /**
     * The same preference file and mode the app's screens write to, so assertions see exactly what
     * they stored.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
    }

    /** Signs in with this number or address through the login and OTP screens (OTP typed); returns the OTP screen. */
    static VerifyPasswordActivity signIn(String id) {
        // The login screen is built directly rather than reached from home, so a helper can be
        // used from any state.
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.editText_mobile.setText(id);
        tap(login.findViewById(R.id.but_signIn));
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);
        // An address is passed through unchanged, while a number is first converted with
        // createValidNumber, because the server issues the code against the converted form; in the
        // first test, 0712345678 is looked up as 255712345678.
        verify.editOtp.setText(server.issuedOtp(id.contains("@") ? id : Config1.createValidNumber(id)));
        tap(verify.findViewById(R.id.otp_verify));
        return verify;
    }

    /** What Google's sign-in screen hands back for this account (zaa reads an account as the SDK stores it). */
    static Intent googleResult(String email, String name) throws Exception {
        // Builds the account from its JSON form because the sign-in screen cannot run under the
        // test runner; the image URL ends in "-s96", which the app is expected to rewrite.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-" + name).put("email", email)
                .put("displayName", name).put("photoUrl", Config1.serverUrl + "img/" + name + "-s96").put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "g-" + name).put("grantedScopes", new org.json.JSONArray().put("email")).toString());
        // These two extras are what the activity's result handler reads; the status marks the
        // sign-in as successful.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The Graph "me" reply reaching the screen's Facebook callback (the Graph API can't be reached here). */
    static void facebookMe(Activity screen, String id, String name, String email) throws Exception {
        // The callback is private, so it is found by reflection on the concrete screen class and
        // made accessible before it is invoked.
        Method m = screen.getClass().getDeclaredMethod("buildUserInfoDisplay", JSONObject.class);
        m.setAccessible(true);
        // The gender field is included only so the reply has the full shape the callback parses.
        m.invoke(screen, new JSONObject().put("id", id).put("name", name).put("email", email).put("gender", "female"));
    }

    /** The rows the profile screen shows. */
    static List<String> rows(ProfileActivity profile) {
        View list = profile.findViewById(R.id.recycler_view);
        // The list is measured and laid out at a fixed size so that its rows exist as child views
        // before texts collects them; without this pass the list may report no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        return texts(list);
    }

    /** Taps the profile row with this title. */
    static void tapRow(ProfileActivity profile, String title) {
        // Lays the list out first, because tap finds the row by its text and can only find rows
        // that have been created.
        rows(profile);
        tap(profile.findViewById(R.id.recycler_view), title);
    }

    /** Signs in with Google from the login screen and returns the home screen it leads to. */
    static BaseFragmentActivity googleSignIn(String email, String name) throws Exception {
        // Feeds the Google result straight into onActivityResult with the screen's own request
        // code, skipping the button press.
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.onActivityResult(login.RC_SIGN_IN, Activity.RESULT_OK, googleResult(email, name));
        return next(login, BaseFragmentActivity.class);
    }

    /**
     * Entry is checked before the OTP: a malformed number shows the inline error and stays on the
     * login screen, and only a valid number leads on to verification.
     */
    @Test
    public void mobileNumberSignInWithTheSmsOtpOpensHome() {
        // A guest has no name in the drawer header, which gives a baseline for the signed-in
        // header check at the end.
        assertFalse(home.findViewById(R.id.txt_name).isShown());
        tap(home.findViewById(R.id.txt_nav_login));
        MsisdnAllCountryActivity login = next(home, MsisdnAllCountryActivity.class);
        assertTrue(login.findViewById(R.id.but_privacy).isShown());
        assertFalse("no error before an entry", login.findViewById(R.id.email_alert_text).isShown());
        login.editText_mobile.setText("07ab");
        tap(login.findViewById(R.id.but_signIn));
        // The error view only appears after the check runs, so the test waits for it instead of
        // asserting at once.
        assertTrue(runUntil(() -> login.findViewById(R.id.email_alert_text).isShown()));
        login.editText_mobile.setText("0712345678");
        tap(login.findViewById(R.id.but_signIn));
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);

        String otp = server.issuedOtp("255712345678");
        // The code arrives as an SMS Retriever broadcast wrapped in text, so no typing is needed;
        // the verify screen has to extract the digits from the message itself.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code: " + otp + " is your verification code"));
        BaseFragmentActivity main = next(verify, BaseFragmentActivity.class);
        assertEquals("255712345678", prefs().getString("Number", ""));
        // Any id other than the guest "0" proves the server created or found a user.
        assertFalse(Config1.userId.equals("0"));
        assertFalse(main.findViewById(R.id.txt_nav_login).isShown());
        assertTrue(runUntil(() -> texts(main.findViewById(R.id.nav_header_container)).contains("255712345678")));
    }

    /**
     * A code that differs from the issued one is refused, and resending replaces the code; the
     * second issuedOtp call returns the new code that then succeeds.
     */
    @Test
    public void aWrongOtpIsRefusedAndResendIssuesANewOne() {
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.editText_mobile.setText("0719000001");
        tap(login.findViewById(R.id.but_signIn));
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);
        String first = server.issuedOtp("255719000001");
        // Picks a guess that is sure to differ from the issued code: if the code happens to be
        // 000000, the test uses 111111 instead.
        verify.otpVerfy(first.equals("000000") ? "111111" : "000000");
        assertEquals("The code or password is not correct.", alert(true));
        tap(verify.findViewById(R.id.otp_resend));
        assertEquals("A new code has been sent to 255719000001.", alert(true));
        verify.otpVerfy(server.issuedOtp("255719000001"));
        assertStarted(verify, BaseFragmentActivity.class);
        assertEquals("255719000001", prefs().getString("Number", ""));
    }

    @Test
    public void googleAndFacebookSignInWelcomeTheUserAndGoHome() throws Exception {
        // The Google button asks for this permission before starting sign-in, so it is granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        tap(login.findViewById(R.id.btn_google));
        // The intent the button started is answered, so the result reaches the activity with its
        // own request code.
        shadowOf(login).receiveResult(started(login), Activity.RESULT_OK, googleResult("amina@example.com", "Amina"));
        assertStarted(login, BaseFragmentActivity.class);
        assertEquals("Welcome Amina !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("userSignUpViagoogle", 0));
        // The stored photo URL has the size suffix raised from -s96 to -s400 (img/Amina-s96
        // becomes img/Amina-s400).
        assertEquals(Config1.serverUrl + "img/Amina-s400", prefs().getString("UserImage", ""));

        login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        // The Facebook screen cannot log in under the test runner, so the test checks that it was
        // started and then delivers the Graph reply through facebookMe.
        tap(login.findViewById(R.id.but_facebook));
        assertStarted(login, com.facebook.FacebookActivity.class);
        facebookMe(login, "fb-100", "Baraka", "baraka@example.com");
        assertStarted(login, BaseFragmentActivity.class);
        assertEquals("Welcome Baraka !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("userSignUpViafacebook", 0));
        assertEquals("baraka@example.com", prefs().getString("EmailId", ""));
    }

    @Test
    public void mobileOnlyUserLinksGoogleOnTheSocialScreenAndFacebookFromProfile() throws Exception {
        // With mobile-only login, an OTP sign-in is routed to the social screen to attach an email
        // account, instead of going straight home.
        Config1.isLoginAvailableWithEmail = false; // a country with mobile sign-in only
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        SocialMediaActivity social = next(signIn("0713000001"), SocialMediaActivity.class);
        tap(social.findViewById(R.id.btn_sign_in));
        shadowOf(social).receiveResult(started(social), Activity.RESULT_OK, googleResult("neema@example.com", "Neema"));
        // Linking Google stores that account's name and email on the mobile user and then opens
        // home.
        BaseFragmentActivity main = next(social, BaseFragmentActivity.class);
        assertEquals("neema@example.com", prefs().getString("EmailId", ""));
        assertEquals("Neema", prefs().getString("UserName", ""));
        assertEquals(1, prefs().getInt("userSignUpViagoogle", 0));

        // Menu position 3 opens the profile screen, as in the other profile tests.
        main.displayView(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertTrue(runUntil(() -> rows(profile).contains("Link Social Account")));
        // While the profile offers linking, the Facebook reply links that account to the current
        // user instead of signing in as a new one.
        facebookMe(profile, "fb-200", "Neema", "neema.fb@example.com");
        assertEquals("Your Facebook account is now linked.", alert(true));
        main.displayView(3);
        ProfileActivity again = next(main, ProfileActivity.class);
        // Once both accounts are linked the row is gone; the test waits for Redeem Voucher as
        // well, so that the check runs on a loaded list and not on an empty one.
        assertTrue(runUntil(() -> rows(again).contains("Redeem Voucher") && !rows(again).contains("Link Social Account")));
    }

    @Test
    public void routingOffersTheOptInScreenToUnsubscribedUsersAndSendsSubscribersHome() {
        // Written with commit, which is synchronous, so the splash screen built on the next line
        // already reads the country.
        prefs().edit().putString("countryCode", "ug").commit(); // a market that offers the opt-in screen, also to guests
        // A guest launching the app is routed to the opt-in screen before any sign-in.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), OptScreenActivity.class);
        OptScreenActivity opt = next(signIn("0714000001"), OptScreenActivity.class);
        List<String> shown = texts(opt.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Offline music", "No ads", "Go premium", "Maybe later")));
        // Takes the trial button inside the first option row; it opens the subscription packs with
        // type id "2".
        tap(((android.view.ViewGroup) opt.findViewById(R.id.opt_buttons)).getChildAt(0).findViewById(R.id.btn_trial));
        Intent packs = started(opt);
        assertEquals(SubscriptionPackActivity.class.getName(), packs.getComponent().getClassName());
        assertEquals("2", packs.getStringExtra("subscriptionTypeId"));
        // Continue skips the offer and goes home.
        tap(opt.findViewById(R.id.opt_continue));
        assertStarted(opt, BaseFragmentActivity.class);

        // Signing in again with the same number after the server marks the user subscribed skips
        // the opt-in screen.
        server.markSubscribed(Config1.userId);
        VerifyPasswordActivity verify = signIn("0714000001");
        assertStarted(verify, BaseFragmentActivity.class);
        assertTrue(UserStatus.isSubscriptionActive());
    }

    @Test
    public void googleUserWithoutANumberAddsOneWhenMobileSignInIsRequired() throws Exception {
        // The Google user has no number, and its id is kept so the test can later check that
        // adding a number does not create another user.
        googleSignIn("zawadi@example.com", "Zawadi");
        String user = Config1.userId;
        // Turned off only after the Google sign-in, so that saving the profile now demands a phone
        // number.
        Config1.isLoginAvailableWithEmail = false;
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        tap(edit.findViewById(R.id.profile_save));
        MsisdnAllCountryActivity update = next(edit, MsisdnAllCountryActivity.class);
        // The reused login screen is retitled for this flow; the asserted text includes its
        // leading spaces.
        assertEquals("    Update Phone Number", ((TextView) update.findViewById(R.id.textView_nav_title)).getText().toString());

        update.editText_mobile.setText("0715000001");
        tap(update.findViewById(R.id.but_signIn));
        VerifyPasswordActivity verify = next(update, VerifyPasswordActivity.class);
        verify.otpVerfy(server.issuedOtp("255715000001"));
        assertStarted(verify, BaseFragmentActivity.class);
        // The same user id proves that the number was attached to the Google account, which still
        // counts as a Google sign-up.
        assertEquals(user, Config1.userId);
        assertEquals("255715000001", prefs().getString("Number", ""));
        assertEquals(1, prefs().getInt("userSignUpViagoogle", 0));
    }

    @Test
    public void profileShowsTheUserAndTheRowsForTheirStatus() throws Exception {
        BaseFragmentActivity main = googleSignIn("amina@example.com", "Amina");
        main.displayView(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertTrue(runUntil(() -> profile.txt_username.getText().toString().equals("Amina")));
        // The exact rows and their order for a signed-in Google user who is not subscribed.
        assertEquals(java.util.Arrays.asList("Link Social Account", "Subscription", "Redeem Voucher", "Edit Profile", "Logout"), rows(profile));
        tapRow(profile, "Subscription");
        Intent packs = started(profile);
        assertEquals(SubscriptionPackActivity.class.getName(), packs.getComponent().getClassName());
        // The Subscription row opens the packs with the same type id "2" as the opt-in screen.
        assertEquals("2", packs.getStringExtra("subscriptionTypeId"));
        tap(profile.img_icon);
        assertStarted(profile, EditProfileActivity.class);

        // After the server marks the user subscribed, reopening the profile swaps the Subscription
        // row for Account Overview.
        server.markSubscribed(Config1.userId);
        main.displayView(3);
        ProfileActivity again = next(main, ProfileActivity.class);
        assertTrue(runUntil(() -> rows(again).contains("Account Overview") && !rows(again).contains("Subscription")));
        tapRow(again, "Account Overview");
        assertStarted(again, MyAccountActivity.class);
    }

    @Test
    public void editProfileSavesTheNameAndThePasswordChangeChecksTheCurrentOne() {
        // An address is passed, so signIn skips the number conversion.
        BaseFragmentActivity main = next(signIn("juma@example.com"), BaseFragmentActivity.class);
        main.displayView(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        tapRow(profile, "Edit Profile");
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.profile_name)).setText("Juma Ali");
        tap(edit.findViewById(R.id.profile_save));
        assertStarted(edit, BaseFragmentActivity.class);
        // Saving the profile stores the new name locally and returns home.
        assertEquals("Juma Ali", prefs().getString("UserName", ""));

        // Subscribing first brings up Account Overview, which is how the password screen is
        // reached.
        server.markSubscribed(Config1.userId);
        main.displayView(3);
        ProfileActivity again = next(main, ProfileActivity.class);
        assertTrue(runUntil(() -> rows(again).contains("Account Overview")));
        tapRow(again, "Account Overview");
        MyAccountActivity account = next(again, MyAccountActivity.class);
        tap(account.findViewById(R.id.account_password));
        UpdatePasswordActivity password = next(account, UpdatePasswordActivity.class);
        EditText current = password.findViewById(R.id.EditText_currentPwd);
        current.setText("not-it");
        ((EditText) password.findViewById(R.id.EditText_newPwd)).setText("secret12");
        ((EditText) password.findViewById(R.id.EditText_confirmPwd)).setText("secret12");
        tap(password.findViewById(R.id.but_tick));
        assertEquals("Your current password is not correct.", alert(true));
        // A wrong current password clears that field and writes nothing to the preferences.
        assertEquals("", current.getText().toString());
        assertFalse(prefs().contains("Password"));
        // The right current password is the static permanentPassword in Config1.
        current.setText(Config1.permanentPassword);
        tap(password.findViewById(R.id.but_tick));
        assertEquals("Your password has been changed.", alert(true));
        // After the change, the new password does not appear as any stored preference value.
        assertFalse(prefs().getAll().containsValue("secret12"));
        assertTrue(password.isFinishing());
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToSignIn() {
        // Any signed-in user can log out; the number is one no other test uses.
        BaseFragmentActivity main = next(signIn("0716000001"), BaseFragmentActivity.class);
        main.displayView(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        tapRow(profile, "Logout");
        LogoutActivity logout = next(profile, LogoutActivity.class);
        tap(logout.findViewById(R.id.logout_yes));
        assertStarted(logout, MsisdnAllCountryActivity.class);
        // Both the stored id and the static field return to the guest "0".
        assertEquals("0", prefs().getString("UserId", ""));
        assertEquals("0", Config1.userId);
    }

    @Test
    public void signingInOnAnotherDeviceSignsThisOneOutAtTheNextRefresh() {
        // started drains the intent the sign-in launched, so later started or assertStarted calls
        // see only newer intents.
        started(signIn("0717000001"));
        String mine = Config1.myDeviceId;
        // Changing the static device id makes the next sign-in look as if it came from a second
        // device.
        Config1.myDeviceId = "another-device";
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.editText_mobile.setText("0717000001");
        tap(login.findViewById(R.id.but_signIn));
        // Signing in on the second device warns that the account is in use elsewhere but still
        // lets the OTP step continue.
        assertTrue(alert(true).startsWith("This account is signed in on another device."));
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);
        verify.otpVerfy(server.issuedOtp("255717000001"));
        started(verify);

        // The first device's id is restored before home is rebuilt, so the refresh runs as that
        // device and is signed out.
        Config1.myDeviceId = mine;
        BaseFragmentActivity main = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        assertEquals("You have been signed out because your account was used on another device.", alert(true));
        assertStarted(main, MsisdnAllCountryActivity.class);
        assertEquals("0", prefs().getString("UserId", ""));
    }

    @Test
    public void homeRefreshShowsTheUnreadCountAndTheNewStatus() {
        // started drains the sign-in's intent before home is built afresh.
        VerifyPasswordActivity verify = signIn("0718000001");
        started(verify);
        server.markSubscribed(Config1.userId);
        BaseFragmentActivity main = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // txt_footer and lay_footer are static fields of the home activity, read directly; the
        // refresh shows the new status and stores the user type "3".
        assertTrue(runUntil(() -> "Premium member".equals(BaseFragmentActivity.txt_footer.getText().toString())));
        assertEquals("3", prefs().getString("subscriptionUserType", ""));
        assertEquals(View.GONE, BaseFragmentActivity.lay_footer.getVisibility());
        main.displayView(2); // a sub-screen; back on home the count is fetched again
        // Waits for the sub-screen to be on the back stack, so that back returns to home and
        // triggers the count fetch.
        assertTrue(runUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 1));
        main.onBackPressed();
        HomeActivityNew homeScreen = shown(main, HomeActivityNew.class);
        // The test waits for the notification icon to be replaced by a bitmap, which marks that
        // the unread count has been drawn.
        assertTrue(runUntil(() -> homeScreen.mainMenu.findItem(R.id.action_notification).getIcon() instanceof android.graphics.drawable.BitmapDrawable));
    }
}
