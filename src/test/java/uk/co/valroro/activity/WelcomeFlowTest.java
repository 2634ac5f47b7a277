/*
 * Robolectric tests of the welcome flow against the local stub server, which is started before and
 * stopped after each test. welcome() builds WelcomeActivity from the launch intent; signUp and
 * getStarted chain the common first steps, tapping Get started and then agreeing on the legal
 * page. Steps click by label or id and wait with Host.await for the fragment shown in
 * R.id.container, a field error or a text on screen. Tests that need other server data call seed,
 * which writes an edited copy of stubs/server/seed.json, points server.seed at it and restarts the
 * server. Results on the server are read back through Host.api() and LocalServer.held("outbox").
 */
package uk.co.valroro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import server.LocalServer;
import uk.co.valroro.application.Host;
import uk.co.valroro.fragment.LegalFragment;
import uk.co.valroro.fragment.MagicLinkCodeFragment;
import uk.co.valroro.fragment.MagicLinkEmailFragment;
import uk.co.valroro.fragment.OnboardingWebFragment;
import uk.co.valroro.fragment.RegisterUserFragment;
import uk.co.valroro.fragment.welcome.WelcomeAssetsVideoFragment;
import uk.co.valroro.fragment.welcome.WelcomeSubscribeFragment;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.OnboardingWebview;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The welcome screen as a first start opens it, onboarding, the legal pages,
 * sign-up and sign-in with e-mail, the anonymous account, magic links and the password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeFlowTest {

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        LocalServer.stop();
        // Clears a seed path left by seed, so the next test's server uses the default seed.
        System.clearProperty("server.seed");
    }

    @Test
    public void firstStartPlaysTheWelcomeVideoAndGetStartedOpensSignUp() {
        // A first start shows the welcome video fragment. After Get started and the legal page,
        // the sign-up form appears with the title "Sign up".
        WelcomeActivity welcome = welcome().get();
        assertTrue(shown(welcome) instanceof WelcomeAssetsVideoFragment);
        getStarted(welcome);
        assertTrue(Host.await(() -> shown(welcome) instanceof RegisterUserFragment));
        assertEquals("Sign up", text(welcome, R.id.login_register_title));
    }

    @Test
    public void getStartedOfflineShowsTheSnackbarAndStays() {
        WelcomeActivity welcome = welcome().get();
        // Setting the shadow's mobile and Wi-Fi network info to null leaves the app with no
        // connection, so Get started shows the snackbar text and the video fragment stays.
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        click(welcome, "Get started");
        assertNotNull(find(welcome.getWindow().getDecorView(), "No internet connection"));
        assertTrue(shown(welcome) instanceof WelcomeAssetsVideoFragment);
    }

    /** The legal onboarding page comes first, then each onboarding page, then sign-up. */
    @Test
    public void legalOnboardingThenTheOnboardingPagesThenSignUp() throws Exception {
        WelcomeActivity welcome = welcome().get();
        // Reflection replaces the private onboardingWebviews list in the activity's
        // onboardingConfig with two pages. They are parsed by Gson, which accepts the
        // single-quoted JSON; only the first page has a webviewUrl and only the second has a
        // bgColour.
        Field pages = JsonConfiguration.class.getDeclaredField("onboardingWebviews");
        pages.setAccessible(true);
        pages.set(welcome.onboardingConfig, new Gson().fromJson(
                "[{'webviewUrl': 'http://127.0.0.1:8089/legal/privacy_policy', 'titleText': 'Meet the band', 'buttonText': 'Next'},"
                        + " {'titleText': 'Tickets first', 'buttonText': 'Sign me up', 'bgColour': '#202040'}]",
                new TypeToken<List<OnboardingWebview>>() { }.getType()));

        click(welcome, "Get started");
        assertTrue(Host.await(() -> shown(welcome) instanceof LegalFragment));
        // The legal page's web view last loaded /legal/onboarding, not the first onboarding page's
        // privacy_policy URL.
        assertEquals("http://127.0.0.1:8089/legal/onboarding",
                Shadows.shadowOf((android.webkit.WebView) welcome.findViewById(R.id.webview)).getLastLoadedUrl());
        click(welcome, "I agree");
        assertTrue(Host.await(() -> shown(welcome) instanceof OnboardingWebFragment));
        // Each onboarding page is left with its own buttonText label. The last page's button leads
        // to sign-up, and back from sign-up returns to that last page.
        assertEquals("Meet the band", text(welcome, R.id.webviewTitle));
        click(welcome, "Next");
        assertTrue(Host.await(() -> "Tickets first".equals(text(welcome, R.id.webviewTitle))));
        click(welcome, "Sign me up");
        assertTrue(Host.await(() -> shown(welcome) instanceof RegisterUserFragment));
        welcome.onBackPressed();
        assertTrue(Host.await(() -> "Tickets first".equals(text(welcome, R.id.webviewTitle))));
    }

    /** After start-up: a newer terms version is shown to a signed-in user and agreed on the server. */
    @Test
    public void newTermsAfterStartupAreAgreedOnTheServer() throws Exception {
        // Raises the seeded terms version to 2 while the fan's agreed version in the seed stays at
        // 1, as asserted below.
        seed(s -> s.getAsJsonObject("configuration").getAsJsonObject("legal")
                .getAsJsonObject("terms_conditions").addProperty("version", 2));
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        Intent next = Host.launch();
        // A stored sign-in makes the launch go straight to the main screen, skipping the welcome
        // screen.
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(next));
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, next);
        // the main screen checks the legal versions on each new configuration (start-up's may have come
        // before it listened): a configuration refresh, then allow a busy machine 20 s
        Host.configuration().update();
        // If the first wait ends without the legal fragment, a second wait runs; the test fails
        // only if both end without it.
        assertTrue(Host.await(() -> shown(main) instanceof LegalFragment) || Host.await(() -> shown(main) instanceof LegalFragment));
        assertEquals(1, account().getAgreedLegal().getTermsConditionsVersion());

        click(main, "I agree");
        // Agreeing records version 2 on the server, and the legal fragment is then replaced by
        // another screen.
        assertTrue(Host.await(() -> account().getAgreedLegal().getTermsConditionsVersion() == 2));
        assertTrue(Host.await(() -> !(shown(main) instanceof LegalFragment)));
    }

    /** After start-up, both documents newer: the combined page is shown and agreeing records both. */
    @Test
    public void newTermsAndPolicyAfterStartupAreBothAgreedOnTheServer() throws Exception {
        // Both documents are raised, terms to 2 and privacy policy to 3, so both are newer than
        // what the fan agreed to.
        seed(s -> {
            JsonObject legal = s.getAsJsonObject("configuration").getAsJsonObject("legal");
            legal.getAsJsonObject("terms_conditions").addProperty("version", 2);
            legal.getAsJsonObject("privacy_policy").addProperty("version", 3);
        });
        Host.bindBilling();
        Host.signIn("fan@example.com", "fan-pass");
        LoggedInMainActivity main = Host.start(LoggedInMainActivity.class, Host.launch());
        Host.configuration().update();
        assertTrue(Host.await(() -> shown(main) instanceof LegalFragment) || Host.await(() -> shown(main) instanceof LegalFragment));
        // The combined page loads the same /legal/onboarding URL as the single-document case.
        assertEquals("http://127.0.0.1:8089/legal/onboarding",
                Shadows.shadowOf((android.webkit.WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());

        click(main, "I agree");
        // The wait is on the policy version only; the terms version must already be 2 by then,
        // because a single agreement records both.
        assertTrue(Host.await(() -> account().getAgreedLegal().getPrivacyPolicyVersion() == 3));
        assertEquals(2, account().getAgreedLegal().getTermsConditionsVersion());
    }

    @Test
    public void registerWithEmailOpensUpdateUserWithTheSessionStored() {
        WelcomeActivity welcome = signUp();
        // Clicking with an empty form sets the email validation message as the email field's
        // error.
        click(welcome, R.id.sign_up_p_sign_up_button);
        assertEquals(welcome.getString(R.string.error_message_validate_email), error(welcome, R.id.reg_email));
        // the message tells the rule: 7 characters are too few
        type(welcome, R.id.reg_password, "secret7");
        // Seven characters fail the length rule with a message that states the minimum of 8.
        click(welcome, R.id.sign_up_p_sign_up_button);
        assertEquals("The password must have at least 8 characters.", error(welcome, R.id.reg_password));

        type(welcome, R.id.reg_email, "fan@example.com");
        type(welcome, R.id.reg_password, "secret-1");
        // The seeded fan's address is rejected by the server, so its error reaches the email field
        // only after the request returns, hence the wait.
        click(welcome, R.id.sign_up_p_sign_up_button);
        assertTrue(Host.await(() -> error(welcome, R.id.reg_email) != null));
        assertEquals("This email is already registered.", error(welcome, R.id.reg_email));

        type(welcome, R.id.reg_email, "new.fan@example.com");
        click(welcome, R.id.sign_up_p_sign_up_button);
        Intent next = Host.nextStarted();
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(next));
        assertEquals("new.fan", next.getStringExtra(UpdateUserActivity.Companion.getARG_DISPLAY_NAME()));
        assertNotNull(AuthenticationToken.load(Host.app()));
        User user = account();
        assertEquals("new.fan@example.com", user.getEmail());
        assertEquals(1, user.getAgreedLegal().getTermsConditionsVersion());
    }

    @Test
    public void logInWithEmailShowsAWrongPasswordThenOffersTheSubscription() {
        WelcomeActivity welcome = signUp();
        // The log-in button switches the same form to "Log in"; the main button then submits a
        // log-in.
        click(welcome, R.id.sign_up_p_log_in_button);
        assertEquals("Log in", text(welcome, R.id.login_register_title));
        type(welcome, R.id.reg_email, "fan@example.com");
        type(welcome, R.id.reg_password, "wrong-pass");
        click(welcome, R.id.sign_up_p_sign_up_button);
        assertTrue(Host.await(() -> error(welcome, R.id.reg_email) != null));
        // A wrong password sets an error on the email field and shows a toast, and no session
        // token is stored.
        assertEquals("Wrong email or password.", error(welcome, R.id.reg_email));
        assertEquals("Could not log in with this email.", ShadowToast.getTextOfLatestToast());
        assertNull(AuthenticationToken.load(Host.app()));

        type(welcome, R.id.reg_password, "fan-pass");
        click(welcome, R.id.sign_up_p_sign_up_button);
        // an onboarded user is offered the subscription next
        assertTrue(Host.await(() -> shown(welcome) instanceof WelcomeSubscribeFragment));
        // The display name comes from the seeded account read back from the server.
        assertEquals("First Fan", account().getDisplayName().toString());
    }

    /** Back from the log-in form returns to the sign-up form. */
    @Test
    public void backFromLogInReturnsToSignUp() {
        WelcomeActivity welcome = signUp();
        click(welcome, R.id.sign_up_p_log_in_button);
        // Back from the log-in form returns to the sign-up form, with RegisterUserFragment still
        // shown.
        welcome.onBackPressed();
        assertEquals("Sign up", text(welcome, R.id.login_register_title));
        assertTrue(shown(welcome) instanceof RegisterUserFragment);
    }

    @Test
    public void anonymousAccountNeedsAPasswordAndIsMadeOnTheServer() {
        WelcomeActivity welcome = signUp();
        click(welcome, "Continue without an account");
        // The anonymous account needs a password first; without one, the password field gets the
        // validation error.
        assertEquals(welcome.getString(R.string.error_message_validate_password), error(welcome, R.id.reg_password));

        type(welcome, R.id.reg_password, "guest-pass");
        click(welcome, "Continue without an account");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        assertTrue(Host.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Anonymous user registered: Guest")));
    }

    @Test
    public void magicLinkSignsInWithTheMailedCodeFromTheLink() throws Exception {
        // Turning on login_using_magic_links makes Get started lead to the e-mail step instead of
        // sign-up.
        seed(s -> s.getAsJsonObject("configuration").addProperty("login_using_magic_links", true));
        ActivityController<WelcomeActivity> controller = welcome();
        WelcomeActivity welcome = controller.get();
        getStarted(welcome);
        assertTrue(Host.await(() -> shown(welcome) instanceof MagicLinkEmailFragment));
        // An address without a top-level domain leaves the Next button disabled.
        type(welcome, R.id.et_input, "fan@example");
        assertFalse(welcome.findViewById(R.id.btn_next).isEnabled());

        type(welcome, R.id.et_input, "fan@example.com");
        welcome.findViewById(R.id.btn_next).performClick();
        assertTrue(Host.await(() -> shown(welcome) instanceof MagicLinkCodeFragment));
        assertEquals("Enter the code we sent to fan@example.com", text(welcome, R.id.subtitle));

        // A wrong code shows the server's error text exactly as the screen renders it, and no
        // session is stored.
        type(welcome, R.id.et_code, "000000x");
        welcome.findViewById(R.id.btn_next).performClick();
        assertTrue(Host.await(() -> find(welcome.getWindow().getDecorView(), "{base=Code is wrong or used}") != null));
        assertNull(AuthenticationToken.load(Host.app()));

        // The code is the text after "Code: " in the first mail held in the outbox, trimmed. For a
        // mail ending "Code: 123456\n" this gives "123456".
        String mail = LocalServer.held("outbox").get(0).getAsString();
        String code = mail.substring(mail.indexOf("Code: ") + 6).trim();
        // Delivering a VIEW intent whose URL fragment holds the code, through the controller
        // welcome() returned, fills the code field.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/magic_link#" + code)));
        assertEquals(code, text(welcome, R.id.et_code));
        welcome.findViewById(R.id.btn_next).performClick();
        assertEquals(LoggedInMainActivity.class.getName(), Host.classOf(Host.nextStarted()));
        assertEquals("fan@example.com", account().getEmail());
    }

    @Test
    public void forgottenPasswordMailsAResetLink() {
        WelcomeActivity welcome = signUp();
        click(welcome, R.id.sign_up_p_log_in_button);
        click(welcome, welcome.getString(R.string.login_forgotten_password));
        Intent next = Host.nextStarted();
        assertEquals(PasswordresetActivity.class.getName(), Host.classOf(next));
        Activity reset = Host.start(PasswordresetActivity.class, next);

        // An address without a domain fails validation on the device, and the field shows the
        // e-mail error.
        type(reset, R.id.email, "fan@example");
        click(reset, "Reset password");
        assertEquals(reset.getString(R.string.error_message_validate_email), error(reset, R.id.email));

        // an address the server doesn't know: the form stays for another try
        type(reset, R.id.email, "nobody@example.com");
        click(reset, "Reset password");
        // The form counts as finished once the loader hides; the reset button must still show and
        // no mail may be held.
        assertTrue(Host.await(() -> reset.findViewById(R.id.loader).getVisibility() == View.GONE));
        assertTrue(reset.findViewById(R.id.btn_reset_password).isShown());
        assertEquals(0, LocalServer.held("outbox").size());

        type(reset, R.id.email, "fan@example.com");
        click(reset, "Reset password");
        // A known address makes the server hold exactly one mail, containing a /password_resets/
        // link, and the screen then shows the confirmation text.
        assertTrue(Host.await(() -> LocalServer.held("outbox").size() == 1));
        assertTrue(LocalServer.held("outbox").get(0).getAsString().contains("/password_resets/"));
        assertTrue(Host.await(() -> find(reset.getWindow().getDecorView(), "We have sent you an email to reset your password.") != null));
    }

    // ------------------------------------------------------------------ helpers

    /** The welcome screen as the launcher's first start opens it. */
    private static ActivityController<WelcomeActivity> welcome() {
        // Binds billing, builds WelcomeActivity from the launch intent through the full setup
        // lifecycle and waits for any fragment in the container. The wait's result is ignored, so
        // callers check which fragment is shown themselves. The controller is returned so a test
        // can deliver new intents.
        Host.bindBilling();
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class, Host.launch()).setup();
        Host.await(() -> shown(controller.get()) != null);
        return controller;
    }

    /**
     * Reaches the sign-up form through getStarted; its wait is not asserted, so a failure shows up
     * in the caller's next step.
     */
    private static WelcomeActivity signUp() {
        WelcomeActivity welcome = welcome().get();
        getStarted(welcome);
        Host.await(() -> shown(welcome) instanceof RegisterUserFragment);
        return welcome;
    }

    /** Get started, then the legal onboarding page that comes first. */
    private static void getStarted(WelcomeActivity welcome) {
        // Every first start passes the legal onboarding page before any other page, so this
        // asserts the page appears and then agrees to it.
        click(welcome, "Get started");
        assertTrue(Host.await(() -> shown(welcome) instanceof LegalFragment));
        click(welcome, "I agree");
    }

    private static User account() {
        // Reads the account from the server on each call, so waits on it see changes the server
        // has just recorded.
        return Host.api().getUserAccount().getUser();
    }

    private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        // The fragment currently in R.id.container, or null when none is shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Writes the edited default seed to a temp file deleted at JVM exit and sets server.seed to
     * it. It then stops and starts the server, because the server from startServer is already
     * running on the old seed.
     */
    private static void seed(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("server.seed", file.getPath());
        LocalServer.stop();
        LocalServer.start(LocalServer.DEFAULT_PORT);
    }

    private static void click(Activity activity, String label) {
        // find skips hidden views, so only a visible label can be clicked; the assert names the
        // missing label in the failure message.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, view);
        view.performClick();
        Host.await(() -> true);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.await(() -> true);
    }

    /**
     * Depth-first search for the first visible TextView whose text equals label. A view that is
     * not VISIBLE ends the search of its whole subtree, so labels inside hidden containers never
     * match.
     */
    public static View find(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        // The field's current text as a String; a view that is not a TextView fails the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        // Returns null while the field has no error, which the tests' waits use to detect when a
        // server reply has set one.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
