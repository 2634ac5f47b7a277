/*
 * Robolectric tests of another user's profile (FmProfileActivity), the conversation details screen
 * and the chat in FmActivity, run against a LocalServer restarted for each test. Each test first
 * builds users, friend requests, conversations and messages through Host.api(), switching users
 * with Host.signIn. appThen then runs the startup screen before opening the screen under test.
 * Results are checked in three ways: by visible text, by the intents the screens launch (taken
 * with Host.next), and by reading server state back as one user or another. rows lays the chat
 * list out on a very tall canvas so that every message becomes a child view that can be read.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import server.LocalServer;
import java.util.ArrayList;
import java.util.List;

import uk.co.valroro.activity.ConversationDetailActivity;
import uk.co.valroro.activity.FmActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.request.CreateMessageRequest;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.api.request.SendFriendRequestParams;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Participant;
import uk.co.valroro.ui.fm.profile.FmProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Another user's profile, the conversation's details, earlier and arriving chat messages.
 */
@RunWith(RobolectricTestRunner.class)
public class FmProfileAndConversationTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static boolean shows(Activity a, String text) {
        return Host.await(() -> shows(a.getWindow().getDecorView(), text));
    }

    /** Clicks the first shown view with the id (list rows hide the controls that don't apply). */
    private static void clickShown(View v, int id) {
        // A matching view is clicked and its own children are not searched, but the walk goes on
        // through its siblings. It therefore relies on only one row showing the control.
        if (v.getId() == id && v.isShown()) v.performClick();
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickShown(((ViewGroup) v).getChildAt(i), id);
    }

    /** Starts the app signed in as the fan, then the artist's profile as the navigator opens it. */
    private static Activity artistProfile() {
        Host.signIn("fan@example.com", "fan-pass");
        return appThen(FmProfileActivity.class, new Intent(Host.app(), FmProfileActivity.class).putExtras(UserProfileFragment.Companion.getBundle(1)));
    }

    /** Starts the app, then the screen the intent names. */
    private static Activity appThen(Class<? extends Activity> type, Intent intent) {
        // The same startup path as the drawer tests: the startup screen runs, its launched intent
        // is only taken off the queue, and then the target screen is started.
        Host.bindBilling();
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.nextStarted();
        return Host.start(type, intent);
    }

    @Test
    public void profileAcceptsUnfriendsFollowsMessagesAndBlocks() {
        Host.signIn("artist@example.com", "artist-pass");
        // The artist's pending request is what makes the fan see "Accept friend request" on the
        // artist's profile.
        Host.api().sendFriendRequest(new SendFriendRequestParams(2));
        Activity p = artistProfile();
        // One button steps through accept, unfriend, add and sent; each step is checked on its
        // label and, where it changes friendships, on the server's friend count.
        TextView friend = p.findViewById(R.id.friend_profile_friend);
        assertTrue(shows(p, "Accept friend request"));
        friend.performClick();
        assertTrue(shows(p, "Unfriend"));
        assertEquals(1, Host.api().getFriends("", "").getList().size());
        friend.performClick();
        assertTrue(shows(p, "Add as friend"));
        assertEquals(0, Host.api().getFriends("", "").getList().size());
        friend.performClick();
        assertTrue(shows(p, "Friend request sent"));
        // Disabled while the request is pending, so a second request can't be sent from the
        // profile.
        assertFalse(friend.isEnabled());
        p.findViewById(R.id.friend_profile_follow).performClick();
        assertTrue(shows(p, "Unfollow"));
        p.findViewById(R.id.friend_profile_follow).performClick();
        assertTrue(shows(p, "Follow"));
        p.findViewById(R.id.friend_profile_message).performClick();
        // Robolectric only records the started activity; its "ID" extra names the conversation,
        // defaulting to 0 when absent.
        Intent toArtist = Host.next(FmActivity.class);
        assertFalse(Host.api().getConversation(String.valueOf(toArtist.getLongExtra("ID", 0))).getConversation().isParty());
        p.findViewById(R.id.three_dots_user_profile).performClick();
        // The popup's block item is run directly through the shadow's latest popup menu.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.fmprofile_block_user, 0);
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // cancelled: nothing blocked
        Host.await(() -> true);
        p.findViewById(R.id.three_dots_user_profile).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.fmprofile_block_user, 0);
        // A new confirmation dialog is shown for the second attempt.
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        // Confirming with button2 dismisses the dialog once the block is done.
        assertTrue(Host.await(() -> !ShadowDialog.getLatestDialog().isShowing()));
        Host.signIn("artist@example.com", "artist-pass");
        // Once blocked, the artist's search by that name comes back empty.
        assertEquals(0, Host.api().searchPeopleByName("First").getUsers().size());
    }

    @Test
    public void conversationDetailsStartAChatAddAFriendAndLeave() {
        // A third user who is no one's friend, so the details screen has both a friend and a
        // stranger to act on.
        Host.api().register(new RegisterRequest("new@example.com", "new-pass", 1, 1));
        Host.signIn("artist@example.com", "artist-pass");
        Host.api().sendFriendRequest(new SendFriendRequestParams(2));
        Host.signIn("fan@example.com", "fan-pass");
        Host.api().acceptFriendRequest("1", new Object());
        // Every user the fan's search returns becomes a participant; the details screen later
        // shows both the artist and the new user.
        List<Participant> others = new ArrayList<>(Host.api().searchPeopleByName("e").getUsers());
        long id = Host.api().createConversation(new CreateConversationRequest(others)).getConversation().getId();
        // The group already holds a message before its screen opens.
        Host.api().createMessage(String.valueOf(id), new CreateMessageRequest("Hello both"));
        Activity chat = appThen(FmActivity.class, new Intent(Host.app(), FmActivity.class).putExtra("ID", id));
        // Waits until the header has been filled from the server.
        assertTrue(Host.await(() -> ((TextView) chat.findViewById(R.id.fm_chat_to)).length() > 0));
        chat.findViewById(R.id.fm_chat_to).performClick();
        // Tapping the header launches the details screen; its intent is started by hand because
        // Robolectric does not start launched activities itself.
        Intent details = Host.next(ConversationDetailActivity.class);
        Activity d = Host.start(ConversationDetailActivity.class, details);
        assertTrue(shows(d, "The Artist"));
        assertTrue(shows(d, "new"));
        clickShown(d.getWindow().getDecorView(), R.id.select); // the one who is no friend yet
        clickShown(d.getWindow().getDecorView(), R.id.send_message); // the friend
        long withFriend = Host.next(FmActivity.class).getLongExtra("ID", id);
        // Send message on the friend's row opens a one-to-one chat, not the group.
        assertFalse(Host.api().getConversation(String.valueOf(withFriend)).getConversation().isParty());
        d.findViewById(R.id.conversation_detail_leave).performClick();
        assertNotNull(Host.next(FmActivity.class));
        assertTrue(d.isFinishing());
        // The group has been left, and the one-to-one chat opened just before has no message, so
        // the fan lists no conversations.
        assertEquals(0, Host.api().getConversations().getList().size());
        Host.signIn("new@example.com", "new-pass");
        // The select click on the stranger's row sent that user a friend request.
        assertEquals(1, Host.api().getFriendRequests("", "").getList().size());
    }

    @Test
    public void chatLoadsEarlierMessagesAndShowsOneArrivingByPush() {
        AuthenticationToken artist = Host.signIn("artist@example.com", "artist-pass");
        long id = Host.api().createConversation(new CreateConversationRequest(() -> 2L)).getConversation().getId();
        // 22 messages from the artist, two more than the chat shows at first.
        for (int i = 1; i <= 22; i++) Host.api().createMessage(String.valueOf(id), new CreateMessageRequest("Note " + i));
        AuthenticationToken fan = Host.signIn("fan@example.com", "fan-pass");
        Activity chat = appThen(FmActivity.class, new Intent(Host.app(), FmActivity.class).putExtra("ID", id));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The first page holds 20 messages, so of Note 1 to Note 22 the newest 20, Note 3 to Note
        // 22, are shown.
        assertTrue(Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20));
        assertEquals(notes(3, 22), rows(list)); // oldest at the top, newest at the bottom
        assertTrue(chat.findViewById(R.id.fm_load_earlier_messages).isShown());
        chat.findViewById(R.id.fm_load_earlier_messages).performClick();
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 22));
        assertEquals(notes(1, 22), rows(list));
        // With all 22 loaded, the load-earlier control is hidden.
        assertFalse(chat.findViewById(R.id.fm_load_earlier_messages).isShown());
        // Saving the artist's token makes the API call below go out as the artist; saving the
        // fan's token afterwards restores the app's own session.
        artist.save(Host.app());
        Host.api().createMessage(String.valueOf(id), new CreateMessageRequest("Just arrived"));
        fan.save(Host.app());
        String app = Host.app().getPackageName();
        // A push is faked as the receive broadcast, addressed to the app's own package. Its data
        // points at this conversation's messages path with one unread message.
        Host.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app).setPackage(app)
                .putExtra("message", "The Artist: Just arrived")
                .putExtra("data", "{\"path\":\"/messages/" + id + "\",\"unread_messages_count\":1}"));
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 23));
        // Scrolls to the 23rd row so it is laid out before the text is looked for.
        list.scrollToPosition(22);
        assertTrue(shows(chat, "Just arrived"));
        assertEquals("Just arrived", rows(list).get(22));
    }

    @Test
    public void aMessageSentRightAfterTheLastOneShowsNoTimestampOfItsOwn() {
        Host.signIn("fan@example.com", "fan-pass");
        // A conversation the fan opens, holding one earlier message.
        long id = Host.api().createConversation(new CreateConversationRequest(() -> 1L)).getConversation().getId();
        Host.api().createMessage(String.valueOf(id), new CreateMessageRequest("Hello"));
        Activity chat = appThen(FmActivity.class, new Intent(Host.app(), FmActivity.class).putExtra("ID", id));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertTrue(Host.await(() -> list.getAdapter() != null && ((TextView) chat.findViewById(R.id.fm_chat_to)).length() > 0));
        ((TextView) chat.findViewById(R.id.fm_chat_content)).setText("Hello again");
        chat.findViewById(R.id.fm_chat_send).performClick();
        assertTrue(Host.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(List.of("Hello", "Hello again"), rows(list));
        // The second message follows the first so closely that its timestamp is made INVISIBLE,
        // which hides it while keeping its space in the row.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.timestamp).getVisibility());
    }

    private static List<String> notes(int first, int last) {
        List<String> notes = new ArrayList<>();
        for (int i = first; i <= last; i++) notes.add("Note " + i);
        return notes;
    }

    /** The chat's messages as the list shows them, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        // Measuring at exactly 1080 by 40000 pixels lays out every row rather than one screenful;
        // 23 rows would each have more than 1700 pixels before any was left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i).findViewById(R.id.content)).getText().toString());
        return rows;
    }
}
