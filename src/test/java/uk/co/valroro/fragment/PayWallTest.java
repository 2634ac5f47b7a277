/*
 * Robolectric tests of WelcomeActivity's subscribe page and the paywall, against a LocalServer
 * restarted for each test, with billing bound through Host. Each test signs in, fetches the
 * configuration and waits for it before starting WelcomeActivity with arguments that pick the
 * first page. It then checks which fragment fills the container. The forced-trial test writes a
 * modified seed file, points the server.seed property at it and restarts the server; stopServer
 * clears the property so later tests use the default seed.
 */
package uk.co.valroro.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import server.LocalServer;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.activity.WelcomeActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.welcome.WelcomeSubscribeFragment;
import uk.co.valroro.model.UserState;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The welcome subscribe screen and the paywall. Billing answers unpaid, so the paywall stays
 * until the user goes on without a subscription or logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class PayWallTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        // Without clearing this, the next test's server would start from the forced-trial seed.
        System.clearProperty("server.seed");
    }

    /** The onboarding that finishToWelcome(true, ...) opens: welcome subscribe, then the paywall. */
    @Test
    public void welcomeSubscribeLeadsToThePaywallAndNotNowGoesOnUnpaid() throws Exception {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.configuration().update();
        // The welcome screen is started only once the configuration has arrived.
        Host.await(() -> Host.configuration().getLatestConfiguration() != null);
        WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent().putExtras(WelcomeActivity.createArguments(true, false)));
        assertTrue(Host.await(() -> shown(welcome) instanceof WelcomeSubscribeFragment));
        // the page the screen loads is one the app ships
        String page = Shadows.shadowOf((WebView) welcome.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL is an asset URL; stripping its prefix leaves the path AssetManager opens.
        // Reading with the "\\A" delimiter returns the whole file as one token.
        try (InputStream in = welcome.getAssets().open(page.replace("file:///android_asset/", ""))) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Start your free trial"));
        }
        welcome.findViewById(R.id.continueButton).performClick();
        assertTrue(Host.await(() -> shown(welcome) instanceof PayWallFragment));
        assertEquals("Start your free trial", ((TextView) welcome.findViewById(R.id.paywalltext1)).getText().toString());

        RecyclerView list = welcome.findViewById(R.id.subscriptions_list);
        assertTrue(Host.await(() -> list.getChildCount() > 0));
        // trim() drops surrounding whitespace the label may hold around the plan name.
        assertEquals("premium_monthly", ((TextView) list.getChildAt(0).findViewById(R.id.subscription_type)).getText().toString().trim());

        // The span range goes past the end of the text, so both links are found, in text order.
        URLSpan[] links = ((Spanned) ((TextView) welcome.findViewById(R.id.tc_pp)).getText()).getSpans(0, 1000, URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("http://127.0.0.1:8089/terms_and_conditions", links[0].getURL());
        assertEquals("http://127.0.0.1:8089/privacy_policy", links[1].getURL());

        welcome.findViewById(R.id.not_now).performClick();
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
        // Going on without paying records the free choice in UserState.
        assertTrue(UserState.isContinueAsFreeChosen());
    }

    /** With a forced trial there is no "not now": the user can only log out. */
    @Test
    public void forcedTrialOffersOnlyLogOut() throws Exception {
        // The default seed is read, forced_trial_enabled is switched on in its configuration, and
        // the result is written to a temporary file. The server is then restarted so it starts
        // from that file.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("configuration").addProperty("forced_trial_enabled", true);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.getPath());
        LocalServer.stop();
        LocalServer.start(LocalServer.DEFAULT_PORT);

        WelcomeActivity welcome = paywall();
        assertFalse(welcome.findViewById(R.id.not_now).isShown());
        welcome.findViewById(R.id.logout).performClick();
        assertEquals(StartupActivity.class.getName(), Host.classOf(Host.nextStarted()));
        // Logging out removes the saved token and returns to the startup screen.
        assertNull(AuthenticationToken.load(welcome));
    }

    private static WelcomeActivity paywall() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Host.configuration().update();
        Host.await(() -> Host.configuration().getLatestConfiguration() != null);
        WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent().putExtras(WelcomeActivity.createArguments(false, true)));
        assertTrue(Host.await(() -> shown(welcome) instanceof PayWallFragment));
        return welcome;
    }

    private static android.support.v4.app.Fragment shown(WelcomeActivity welcome) {
        // The welcome pages replace one another in the container, so the fragment there is the
        // page being shown.
        return welcome.getSupportFragmentManager().findFragmentById(R.id.container);
    }

}
