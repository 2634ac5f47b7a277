/*
 * Robolectric tests of voting in a post's poll against the local stub server, which is started
 * before and stopped after each test. poll() signs the fan in, stores the server's configuration
 * and user record on the device, opens the comments screen for post 2 from a bare FragmentActivity
 * and waits for two option buttons. voteShowsTheResult clicks an option and advances the main
 * looper on each wait pass until both buttons show percentages. The subscriber test edits the seed
 * so the post is for subscribers only. stopServer also clears the seed property.
 */
package uk.co.valroro.adapter.poll;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.dialog.SubscriptionDialog;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Voting in a post's poll. */
@RunWith(RobolectricTestRunner.class)
public class PollTest {

    /**
     * Set by poll(), so a test can inspect the comments screen's fragments afterwards.
     */
    private CommentsActivity screen;

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        System.clearProperty("server.seed");
    }

    /** Opens the poll's post as the fan and returns the poll's buttons' container. */
    private ViewGroup poll() {
        Host.signIn("fan@example.com", "fan-pass");
        // Stores the configuration and the fan's user record on the device before the comments
        // screen is started.
        Host.api().getConfiguration().save(Host.app());
        new UserHelper(Host.app()).saveUser(Host.api().getUserAccount().getUser());
        // startComments(2) starts the comments activity from a throwaway host activity, and the
        // intent it started is then run as the real screen.
        new AppNavigator(Robolectric.setupActivity(FragmentActivity.class)).startComments(2);
        screen = Host.start(CommentsActivity.class, Host.nextStarted());
        ViewGroup poll = screen.findViewById(R.id.poll_container);
        assertTrue(Host.await(() -> poll.getChildCount() == 2));
        return poll;
    }

    private static Button option(ViewGroup poll, int i) {
        return (Button) poll.getChildAt(i);
    }

    /** Lets the button flips end. */
    private static void flip() {
        // Runs the main-looper work due within the next 2 s, which covers the buttons' flip.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void voteShowsTheResult() {
        ViewGroup poll = poll();
        assertEquals("Play it live", option(poll, 0).getText().toString());
        option(poll, 0).performClick();
        assertTrue(Host.await(() -> {
            // flip runs inside the condition, so each polling pass advances the animation before
            // the texts are compared.
            flip();
            // With one vote cast, for the first option, the results are 100% and 0%; each text is
            // the option followed by two spaces and the percentage.
            return option(poll, 0).getText().toString().equals("Play it live  100%")
                    && option(poll, 1).getText().toString().equals("Save it for the album  0%");
        }));
        // After voting, the options are disabled and the server reports the poll as voted.
        assertFalse(option(poll, 1).isEnabled());
        assertTrue(Host.api().getPost("2").getPost().getPoll().hasVoted());
    }

    @Test
    public void subscriberOnlyPollAsksAnUnsubscribedFanToSubscribe() throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Marks the second entry of the seed's posts array as subscriber_only before poll() opens
        // post 2.
        seed.getAsJsonArray("posts").get(1).getAsJsonObject().addProperty("subscriber_only", true);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.getPath());
        LocalServer.start(LocalServer.DEFAULT_PORT);

        ViewGroup poll = poll();
        option(poll, 0).performClick();
        // Runs the work the click posted; for an unsubscribed fan this shows a SubscriptionDialog
        // instead of voting, and the server records no vote.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SubscriptionDialog));
        assertFalse(Host.api().getPost("2").getPost().getPoll().hasVoted());
    }
}
