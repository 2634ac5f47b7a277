/*
 * Covers the signed-in fan's settings screen against LocalServer. Setup signs in, runs the startup
 * screen and consumes the screen it starts, then starts UserSettingsActivity directly. It waits
 * for the preference fragment and clears the app's started-activity queue, so each test reads only
 * the screens its own clicks open. Tests read and click preferences through settings() and check
 * the results through Host.api().
 */
package uk.co.valroro.fragment.settings;

import android.content.Intent;
import android.support.v14.preference.SwitchPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import retrofit.RetrofitError;
import server.LocalServer;
import uk.co.valroro.activity.NotificationsSettingsActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.UserSettingsActivity;
import uk.co.valroro.api.request.NotificationBlocksRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.NotificationSettingsFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.NotificationBlocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The settings screen, notification settings, log out, for the signed-in fan. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    private UserSettingsActivity activity;

    @Before
    public void openSettings() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // Consumes the startup screen's next intent without starting that screen.
        Host.nextStarted();
        activity = Host.start(UserSettingsActivity.class, new Intent(Host.app(), UserSettingsActivity.class));
        // settings() returns null until the fragment is attached; the result of the wait is not
        // asserted.
        Host.await(() -> settings() != null && settings().getPreferenceScreen() != null);
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void settingsShowTheUserAndOpenNotificationSettings() {
        assertEquals("First Fan", settings().findPreference(UserSettingsFragment.KEY_NAME).getSummary());
        assertEquals("Not subscribed", settings().findPreference(UserSettingsFragment.KEY_SUBSCRIPTION).getSummary());
        settings().findPreference(UserSettingsFragment.KEY_NOTIFICATIONS).performClick();
        assertNotNull(Host.next(NotificationsSettingsActivity.class));
    }

    /** A switch shows the server's block inverted; one change sends all seven, the others unchanged. */
    @Test
    public void notificationSwitchesMirrorAndSaveTheServerBlocks() {
        // Only the mention block is set in the request sent to the server.
        NotificationBlocks blocked = new NotificationBlocks();
        blocked.setNewMentionBlocked(true);
        Host.api().updateNotificationBlocks(new NotificationBlocksRequest(blocked));
        settings().findPreference(UserSettingsFragment.KEY_NOTIFICATIONS).performClick();
        NotificationsSettingsActivity screen = Host.start(NotificationsSettingsActivity.class, Host.next(NotificationsSettingsActivity.class));
        NotificationSettingsFragment fragment = (NotificationSettingsFragment) screen.getFragmentManager().findFragmentById(R.id.container);
        SwitchPreference mentions = (SwitchPreference) fragment.findPreference(screen.getString(R.string.pn_settings_mentions));
        SwitchPreference friendRequests = (SwitchPreference) fragment.findPreference(screen.getString(R.string.pn_settings_friend_requests));
        // A checked switch means not blocked, so blocked mentions show unchecked and unblocked
        // friend requests show checked.
        assertTrue(Host.await(() -> !mentions.isChecked()));
        assertTrue(friendRequests.isChecked());

        // Unchecking friend requests must reach the server as a block, while the mention block
        // stays set and the message block stays off.
        friendRequests.performClick();
        assertTrue(Host.await(() -> Host.api().retrieveNotificationBlocksResponse().getNotificationBlocks().isNewFriendshipRequestBlocked()));
        NotificationBlocks now = Host.api().retrieveNotificationBlocksResponse().getNotificationBlocks();
        assertTrue(now.isNewMentionBlocked());
        assertFalse(now.isNewMessageInConversationBlocked());
    }

    @Test
    public void logOutEndsTheServerSessionClearsTheTokenAndRestarts() {
        // The token is kept before log-out so it can be restored afterwards.
        AuthenticationToken token = AuthenticationToken.load(activity);
        settings().findPreference(UserSettingsFragment.KEY_LOGOUT).performClick();
        assertNotNull(Host.next(StartupActivity.class));
        assertNull(AuthenticationToken.load(activity));
        // Restores the old token so the API client sends it again; the server must refuse it with
        // a status of 400 or more.
        token.save(Host.app());
        try {
            Host.api().getUserAccount();
            fail("the old session still answers");
        } catch (RetrofitError expected) {
            assertTrue(expected.getResponse().getStatus() >= 400);
        }
    }

    private UserSettingsFragment settings() {
        // Null until the fragment is attached to the container.
        return (UserSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
