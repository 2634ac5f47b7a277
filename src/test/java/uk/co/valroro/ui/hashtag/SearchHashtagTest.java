/*
 * Tests the hashtag and group search screen against the local server. The setup signs in as the
 * fan and checks that startup leads to the main screen. Rows are found by walking the list for a
 * visible TextView with the wanted text and taking its parent as the row. The tests filter the
 * list by a query, and check the no-results row and the reset on an empty query. They open a
 * hashtag's or a group's wall and check the key and the is-hashtag flag it is given. They also
 * unfollow a followed hashtag through the confirmation dialog.
 */
package uk.co.valroro.ui.hashtag;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.wall.WallActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Searching hashtags and groups, opening a result's wall, unfollowing a hashtag.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHashtagTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // Host.classOf names the class the next started intent targets, which must be the main
        // screen.
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * The walk is depth-first and adds TextViews in child order. Only a TextView's own visibility
     * is checked, so the children of a hidden group are still visited.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static View row(SearchActivityHashtag search, String shown) {
        for (TextView t : texts(search.findViewById(R.id.recycler_view), new ArrayList<>())) {
            // The first match wins, and its parent is taken as the clickable row. If nothing
            // matches, the method returns null.
            if (shown.contentEquals(t.getText())) return (View) t.getParent();
        }
        return null;
    }

    @Test
    public void searchFindsHashtagsAndOpensTheirFeed() {
        SearchActivityHashtag search = Host.start(SearchActivityHashtag.class, new Intent());
        // Before any query, the list already shows the group Street Crew.
        assertTrue(Host.await(() -> row(search, "Street Crew") != null));
        // Passing false sets the query without submitting it, so the list filters as the text
        // changes.
        search.findSearchView().setQuery("to", false);
        assertTrue(Host.await(() -> row(search, "#tour") != null));
        // After the query "to", the group and the #welcome hashtag are filtered out.
        assertTrue(row(search, "Street Crew") == null && row(search, "#welcome") == null);
        row(search, "#tour").performClick();
        // Host.next returns the next started intent for WallActivity. The hashtag text itself,
        // with its #, is passed as the group key.
        Intent wall = Host.next(WallActivity.class);
        assertEquals("#tour", wall.getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
        assertTrue(wall.getBooleanExtra(WallActivity.Companion.getARG_GROUP_IS_HASHTAG(), false));
    }

    @Test
    public void searchWithNoMatchSaysSoAndAGroupOpensItsWall() {
        SearchActivityHashtag search = Host.start(SearchActivityHashtag.class, new Intent());
        search.findSearchView().setQuery("zzz", false);
        // An unmatched query shows the app's no-results string as a row.
        assertTrue(Host.await(() -> row(search, search.getString(R.string.searchNoResults)) != null));
        // Clearing the query brings back the full list.
        search.findSearchView().setQuery("", false);
        assertTrue(Host.await(() -> row(search, "Street Crew") != null));
        row(search, "Street Crew").performClick();
        Intent wall = Host.next(WallActivity.class);
        // A group opens its wall with the group's key, "crew", and the hashtag flag is false. The
        // default of true makes a missing extra fail.
        assertEquals("crew", wall.getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
        assertFalse(wall.getBooleanExtra(WallActivity.Companion.getARG_GROUP_IS_HASHTAG(), true));
    }

    @Test
    public void followedHashtagIsListedAndUnfollowed() {
        // The hashtag is followed through the API before the screen opens, so the unfollow button
        // is present.
        Host.api().followHashTag("#tour", new Object());
        SearchActivityHashtag search = Host.start(SearchActivityHashtag.class, new Intent());
        assertTrue(Host.await(() -> search.findViewById(R.id.btn_unfollow) != null));
        search.findViewById(R.id.btn_unfollow).performClick();
        // The unfollow needs the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> Host.api().getFollowedHashtags().getHashtags().isEmpty()));
    }
}
