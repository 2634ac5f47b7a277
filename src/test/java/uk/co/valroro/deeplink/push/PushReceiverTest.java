/*
 * Sends GCM broadcasts to the app and checks what the user sees. With no screen in front, a push
 * becomes a system notification. Tapping it routes through the splash screen to the main screen
 * and on to the target. With the main screen up, a push becomes a banner instead. Count-only data
 * updates the drawer badges, and a message push makes an observed conversation fetch its new
 * messages. Each test starts a fresh server and binds billing.
 */
package uk.co.valroro.deeplink.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.request.CreateConversationRequest;
import uk.co.valroro.api.request.CreateMessageRequest;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.auth.DetailFragment;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Message;
import uk.co.valroro.model.WithId;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A push as GCM delivers it to GcmReceiverNew: a system notification that opens its target,
 * the in-app banner, the drawer badges and the open chat.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        // AsyncTask's one serial executor lives on across the tests of a run; a task an earlier
        // test left waiting would hold the chat's fetch back.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /** GCM's broadcast to the app's receiver. */
    private static void push(String message, String data) {
        String app = Host.app().getPackageName();
        // The category and the package limit the broadcast to this app's own receivers.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app).setPackage(app);
        // Extras are added only when given, so a test can send a push that lacks either one.
        if (message != null) {
            intent.putExtra("message", message);
        }
        if (data != null) {
            intent.putExtra("data", data);
        }
        Host.app().sendBroadcast(intent);
        // Waits the full 10 s, so any notification, banner or request the push causes has happened
        // before the test looks.
        Host.await(() -> false);
    }

    private static List<Notification> notifications() {
        // Every notification posted so far in the current test.
        return Shadows.shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static LoggedInMainActivity mainScreen() {
        Host.start(StartupActivity.class, Host.launcherIntent());
        // The splash screen's routing start is taken and used to start the main screen.
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        Host.await(() -> false);
        // Clears the starts made while the main screen settled, so Host.next later sees only
        // starts the push causes.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        return main;
    }

    /** Taps the notification: its intent reaches the splash screen, which opens the main screen with the target. */
    private static LoggedInMainActivity open(Notification notification) throws Exception {
        // The intent held inside the notification's PendingIntent, as Robolectric saved it.
        Intent tapped = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartupActivity.class.getName(), Host.classOf(tapped));
        Host.start(StartupActivity.class, tapped);
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        Host.await(() -> false);
        return main;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof RecyclerView) {
            // A RecyclerView only creates its item views during layout, so it is measured and laid
            // out at 1000 by 4000 pixels before its children are searched.
            view.measure(0, 0);
            view.layout(0, 0, 1000, 4000);
        }
        if (view instanceof TextView) {
            // A text counts only when the view and all its ancestors are visible and its text
            // contains the wanted string.
            return view.isShown() && ((TextView) view).getText().toString().contains(text);
        }
        // Other containers are searched depth first, and the first match ends the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pushInTheBackgroundIsANotificationThatOpensThePost() throws Exception {
        Host.signIn("fan@example.com", "fan-pass");
        push("The artist posted", "{\"path\":\"/posts/1\"}");
        // With no screen showing, the push is posted as a system notification whose text is the
        // message.
        Notification notification = notifications().get(0);
        assertEquals("The artist posted", notification.extras.getString(Notification.EXTRA_TEXT));
        open(notification);
        // next passes over other starts, since the splash screen may route to the main screen more
        // than once.
        assertEquals(1L, Host.next(CommentsActivity.class).getLongExtra("id", 0));
    }

    @Test
    public void pushWithoutMessageOrDataShowsNothing() {
        Host.signIn("fan@example.com", "fan-pass");
        // Three pushes: one with no extras, one with an empty message and empty JSON, and one
        // whose data is not valid JSON. None of them may post a notification.
        push(null, null);
        push("", "{}");
        push(null, "{\"path\":}");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushWithAWebAddressOpensTheWebSection() throws Exception {
        Host.signIn("fan@example.com", "fan-pass");
        // A full web address instead of an app path opens the web section, a DetailFragment in the
        // main container.
        push("Read this", "{\"path\":\"https://example.com/tour\",\"shareable\":true}");
        LoggedInMainActivity main = open(notifications().get(0));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailFragment);
    }

    @Test
    public void pushWhileTheAppIsInFrontIsABannerThatOpensThePost() {
        Host.signIn("fan@example.com", "fan-pass");
        LoggedInMainActivity main = mainScreen();
        push("The artist posted", "{\"path\":\"/posts/2\"}");
        // With the main screen in front, nothing reaches the system tray.
        assertTrue(notifications().isEmpty());
        TextView banner = main.findViewById(R.id.notification_banner_chat_text);
        assertTrue(banner.isShown());
        assertEquals("The artist posted", banner.getText().toString());
        // Tapping the banner opens post 2 and hides the banner again.
        banner.performClick();
        assertEquals(2L, Host.next(CommentsActivity.class).getLongExtra("id", 0));
        assertFalse(banner.isShown());
    }

    @Test
    public void countPushUpdatesTheDrawerBadges() {
        Host.signIn("fan@example.com", "fan-pass");
        LoggedInMainActivity main = mainScreen();
        View drawer = main.findViewById(R.id.navigation_drawer);
        // The badge total is not shown anywhere in the drawer before the push.
        assertFalse(shows(drawer, "7"));
        // A push with counts but no message only updates the badges; 7 is the total the drawer
        // must then show.
        push(null, "{\"unread_messages_count\":5,\"friend_requests_count\":2,\"total_notifications_count\":7}");
        assertTrue(shows(drawer, "7"));
        assertTrue(notifications().isEmpty());
    }

    /** The open chat observes its conversation in ConversationMessagesLoader; a message push makes it fetch the new messages. */
    @Test
    public void messagePushRefreshesTheOpenConversation() {
        // The artist account opens a conversation with the fan, whose user id is 2.
        AuthenticationToken artist = Host.signIn("artist@example.com", "artist-pass");
        WithId fan = () -> 2L;
        long conversation = Host.api().createConversation(new CreateConversationRequest(fan)).getConversation().getId();
        AuthenticationToken me = Host.signIn("fan@example.com", "fan-pass");
        GcmReceiverNew receiver = new GcmReceiverNew();
        // Injected through the app component, so the receiver's conversation subject is set before
        // the subscription below.
        DiscipleApplication.getAppComponent().inject(receiver);
        List<String> fetched = new ArrayList<>();
        // Each update for this conversation fetches its messages and records their contents.
        receiver.getFmConversationSubject().getSubject(conversation).asObservable().subscribe(update ->
                ((ConversationMessagesLoader.ConversationUpdate) update).fetchMessages(messages -> {
                    for (Message m : messages) {
                        fetched.add(m.getContent());
                    }
                }, 0));

        // Stores the artist's session so the message is posted as the artist, then restores the
        // fan's session before the push arrives.
        artist.save(Host.app());
        Host.api().createMessage(String.valueOf(conversation), new CreateMessageRequest("See you tonight"));
        me.save(Host.app());
        // The path names this conversation, which lets the receiver notify the subscription above
        // and trigger the fetch.
        push("Artist: See you tonight", "{\"path\":\"/messages/" + conversation + "\",\"unread_messages_count\":1}");
        assertTrue(Host.await(() -> fetched.contains("See you tonight")));
        assertTrue(notifications().isEmpty());
    }
}
