/*
 * Covers the notification inbox opened from the bell: its rows, the read mark, opening a row's
 * playlist or track list, and deleting a row. It also covers the popup that a pushed system
 * message opens over home. Server state is checked apart from the screens through request(), which
 * sends the app's own request and waits for the reply. serverRow() then looks one notification up
 * in the server's current list. row() maps a notification id to its list position, so that taps
 * and checks hit the right row in whatever order the server sends them.
 */
package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.sydetix.mziiki.Volley.VolleyCallback;
import com.sydetix.mziiki.Volley.VolleyRequest;
import com.sydetix.mziiki.fragment.HotTrackFragment;
import com.sydetix.mziiki.fragment.NotificationFragment;
import com.sydetix.mziiki.fragment.PlayListFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The notification inbox and the system notification popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NotificationJobsTest extends AppTest {

    @Test
    public void bellOpensInboxThatMarksReadOpensAndDeletes() throws Exception {
        BaseFragmentActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_notification);
        NotificationFragment inbox = shown(main, NotificationFragment.class);
        ListView list = inbox.listNotification;
        // Five children means every row is laid out, so the row positions used below are also
        // child indexes.
        assertTrue("evt 49 rows shown", runUntil(() -> list.getChildCount() == 5));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("Calm Evening", "Unwind with our new playlist.", "Tell us more")));

        int pos = row(inbox, "n3");
        // An unread row shows the selected drawable on its play button.
        assertEquals(R.drawable.selected, shadowOf(((ImageView) list.getChildAt(pos).findViewById(R.id.play_btn_id)).getDrawable()).getCreatedFromResId());
        list.performItemClick(list.getChildAt(pos), pos, pos);
        // The row's playlist id, pl2, reaches the playlist page as its selectedId argument.
        assertEquals("pl2", shown(main, PlayListFragment.class, "Still Waters").getArguments().getString("selectedId"));
        // The read flag is read from the server itself, not from the app's list.
        assertTrue("evt 50 marked it read", runUntil(() -> "1".equals(serverRow("n3", "read"))));

        main.onBackPressed();
        // Back returns to the same fragment object, but its list view is rebuilt, so the field is
        // read again once the new list has five children.
        assertTrue(runUntil(() -> content(main) == inbox && inbox.listNotification != null && inbox.listNotification.getChildCount() == 5));
        ListView again = inbox.listNotification;
        assertEquals("shown as read on return", R.drawable.diselected,
                shadowOf(((ImageView) again.getChildAt(pos).findViewById(R.id.play_btn_id)).getDrawable()).getCreatedFromResId());

        again.getChildAt(row(inbox, "n4")).findViewById(R.id.delete_icon).performClick();
        assertTrue("the row goes", runUntil(() -> again.getChildCount() == 4 && !texts(again).contains("Tell us more")));
        // A deleted notification is no longer listed by the server, so its id field reads null.
        assertTrue("evt 50 deleted it", runUntil(() -> serverRow("n4", "id") == null));
    }

    @Test
    public void allTracksEntryOpensTheListOfEverySong() throws Exception {
        BaseFragmentActivity main = home();
        shadowOf(main).clickMenuItem(R.id.action_notification);
        assertTrue(runUntil(() -> content(main) instanceof NotificationFragment
                && ((NotificationFragment) content(main)).listNotification.getChildCount() >= 4));
        NotificationFragment inbox = (NotificationFragment) content(main);
        int pos = row(inbox, "n5");
        // n5's row is expected to open the list of all songs rather than a playlist.
        inbox.listNotification.performItemClick(inbox.listNotification.getChildAt(pos), pos, pos);
        shown(main, HotTrackFragment.class, "Sunrise Road", "Morning Praise");
    }

    @Test
    public void pushedSystemNotificationOpensThePopupOverHome() {
        // the extras of an FCM data message reach the launcher as strings
        Intent push = new Intent().putExtra("isNotification", true).putExtra("id", "77").putExtra("message", "Hello")
                .putExtra("IS_SYS_NOTIFICATION", "true").putExtra("NOTIFICATION", "Service will pause tonight at 23:00.");
        // The popup is expected to open on top of the launched home screen.
        BaseFragmentActivity main = launch(push).get();
        SystemNotificationPopUp popup = next(main, SystemNotificationPopUp.class);
        assertEquals("Service will pause tonight at 23:00.", ((android.widget.TextView) popup.findViewById(R.id.textView2)).getText().toString());
        tap(popup.findViewById(R.id.button_cancel));
        assertTrue(popup.isFinishing());
    }

    /**
     * A linear search over the data the inbox loaded; the index it returns is used both as the
     * adapter position and as the child index.
     */
    private static int row(NotificationFragment inbox, String id) throws Exception {
        for (int i = 0; i < inbox.searchResult.size(); i++) {
            if (inbox.searchResult.get(i).getString("id").equals(id)) {
                return i;
            }
        }
        // An unknown id fails the test here instead of tapping a wrong row.
        throw new AssertionError("no row " + id);
    }

    /** One of the app's own requests (CreateRequestClass + VolleyRequest), waiting for its reply. */
    static JSONObject request(String evt, String... pairs) {
        // Starts from the app's base parameters for the event; the pairs are key and value in
        // turn, so "start", "0", "limit", "20" adds start=0 and limit=20, and an odd count makes
        // pairs[i + 1] run past the end.
        Map<String, String> params = CreateRequestClass.CreateMapRequest(evt);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        // A one-element array lets the inner callback hand the reply back, since it can only
        // capture effectively final locals.
        JSONObject[] reply = new JSONObject[1];
        VolleyRequest.RequestJsonToServer(RuntimeEnvironment.getApplication(), params, "test", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                reply[0] = result;
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failure stores an empty object, so the wait below still ends and the caller
                // sees no data instead of timing out.
                reply[0] = new JSONObject();
            }
        });
        assertTrue(runUntil(() -> reply[0] != null));
        return reply[0];
    }

    /** A field of the notification as the server lists it now (evt 49), or null when it is not listed. */
    private static String serverRow(String id, String field) {
        // Only the first 20 notifications are fetched; optJSONArray yields null when the reply has
        // no such array, as after a failure.
        JSONArray all = request("49", "start", "0", "limit", "20").optJSONArray("notification");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optString("id").equals(id)) {
                // optString returns an empty string for a missing field, so null from here means
                // only that the id was not listed.
                return all.optJSONObject(i).optString(field);
            }
        }
        return null;
    }
}
