/*
 * Checks how the app's PubNub client delivers realtime messages to a fan, against a local server.
 * Each test signs in as the fan, saves the configuration and records every local "pubnub"
 * broadcast as a "CHANNEL METHOD message" string, so tests wait for an event's exact text. Other
 * devices are played by plain HTTP GETs: publish sends a JSON string to a channel, and raw
 * subscribe and leave requests move a viewer in and out of presence. Teardown unsubscribes every
 * channel because the client is kept per process, then unregisters the recorder and stops the
 * server.
 */
package uk.co.valroro.realtime;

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

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.ConnectionMonitor;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.streaming.PubnubManager;
import uk.co.valroro.streaming.PubnubManager.PubnubChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The PubNub realtime channel, as a fan's app receives it: the live state from the control
 * channel, presence counts, here-now and the chat relay. The artist's device and the chat server
 * publish through the realtime service with the seed's keys. The app keeps one client per process,
 * so every test here runs as the fan.
 */
@RunWith(RobolectricTestRunner.class)
public class RealtimeChannelTest {

    /** What the app re-broadcasts locally (action "pubnub"): "CHANNEL METHOD message". */
    private final List<String> events = new ArrayList<>();
    /**
     * Concatenation turns a missing extra into "null", so events written with an empty tail, such
     * as "CONTROL CONTROL_CONNECTED ", need an empty message extra.
     */
    private final BroadcastReceiver recorder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent.getSerializableExtra("channel") + " " + intent.getSerializableExtra("method")
                    + " " + intent.getStringExtra("message"));
        }
    };

    @Before
    public void start() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.api().getConfiguration().save(Host.app());
        // The recorder is registered before anything subscribes, so the connection events of each
        // test are captured.
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(recorder, new IntentFilter("pubnub"));
    }

    @After
    public void stop() {
        // Unsubscribing first keeps this test's subscriptions from carrying into the next test's
        // shared client.
        PubnubManager.unsubscribeAll();
        LocalBroadcastManager.getInstance(Host.app()).unregisterReceiver(recorder);
        LocalServer.stop();
    }

    /** Publishes as another device does, with the seed's publish key. */
    private static void publish(String channel, String message) throws IOException {
        // The message is only wrapped in quotes to form a JSON string, so it must not contain
        // quotes or backslashes.
        String json = URLEncoder.encode("\"" + message + "\"", "UTF-8").replace("+", "%20");
        assertEquals(200, get("/publish/pub-local/sub-local/0/" + channel + "/0/" + json));
    }

    private static int get(String path) throws IOException {
        return ((HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection()).getResponseCode();
    }

    private void awaitEvent(String event) {
        assertTrue(event + " in " + events, Host.await(() -> events.contains(event)));
    }

    /** The artist's device sends a control message; the app's broadcast of it is awaited. */
    private void control(String message, String method) throws IOException {
        publish("artist.control", message);
        // Only a "Streaming|" message is echoed in the awaited event: "Streaming|7" waits for
        // "CONTROL CONTROL_STREAMING Streaming|7", while "EndStream" waits for "CONTROL
        // CONTROL_ENDSTREAM ".
        awaitEvent("CONTROL " + method + " " + (message.startsWith("Streaming|") ? message : ""));
    }

    @Test
    public void controlMessageShowsTheLiveBannerUntilTenSecondsOfSilence() throws Exception {
        Host.start(StartupActivity.class, Host.launcherIntent());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        View banner = main.findViewById(R.id.live_stream_banner);
        // Waits until the control channel is connected, so the published message below is not sent
        // before the subscription exists.
        awaitEvent("CONTROL CONTROL_CONNECTED ");
        assertEquals(View.GONE, banner.getVisibility());
        publish("artist.control", "BeginStreaming");
        assertTrue(Host.await(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("Live", ((TextView) main.findViewById(R.id.live_stream_text)).getText().toString());
        // The banner is still shown after 9 seconds and hidden after 1 more, which puts the
        // cut-off at 10 seconds of silence.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, banner.getVisibility());
    }

    /** A fan's client holds no publish key: what it sends never reaches the channel. */
    @Test
    public void controlMessagesSetTheStateAndAFanCannotSendThem() throws Exception {
        PubnubManager.subscribe(Host.app(), PubnubChannel.CONTROL);
        awaitEvent("CONTROL CONTROL_CONNECTED ");
        // The fan's own publish; the last assertion checks that no BEGINSTREAM event ever arrived,
        // after the later control messages have already come through.
        PubnubManager.publish(Host.app(), PubnubChannel.CONTROL, "BeginStreaming");
        control("PreparingStream", "CONTROL_PREPARING_STREAMING");
        // PreparingStream gives STANDBY, Streaming|7 gives LIVE, RestartedStreaming gives STANDBY
        // again, and EndStream gives OFF.
        assertEquals(LiveState.STANDBY, PubnubManager.getStreamState());
        control("Streaming|7", "CONTROL_STREAMING");
        assertEquals(LiveState.LIVE, PubnubManager.getStreamState());
        control("RestartedStreaming", "CONTROL_RESTARTEDSTREAMING");
        assertEquals(LiveState.STANDBY, PubnubManager.getStreamState());
        control("EndStream", "CONTROL_ENDSTREAM");
        assertEquals(LiveState.OFF, PubnubManager.getStreamState());
        assertFalse(events.toString(), events.contains("CONTROL CONTROL_BEGINSTREAM "));
    }

    /** Another viewer joins and leaves the presence channel; here-now counts who is there. */
    @Test
    public void presenceCountsJoinsAndLeavesAndHereNowCountsWhoIsThere() throws Exception {
        List<Integer> counts = new ArrayList<>();
        // Every presence count the channel emits is appended in order, so the list records the
        // history of counts and not just the latest one.
        PubnubManager.fetchPresence(Host.app(), PubnubChannel.PRESENCE).subscribe(counts::add);
        // as the broadcast screen does, the live stream channel after the presence events
        PubnubManager.subscribe(Host.app(), PubnubChannel.LIVESTREAM);
        awaitEvent("LIVESTREAM CONTROL_CONNECTED ");
        // A raw subscribe with uuid "viewer" acts as another viewer joining, which makes the
        // counts [1].
        assertEquals(200, get("/v2/subscribe/sub-local/artist.presence/0?uuid=viewer"));
        assertTrue(counts + " " + events, Host.await(() -> counts.equals(Arrays.asList(1))));
        List<Integer> here = new ArrayList<>();
        // here-now is asked separately and must also report 1 while the viewer is present.
        PubnubManager.fetchHereNow(Host.app(), PubnubChannel.PRESENCE).subscribe(here::add);
        assertTrue(here + " " + counts, Host.await(() -> here.equals(Arrays.asList(1))));
        // The leave request for the same uuid appends 0, which gives [1, 0].
        assertEquals(200, get("/v2/presence/sub_key/sub-local/channel/artist.presence/leave?uuid=viewer"));
        assertTrue(Host.await(() -> counts.equals(Arrays.asList(1, 0))));
    }

    /** The app's connection monitor hands on the relayed chat and the stream's start and end. */
    @Test
    public void chatAndStreamEventsReachTheConnectionMonitor() throws Exception {
        List<String> heard = new ArrayList<>();
        PubnubManager.subscribe(Host.app(), PubnubChannel.CHAT);
        PubnubManager.subscribe(Host.app(), PubnubChannel.CONTROL);
        // Each callback records a string; any callback outside chat, start and end would add an
        // entry and fail the final equals.
        PubnubManager.registerReceiver(new ConnectionMonitor(Host.api().getConfiguration(), new ConnectionMonitor.StreamEventListener() {
            public void onStreamEnded() { heard.add("ended"); }
            public void onChatMessage(String message) { heard.add(message); }
            public void onStreamStarted(String url, String streamId) { heard.add(url + " " + streamId); }
            public void onChatSent(boolean success) { heard.add("sent"); }
            public void onPreparing() { heard.add("preparing"); }
            public void onDisconnected() { heard.add("disconnected"); }
        }));
        awaitEvent("CHAT CONTROL_CONNECTED ");
        awaitEvent("CONTROL CONTROL_CONNECTED ");
        // The relayed chat must show up both as a CHAT_RECEIVE broadcast and, through the monitor,
        // as the raw message.
        publish("artist.chat", "Second Fan|hello there");
        awaitEvent("CHAT CHAT_RECEIVE Second Fan|hello there");
        control("Streaming|7", "CONTROL_STREAMING");
        control("FinishedStreaming", "CONTROL_FINISHEDSTREAMING");
        // Streaming|7 yields the URL built from the server base and stream id 7 with that id, and
        // FinishedStreaming yields "ended", in arrival order.
        assertEquals(Arrays.asList("Second Fan|hello there", "http://127.0.0.1:8089/live/7.m3u8 7", "ended"), heard);
    }
}
