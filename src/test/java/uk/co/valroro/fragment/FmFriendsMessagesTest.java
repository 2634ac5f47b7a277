/*
 * Robolectric tests that drive the friends section of FmActivity against a LocalServer started
 * before and stopped after every test. Each test first sets up server state through Host.api()
 * under one signed-in user, then signs in the fan and opens FmActivity on a tab through hubAt. It
 * then clicks through the screen and checks two things: text shown on screen, found with the
 * polling shows helper, and server state read back through the API. artistAsksFan has to run
 * before hubAt so that the request exists and the fan's session is the one the screen uses.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import uk.co.valroro.activity.FmActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.navmenu.UiSectionFriends;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The friends hub with its request badge, accepting and ignoring a request,
 * messaging a friend from the friends list.
 */
@RunWith(RobolectricTestRunner.class)
public class FmFriendsMessagesTest {

    /**
     * Every test gets its own server run, so requests, friendships and conversations created in
     * one test are set up again from scratch in the next.
     */
    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** The artist asks the fan for friendship; the fan is signed in afterwards. */
    private static void artistAsksFan() {
        Host.signIn("artist@example.com", "artist-pass");
        // The request goes out while the artist is signed in, which makes the artist its sender.
        Host.api().sendFriendRequest(new SendFriendRequestParams(2));
        // Signing the fan in last leaves the fan's session in place for every screen and API call
        // that follows.
        Host.signIn("fan@example.com", "fan-pass");
    }

    /** Starts the app, then the friends section's screen on the given tab, as the drawer opens it. */
    private static Activity hubAt(int tab) {
        Host.bindBilling();
        // The startup screen runs first; the intent it launches is only taken off the queue, and
        // the test goes straight to FmActivity instead.
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
        // In these tests tab 0 shows the chats list ("No chats yet"), tab 1 the friends list with
        // its add button, and tab 2 the requests with their badge.
        Intent intent = new Intent(Host.app(), FmActivity.class).putExtras(new UiSectionFriends("Friends", tab, false).getBundle());
        return Host.start(FmActivity.class, intent);
    }

    /**
     * Depth-first walk over the view tree that matches only a TextView whose whole text equals the
     * given text and which is shown with all its ancestors visible. "Requests (1)" therefore does
     * not match "Requests (10)".
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean shows(Activity a, String text) {
        // Wrapped in Host.await so that a label filled in after a server reply still counts.
        return Host.await(() -> shows(a.getWindow().getDecorView(), text));
    }

    private static Conversation onlyConversation() {
        // get(0) throws on an empty list, so this is only called after a message has been stored.
        return Host.api().getConversations().getList().get(0);
    }

    @Test
    public void hubBadgesThePendingRequestAndAcceptingMakesFriends() {
        artistAsksFan();
        Activity hub = hubAt(2);
        assertTrue(shows(hub, "Requests (1)"));
        assertTrue(shows(hub, "The Artist"));
        // There is only one pending request, so findViewById reaches that row's accept button.
        hub.findViewById(R.id.friend_request_accept).performClick();
        assertTrue(shows(hub, "Requests (0)"));
        // The friendship is checked on the server while the fan is signed in.
        assertEquals(1, Host.api().getFriends("", "").getList().size());
    }

    @Test
    public void ignoringARequestLeavesNoFriendship() {
        artistAsksFan();
        Activity hub = hubAt(2);
        assertTrue(shows(hub, "The Artist"));
        hub.findViewById(R.id.friend_request_decline).performClick();
        assertTrue(shows(hub, "Requests (0)"));
        assertEquals(0, Host.api().getFriends("", "").getList().size());
        // Declining removes the request itself as well, not just its badge count.
        assertEquals(0, Host.api().getFriendRequests("", "").getList().size());
    }

    @Test
    public void messagingAFriendOpensTheChatAndTheServerStoresTheMessage() {
        Activity hub = chatWithTheArtist();
        hub.findViewById(R.id.fm_chat_send).performClick(); // nothing written: nothing is sent
        // The condition already holds, so this only lets whatever the empty send queued settle
        // before the box is filled.
        Host.await(() -> true);
        ((TextView) hub.findViewById(R.id.fm_chat_content)).setText("Hello artist");
        hub.findViewById(R.id.fm_chat_send).performClick();
        assertTrue(shows(hub, "Hello artist"));
        // The box clears only once the send has gone through.
        assertTrue(Host.await(() -> ((TextView) hub.findViewById(R.id.fm_chat_content)).length() == 0));
        assertEquals("Hello artist", onlyConversation().getLastMessage().getContent());
        Host.signIn("artist@example.com", "artist-pass");
        // The artist, the other participant, finds exactly one message in the same conversation,
        // which shows the empty send stored nothing.
        assertEquals(1, Host.api().getMessages(String.valueOf(onlyConversation().getId())).size());
    }

    @Test
    public void aChatLeftWithoutAMessageLeavesTheConversationsListEmpty() {
        Activity hub = chatWithTheArtist();
        hub.onBackPressed();
        Activity list = hubAt(0);
        // Opening a chat without sending anything does not add it to the chats list.
        assertTrue(shows(list, "No chats yet"));
    }

    /** The fan, now the artist's friend, opens a chat from the friends list. */
    private static Activity chatWithTheArtist() {
        artistAsksFan();
        // Accepted through the API while the fan is signed in, so the friends tab has the artist's
        // row.
        Host.api().acceptFriendRequest("1", new Object());
        Activity hub = hubAt(1);
        // Waits for the friend row's select control to appear before clicking it.
        assertTrue(Host.await(() -> hub.findViewById(R.id.select) != null));
        hub.findViewById(R.id.select).performClick();
        assertTrue(Host.await(() -> hub.findViewById(R.id.fm_chat_to) != null
                && "The Artist".contentEquals(((TextView) hub.findViewById(R.id.fm_chat_to)).getText())));
        return hub;
    }

