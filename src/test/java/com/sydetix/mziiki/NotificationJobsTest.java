package com.sydetix.mziiki;

import static com.sydetix.mziiki.SocialJobsTest.request;
import static com.sydetix.mziiki.SocialJobsTest.startShell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sydetix.mziiki.fragment.HotTrackFragment;
import com.sydetix.mziiki.fragment.NotificationFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The notification inbox and the system notification popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NotificationJobsTest extends AppTest {

    @Test
    public void bellOpensInboxThatMarksReadOpensAndDeletes() throws Exception {
        BaseFragmentActivity main = startShell();
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertTrue(runUntil(() -> left(main) instanceof NotificationFragment));
        NotificationFragment inbox = (NotificationFragment) left(main);
        ListView list = inbox.listNotification;
        assertTrue("evt 49 rows shown", runUntil(() -> list.getChildCount() == 5));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Calm Evening", "Unwind with our new playlist.", "Tell us more")));

        int pos = row(inbox, "n3");
        assertEquals(R.drawable.selected, shadowOf(((ImageView) list.getChildAt(pos).findViewById(R.id.play_btn_id)).getDrawable()).getCreatedFromResId());
        list.performItemClick(list.getChildAt(pos), pos, pos);
        assertTrue("the playlist opens with its songs", runUntil(() -> left(main) instanceof PlayListFragment && left(main).getView() != null
                && "pl2".equals(left(main).getArguments().getString("selectedId")) && texts(left(main).getView()).contains("Still Waters")));
        assertTrue("evt 50 marked it read", runUntil(() -> "1".equals(serverRow("n3", "read"))));

        main.onBackPressed();
        assertTrue(runUntil(() -> left(main) == inbox && inbox.listNotification != null && inbox.listNotification.getChildCount() == 5));
        ListView again = inbox.listNotification;
        assertEquals("shown as read on return", R.drawable.diselected,
                shadowOf(((ImageView) again.getChildAt(pos).findViewById(R.id.play_btn_id)).getDrawable()).getCreatedFromResId());

        again.getChildAt(row(inbox, "n4")).findViewById(R.id.delete_icon).performClick();
        assertTrue("the row goes", runUntil(() -> again.getChildCount() == 4 && !texts(again).contains("Tell us more")));
        assertTrue("evt 50 deleted it", runUntil(() -> serverRow("n4", "id") == null));
    }

    @Test
    public void allTracksEntryOpensTheListOfEverySong() throws Exception {
        BaseFragmentActivity main = startShell();
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertTrue(runUntil(() -> left(main) instanceof NotificationFragment
                && ((NotificationFragment) left(main)).listNotification.getChildCount() >= 4));
        NotificationFragment inbox = (NotificationFragment) left(main);
        int pos = row(inbox, "n5");
        inbox.listNotification.performItemClick(inbox.listNotification.getChildAt(pos), pos, pos);
        assertTrue(runUntil(() -> left(main) instanceof HotTrackFragment && left(main).getView() != null
                && texts(left(main).getView()).containsAll(java.util.Arrays.asList("Sunrise Road", "Morning Praise"))));
    }

    @Test
    public void pushedSystemNotificationOpensThePopupOverHome() {
        // the extras of an FCM data message reach the launcher as strings
        Intent push = new Intent().putExtra("isNotification", true).putExtra("id", "77").putExtra("message", "Hello")
                .putExtra("IS_SYS_NOTIFICATION", "true").putExtra("NOTIFICATION", "Service will pause tonight at 23:00.");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        BaseFragmentActivity main = next(splash, BaseFragmentActivity.class);
        SystemNotificationPopUp popup = next(main, SystemNotificationPopUp.class);
        assertEquals("Service will pause tonight at 23:00.", ((android.widget.TextView) popup.findViewById(R.id.textView2)).getText().toString());
        popup.findViewById(R.id.button_cancel).performClick();
        assertTrue(popup.isFinishing());
    }

    private static Fragment left(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    private static int row(NotificationFragment inbox, String id) throws Exception {
        for (int i = 0; i < inbox.searchResult.size(); i++) {
            if (inbox.searchResult.get(i).getString("id").equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** A field of the notification as the server lists it now (evt 49), or null when it is not listed. */
    private static String serverRow(String id, String field) {
        JSONArray all = request("49", "start", "0", "limit", "20").optJSONArray("notification");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optString("id").equals(id)) {
                return all.optJSONObject(i).optString(field);
            }
        }
        return null;
    }
}
