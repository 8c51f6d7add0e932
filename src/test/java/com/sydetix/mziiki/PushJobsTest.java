package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sydetix.mziiki.fcm.FCMPushReceiverService;
import com.sydetix.mziiki.fcm.FCMTokenRefreshListenerService;
import com.sydetix.mziiki.fragment.HotTrackFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/** Push jobs: a push becomes a notification whose tap opens the screen it names; a new token becomes the devpin. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTest {

    /** Delivers the push as the messaging SDK does and returns the intent a tap on its notification starts. */
    private static Intent pushAndTap(Map<String, String> data) {
        FCMPushReceiverService service = Robolectric.setupService(FCMPushReceiverService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app@push").setData(data).build());
        List<Notification> shown = shadowOf(service.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(data.get("message"), shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.notification_title), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent[] started = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        Intent tap = started[started.length - 1];
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    @Test
    public void tappedPushOpensTheScreenItNames() {
        Intent tap = pushAndTap(Map.of("message", "How do you like the app?", "imageUrl", "", "id", "n4", "ntype", "FEEDBACK"));
        FeedbackActivity feedback = next(launch(tap).get(), FeedbackActivity.class);
        // nothing is behind it: back opens home
        feedback.onBackPressed();
        BaseFragmentActivity main = next(feedback, BaseFragmentActivity.class);
        shown(main, HomeActivityNew.class);
    }

    @Test
    public void pushOfContentOpensItsInboxEntry() {
        Intent tap = pushAndTap(Map.of("message", "New album by Amani Kito", "imageUrl", "", "id", "n2", "ntype", "album"));
        shown(launch(tap).get(), HotTrackFragment.class, "Neon Avenue");
    }

    @Test
    public void newTokenIsSentAsDevpinAndKept() {
        Robolectric.setupService(FCMTokenRefreshListenerService.class).onNewToken("token-7");
        ShadowLooper.idleMainLooper();
        assertEquals("token-7", CreateRequestClass.CreateMapRequest("11").get("devpin"));
        Config1.RId = "";
        Config1.setInformation(RuntimeEnvironment.getApplication());
        assertEquals("token-7", CreateRequestClass.CreateMapGetOcidRequest("tz", "1", "1.0").get("devpin"));
    }
}
