/*
 * Checks that a track play recorded while the server is down stays in the queue's file and is sent
 * on a later start. The test plays a track, stops the server, runs the accounting service and
 * expects one entry to be left. It then starts a new server, signs in again, reopens the queue
 * from app storage and gives it to the same service. The service is started again, and the test
 * expects the queue to drain and track 203 to show one play. plays and startAccounting come from
 * TrackPlayQueueTest.
 */
package uk.co.valroro.queue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.LocalServer;
import uk.co.valroro.application.ApiModule;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.MusicTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.valroro.queue.TrackPlayQueueTest.plays;
import static uk.co.valroro.queue.TrackPlayQueueTest.startAccounting;

/**
 * A play the server could not take stays in the queue's file, and the next start, after the
 * app starts again, sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackPlayQueueRetryTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void aPlayTheServerMissedStaysQueuedOnFileAndGoesWithTheNextStart() throws Exception {
        MusicTest.playTakeOne();
        LocalServer.stop();
        TrackPlayAccountingTaskService service = startAccounting();
        // The condition is never true, so this waits the full time Host.await allows, giving the
        // failed send time to finish; the result is ignored.
        Host.await(() -> false);
        assertEquals(1, service.trackPlayQueue.size());

        LocalServer.start(LocalServer.DEFAULT_PORT); // a fresh server: the fan signs in again
        Host.signIn("fan@example.com", "fan-pass");
        // A new queue built from app storage still holds the entry, which shows the play was
        // written to the file and not only kept in memory.
        TrackPlayQueue reopened = TrackPlayQueue.create(Host.app(), new ApiModule().buildGson(Host.app()));
        assertEquals(1, reopened.size());
        service.trackPlayQueue = reopened;
        // Start id 2 follows the id 1 that startAccounting used for the first start.
        service.onStartCommand(Shadows.shadowOf(Host.app()).getNextStartedService(), 0, 2);
        assertTrue(Host.await(() -> reopened.size() == 0));
        assertEquals(1, plays(203));
    }
}
