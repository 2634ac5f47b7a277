/*
 * Drives the live stream screen's chat against a local server. openLive can first buy premium
 * through the in-app billing test service. It then signs in, opens the main screen, taps Live in
 * the drawer and builds the live activity from the intent that the tap produced. write taps
 * write-comment and posts text through the dialog that opens. Some tests reseed the server with a
 * single chat seat and let the artist take it through the API first. After each test the seed
 * property is cleared, bought purchases are consumed, the paid answer is reset and the server is
 * stopped.
 */
package uk.co.valroro.realtime;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.ViewLiveStreamActivity;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The viewer's live chat: a chat session from the server, messages written and received
 * through the realtime channel, the heartbeat, and the states in which writing is off or joins first.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    /**
     * Purchase tokens gathered by openLive; teardown consumes each one through the billing
     * service.
     */
    private final List<String> tokens = new ArrayList<>();
    /**
     * Kept so that a test can drive the live activity's lifecycle, for example to save its state
     * and destroy it.
     */
    private ActivityController<ViewLiveStreamActivity> liveScreen;

    @After
    public void stopServer() throws Exception {
        // Removes the property that seedWithChatSeats sets, so it does not stay set for later
        // tests.
        System.clearProperty("server.seed");
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(Robolectric.setupService(InAppBillingService.class).onBind(null));
        for (String token : tokens) store.consumePurchase(3, Host.app().getPackageName(), token);
        InAppBillingService.answerPaid = false;
        LocalServer.stop();
    }

    private static void seedWithChatSeats(int seats) throws Exception {
        // Reads stubs/server/seed.json relative to the working directory and overrides
        // configuration.max_chat_users with the seat count.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("configuration").addProperty("max_chat_users", seats);
        // The edited seed goes to a temp file that is deleted when the JVM exits; the server.seed
        // property has to be set before LocalServer.start, which artistTakesTheOnlyChatSeat does
        // in that order.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.getPath());
    }

    /** The fan, with premium bought in the store if paid, opens Live from the main screen's drawer. */
    private ViewLiveStreamActivity openLive(boolean paid) throws Exception {
        Host.bindBilling();
        if (paid) {
            // The paid answer is set before the buy intent is requested.
            InAppBillingService.answerPaid = true;
            IInAppBillingService store = IInAppBillingService.Stub.asInterface(Robolectric.setupService(InAppBillingService.class).onBind(null));
            // Asks billing API version 3 for a buy intent for the subs product "premium_monthly",
            // with an empty payload string.
            PendingIntent buy = store.getBuyIntent(3, Host.app().getPackageName(), "premium_monthly", "subs", "").getParcelable("BUY_INTENT");
            // The pending intent's saved intent runs BuyActivity; its result carries
            // INAPP_PURCHASE_DATA JSON, and the purchaseToken is read from it.
            Intent bought = Shadows.shadowOf(Robolectric.buildActivity(InAppBillingService.BuyActivity.class, Shadows.shadowOf(buy).getSavedIntent()).setup().get()).getResultIntent();
            tokens.add(new JSONObject(bought.getStringExtra("INAPP_PURCHASE_DATA")).getString("purchaseToken"));
        }
        Host.signIn("fan@example.com", "fan-pass");
        Host.start(StartupActivity.class, Host.launcherIntent());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.nextStarted());
        // Waits until the main screen has a fragment in its container before using the drawer.
        assertTrue(Host.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.container) != null));
        ((View) shown(main.findViewById(R.id.nav_listview), "Live").getParent()).performClick();
        // Host.next gives the intent the drawer click requested; setup() takes the activity
        // through create, start and resume.
        liveScreen = Robolectric.buildActivity(ViewLiveStreamActivity.class, Host.next(ViewLiveStreamActivity.class)).setup();
        return liveScreen.get();
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the given text as a
     * substring, or null if none does.
     */
    private static TextView shown(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = shown(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps write-comment, types the text in the dialog that opens and taps post. */
    private static Dialog write(ViewLiveStreamActivity live, String text) {
        assertTrue(Host.await(live.findViewById(R.id.write_comment)::hasOnClickListeners)); // the chat state has come
        live.findViewById(R.id.write_comment).performClick();
        // Runs pending main-thread work so the dialog exists before it is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newPostText)).setText(text);
        dialog.findViewById(R.id.post).performClick();
        return dialog;
    }

    /**
     * Sends a bodyless POST with the token's headers and returns only the status code.
     */
    private static int post(String path, AuthenticationToken as) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089" + path).openConnection();
        c.setRequestMethod("POST");
        for (Map.Entry<String, String> h : as.asMap().entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
        return c.getResponseCode();
    }

    /** Starts the server with one chat seat, which the artist takes. */
    private static void artistTakesTheOnlyChatSeat() throws Exception {
        seedWithChatSeats(1);
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // The artist signs in through the app's API, then opens a chat session with that token,
        // which takes the one seat.
        AuthenticationToken artist = Host.api().login(new LoginParams("artist@example.com", "artist-pass")).getAuthenticationToken();
        assertEquals(200, post("/api/v1/chat_sessions", artist));
    }

    @Test
    public void subscriberSeesTheRoomsHistoryAndTheMessageTheyWrite() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // URLEncoder writes spaces as "+", which in a path would stay a plus sign, so each "+" is
        // turned into %20. For example, the JSON string "The Artist|Welcome in" becomes
        // %22The%20Artist%7CWelcome%20in%22.
        String hello = "/publish/pub-local/sub-local/0/artist.chat/0/" + URLEncoder.encode(new JsonPrimitive("The Artist|Welcome in").toString(), "UTF-8").replace("+", "%20");
        assertEquals(200, ((HttpURLConnection) new URL("http://127.0.0.1:8089" + hello).openConnection()).getResponseCode());
        ViewLiveStreamActivity live = openLive(true);
        View chat = live.findViewById(R.id.live_chat_view);
        // The message was published before the screen opened, so it has to reach the chat view as
        // room history.
        assertTrue(Host.await(() -> shown(chat, "Welcome in") != null));

        Dialog dialog = write(live, "Hello from the front row");
        assertTrue(Host.await(() -> shown(chat, "Hello from the front row") != null));
        // A written message is shown as the fan's display name followed by the text.
        assertEquals("First Fan Hello from the front row", shown(chat, "Hello from the front row").getText().toString().trim());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void postDialogMadeAgainAfterTheAppWasEndedSendsTheMessage() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        ViewLiveStreamActivity live = openLive(true);
        assertTrue(Host.await(live.findViewById(R.id.write_comment)::hasOnClickListeners));
        live.findViewById(R.id.write_comment).performClick();
        ShadowLooper.idleMainLooper();
        Bundle state = new Bundle();
        // The write dialog is open while state is saved and the activity is destroyed; the rebuilt
        // activity is set up from that state, and the latest dialog is then read from it.
        liveScreen.pause().saveInstanceState(state).stop().destroy();
        ViewLiveStreamActivity again = Robolectric.buildActivity(ViewLiveStreamActivity.class, live.getIntent()).setup(state).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newPostText)).setText("Back again");
        dialog.findViewById(R.id.post).performClick();
        assertTrue(Host.await(() -> shown(again.findViewById(R.id.live_chat_view), "Back again") != null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        ViewLiveStreamActivity live = openLive(true);
        Dialog dialog = write(live, "");
        // Empty text brings up "Nothing to post" in the dialog's window, leaves the post button
        // enabled and adds nothing to the chat view.
        assertTrue(Host.await(() -> shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Nothing to post") != null));
        assertTrue(dialog.findViewById(R.id.post).isEnabled());
        assertEquals(0, ((ViewGroup) live.findViewById(R.id.live_chat_view)).getChildCount());
    }

    @Test
    public void fullRoomShowsItsLimitAndWritingIsOff() throws Exception {
        artistTakesTheOnlyChatSeat();
        ViewLiveStreamActivity live = openLive(true);
        assertTrue(Host.await(() -> live.findViewById(R.id.too_full_overlay).getVisibility() == View.VISIBLE));
        // The message includes the configured seat count of 1.
        assertEquals("The chat is full: at most 1 users can chat at a time.", ((TextView) live.findViewById(R.id.too_full_message)).getText().toString());
        assertFalse(live.findViewById(R.id.write_comment).isEnabled());
    }

    @Test
    public void freeViewerJoinsTheChatWithTheirFirstMessage() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        ViewLiveStreamActivity live = openLive(false);
        assertTrue(live.findViewById(R.id.write_comment).isEnabled());
        write(live, "Hi, first time here");
        // Moves the main looper's clock on two seconds so that tasks posted with delays up to then
        // run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(Host.await(() -> shown(live.findViewById(R.id.live_chat_view), "Hi, first time here") != null));
    }

    @Test
    public void freeViewerWhoseJoinFailsIsAnsweredAndTheDialogCloses() throws Exception {
        artistTakesTheOnlyChatSeat();
        ViewLiveStreamActivity live = openLive(false);
        Dialog dialog = write(live, "Hi there");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(Host.await(() -> !dialog.isShowing()));
        // When the join fails, the dialog closes and the message never appears in the chat view.
        assertEquals(null, shown(live.findViewById(R.id.live_chat_view), "Hi there"));
    }

    @Test
    public void lostHeartbeatShowsTheChatCannotConnect() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        ViewLiveStreamActivity live = openLive(true);
        assertTrue(Host.await(live.findViewById(R.id.write_comment)::hasOnClickListeners)); // joined: the heartbeat is due in 30 s
        assertEquals(View.INVISIBLE, live.findViewById(R.id.connecting_error_overlay).getVisibility());
        LocalServer.stop();
        // Advances the clock 30 seconds with the server down, so the heartbeat that is due then
        // has no server to answer it.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(Host.await(() -> live.findViewById(R.id.connecting_error_overlay).getVisibility() == View.VISIBLE));
        assertFalse(live.findViewById(R.id.write_comment).isEnabled());
    }
}
