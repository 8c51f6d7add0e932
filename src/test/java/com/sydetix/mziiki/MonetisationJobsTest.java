/*
 * Covers the paid features: the plan list and payment mode leading to the web charging page,
 * unsubscribing with a feedback reason, redeeming a friend's voucher and refusing one's own,
 * setting a caller tune through an OTP, and the saved-music banner. Each test signs in where
 * needed and walks from the drawer or profile to the target activity with next(...). It then
 * checks the texts of the whole window, the alerts shown and fields of Config1. The fixed 360×640
 * dp screen pins the size that the taps and lists are laid out in.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.sydetix.mziiki.fragment.SavedMusicFragment;
import com.sydetix.mziiki.popup.UnSubscribePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The monetisation jobs: plans and web charging, unsubscribe, voucher, caller tune, banners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MonetisationJobsTest extends AppTest {

    private static View screen(Activity a) {
        // The decor view is the root of the window, so texts() sees the whole window and not just
        // the content view.
        return a.getWindow().getDecorView();
    }

    private static <T extends Activity> T fromProfile(BaseFragmentActivity main, String row, Class<T> expected) {
        // Drawer position 3 opens the profile screen.
        shadowOf((ListView) main.findViewById(R.id.drawer)).performItemClick(3);
        ProfileActivity profile = next(main, ProfileActivity.class);
        // The profile rows appear only after loading, so the row is awaited before it is tapped by
        // its label.
        assertTrue(runUntil(() -> find(profile, row) != null));
        tap(profile, row);
        // Returns the activity of the expected class that the row starts, so callers go on with it
        // directly.
        return next(profile, expected);
    }

    private static void finish(OtpCrbtActivity otp, String code) {
        ((EditText) otp.findViewById(R.id.editText_otp)).setText(code);
        // Submits whatever code was typed, as the user's tap on finish would.
        tap(otp.findViewById(R.id.button_finish));
    }

    @Test
    public void plansLeadThroughPaymentModeToTheChargingPageWhichLeavesTheUserUnpaid() {
        BaseFragmentActivity main = signIn(home(), "ann");
        // the host draws no frames, so the drawer is opened without its slide
        main.mDrawerLayout.openDrawer(main.findViewById(R.id.rel_layout_drawer), false);
        // The footer inside the opened drawer leads to the plan list.
        tap(main.findViewById(R.id.lay_footer));
        SubscriptionPackActivity plans = next(main, SubscriptionPackActivity.class);
        // The price text appears only once the plans have loaded, so the checks and taps below act
        // on a filled list.
        assertTrue(runUntil(() -> texts(screen(plans)).contains("1500 per month")));
        assertTrue(texts(screen(plans)).contains("No audio ads"));
        // a plan without payment methods opens the charging page at once
        tap(plans, "Weekly Premium");
        // The result is not kept; only the start of the charging page is checked.
        next(plans, SubscriptionActivity.class);
        tap(plans, "Monthly Premium");
        PaymentModeActivity mode = next(plans, PaymentModeActivity.class);
        assertTrue(texts(screen(mode)).contains("Airtime"));
        // Position 1 of the payment list is expected to give paymentid=2 in the charging URL.
        shadowOf((ListView) mode.findViewById(R.id.payment_list)).performItemClick(1);
        SubscriptionActivity page = next(mode, SubscriptionActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl();
        // The URL must start with the charging address, carry the user id between ampersands, for
        // example "&userid=42&", and end with the pack and payment ids.
        assertTrue(url, url.startsWith(Config1.subscriptionUrl) && url.contains("&userid=" + Config1.userId + "&")
                && url.endsWith("&packid=2&paymentid=2"));
        // Only loading the charging page leaves the user type at the value the reset set.
        assertEquals("1", Config1.subscriptionUserType);
    }

    @Test
    public void subscriberUnsubscribesFromTheAccountOverview() {
        BaseFragmentActivity main = signIn(home(), "bob");
        // The server marks the user as subscribed, and the second sign-in makes the app read that
        // new state.
        server.markSubscribed(Config1.userId);
        main = signIn(main, "bob");
        MyAccountActivity account = fromProfile(main, "Account Overview", MyAccountActivity.class);
        assertTrue(runUntil(() -> texts(screen(account)).contains("Weekly Premium")));
        tap(account.findViewById(R.id.account_unsubscribe));
        UnSubscribePopup popup = next(account, UnSubscribePopup.class);
        ListView reasons = popup.findViewById(R.id.listview);
        // populateItems lays out the rows so that the item clicks below reach them.
        shadowOf(reasons).populateItems();
        // Both the first and the second reason are ticked here.
        shadowOf(reasons).performItemClick(0);
        shadowOf(reasons).performItemClick(1);
        // the list is drawn again; its rows keep their ticks, so a second tap on the first clears it
        ((BaseAdapter) reasons.getAdapter()).notifyDataSetChanged();
        shadowOf(reasons).populateItems();
        shadowOf(reasons).performItemClick(0);
        // Only the second reason stays chosen, and its id is 2.
        assertEquals("[2]", popup.radioId.toString());
        tap(popup.findViewById(R.id.btn_yes));
        UnsubscribeSuccessfulActivity done = next(popup, UnsubscribeSuccessfulActivity.class);
        // The chosen reason's id travels to the success screen as the Feedback extra.
        assertEquals("2", done.getIntent().getStringExtra("Feedback"));
        assertTrue(runUntil(() -> texts(screen(done)).contains("You have been unsubscribed. You can go premium again at any time.")));
        assertEquals("2", Config1.subscriptionUserType);
        // The new type must be both in memory and in the Setting preferences, so that it outlives
        // the process.
        assertEquals("2", done.getSharedPreferences("Setting", 0).getString("subscriptionUserType", ""));
    }

    @Test
    public void friendsVoucherIsRedeemed() {
        BaseFragmentActivity main = signIn(home(), "dan");
        // dan's code is read before eve signs in, because afterwards promoCode holds eve's own
        // code, as the next test relies on.
        String code = Config1.promoCode;
        RedeemVoucherActivity voucher = fromProfile(signIn(main, "eve"), "Redeem Voucher", RedeemVoucherActivity.class);
        ((EditText) voucher.findViewById(R.id.voucher_code)).setText(code);
        tap(voucher.findViewById(R.id.voucher_redeem));
        assertEquals("Voucher redeemed: you and dan each get one more free offline song.", alert(true));
        // A redeemed voucher finishes its screen.
        assertTrue(voucher.isFinishing());
    }

    @Test
    public void ownVoucherIsRefusedAndTheFieldCleared() {
        BaseFragmentActivity main = signIn(home(), "fay");
        RedeemVoucherActivity voucher = fromProfile(main, "Redeem Voucher", RedeemVoucherActivity.class);
        ((EditText) voucher.findViewById(R.id.voucher_code)).setText(Config1.promoCode);
        tap(voucher.findViewById(R.id.voucher_redeem));
        assertEquals("You can't redeem your own invitation code.", alert(true));
        // The refused code is cleared and the screen stays open for another try.
        assertEquals("", voucher.editCode.getText().toString());
        assertTrue(!voucher.isFinishing());
    }

    @Test
    public void wrongCallerTuneCodeIsRetypedAfterAResend() {
        SongOptionActivity options = songOptions(home(), "Sunrise Road");
        tap(options, "Set as Caller Tune");
        // the screen is turned before the operator list comes (the server answers under its own lock)
        ActivityController<CRBTOperatorActivity> turned;
        synchronized (server) {
            turned = open(options, CRBTOperatorActivity.class).recreate();
        }
        CRBTOperatorActivity operator = turned.get();
        // The operator list must still arrive on the recreated screen.
        assertTrue(runUntil(() -> texts(screen(operator)).contains("Operator One")));
        ((EditText) operator.findViewById(R.id.editText_phone)).setText("0712345678");
        tap(operator.findViewById(R.id.button_next));
        OtpCrbtActivity otp = next(operator, OtpCrbtActivity.class);
        assertTrue(texts(screen(otp)).contains("Sunrise Road"));
        // The number typed with its leading 0 reaches the server as 255712345678, with the 0
        // replaced by 255.
        assertTrue(runUntil(() -> server.issuedOtp("255712345678") != null));
        String first = server.issuedOtp("255712345678");
        // Changing only the first digit gives a code that is surely wrong: "1234" becomes "2234",
        // and any other first digit becomes 1, so "5678" becomes "1678".
        finish(otp, (first.charAt(0) == '1' ? "2" : "1") + first.substring(1));
        assertEquals("The code is not correct. Please try again.", alert(true));
        // The wrong code is cleared and the OTP screen stays open.
        assertEquals("", otp.editText_otp.getText().toString());
        assertTrue(!otp.isFinishing());
        tap(otp.findViewById(R.id.textView_resend));
        assertEquals("A new code has been sent to 255712345678.", alert(true));
        // After the resend, issuedOtp gives the new code, which is then accepted.
        finish(otp, server.issuedOtp("255712345678"));
        assertEquals("Your caller tune request for Sunrise Road has been received.", alert(true));
        assertTrue(otp.isFinishing());
    }

    @Test
    public void savedMusicBannerPlaysItsTrack() {
        BaseFragmentActivity main = home();
        // Drawer position 2 opens saved music, where the banner sits.
        shadowOf((ListView) main.findViewById(R.id.drawer)).performItemClick(2);
        View banner = shown(main, SavedMusicFragment.class).getView().findViewById(R.id.rel_ads);
        // The banner turns visible and gets its image only after the ads load, hence the wait.
        assertTrue(runUntil(() -> banner.getVisibility() == View.VISIBLE && banner.findViewById(R.id.imageview) != null));
        tap(banner.findViewById(R.id.imageview));
        assertTrue(runUntil(() -> !PlayerActivity.songsList.isEmpty()));
        // A tap on the banner fills the player's static queue with the advertised track.
        assertEquals("Rooftop Stars", PlayerActivity.songsList.get(0).get("title"));
    }
}