    @Test
    public void findingPeopleByNameSendsAFriendRequest() {
        Host.signIn("fan@example.com", "fan-pass");
        Activity hub = hubAt(1);
        assertTrue(Host.await(() -> hub.findViewById(R.id.addFriendButton).isShown()));
        hub.findViewById(R.id.addFriendButton).performClick();
        assertTrue(Host.await(() -> hub.findViewById(R.id.fm_search_box) != null));
        TextView box = hub.findViewById(R.id.fm_search_box);
        box.setText("Ar"); // too short to search
        box.setText("artist");
        assertTrue(shows(hub, "The Artist"));
        hub.findViewById(R.id.select).performClick();
        // The condition never holds, so await runs until it gives up, which leaves time for the
        // click's request to be sent.
        Host.await(() -> false); // the request goes out with the fan's session before the artist signs in
        Host.signIn("artist@example.com", "artist-pass");
        // Counted as the artist, the receiver of the request.
        assertEquals(1, Host.api().getFriendRequests("", "").getList().size());
    }

    @Test
    public void conversationsListAndANewChatWithAFriend() {
        artistAsksFan();
        Host.api().acceptFriendRequest("1", new Object());
        android.support.v7.app.AppCompatActivity hub = (android.support.v7.app.AppCompatActivity) hubAt(0);
        assertTrue(shows(hub, "No chats yet"));
        hub.findViewById(R.id.start_new_chat).performClick();
        assertTrue(Host.await(() -> hub.findViewById(R.id.continueButton) != null && hub.findViewById(R.id.select) != null));
        // Continue stays disabled until a friend is selected in the new-chat picker.
        assertFalse(hub.findViewById(R.id.continueButton).isEnabled());
        hub.findViewById(R.id.select).performClick();
        assertEquals("The Artist", ((TextView) hub.findViewById(R.id.fm_chat_to)).getText().toString());
        hub.findViewById(R.id.continueButton).performClick();
        // Continue opens the chat screen with the selected friend as the recipient.
        assertTrue(Host.await(() -> hub.findViewById(R.id.fm_chat_content) != null
                && "The Artist".contentEquals(((TextView) hub.findViewById(R.id.fm_chat_to)).getText())));
        ((TextView) hub.findViewById(R.id.fm_chat_content)).setText("Hi there");
        hub.findViewById(R.id.fm_chat_send).performClick();
        // The cleared box shows the message was sent, which is what makes the conversation appear
        // in the list reopened below.
        assertTrue(Host.await(() -> ((TextView) hub.findViewById(R.id.fm_chat_content)).length() == 0));
        Activity list = hubAt(0);
        assertTrue(shows(list, "The Artist"));
        // With one conversation listed, the no-chats call to action is hidden.
        assertFalse(list.findViewById(R.id.fm_messages_no_chats_cta).isShown());
    }
}
