package com.sydetix.mziiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sydetix.mziiki.fragment.MultiContainerFragment;

import com.sydetix.mziiki.fragment.PlayListFragment;
import com.sydetix.mziiki.msdn.Signin_upApi;
import com.sydetix.mziiki.util.ProgressDialogClass;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The library jobs: favourites, saved music, recent lists. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends AppTest {

    /** Launcher to the home screen, then signed in through the app's own sign-in request. */
    static BaseFragmentActivity startSignedIn(String email) {
        BaseFragmentActivity main = startHome();
        new Signin_upApi(main).loginApi(main, "signin", Signin_upApi.viagplus, email, "pw", "Fan", "", "_", false, false,
                null, null, null, false, false, false, "", "");
        assertTrue(runUntil(() -> !Config1.userId.equals("0")));
        return main;
    }

    /** Waits for the condition; a failure names the screen and its texts. */
    static void await(BaseFragmentActivity main, java.util.function.BooleanSupplier condition) {
        if (!runUntil(condition)) {
            Fragment f = content(main);
            throw new AssertionError("on " + f + ": " + (f == null || f.getView() == null ? "" : texts(f.getView())));
        }
    }

    /** As next(), keeping the controller for the lifecycle the host drives. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        assertTrue("no " + expected.getSimpleName(), runUntil(() -> (intent[0] = shadowOf(from.getApplication()).getNextStartedActivity()) != null));
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup();
    }

    static BaseFragmentActivity startHome() {
        BaseFragmentActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), BaseFragmentActivity.class);
        await(main, () -> content(main) instanceof HomeActivityNew && content(main).getView() != null
                && texts(content(main).getView()).contains("Morning Light"));
        return main;
    }

    static Fragment content(BaseFragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
    }

    /** The shown TextView with this text under the root, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        assertTrue(v.performClick());
    }

    /** The list row holding the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void favouritesAddSyncListAndRemove() {
        BaseFragmentActivity main = startSignedIn("fan@example.com");
        click(content(main).getView(), "Morning Light");
        assertTrue(runUntil(() -> content(main) instanceof PlayListFragment && texts(content(main).getView()).contains("Sunrise Road")));
        row(find(content(main).getView(), "Sunrise Road")).findViewById(R.id.more_option).performClick();
        SongOptionActivity options = next(main, SongOptionActivity.class);
        click(options.getWindow().getDecorView(), "Add to Favourites");
        assertTrue(runUntil(() -> find(options.getWindow().getDecorView(), "Remove from Favourites") != null));
        content(main).getView().findViewById(R.id.imagebutton_favorite).performClick();
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));

        // a push opens the favourites page (evt 229 with favourite=1)
        Intent push = new Intent().putExtra("isNotification", true).putExtra("push", "Fav");
        ActivityController<BaseFragmentActivity> page = open(Robolectric.buildActivity(SplashActivity.class, push).setup().get(), BaseFragmentActivity.class);
        BaseFragmentActivity favPage = page.get();
        await(favPage, () -> content(favPage) instanceof MultiContainerFragment && content(favPage).getView() != null
                && texts(content(favPage).getView()).containsAll(Arrays.asList("Favourite tracks", "Sunrise Road", "Favourite albums", "Morning Light")));

        // the delete row of the song's options there removes it (evt 38, code 144)
        row(find(content(favPage).getView(), "Sunrise Road")).findViewById(R.id.more_option).performClick();
        page.pause();
        next(favPage, SongOptionActivity.class).findViewById(R.id.linear_delete).performClick();
        page.resume();
        assertTrue(runUntil(() -> ProgressDialogClass.progressDialog == null));

        // the home screen of a new start syncs the ids from the server (evt 230)
        Config1.favAlbumIdArray.clear();
        Config1.isPushFav = false;
        startHome();
        assertTrue(runUntil(() -> Config1.favAlbumIdArray.contains("al1")));
        assertFalse(Config1.favRcodeArray.contains("t01"));
    }
}
