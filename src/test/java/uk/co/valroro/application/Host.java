package uk.co.valroro.application;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;
import com.facebook.FacebookSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.net.URLStreamHandler;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

import server.FacebookGraph;
import uk.co.valroro.activity.LoggedInMainActivity;
import uk.co.valroro.activity.StartupActivity;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.model.AuthenticationToken;

/**
 * What the device and the user do around the app in the tests: the Play Store's billing service,
 * time passing on the main thread, the activities the app starts, a sign-in.
 */
public final class Host {

    private static boolean androidHttps;

    private Host() {
    }

    public static DiscipleApplication app() {
        return (DiscipleApplication) RuntimeEnvironment.getApplication();
    }

    /** The app's own API client, as the component builds it. */
    public static DiscipleApi api() {
        return app().discipleApi;
    }

    public static ConfigurationServiceUncached configuration() {
        return app().configurationService;
    }

    /**
     * The Play Store's billing service, bound as the device would bind it. Play services'
     * advertising-id service is not there: binding it fails at once, as on a device without it,
     * instead of leaving the Facebook SDK's lookup waiting on a shared AsyncTask thread.
     */
    public static void bindBilling() {
        Shadows.shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.setupService(InAppBillingService.class).onBind(null));
    }

    /** Runs the main thread, while the app's requests go out, until done or 10 s have passed. */
    public static boolean await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** The next activity the app starts, or null if it starts none within 10 s. */
    public static Intent nextStarted() {
        await(() -> Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        return Shadows.shadowOf(app()).getNextStartedActivity();
    }

    /**
     * The next start of a screen of the given type within 10 s, or null; starts of other screens
     * before it are passed over. A launch screen opened with start is never destroyed and keeps its
     * subscriptions, so when the first screen after it fetches the configuration again, it routes
     * again and starts the main screen a second time, at a moment that depends on the machine.
     */
    public static Intent next(Class<?> type) {
        return next(intent -> type.getName().equals(classOf(intent)));
    }

    /** The next start within 10 s other than one of the main screen (see next), or null. */
    public static Intent nextBesidesMain() {
        return next(intent -> !LoggedInMainActivity.class.getName().equals(classOf(intent)));
    }

    /** The next start within 10 s that is wanted, or null; the others before it are passed over. */
    public static Intent next(Predicate<Intent> wanted) {
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && !wanted.test(next));
        return next;
    }

    /**
     * The launcher's first screen routes on, then goes away as it has finished: the screen it
     * starts, and no second start of it (see next).
     */
    public static Intent launch() {
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class, launcherIntent()).setup();
        Intent next = nextStarted();
        startup.pause().stop().destroy();
        return next;
    }

    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    public static String classOf(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** Signs in through the app's own API client and keeps the session as the sign-in screen does. */
    public static AuthenticationToken signIn(String email, String password) {
        AuthenticationToken token = api().login(new LoginParams(email, password)).getAuthenticationToken();
        token.save(app());
        return token;
    }

    /**
     * Facebook's Graph server as a device's network gives it: the stand-in at the SDK's domain,
     * its key trusted, HTTPS through Android's own URL handler (the JVM's refuses the SDK's
     * chunked GET). graph.localhost reaches 127.0.0.1 through the JVM's hosts file
     * (jdk.net.hosts.file = src/test/resources/graph-hosts, set before the first name lookup).
     */
    public static void facebookGraph() throws Exception {
        FacebookSdk.setFacebookDomain("localhost:" + FacebookGraph.start());
        HttpsURLConnection.setDefaultSSLSocketFactory(FacebookGraph.trust());
        if (!androidHttps) {
            URLStreamHandler https = (URLStreamHandler) Class.forName("com.android.okhttp.HttpsHandler").getDeclaredConstructor().newInstance();
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? https : null);
            androidHttps = true;
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
