/*
 * Robolectric tests that run the live-stream screens against the local stub server. mainScreen
 * starts the server, optionally with a seed whose configuration requires premium for the live
 * stream, and binds billing. It optionally buys premium_monthly through the store stub, signs the
 * fan in and starts the app through StartupActivity to LoggedInMainActivity; openLive then taps
 * the drawer's Live row and starts the activity that row requested. Tests publish control messages
 * over HTTP with control and read the player overlay through playerInfo. Purchase tokens collected
 * in tokens are consumed after each test, which also clears the seed property and stops the
 * server.
 */
package uk.co.valroro.activity;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Watching the live stream: the live section opened from the drawer, the stream the artist's
 * control message names played, its end, the live banner, and the premium gate for a stream only subscribers watch.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewLiveStreamTest {

    /**
     * Purchase tokens of subscriptions that mainScreen bought in the current test; stopServer
     * consumes each one so the store stub does not keep a paid subscription for the next test.
     */
    private final List<String> tokens = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        // Removes the seed path that mainScreen sets when premiumRequired is true, so the next
        // test's server starts from the default seed.
        System.clearProperty("server.seed");
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(Robolectric.setupService(InAppBillingService.class).onBind(null));
        // Consumption goes through a freshly bound store service, using the same API version 3 and
        // package that the purchase used.
        for (String token : tokens) store.consumePurchase(3, Host.app().getPackageName(), token);
        // answerPaid is a static flag on the store stub, so it stays set across tests unless it is
        // reset here.
        InAppBillingService.answerPaid = false;
        LocalServer.stop();
    }

    /** Starts the server, the fan buys premium in the store if paid, then starts the app as far as its main screen. */
    private LoggedInMainActivity mainScreen(boolean paid, boolean premiumRequired) throws Exception {
        if (premiumRequired) {
            // Reads the default seed, sets configuration.livestream_premium_required to true and
            // writes the result to a temp file deleted at JVM exit. server.seed is set to that
            // file before the server starts below.
            JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            seed.getAsJsonObject("configuration").addProperty("livestream_premium_required", true);
            File file = File.createTempFile("seed", ".json");
            file.deleteOnExit();
            Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("server.seed", file.getPath());
        }
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();
        if (paid) {
            InAppBillingService.answerPaid = true;
            // With answerPaid set, the bound stub hands out a buy intent for the monthly
            // subscription under the BUY_INTENT key.
            IInAppBillingService store = IInAppBillingService.Stub.asInterface(Robolectric.setupService(InAppBillingService.class).onBind(null));
            PendingIntent buy = store.getBuyIntent(3, Host.app().getPackageName(), "premium_monthly", "subs", "").getParcelable("BUY_INTENT");
            // Runs the buy activity with the intent saved inside the PendingIntent's shadow, then
            // reads the result intent that activity set; its INAPP_PURCHASE_DATA JSON carries the
            // purchaseToken kept for cleanup.
            Intent bought = Shadows.shadowOf(Robolectric.buildActivity(InAppBillingService.BuyActivity.class, Shadows.shadowOf(buy).getSavedIntent()).setup().get()).getResultIntent();
            tokens.add(new JSONObject(bought.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken"));
        }
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        // Host.nextStarted is the intent the startup activity started, expected to open the main
        // screen.
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // The main screen counts as ready once any fragment occupies R.id.container.
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null));
        return main;
    }

    /** The live screen as the main screen's drawer opens it. */
    private ViewLiveStreamActivity openLive(boolean paid, boolean premiumRequired) throws Exception {
        LoggedInMainActivity main = mainScreen(paid, premiumRequired);
        ((View) text(main.findViewById(R.id.nav_listview), "Live").getParent()).performClick();
        // The intent the drawer started for ViewLiveStreamActivity, or null if none was started,
        // which the next line rejects.
        Intent live = Host.next(ViewLiveStreamActivity.class);
        assertNotNull(live);
        return Host.start(ViewLiveStreamActivity.class, live);
    }

    /**
     * Depth-first search for the first TextView whose text equals shown, in child order. Unlike
     * WelcomeFlowTest.find, it also looks inside invisible views.
     */
    private static TextView text(View v, String shown) {
        if (v instanceof TextView && shown.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), shown);
            if (t != null) return t;
        }
        return null;
    }

    /** A message on the artist's control channel, published as the broadcasting app publishes it. */
    private static void control(String message) throws Exception {
        // The message is sent as a JSON string, URL-encoded into the publish path. For example,
        // Streaming|42 becomes %22Streaming%7C42%22. URLEncoder writes spaces as +, which is
        // replaced with %20 so the path keeps them as spaces.
        String path = "/publish/pub-local/sub-local/0/artist.control/0/"
                + URLEncoder.encode(new JsonPrimitive(message).toString(), "UTF-8").replace("+", "%20");
        assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection()).getResponseCode());
    }

    /**
     * Returns the overlay's text while the overlay is visible, and the literal "playing" once it
     * is hidden, so one string comparison covers both states.
     */
    private static String playerInfo(ViewLiveStreamActivity live) {
        return live.findViewById(R.id.mediaPlayerInfoOverlay).getVisibility() == View.VISIBLE
                ? ((TextView) live.findViewById(R.id.mediaPlayerInfo)).getText().toString() : "playing";
    }

    @Test
    public void subscriberWatchesTheStreamTheControlChannelNames() throws Exception {
        // Paid fan, stream not marked premium: the overlay starts with the no-stream text until a
        // Streaming message arrives.
        ViewLiveStreamActivity live = openLive(true, false);
        assertEquals("There is no live stream right now.", playerInfo(live));
        control("Streaming|42");
        assertTrue(Host.await(() -> "playing".equals(playerInfo(live))));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_frame).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.premium_label).getVisibility());
    }

    @Test
    public void endedStreamWaitsThenShowsThereIsNoStream() throws Exception {
        ViewLiveStreamActivity live = openLive(true, false);
        control("Streaming|42");
        assertTrue(Host.await(() -> "playing".equals(playerInfo(live))));
        // After EndStream the overlay first shows the retry text; idling the main looper for 5 s
        // runs the delayed work queued until then, after which the overlay reports no stream.
        control("EndStream");
        assertTrue(Host.await(() -> "The stream has a problem. Retrying…".equals(playerInfo(live))));
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("There is no live stream right now.", playerInfo(live));
    }

    @Test
    public void streamStillPlayingAfterAMinuteWithoutControlEventsKeepsPlaying() throws Exception {
        ViewLiveStreamActivity live = openLive(true, false);
        control("Streaming|42");
        assertTrue(Host.await(() -> "playing".equals(playerInfo(live))));
        // 61 s of idle main looper with no further control message must leave the overlay hidden.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("playing", playerInfo(live));
    }

    @Test
    public void freeViewerOfAPremiumStreamGetsTheSubscriptionPromptInsteadOfTheStream() throws Exception {
        // Free fan and premium-required stream: the premium label shows from the start.
        ViewLiveStreamActivity live = openLive(false, true);
        assertEquals(View.VISIBLE, live.findViewById(R.id.premium_label).getVisibility());
        control("Streaming|42");
        // A condition that never holds makes Host.await run until it gives up, which leaves time
        // for the Streaming message to take effect; its result is ignored, and the overlay must
        // still say there is no stream.
        Host.await(() -> false);
        assertEquals("There is no live stream right now.", playerInfo(live));

        // Tapping the comment field as a free fan opens a dialog, and the latest dialog must
        // contain the start-trial button.
        live.findViewById(R.id.write_comment).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt.findViewById(R.id.buttonStartTrial));
    }

    @Test
    public void freeViewerOfAStreamAboutToStartIsToldItIsForSubscribers() throws Exception {
        ViewLiveStreamActivity live = openLive(false, false);
        // Free fan with the premium flag left off: PreparingStream alone makes the overlay show
        // the subscribers-only text.
        control("PreparingStream");
        assertTrue(Host.await(() -> "The live stream is for subscribers.".equals(playerInfo(live))));
    }

    @Test
    public void bannerShownWhileTheArtistStreamsOpensTheLiveScreen() throws Exception {
        // The banner is checked on the main screen without opening the live screen; it starts GONE
        // and turns VISIBLE only after the Streaming message.
        LoggedInMainActivity main = mainScreen(false, false);
        assertEquals(View.GONE, main.findViewById(R.id.live_stream_banner).getVisibility());
        control("Streaming|42");
        assertTrue(Host.await(() -> main.findViewById(R.id.live_stream_banner).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.live_stream_text).performClick();
        assertNotNull(Host.next(ViewLiveStreamActivity.class));
    }
}
