package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sydetix.mziiki.fragment.MultiContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Push jobs: a push becomes a notification whose tap opens the screen it names; a new token becomes the devpin. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTest {

    /**
     * The intent action that the messaging SDK's service declares.
     */
    static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    final Application app = RuntimeEnvironment.getApplication();

    /** The one messaging service the SDK hands pushes and tokens to: the service the app declares for its action. */
    Service messagingService() throws Exception {
        // The service is resolved from the manifest rather than named, so the tests follow
        // whichever service the app declares. If none is declared, resolveService gives null and
        // this fails.
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        ServiceInfo declared = app.getPackageManager().resolveService(event, 0).serviceInfo;
        return Robolectric.buildService(Class.forName(declared.name).asSubclass(Service.class), event).create().get();
    }

    /** Delivers the push to that service. */
    void push(Map<String, String> data) throws Exception {
        ((FirebaseMessagingService) messagingService()).onMessageReceived(new RemoteMessage.Builder("app@push").setData(data).build());
    }

    /** The intent a tap on the notification with this message starts. */
    Intent tap(String message) {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The notification is matched by its text. If none matches, orElseThrow fails the test,
        // and if there are duplicates the first one is used.
        Notification notification = shown.stream().filter(n -> message.equals(n.extras.getString(Notification.EXTRA_TEXT)))
                .findFirst().orElseThrow();
        assertEquals(app.getString(R.string.notification_title), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] started = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent can start a stack of activities. The last intent is the one on top,
        // and it must go through the splash screen.
        Intent tap = started[started.length - 1];
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        return tap;
    }

    /** Delivers the push to that service and returns the intent a tap on its notification starts. */
    Intent pushAndTap(Map<String, String> data) throws Exception {
        push(data);
        return tap(data.get("message"));
    }

    @Test
    public void tappedPushOpensTheScreenItNamesAndALaterStartOpensHome() throws Exception {
        // An empty imageUrl means a push with no picture.
        Intent tap = pushAndTap(Map.of("message", "How do you like the app?", "imageUrl", "", "id", "n4", "ntype", "FEEDBACK"));
        FeedbackActivity feedback = next(launch(tap).get(), FeedbackActivity.class);
        // nothing is behind it: back opens home
        feedback.onBackPressed();
        shown(next(feedback, BaseFragmentActivity.class), HomeActivityNew.class);

        // The RID of an ARTIST push must come back as the fragment's selectedId.
        tap = pushAndTap(Map.of("message", "New songs by Amani Kito", "imageUrl", "", "id", "n6", "ntype", "ARTIST",
                "itemTypeId", "2", "RID", "ar1", "containerTitle", "Amani Kito", "containerSeeAll", "2"));
        MultiContainerFragment artist = shown(launch(tap).get(), MultiContainerFragment.class, "Top tracks", "Sunrise Road", "Albums", "Morning Light");
        assertEquals("ar1", artist.getArguments().getString("selectedId"));
        // the user leaves with Home; the launcher opens home, not the pushed page again
        home();
    }

    @Test
    public void pushOfOtherContentOpensItsInboxEntry() throws Exception {
        push(Map.of("message", "Thanks for joining", "imageUrl", "", "id", "n1", "ntype", "system"));
        // a second later another push comes; the first one's tap still opens its own entry
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        push(Map.of("message", "How do you like the app?", "imageUrl", "", "id", "n4", "ntype", "FEEDBACK"));
        Intent popup = started(launch(tap("Thanks for joining")).get());
        assertEquals(SystemNotificationPopUp.class.getName(), popup.getComponent().getClassName());
        assertEquals("Find new music every week on the home screen.", popup.getStringExtra("Notification"));
    }

    @Test
    public void newTokenFromTheSdkIsSentAsDevpinAndKept() throws Exception {
        // the SDK's receiver binds the messaging service and hands it the token
        Service service = messagingService();
        Intent event = new Intent(MESSAGING_EVENT).setPackage(app.getPackageName());
        // Binding to the messaging service is routed to this instance, so the token the SDK's
        // receiver hands over reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.getClass()), service.onBind(event));
        // The SDK's receiver unwraps wrapped_intent and passes the NEW_TOKEN action with its token
        // extra on to the bound service.
        app.sendBroadcast(new Intent(app, FirebaseInstanceIdReceiver.class).setAction(MESSAGING_EVENT)
                .putExtra("wrapped_intent", new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-7")));
        assertTrue(runUntil(() -> "token-7".equals(CreateRequestClass.CreateMapRequest("11").get("devpin"))));
        // Clearing RId and reloading with setInformation checks that the token still comes back as
        // the devpin, not only the value held in memory.
        Config1.RId = "";
        Config1.setInformation(app);
        assertEquals("token-7", CreateRequestClass.CreateMapGetOcidRequest("tz", "1", "1.0").get("devpin"));
    }
}
