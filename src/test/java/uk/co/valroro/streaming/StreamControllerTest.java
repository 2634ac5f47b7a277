/*
 * Tests streaming from the artist's side. The test signs in as the artist and opens the main
 * screen. It records every "pubnub" local broadcast as "channel method" and waits for the control
 * channel to connect. It then drives a StreamController through error, heartbeat, joined and
 * closed. After each stage the live banner on the artist's own main screen must show the matching
 * state, and closing must also publish CONTROL_FINISHEDSTREAMING. The recorder is an instance
 * field so that stopServer can unregister it.
 */
package uk.co.valroro.streaming;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertTrue;

/**
 * From the artist's side: the stream controller that the broadcast screen drives publishes the
 * stream's state on the control channel with the artist's publish key, and the artist's own app
 * shows it in the live banner.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamControllerTest {

    /**
     * Each entry is the channel and method extras joined by one space, such as "CONTROL
     * CONTROL_CONNECTED".
     */
    private final List<String> events = new ArrayList<>();
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extras are read as Serializable and turned into text by string concatenation, so
            // a missing extra appears as "null".
            events.add(intent.getSerializableExtra("channel") + " " + intent.getSerializableExtra("method"));
        }
    };

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // The billing connection is bound before the app starts, since the main screen is opened
        // here.
        Host.bindBilling();
    }

    @After
    public void stopServer() {
        // The receiver is unregistered before the server stops, so no broadcast from shutdown
        // reaches this test's list.
        LocalBroadcastManager.getInstance(Host.app()).unregisterReceiver(recorder);
        LocalServer.stop();
    }

    @Test
    public void standbyBeginAndCloseReachTheLiveBanner() {
        Host.signIn("artist@example.com", "artist-pass");
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(recorder, new IntentFilter("pubnub"));
        Host.start(StartupActivity.class, Host.launcherIntent());
        // The startup screen launches the main screen. Host.nextStarted returns that intent, and
        // the main screen is started from it.
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        View banner = main.findViewById(R.id.live_stream_banner);
        TextView text = main.findViewById(R.id.live_stream_text);
        // The controller is used only after the control channel reports it is connected, so its
        // messages have a channel to go out on.
        assertTrue(Host.await(() -> events.contains("CONTROL CONTROL_CONNECTED")));
        // This controller is separate from any the broadcast screen would make. It is built on the
        // application context.
        StreamController controller = new StreamController(Host.app());
        controller.onError("7");
        // After onError, the banner is visible with the tap-to-watch text.
        assertTrue(Host.await(() -> banner.getVisibility() == View.VISIBLE && "Live now: tap to watch".contentEquals(text.getText())));
        controller.onHeartbeat();
        // Ten seconds of main-looper time pass after the heartbeat before the banner is expected
        // to read "Live".
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(Host.await(() -> banner.getVisibility() == View.VISIBLE && "Live".contentEquals(text.getText())));
        controller.onJoined();
        controller.onClosed();
        // Once onClosed has run, the finished-streaming method must have been published and the
        // banner must be gone.
        assertTrue(Host.await(() -> events.contains("CONTROL CONTROL_FINISHEDSTREAMING") && banner.getVisibility() == View.GONE));
    }
}
