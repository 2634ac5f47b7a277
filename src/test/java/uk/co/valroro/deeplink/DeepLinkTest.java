/*
 * Starts the splash screen with link intents on the app's link host and follows where it routes.
 * For a signed-in user it routes to the main screen. The test starts the main screen with that
 * intent and drains the screens it starts, to find the one the link opens and its id extra.
 * Without a session the link leads to the welcome screen. A link delivered to an already-running
 * splash screen arrives as a new intent.
 */
package uk.co.valroro.deeplink;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.activity.FmActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.WelcomeActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.ui.groupdashboard.GroupDashboardFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Links on the app's link host: StartupActivity hands what PnManager finds to the main
 * screen, which opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    private static Intent view(String path) {
        // The host comes from the linkhost string resource, so the tests follow whatever domain
        // the build declares.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + Host.app().getString(R.string.linkhost) + path));
    }

    /** The main screen StartupActivity opens for the link, and every screen that one starts. */
    private static List<Intent> follow(Intent next) {
        // Fails at once if the splash screen routed anywhere but the main screen.
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(next));
        Host.start(LoggedInMainActivity.class, next);
        // The condition never holds, so this runs the main thread for the full 10 s and every
        // start the link causes has happened before draining.
        Host.await(() -> false);
        List<Intent> started = new ArrayList<>();
        // Drains the started-activity queue, so later calls begin with it empty.
        for (Intent i; (i = Shadows.shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /**
     * The first intent for the given screen class, or null when none was started.
     */
    private static Intent started(List<Intent> intents, Class<?> type) {
        for (Intent i : intents) {
            if (type.getName().equals(Host.classOf(i))) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void conversationLinkOpensTheChat() {
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, view("/messages/5"));
        Intent chat = started(follow(Host.nextStarted()), FmActivity.class);
        // The conversation id from /messages/5 arrives as a long under ID.
        assertEquals(5L, chat.getLongExtra("ID", 0));
    }

    @Test
    public void postLinkOpensThePost() {
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, view("/posts/1"));
        Intent post = started(follow(Host.nextStarted()), CommentsActivity.class);
        // Posts carry their id as a long under the lowercase key id.
        assertEquals(1L, post.getLongExtra("id", 0));
    }

    @Test
    public void linkNoParserKnowsOpensTheLandingSection() {
        Host.signIn("fan@example.com", "fan-pass");
        // latest is not numeric, so no parser recognises the path and the main screen falls back
        // to its landing section.
        Host.start(StartupActivity.class, view("/posts/latest"));
        Intent next = Host.nextStarted();
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, next);
        // The landing section is the group dashboard in the main container.
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GroupDashboardFragment));
        // follow starts the main screen a second time with the same intent, and that one must
        // still open no post.
        assertEquals(null, started(follow(next), CommentsActivity.class));
    }

    @Test
    public void linkWithoutSignInOpensWelcome() {
        Host.start(StartupActivity.class, view("/posts/1"));
        assertEquals(WelcomeActivity.class.getName(), Host.classOf(Host.nextStarted()));
    }

    /** The splash screen is single-task: a link that reaches it while it runs comes as a new intent. */
    @Test
    public void linkToTheRunningSplashScreenIsOpened() {
        Host.signIn("fan@example.com", "fan-pass");
        // Launched from the launcher first, so the splash screen is already running when the link
        // arrives.
        ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class, Host.launcherIntent()).setup();
        Host.nextStarted();
        // Drops the starts from the launcher routing, so only those the link causes remain.
        Shadows.shadowOf(Host.app()).clearNextStartedActivities();
        // Delivers the link through a new intent between pause and resume, as Android does for a
        // single-task activity. The /comments suffix still resolves to post 3.
        splash.pause().newIntent(view("/posts/3/comments")).resume();
        Intent post = started(follow(Host.nextStarted()), CommentsActivity.class);
        assertEquals(3L, post.getLongExtra("id", 0));
    }
}
