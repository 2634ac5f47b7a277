/*
 * Checks that a play recorded by the player reaches the server through the file-backed queue.
 * serverGet reads JSON from the local server using the stored token's headers. plays looks up a
 * track's play count in album 102's track list. startAccounting builds the accounting service from
 * the app's last request to start it. These helpers are static and package-visible so that
 * TrackPlayQueueRetryTest can reuse them.
 */
package uk.co.valroro.queue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.MusicTest;
import uk.co.valroro.model.AuthenticationToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The track plays the player records go through the file queue to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackPlayQueueTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    static JsonObject serverGet(String path) {
        try {
            // Requests go straight to port 8089 on the loopback address, so they reach LocalServer
            // only while it listens there.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
            // Every header from the saved token is copied onto the request, so the read is made as
            // the signed-in fan.
            for (Map.Entry<String, String> h : AuthenticationToken.load(Host.app()).asMap().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            // Any failure, including an HTTP error status that getInputStream raises as an
            // IOException, is rethrown unchecked so that callers need no throws clause.
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long plays(int track) {
        for (com.google.gson.JsonElement t : serverGet("/api/v1/music_albums/102/tracks").getAsJsonArray("tracks")) {
            JsonObject o = t.getAsJsonObject();
            // A track with no plays_count field counts as 0 plays.
            if (o.get("id").getAsInt() == track) return o.has("plays_count") ? o.get("plays_count").getAsLong() : 0;
        }
        // -1 marks a track that is absent from the album, which keeps it apart from a track with 0
        // plays.
        return -1;
    }

    /** The accounting service as Android runs it, from the app's last request to start it. */
    static TrackPlayAccountingTaskService startAccounting() {
        Intent sent = null;
        // Drains every pending service start and keeps the last one aimed at the accounting
        // service; if there is none, the service is built with a null intent.
        for (Intent i; (i = Shadows.shadowOf(Host.app()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && TrackPlayAccountingTaskService.class.getName().equals(i.getComponent().getClassName())) sent = i;
        }
        // create() and then startCommand with flags 0 and start id 1, in the order Android calls
        // them.
        return Robolectric.buildService(TrackPlayAccountingTaskService.class, sent).create().startCommand(0, 1).get();
    }

    @Test
    public void aPlayIsQueuedAndRecordedOnTheServer() {
        MusicTest.playTakeOne();
        TrackPlayAccountingTaskService service = startAccounting();
        // An empty queue means the play was sent; track 203 then has 1 play and track 204 has 0,
        // so only the played track was counted.
        assertTrue(Host.await(() -> service.trackPlayQueue.size() == 0));
        assertEquals(1, plays(203));
        assertEquals(0, plays(204));
    }
}
