/*
 * Drives push registration against the local server. One test lets the main screen register the
 * signed-in device and reads the stored record. The other calls GcmRegistrar directly: first
 * without a session, so the request is refused. It then advances the main looper's clock to show
 * that the retry waits a minute. Finally it checks that registering again adds no duplicate
 * record.
 */
package uk.co.valroro.application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The device's registration for push on the server. */
@RunWith(RobolectricTestRunner.class)
public class GcmRegistrarTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        // AsyncTask's one serial executor lives on across the tests of a run; a task an earlier
        // test left waiting would hold the registration back.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    /**
     * The device records the server holds, read afresh on each call.
     */
    private static JsonArray devices() {
        return LocalServer.held("devices");
    }

    @Test
    public void mainScreenRegistersTheDevice() {
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        Host.start(LoggedInMainActivity.class, Host.nextStarted());
        assertTrue(Host.await(() -> devices().size() == 1));
        JsonObject device = devices().get(0).getAsJsonObject();
        // 2 is the fan account's user id on the server, and the registration token must not be
        // empty.
        assertEquals(2, device.get("user_id").getAsLong());
        assertEquals("GCM", device.get("distribution").getAsString());
        assertFalse(device.get("registration_id").getAsString().isEmpty());
    }

    /** Refused without a session, it is sent again a minute later, and not registered twice afterwards. */
    @Test
    public void refusedRegistrationIsRetriedAfterAMinute() {
        GcmRegistrar registrar = new GcmRegistrar(Host.app(), Host.api());
        AtomicInteger done = new AtomicInteger();
        // Both outcomes bump the same counter, so the wait ends on the first answer, whichever it
        // is.
        registrar.register(null, new GcmRegistrar.RegistrationCallback() {
            public void onRegistered() {
                done.incrementAndGet();
            }

            public void onError() {
                done.incrementAndGet();
            }
        });
        assertTrue(Host.await(() -> done.get() == 1)); // refused: the retry is posted
        assertEquals(0, devices().size());

        Host.signIn("fan@example.com", "fan-pass");
        // 30 s of main-looper time falls short of the minute, and the full wait that follows lets
        // any request go out, so still no device is stored.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Host.await(() -> false);
        assertEquals(0, devices().size());
        // 30 plus 31 s passes the minute; the posted retry runs, now with the fan's session, and
        // registers the device.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(Host.await(() -> devices().size() == 1));

        // With the device already registered and a null callback, a second register adds nothing:
        // there is still one record after the full wait.
        registrar.register(null, null);
        Host.await(() -> false);
        assertEquals(1, devices().size());
        registrar.unregister();
        // After unregister, registering again leaves exactly one record.
        registrar.register(null, null);
        assertTrue(Host.await(() -> devices().size() == 1));
    }
}
