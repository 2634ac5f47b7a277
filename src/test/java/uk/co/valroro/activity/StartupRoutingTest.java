/*
 * Checks where StartupActivity sends the user from each starting state. The states are a first
 * run, a signed-in user, an account still onboarding, a server that is down, a cached user whose
 * session is gone, and a server that demands a newer app version. Every test runs against the
 * local server started in setup. launch starts the launcher intent and returns the next started
 * intent, whose target class is what most tests assert. Whether billing is bound is part of the
 * starting state; one test leaves it unbound and gets a different route.
 */
package uk.co.valroro.activity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import server.LocalServer;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.application.Host;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The launcher's routing, and what the application does as its screens come and go.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        // unsupportedVersionOpensForceUpgrade points the server at a modified seed through this
        // property, and a later server start would otherwise read that seed too.
        System.clearProperty("server.seed");
    }

    /**
     * Returns the intent StartupActivity started, not an activity, so tests can read its target
     * class and extras.
     */
    private static Intent launch() {
        Host.start(StartupActivity.class, Host.launcherIntent());
        return Host.nextStarted();
    }

    @Test
    public void firstStartOpensTheWelcomeScreen() {
        Host.bindBilling();
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), Host.classOf(next));
        // The lookup defaults to true, so this passes only when the extra is present and set to
        // false.
        assertFalse(next.getBooleanExtra("show_onboarding_key", true));
    }

    @Test
    public void welcomeScreenReceivesEveryFieldItsInjectorSets() {
        WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent());
        // Each of these fields stays null if starting WelcomeActivity through Host skipped its
        // injector.
        for (Object field : new Object[]{welcome.splashHelper, welcome.appLifecycleHelper, welcome.onboardingConfig,
                welcome.configurationService6, welcome.userAccount}) {
            assertNotNull(field);
        }
    }

    @Test
    public void signedInUserOpensTheMainScreen() {
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Intent next = launch();
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(next));
        // The name is read from UserHelper's latest user, which shows that startup stored the
        // signed-in account it fetched.
        assertEquals("First Fan", new UserHelper(Host.app()).getLatestUser().getDisplayName().toString());
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, next);
        // The main screen's container is awaited because it is not in place as soon as the
        // activity is started.
        assertTrue(Host.await(() -> main.findViewById(uk.co.valroro.joyundiluted.R.id.container) != null));
    }

    @Test
    public void userWhoHasNotFinishedOnboardingOpensUpdateUser() {
        Host.bindBilling();
        // A freshly registered account has not finished onboarding, so the launcher routes it to
        // UpdateUserActivity instead of the main screen.
        Host.api().register(new RegisterRequest("new@example.com", "new-pass", 1, 1));
        Host.signIn("new@example.com", "new-pass");
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(launch()));
    }

    /** The configuration service falls back to the stored copy, so the start goes on. */
    @Test
    public void failedConfigurationStillStarts() {
        Host.bindBilling();
        // The server is stopped after billing is bound but before launch, so the configuration
        // request fails during startup.
        LocalServer.stop();
        assertEquals(WelcomeActivity.class.getName(), Host.classOf(launch()));
    }

    @Test
    public void failedStartupFallsBackToTheCachedUser() {
        Host.bindBilling();
        User user = cachedFanWithoutSession();
        // Only the cached copy of the user is left, so reaching the main screen with the same id
        // shows that startup used it.
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(launch()));
        assertEquals(user.getId(), new UserHelper(Host.app()).getLatestUser().getId());
    }

    @Test
    public void cachedUserWithoutBillingIsOfferedTheSubscription() {
        // Unlike the previous test, billing is not bound, and the same cached user goes to
        // WelcomeActivity with show_onboarding_key set to true.
        cachedFanWithoutSession();
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), Host.classOf(next));
        assertTrue(next.getBooleanExtra("show_onboarding_key", false));
    }

    /** A user kept from an earlier run whose session the server no longer knows. */
    private static User cachedFanWithoutSession() {
        // Signs in only to fetch the account, saves it as the latest user, then clears the stored
        // token, so the next launch finds a user but no session.
        Host.signIn("fan@example.com", "fan-pass");
        User user = Host.api().getUserAccount().getUser();
        new UserHelper(Host.app()).saveUser(user);
        AuthenticationToken.clear(Host.app());
        return user;
    }

    @Test
    public void configurationIsFetchedAgainOnlyAfterTwoSecondsInTheBackground() throws Exception {
        Host.bindBilling();
        AtomicInteger fetched = new AtomicInteger();
        // Counts every configuration the service publishes, including the one fetched while
        // WelcomeActivity is being set up.
        Host.configuration().asObservable().subscribe(c -> fetched.incrementAndGet());
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(Host.await(() -> fetched.get() >= 1));
        int before = fetched.get();

        // A pause followed at once by a resume does not mark the app as being in the background,
        // so no new fetch may arrive during the full wait below.
        welcome.pause();
        welcome.resume();
        Host.await(() -> false);
        assertEquals(before, fetched.get());

        welcome.pause();
        // Waiting until the application reports itself in the background lets that span pass
        // before resuming, and the resume must then trigger a fresh fetch.
        assertTrue(Host.await(() -> Host.app().inBackground));
        welcome.resume();
        assertTrue(Host.await(() -> fetched.get() > before));
    }

    @Test
    public void unsupportedVersionOpensForceUpgrade() throws Exception {
        // Copies the seed with the Android minimum supported version raised to 99.0 and points the
        // server at the copy through server.seed; stopServer clears the property again.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("configuration").getAsJsonObject("min_supported_version").addProperty("android", "99.0");
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.getPath());
        // Started again after the property is set, so the server serves the changed seed rather
        // than the default one from setup.
        LocalServer.start(LocalServer.DEFAULT_PORT);
        Host.bindBilling();

        WelcomeActivity welcome = Host.start(WelcomeActivity.class, new Intent());
        assertTrue(Host.await(() -> welcome.getFragmentManager().findFragmentByTag("forceUpgradeDialog") != null));
        assertNotNull(welcome.getFragmentManager().findFragmentByTag("forceUpgradeDialog"));
    }
}
