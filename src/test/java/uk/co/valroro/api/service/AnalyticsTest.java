/*
 * Checks that opening a post's detail screen sends an analytics event to the local server. Each
 * test gets a fresh server and billing binding, signs in, starts the launcher, main and comments
 * screens in turn, and then polls the analytics records the server holds until the expected name
 * appears.
 */
package uk.co.valroro.api.service;

import android.content.Intent;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;
import uk.co.valroro.activity.CommentsActivity;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.ui.post.comments.CommentFragment;

import static org.junit.Assert.assertTrue;

/** Analytics events on the server, under the names DiscipleAnalyticsService sends. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * True once any record held under analytics carries exactly this name; each record must be an
     * object with a string name.
     */
    private static boolean held(String name) {
        for (JsonElement e : LocalServer.held("analytics")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openingAPostSendsItsDetailView() {
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Opens post 1 directly from the comment fragment's own arguments, with the boolean passed
        // as false.
        Host.start(CommentsActivity.class, new Intent().putExtras(CommentFragment.createArguments(1L, false)));
        // await runs the main thread for up to 10 s, so the event may reach the server some time
        // after the screen opens.
        assertTrue(Host.await(() -> held("analytics_event/post_detail_view")));
    }
}
