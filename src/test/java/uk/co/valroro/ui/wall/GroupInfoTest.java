/*
 * Checks the group info screen's membership buttons and its members list against a local server.
 * Setup signs in and runs startup, asserting that the main screen comes next. Each membership test
 * then opens a wall by group key, clicks a button, waits for the next button to show, and reads
 * the membership status back through Host.api(), so both the screen and the server are checked.
 * The members list is read by walking the view tree for visible text.
 */
package uk.co.valroro.ui.wall;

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
import uk.co.valroro.model.UserMembership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Group info: join, request to join, cancel the request, leave; the members list.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // Asserting the main screen here makes a failed sign-in or startup fail in setup, not in a
        // test.
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static WallActivity openWall(String key) {
        // The second argument is the hashtag flag, as in WallTest's openWall, so false opens a
        // group wall.
        return Host.start(WallActivity.class, new Intent(Host.app(), WallActivity.class)
                .putExtras(WallActivity.Companion.getBundle(key, false, false, false)));
    }

    private static boolean visible(WallActivity wall, int id) {
        View v = wall.findViewById(id);
        // A null view counts as not visible instead of throwing, so await can keep polling while
        // the layout is still loading.
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    private static UserMembership status(String key) {
        // Reads the status from the server, not from the screen, so the assertions check what the
        // clicks actually stored.
        return Host.api().getGroup(key).getGroup().getMembershipStatus();
    }

    @Test
    public void requestToJoinAPrivateGroupAndCancelIt() {
        // "crew" must show a request button rather than a join button.
        WallActivity wall = openWall("crew");
        assertTrue(Host.await(() -> visible(wall, R.id.group_info_button_request_to_join)));
        assertEquals("Fans who help at the shows", ((TextView) wall.findViewById(R.id.group_description)).getText().toString());
        wall.findViewById(R.id.group_info_button_request_to_join).performClick();
        assertTrue(Host.await(() -> visible(wall, R.id.group_info_button_cancel)));
        // A request leaves the status REQUESTED, not MEMBER, and the screen swaps to a cancel
        // button.
        assertEquals(UserMembership.REQUESTED, status("crew"));

        wall.findViewById(R.id.group_info_button_cancel).performClick();
        assertTrue(Host.await(() -> visible(wall, R.id.group_info_button_request_to_join)));
        // Cancelling returns the status to NOT_MEMBER and brings back the request button.
        assertEquals(UserMembership.NOT_MEMBER, status("crew"));
    }

    @Test
    public void leaveAGroupFromItsInfoAndJoinAgain() {
        WallActivity wall = openWall("fans");
        assertTrue(Host.await(() -> visible(wall, R.id.info_indicator)));
        // The info indicator opens the group info, where the leave button is.
        wall.findViewById(R.id.info_indicator).performClick();
        assertTrue(Host.await(() -> visible(wall, R.id.group_info_button_leave)));
        wall.findViewById(R.id.group_info_button_leave).performClick();
        // Leaving asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> visible(wall, R.id.group_info_button_join)));
        assertEquals(UserMembership.NOT_MEMBER, status("fans"));

        wall.findViewById(R.id.group_info_button_join).performClick();
        // Joining again starts a new wall screen for the same group, whose intent must carry the
        // key "fans".
        Intent reopened = Host.next(WallActivity.class);
        assertEquals("fans", reopened.getStringExtra(WallActivity.Companion.getARG_GROUP_KEY()));
        assertEquals(UserMembership.MEMBER, status("fans"));
    }

    @Test
    public void membersListShowsTheGroupsMembers() {
        GroupInfoMembersActivity members = Host.start(GroupInfoMembersActivity.class, new Intent(Host.app(), GroupInfoMembersActivity.class)
                .putExtras(GroupInfoMembersActivity.Companion.getBundle("fans", 2L)));
        // Waits until the artist's name is shown; the fan's name is then checked only once, so it
        // must be present by the time the first one is.
        assertTrue(Host.await(() -> texts(members.findViewById(R.id.container), new ArrayList<>()).contains("The Artist")));
        assertTrue(texts(members.findViewById(R.id.container), new ArrayList<>()).contains("First Fan"));
    }

    private static List<String> texts(View v, List<String> out) {
        // Only a TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            // Children are walked depth-first in index order, so the list keeps the layout's
            // order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
