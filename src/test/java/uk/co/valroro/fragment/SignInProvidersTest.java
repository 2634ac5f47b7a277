/*
 * Runs the sign-up screen's Google and Facebook paths against LocalServer and a local Graph
 * server. signUp launches WelcomeActivity and clicks through the start and legal pages to the
 * provider buttons. A provider click queues that provider's sign-in intent, and the test feeds
 * back the result that screen would return. Google's result is a plain intent of extras, while
 * Facebook's is built by facebookLogin from the SDK's own result type. Tests then read the next
 * app screen through nextScreen and check its extras, the account Host.api() reports, or that no
 * token was stored.
 */
package uk.co.valroro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Arrays;

import server.FacebookGraph;
import server.LocalServer;
import uk.co.valroro.activity.UpdateUserActivity;
import uk.co.valroro.activity.WelcomeActivity;
import uk.co.valroro.application.Host;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.api.request.RegisterFacebookRequest;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Signing up with Facebook and Google from the sign-up screen. Their SDK screens
 * are not run; the result each would hand back is given to the app as the device would.
 * Facebook's Graph host is the stand-in, reached as a device's network would: its host name
 * pointed at this machine by the JVM's hosts-file setting, its key trusted.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInProvidersTest {

    static {
        // The JDK reads this property for name lookups, so it is set in the static initializer
        // before any test makes a network call.
        System.setProperty("jdk.net.hosts.file", "src/test/resources/graph-hosts");
    }

    @Before
    public void startServer() throws Exception {
        LocalServer.start(LocalServer.DEFAULT_PORT);
        // Graph is started per test; the After hook stops it, and one test also stops it early.
        Host.facebookGraph();
    }

    @After
    public void stopServer() {
        // Graph is stopped before LocalServer, reversing the start order.
        FacebookGraph.stop();
        LocalServer.stop();
    }

    @Test
    public void googleSignUpRegistersAndOpensUpdateUserWithTheAccountsNameAndPicture() {
        WelcomeActivity welcome = signUp();
        welcome.findViewById(R.id.google_register).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(welcome).getNextStartedActivityForResult();
        // The Google path is identified only by the sign-in intent's action, with no component.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.getAction());
        // Drains the rest of the queue; any further entry with the same action would mean one tap
        // opened two sign-in screens.
        for (ShadowActivity.IntentForResult more; (more = Shadows.shadowOf(welcome).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals("one tap, one sign-in screen", started.intent.getAction(), more.intent.getAction());
        }

        // The Google result carries only email, displayName and photoUrl extras; the photo URL
        // points at the local server.
        Shadows.shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
                .putExtra("email", "gina@example.com").putExtra("displayName", "Gina Green")
                .putExtra("photoUrl", "http://127.0.0.1:8089/gina.png"));
        Intent next = nextScreen();
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(next));
        // The display name and avatar URL pass unchanged to the update-user screen, and the
        // account the API returns must carry the same name.
        assertEquals("Gina Green", next.getStringExtra(UpdateUserActivity.Companion.getARG_DISPLAY_NAME()));
        assertEquals("http://127.0.0.1:8089/gina.png", next.getStringExtra(UpdateUserActivity.Companion.getARG_AVATAR_URL()));
        assertEquals("Gina Green", Host.api().getUserAccount().getUser().getDisplayName().toString());
    }

    @Test
    public void cancelledGoogleSignInStaysOnSignUpSignedOut() {
        WelcomeActivity welcome = signUp();
        welcome.findViewById(R.id.google_register).performClick();
        Shadows.shadowOf(welcome).receiveResult(Shadows.shadowOf(welcome).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // The condition never holds, so this waits as long as Host.await allows; the result is
        // ignored.
        Host.await(() -> false);
        // Reads the app-level queue; any started screen other than Google sign-in fails the test.
        for (Intent started; (started = Shadows.shadowOf(Host.app()).getNextStartedActivity()) != null; ) {
            assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.getAction());
        }
        // No session token may be stored after a cancel.
        assertNull(AuthenticationToken.load(Host.app()));
        assertTrue(welcome.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterUserFragment);
    }

    /** Logging in (not signing up) with a Google account the server doesn't know is refused. */
    @Test
    public void googleLogInWithoutAnAccountShowsTheError() {
        WelcomeActivity welcome = signUp();
        // Switches the page to log-in mode before the provider button is clicked.
        welcome.findViewById(R.id.sign_up_p_log_in_button).performClick();
        welcome.findViewById(R.id.google_register).performClick();
        Shadows.shadowOf(welcome).receiveResult(Shadows.shadowOf(welcome).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("email", "nobody@example.com"));
        assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Finds the error text anywhere in the dialog's view tree.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Something went wrong"));
        assertNull(AuthenticationToken.load(Host.app()));
    }

    /**
     * A Facebook user new to the server: the log-in fails, so the app registers the token, then
     * logs in with it, stores the session and goes on with the picture of the id Graph answers.
     */
    @Test
    public void facebookSignUpRegistersTheTokenThenLogsIn() throws Exception {
        WelcomeActivity welcome = signUp();
        welcome.findViewById(R.id.facebook_register_button).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(welcome).getNextStartedActivityForResult();
        // Facebook's SDK opens its own activity, checked here by class name.
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());

        Shadows.shadowOf(welcome).receiveResult(started.intent, Activity.RESULT_OK, facebookLogin(started.intent, "local-fb-token"));
        Intent next = nextScreen();
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(next));
        User user = Host.api().getUserAccount().getUser();
        assertEquals("https://graph.facebook.com/" + user.getFacebookUid() + "/picture?type=large",
                next.getStringExtra(UpdateUserActivity.Companion.getARG_AVATAR_URL()));
        assertEquals("Facebook user", user.getDisplayName().toString());
        // Registration records terms version 1 on the account.
        assertEquals(1, user.getAgreedLegal().getTermsConditionsVersion());
    }

    /** A Facebook user the server knows logs in at once and goes on with Graph's picture. */
    @Test
    public void facebookLogInOpensUpdateUserWithTheGraphPicture() throws Exception {
        // Registers this token and name on the server first, so the log-in succeeds without a
        // registration step.
        Host.api().registerFacebook(new RegisterFacebookRequest("Fiona Fan", "fiona-fb-token", 1, 1));
        WelcomeActivity welcome = signUp();
        welcome.findViewById(R.id.sign_up_p_log_in_button).performClick();
        welcome.findViewById(R.id.facebook_register_button).performClick();
        Intent started = Shadows.shadowOf(welcome).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(welcome).receiveResult(started, Activity.RESULT_OK, facebookLogin(started, "fiona-fb-token"));
        Intent next = nextScreen();
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(next));
        assertEquals("Fiona Fan", next.getStringExtra(UpdateUserActivity.Companion.getARG_DISPLAY_NAME()));
        assertEquals("https://graph.facebook.com/" + Host.api().getUserAccount().getUser().getFacebookUid() + "/picture?type=large",
                next.getStringExtra(UpdateUserActivity.Companion.getARG_AVATAR_URL()));
    }

    /** With Graph out of reach (an error answer, no object) the signed-in user still goes on. */
    @Test
    public void facebookSignInGoesOnWhenGraphCannotBeReached() throws Exception {
        WelcomeActivity welcome = signUp();
        // Stopped before the click, so every Graph request from the app fails; the After hook
        // calls stop again.
        FacebookGraph.stop();
        welcome.findViewById(R.id.facebook_register_button).performClick();
        Intent started = Shadows.shadowOf(welcome).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(welcome).receiveResult(started, Activity.RESULT_OK, facebookLogin(started, "local-fb-token"));
        assertEquals(UpdateUserActivity.class.getName(), Host.classOf(nextScreen()));
    }

    /** The next screen the app opens, past the sign-in SDKs' own screens. */
    private static Intent nextScreen() {
        // Skips intents with no component, such as Google's action-only sign-in, and any class
        // under com.facebook.
        return Host.next(next -> next.getComponent() != null && !next.getComponent().getClassName().startsWith("com.facebook."));
    }

    /** What the Facebook login screen hands back: a token for the permissions asked, made here. */
    private static Intent facebookLogin(Intent request, String token) throws Exception {
        // The login request is taken from the SDK's request bundle, so the result refers to the
        // same request.
        Bundle extras = request.getBundleExtra("com.facebook.LoginFragment:Request");
        Parcelable loginRequest = extras.getParcelable("request");
        // The token uses the SDK's app id, user id "1001", two granted permissions and a web-view
        // source; the remaining arguments are null.
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), "1001",
                Arrays.asList("email", "user_friends"), null, AccessTokenSource.WEB_VIEW, null, null);
        // createTokenResult is not public, so it is found by reflection and unlocked with
        // setAccessible; its first parameter type comes from the request's runtime class.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", loginRequest.getClass(), AccessToken.class);
        result.setAccessible(true);
        // Invoked with a null receiver because the method is static, then put under the result key
        // the login screen's result uses.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, loginRequest, accessToken));
    }

    private static boolean shows(android.view.View view, String text) {
        // Unlike ProfileTest's version, this one does not check visibility.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        // The instanceof check sits in the loop condition, so a leaf view runs zero iterations.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static WelcomeActivity signUp() {
        Host.bindBilling();
        // setup() runs create, start and resume on the launch intent.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, Host.launch()).setup().get();
        // Its result is not asserted; a missing view fails at the click below.
        Host.await(() -> welcome.findViewById(R.id.getstarted) != null);
        welcome.findViewById(R.id.getstarted).performClick();
        // the legal onboarding page comes first
        assertTrue(Host.await(() -> welcome.findViewById(R.id.webviewBotomButton) != null));
        welcome.findViewById(R.id.webviewBotomButton).performClick();
        assertTrue(Host.await(() -> welcome.findViewById(R.id.google_register) != null));
        // The Facebook button sits on the same page as Google's.
        assertNotNull(welcome.findViewById(R.id.facebook_register_button));
        return welcome;
    }
}
