package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

/** Account jobs: sign-in, social login and linking, routing, profile, password, logout, status refresh. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /** Each test starts as a guest who launched the app (configuration read, database in place). */
    @Before
    public void launch() {
        started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The activity the given one started next. */
    static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        assertTrue("no activity started", runUntil(() -> (i[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null));
        return i[0];
    }

    static void assertStarted(Activity from, Class<?> expected) {
        assertEquals(expected.getName(), started(from).getComponent().getClassName());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0);
    }

    /** The message of the app's latest alert, once it shows; its OK button is pressed if asked. */
    static String alert(boolean ok) {
        Dialog[] d = new Dialog[1];
        assertTrue("no alert", runUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.textView_message) != null));
        String message = ((TextView) d[0].findViewById(R.id.textView_message)).getText().toString();
        if (ok) d[0].findViewById(R.id.button_positive).performClick();
        return message;
    }

    /** Signs in with this number or address through the login and OTP screens (OTP typed); returns the OTP screen. */
    static VerifyPasswordActivity signIn(String id) {
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.editText_mobile.setText(id);
        login.findViewById(R.id.but_signIn).performClick();
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);
        verify.editOtp.setText(server.issuedOtp(id.contains("@") ? id : Config1.createValidNumber(id)));
        verify.findViewById(R.id.otp_verify).performClick();
        return verify;
    }

    /** What Google's sign-in screen hands back for this account. */
    static Intent googleResult(String email, String name) throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject().put("id", "g-" + name).put("email", email)
                .put("displayName", name).put("photoUrl", Config1.serverUrl + "img/" + name + "-s96").put("expirationTime", "4102444800")
                .put("obfuscatedIdentifier", "g-" + name).put("grantedScopes", new org.json.JSONArray().put("email")).toString());
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    /** The Graph "me" reply reaching the screen's Facebook callback (the Graph API can't be reached here). */
    static void facebookMe(Activity screen, String id, String name, String email) throws Exception {
        Method m = screen.getClass().getDeclaredMethod("buildUserInfoDisplay", JSONObject.class);
        m.setAccessible(true);
        m.invoke(screen, new JSONObject().put("id", id).put("name", name).put("email", email).put("gender", "female"));
    }

    /** The rows the profile screen shows. */
    static List<String> rows(ProfileActivity profile) {
        View list = profile.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1600);
        return texts(list);
    }

    @Test
    public void mobileNumberSignInWithTheSmsOtpOpensHome() {
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.editText_mobile.setText("0712345678");
        login.findViewById(R.id.but_signIn).performClick();
        VerifyPasswordActivity verify = next(login, VerifyPasswordActivity.class);

        String otp = server.issuedOtp("255712345678");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code: " + otp + " is your verification code"));
        assertStarted(verify, BaseFragmentActivity.class);
        assertEquals("255712345678", prefs().getString("Number", ""));
        assertFalse(Config1.userId.equals("0"));
    }

    @Test
    public void googleAndFacebookSignInWelcomeTheUserAndGoHome() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        MsisdnAllCountryActivity login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.findViewById(R.id.btn_google).performClick();
        shadowOf(login).receiveResult(started(login), Activity.RESULT_OK, googleResult("amina@example.com", "Amina"));
        assertStarted(login, BaseFragmentActivity.class);
        assertEquals("Welcome Amina !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("userSignUpViagoogle", 0));
        assertEquals(Config1.serverUrl + "img/Amina-s400", prefs().getString("UserImage", ""));

        login = Robolectric.buildActivity(MsisdnAllCountryActivity.class).setup().get();
        login.findViewById(R.id.but_facebook).performClick();
        assertStarted(login, com.facebook.FacebookActivity.class);
        facebookMe(login, "fb-100", "Baraka", "baraka@example.com");
        assertStarted(login, BaseFragmentActivity.class);
        assertEquals("Welcome Baraka !", ShadowToast.getTextOfLatestToast());
        assertEquals(1, prefs().getInt("userSignUpViafacebook", 0));
        assertEquals("baraka@example.com", prefs().getString("EmailId", ""));
    }

    @Test
    public void mobileOnlyUserLinksGoogleOnTheSocialScreenAndFacebookFromProfile() throws Exception {
        Config1.isLoginAvailableWithEmail = false; // a country with mobile sign-in only
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        SocialMediaActivity social = next(signIn("0713000001"), SocialMediaActivity.class);
        social.findViewById(R.id.btn_sign_in).performClick();
        shadowOf(social).receiveResult(started(social), Activity.RESULT_OK, googleResult("neema@example.com", "Neema"));
        BaseFragmentActivity home = next(social, BaseFragmentActivity.class);
        assertEquals("neema@example.com", prefs().getString("EmailId", ""));
        assertEquals("Neema", prefs().getString("UserName", ""));
        assertEquals(1, prefs().getInt("userSignUpViagoogle", 0));

        home.displayView(3);
        ProfileActivity profile = next(home, ProfileActivity.class);
        assertTrue(runUntil(() -> rows(profile).contains("Link Social Account")));
        facebookMe(profile, "fb-200", "Neema", "neema.fb@example.com");
        assertEquals("Your Facebook account is now linked.", alert(true));
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertTrue(runUntil(() -> rows(again).contains("Redeem Voucher") && !rows(again).contains("Link Social Account")));
    }
}
