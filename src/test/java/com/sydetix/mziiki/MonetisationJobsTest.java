package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.fragment.SavedMusicFragment;
import com.sydetix.mziiki.msdn.Signin_upApi;
import com.sydetix.mziiki.popup.TrialPopup;
import com.sydetix.mziiki.popup.UnSubscribePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The monetisation jobs: plans and web charging, prompts, unsubscribe, voucher, caller tune, banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MonetisationJobsTest extends AppTest {

    private static BaseFragmentActivity start() {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BaseFragmentActivity.class);
    }

    /** Signs a user in the way the social sign-in does; returns the home screen it opens. */
    private static BaseFragmentActivity signIn(BaseFragmentActivity main, String name) {
        new Signin_upApi(main).loginApi(main, "autosignin", Signin_upApi.viafacebook, name + "@mail.test", "fb-" + name, name,
                "_", "_", false, false, null, null, null, false, false, false, "", "");
        return next(main, BaseFragmentActivity.class);
    }

    private static Fragment shown(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** Taps the shown view with this text, or the nearest parent that takes taps. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits for an alert with this message and presses its button. */
    private static void answer(String message) {
        Dialog[] d = new Dialog[1];
        assertTrue("alert " + message, runUntil(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && texts(d[0].getWindow().getDecorView()).contains(message)));
        d[0].findViewById(R.id.button_positive).performClick();
    }

    private static <T extends Activity> T fromProfile(BaseFragmentActivity main, String row, Class<T> expected) {
        shadowOf((ListView) main.findViewById(R.id.drawer)).performItemClick(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        assertTrue(runUntil(() -> find(screen(profile), row) != null));
        tap(screen(profile), row);
        return next(profile, expected);
    }

    /** From a home track's options to the code screen of a caller tune for 0712345678. */
    private static OtpCrbtActivity callerTuneCodeScreen() {
        BaseFragmentActivity main = start();
        assertTrue(runUntil(() -> shown(main).getView() != null && find(shown(main).getView(), "Sunrise Road") != null));
        View row = find(shown(main).getView(), "Sunrise Road");
        while (row.findViewById(R.id.more_option) == null) row = (View) row.getParent();
        row.findViewById(R.id.more_option).performClick();
        SongOptionActivity options = next(main, SongOptionActivity.class);
        tap(screen(options), "Set as Caller Tune");
        CRBTOperatorActivity operator = next(options, CRBTOperatorActivity.class);
        assertTrue(runUntil(() -> texts(screen(operator)).contains("Operator One")));
        ((EditText) operator.findViewById(R.id.editText_phone)).setText("0712345678");
        operator.findViewById(R.id.button_next).performClick();
        OtpCrbtActivity otp = next(operator, OtpCrbtActivity.class);
        assertTrue(runUntil(() -> server.issuedOtp("255712345678") != null));
        return otp;
    }

    private static void finish(OtpCrbtActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.editText_otp)).setText(code);
        otp.findViewById(R.id.button_finish).performClick();
    }

    @Test
    public void plansLeadThroughPaymentModeToTheChargingPageWhichLeavesTheUserUnpaid() {
        BaseFragmentActivity main = signIn(start(), "ann");
        main.findViewById(R.id.lay_footer).performClick();
        SubscriptionPackActivity plans = next(main, SubscriptionPackActivity.class);
        assertTrue(runUntil(() -> texts(screen(plans)).contains("1500 per month")));
        assertTrue(texts(screen(plans)).contains("No audio ads"));
        // a plan without payment methods opens the charging page at once
        tap(screen(plans), "Weekly Premium");
        next(plans, SubscriptionActivity.class);
        tap(screen(plans), "Monthly Premium");
        PaymentModeActivity mode = next(plans, PaymentModeActivity.class);
        assertTrue(texts(screen(mode)).contains("Airtime"));
        shadowOf((ListView) mode.findViewById(R.id.payment_list)).performItemClick(1);
        SubscriptionActivity page = next(mode, SubscriptionActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Config1.subscriptionUrl) && url.contains("&userid=" + Config1.userId + "&")
                && url.endsWith("&packid=2&paymentid=2"));
        assertEquals("1", Config1.subscriptionUserType);
    }

    @Test
    public void trialPopupOnAnAlbumDownloadOffersPremium() {
        BaseFragmentActivity main = signIn(start(), "cat");
        assertTrue(runUntil(() -> shown(main).getView() != null && find(shown(main).getView(), "Morning Light") != null));
        tap(shown(main).getView(), "Morning Light");
        assertTrue(runUntil(() -> shown(main) instanceof PlayListFragment && shown(main).getView() != null));
        main.findViewById(R.id.imagebutton_download).performClick();
        TrialPopup trial = next(main, TrialPopup.class);
        assertTrue(texts(screen(trial)).contains("You have 3 free offline downloads left. Upgrade to premium for unlimited downloads."));
        trial.findViewById(R.id.upgrade).performClick();
        next(trial, SubscriptionPackActivity.class);
    }

    @Test
    public void subscriberUnsubscribesFromTheAccountOverview() {
        BaseFragmentActivity main = signIn(start(), "bob");
        server.markSubscribed(Config1.userId);
        main = signIn(main, "bob");
        MyAccountActivity account = fromProfile(main, "Account Overview", MyAccountActivity.class);
        assertTrue(runUntil(() -> texts(screen(account)).contains("Weekly Premium")));
        account.findViewById(R.id.account_unsubscribe).performClick();
        UnSubscribePopup popup = next(account, UnSubscribePopup.class);
        ListView reasons = popup.findViewById(R.id.listview);
        shadowOf(reasons).populateItems();
        shadowOf(reasons).performItemClick(1);
        assertEquals("[2]", popup.radioId.toString());
        popup.findViewById(R.id.btn_yes).performClick();
        UnsubscribeSuccessfulActivity done = next(popup, UnsubscribeSuccessfulActivity.class);
        assertTrue(runUntil(() -> texts(screen(done)).contains("You have been unsubscribed. You can go premium again at any time.")));
        assertEquals("2", Config1.subscriptionUserType);
        assertEquals("2", done.getSharedPreferences("Setting", 0).getString("subscriptionUserType", ""));
    }

    @Test
    public void friendsVoucherIsRedeemed() {
        BaseFragmentActivity main = signIn(start(), "dan");
        String code = Config1.promoCode;
        RedeemVoucherActivity voucher = fromProfile(signIn(main, "eve"), "Redeem Voucher", RedeemVoucherActivity.class);
        ((EditText) voucher.findViewById(R.id.voucher_code)).setText(code);
        voucher.findViewById(R.id.voucher_redeem).performClick();
        answer("Voucher redeemed: you and dan each get one more free offline song.");
        assertTrue(voucher.isFinishing());
    }

    @Test
    public void ownVoucherIsRefusedAndTheFieldCleared() {
        BaseFragmentActivity main = signIn(start(), "fay");
        RedeemVoucherActivity voucher = fromProfile(main, "Redeem Voucher", RedeemVoucherActivity.class);
        ((EditText) voucher.findViewById(R.id.voucher_code)).setText(Config1.promoCode);
        voucher.findViewById(R.id.voucher_redeem).performClick();
        answer("You can't redeem your own invitation code.");
        assertEquals("", voucher.editCode.getText().toString());
        assertTrue(!voucher.isFinishing());
    }

    @Test
    public void callerTuneIsSetWithTheCodeSentToThePhone() {
        OtpCrbtActivity otp = callerTuneCodeScreen();
        assertTrue(texts(screen(otp)).contains("Sunrise Road"));
        finish(otp, server.issuedOtp("255712345678"));
        answer("Your caller tune request for Sunrise Road has been received.");
        assertTrue(otp.isFinishing());
    }

    @Test
    public void wrongCallerTuneCodeIsRetypedAfterAResend() {
        OtpCrbtActivity otp = callerTuneCodeScreen();
        String first = server.issuedOtp("255712345678");
        finish(otp, (first.charAt(0) == '1' ? "2" : "1") + first.substring(1));
        answer("The code is not correct. Please try again.");
        assertEquals("", otp.editText_otp.getText().toString());
        assertTrue(!otp.isFinishing());
        otp.findViewById(R.id.textView_resend).performClick();
        answer("A new code has been sent to 255712345678.");
        finish(otp, server.issuedOtp("255712345678"));
        answer("Your caller tune request for Sunrise Road has been received.");
        assertTrue(otp.isFinishing());
    }

    @Test
    public void savedMusicBannerPlaysItsTrack() {
        BaseFragmentActivity main = start();
        shadowOf((ListView) main.findViewById(R.id.drawer)).performItemClick(2);
        assertTrue(runUntil(() -> shown(main) instanceof SavedMusicFragment && shown(main).getView() != null));
        View banner = shown(main).getView().findViewById(R.id.rel_ads);
        assertTrue(runUntil(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.imageview) != null));
        banner.findViewById(R.id.imageview).performClick();
        assertTrue(runUntil(() -> !PlayerActivity.songsList.isEmpty()));
        assertEquals("Rooftop Stars", PlayerActivity.songsList.get(0).get("title"));
    }
}
