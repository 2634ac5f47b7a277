/*
 * Exercises a post's popup menu on the comments screen against a local server that is started
 * before and stopped after each test. The helper menu signs in as the fan, stores the
 * configuration and user, opens the comments screen for a post id, waits for the post text, then
 * taps the dropdown and waits for a new popup. The helper pick fires the popup's item listener
 * directly. The tests cover deleting the fan's own post (id 3), reporting another's post (id 1)
 * with a typed reason, and toggling the mute item twice, with the server's state checked after
 * each step.
 */
package uk.co.valroro.helpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Delete my post, report a post, mute and unmute a post's notifications, from the post's menu. */
@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {

    /**
     * Set by menu() and read by the tests afterwards, so menu() must run before a test touches it.
     */
    private CommentsActivity screen;

    @Before
    public void startServer() throws Exception {
        // Each test gets a freshly started server, so a deleted post or a held report does not
        // carry into the next test.
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** Opens a post's detail as the fan and its menu; the menu asks the server whether the post is muted first. */
    private PopupMenu menu(long postId) {
        Host.signIn("fan@example.com", "fan-pass");
        // The configuration and the user account fetched from the server are saved into app
        // storage before any screen is opened.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // startComments only asks for the activity to start; the next line takes that request from
        // Host.nextStarted and builds the activity from its intent.
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(postId);
        screen = Host.start(CommentsActivity.class, Host.nextStarted());
        // Waiting for the post text to be non-empty means the post has loaded before the dropdown
        // is tapped.
        assertTrue(Host.await(() -> ((TextView) screen.findViewById(R.id.post_text)).length() > 0));
        // The popup from before the tap is kept so the wait below can tell a new popup from a
        // stale one.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        screen.findViewById(R.id.wall_post_dropdown_menu).performClick();
        assertTrue(Host.await(() -> ShadowPopupMenu.getLatestPopupMenu() != before));
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int item) {
        // Calls the listener with the menu's own item instead of clicking a view; an id the menu
        // lacks would pass null to the listener.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void myPostIsDeleted() {
        PopupMenu menu = menu(3);
        // For post 3 the report item is hidden, which marks it as the fan's own post.
        assertFalse(menu.getMenu().findItem(R.id.fan_post_detail_report).isVisible());
        pick(menu, R.id.fan_post_detail_delete);
        assertTrue(Host.await(screen::isFinishing));
        // The finishing activity must hand back exactly result code -5.
        assertEquals(-5, Shadows.shadowOf(screen).getResultCode());
        // The check is made on the server: its list of recent posts for "2" is empty once the
        // delete has gone through.
        assertTrue(Host.api().getRecentPosts("2").getList().isEmpty());
    }

    @Test
    public void othersPostIsReportedWithTheReasonGiven() {
        PopupMenu menu = menu(1);
        assertFalse(menu.getMenu().findItem(R.id.fan_post_detail_delete).isVisible());
        pick(menu, R.id.fan_post_detail_report);
        // Picking report opens the dialog at once, so the latest dialog is read without waiting.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Report this post?", ((TextView) dialog.findViewById(R.id.report_popup_message)).getText().toString());
        assertEquals("Report post", Shadows.shadowOf(dialog).getTitle().toString());
        ((EditText) dialog.findViewById(R.id.report_popup_reason_text)).setText("Offensive");
        // The positive button sends the report; the confirmation toast is awaited as the sign that
        // the request has completed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.await(() -> screen.getString(R.string.report_post_confirmation).equals(ShadowToast.getTextOfLatestToast())));
        // LocalServer.held("reports") exposes what the server stored; its first report must have
        // reportable_type "posts".
        assertEquals("posts", LocalServer.held("reports").get(0).getAsJsonObject().get("reportable_type").getAsString());
    }

    @Test
    public void notificationsAreMutedThenUnmuted() {
        PopupMenu menu = menu(3);
        MenuItem mute = menu.getMenu().findItem(R.id.fan_post_notification_block);
        assertEquals("Mute notifications", mute.getTitle().toString());
        pick(menu, R.id.fan_post_notification_block);
        // The server's block flag is awaited, not the menu, because the menu only learns the state
        // when it is opened again.
        assertTrue(Host.await(() -> Boolean.TRUE.equals(Host.api().getPostNotificationBlock("3").getPostNotificationBlock())));

        // The menu is reopened the same way as in menu(), comparing against the previous popup so
        // the new title is read from a fresh menu.
        PopupMenu again = ShadowPopupMenu.getLatestPopupMenu();
        screen.findViewById(R.id.wall_post_dropdown_menu).performClick();
        assertTrue(Host.await(() -> ShadowPopupMenu.getLatestPopupMenu() != again));
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Unmute notifications", menu.getMenu().findItem(R.id.fan_post_notification_block).getTitle().toString());
        pick(menu, R.id.fan_post_notification_block);
        // The negated check passes whether the server answers false or gives no value at all.
        assertTrue(Host.await(() -> !Boolean.TRUE.equals(Host.api().getPostNotificationBlock("3").getPostNotificationBlock())));
    }
}
