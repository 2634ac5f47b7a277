/*
 * Drives group walls and hashtag feeds against a local server. Each test signs in through startApp
 * and launches the app as far as the main screen, then opens a WallActivity by key. It reads the
 * visible texts under the list container, checking which posts appear and in what order. Posts and
 * likes are made directly through Host.api() as the account signed in at that moment. Refresh is
 * triggered by calling the swipe layout's own listener by reflection.
 */
package uk.co.valroro.ui.wall;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import android.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.api.request.CreatePostRequest;
import uk.co.valroro.api.request.PostRequestOptions;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A group wall, its sort types, paging and refresh, a hashtag feed and a group that can't be seen.
 */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // No sign-in here: each test signs in through startApp with its own account.
        Host.bindBilling();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Signs in and lets the app start as far as the main screen's intent (configuration and user fetched). */
    private static void startApp(String email, String password) {
        Host.signIn(email, password);
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.launch()));
    }

    private static WallActivity openWall(String key, boolean hashtag) {
        // The key and the hashtag flag go straight into the wall's bundle, so a hashtag key such
        // as "#tour" is passed with true.
        Intent intent = new Intent(Host.app(), WallActivity.class).putExtras(WallActivity.Companion.getBundle(key, hashtag, false, false));
        return Host.start(WallActivity.class, intent);
    }

    /**
     * Collects the text of every TextView whose own visibility is VISIBLE, depth-first in layout
     * order, with the same rule as GroupInfoTest's helper.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Unlike texts, this keeps every TextView whatever its visibility; the loop condition stops at
     * once for views that are not groups.
     */
    private static List<TextView> textViews(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) textViews(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static List<String> shown(WallActivity wall) {
        return texts(wall.findViewById(R.id.container), new ArrayList<>());
    }

    private static void post(String wall, String content) {
        // The post is made as whichever account is signed in when it is called.
        Host.api().createPost(new CreatePostRequest(content, new PostRequestOptions(wall, false, false, null)));
    }

    /** What the swipe layout does when the user pulls the list down. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // If the support library renames this private field, getDeclaredField throws, and the
            // catch turns that into a failed assertion.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // Wrapping the exception lets the helper fail a test without a throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void groupWallListsItsPostsNewestFirstAndRefreshes() {
        startApp("fan@example.com", "fan-pass");
        WallActivity wall = openWall("artist", false);
        assertTrue(Host.await(() -> shown(wall).contains("Welcome to the community! #welcome")));
        List<String> texts = shown(wall);
        // A lower index means shown higher, so the newer post must come before the welcome post.
        assertTrue(texts.indexOf("New single out on Friday #newmusic") < texts.indexOf("Welcome to the community! #welcome"));
        // The Leeds post must not appear on the artist's wall.
        assertFalse(texts.contains("Who is going to the show in Leeds? #tour"));

        // Switches the account used by Host.api(), so the next post is the artist's, while the
        // wall stays open as it was.
        Host.signIn("artist@example.com", "artist-pass");
        post("artist", "Soundcheck tonight");
        // The new post is not on screen until the wall is refreshed.
        pullToRefresh(wall.findViewById(R.id.swipe_refresh));
        assertTrue(Host.await(() -> shown(wall).contains("Soundcheck tonight")));
    }

    @Test
    public void wallListsTheHottestFirstThenTheLatestAndPagesOn() {
        startApp("fan@example.com", "fan-pass");
        // Twenty posts are made before the wall opens, so loading them all needs more than the
        // first screen.
        for (int i = 1; i <= 20; i++) post("fans", "Fan post " + i);
        // The like gives the hottest sort something to rank by.
        Host.api().like("posts", "3", new Object());
        WallActivity wall = openWall("fans", false);
        assertTrue(Host.await(() -> shown(wall).contains("Who is going to the show in Leeds? #tour")));
        // List.contains compares whole strings, so "Fan post 10" to "Fan post 19" do not match
        // "Fan post 1".
        assertFalse(shown(wall).contains("Fan post 1"));

        wall.findViewById(R.id.wall_filter_latest).performClick();
        // Under the latest sort, the newest of the twenty posts must appear.
        assertTrue(Host.await(() -> shown(wall).contains("Fan post 20")));
        RecyclerView list = wall.findViewById(R.id.recycler_view);
        assertTrue(Host.await(() -> {
            // Each check scrolls a further 2000 pixels, so await keeps scrolling until paging
            // loads the older Leeds post.
            list.scrollBy(0, 2000);
            return shown(wall).contains("Who is going to the show in Leeds? #tour");
        }));
    }

    @Test
    public void hashtagFeedListsItsPostsAndIsFollowed() {
        startApp("fan@example.com", "fan-pass");
        WallActivity wall = openWall("#tour", true);
        assertTrue(Host.await(() -> shown(wall).contains("Who is going to the show in Leeds? #tour")));
        // A post tagged #welcome must not appear in the #tour feed.
        assertFalse(shown(wall).contains("Welcome to the community! #welcome"));
        TextView follow = wall.findViewById(R.id.follow_unfollow_indicator);
        assertTrue(Host.await(() -> follow.getVisibility() == View.VISIBLE));
        assertEquals(wall.getString(R.string.hashtag_follow), follow.getText().toString());
        follow.performClick();
        // contentEquals compares the label with a CharSequence, which may carry spans, without
        // converting it first.
        assertTrue(Host.await(() -> wall.getString(R.string.hashtag_unfollow).contentEquals(follow.getText())
                && follow.getVisibility() == View.VISIBLE));
        // The server's followed list must now start with #tour.
        assertEquals("#tour", Host.api().getFollowedHashtags().getHashtags().get(0).getText());
    }

    @Test
    public void aTapOnTheLongerOfTwoHashtagsOpensItsOwnFeed() {
        startApp("fan@example.com", "fan-pass");
        // #tour is a prefix of #tournament, so a link that matched prefixes would open the wrong
        // feed.
        post("fans", "Off on #tour and #tournament");
        WallActivity wall = openWall("#tour", true);
        assertTrue(Host.await(() -> shown(wall).contains("Off on #tour and #tournament")));
        TextView content = null;
        for (TextView v : textViews(wall.findViewById(R.id.container), new ArrayList<>())) {
            // If several views hold this text, the last one found is kept.
            if (v.getText().toString().equals("Off on #tour and #tournament")) content = v;
        }
        Spanned text = (Spanned) content.getText();
        // In "Off on #tour and #tournament", #tournament starts at offset 17, so at is 19: inside
        // #tournament and clear of #tour.
        int at = text.toString().indexOf("#tournament") + 2;
        // a tap takes the first link at its offset, as LinkMovementMethod does
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(content);
        Intent opened = Host.next(WallActivity.class);
        // The feed that opens must be #tournament, not #tour.
        assertEquals("#tournament", opened.getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
    }

    @Test
    public void groupTheUserCannotSeeIsAnsweredWithTheErrorAndTheLandingSection() {
        startApp("fan@example.com", "fan-pass");
        // This extra is the wall's landing-on-back option, so that after the error the next screen
        // started is expected to be the main one.
        Intent intent = new Intent(Host.app(), WallActivity.class).putExtras(WallActivity.Companion.getBundle("inner-circle", false, false, false))
                .putExtra(WallActivity.Companion.getARG_SHOW_LANDING_ON_BACK_BUTTON(), true);
        WallActivity wall = Host.start(WallActivity.class, intent);
        // The signed-in fan cannot see "inner-circle", so the wall answers with an error dialog.
        assertTrue(Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result of await is ignored here; the next line asserts it instead.
        Host.await(() -> wall.isFinishing());
        assertTrue(wall.isFinishing());
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
    }
}
