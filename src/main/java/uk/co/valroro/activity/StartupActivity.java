/*
 * Splash screen that decides where the app goes after launch. onCreate sets up a full-screen
 * window, injects dependencies, passes any incoming data URI to Taplytics and loads the stored
 * authentication token. onResume chains the services: the configuration request runs first, and
 * its result or error starts the startup request. The startup result or error then reaches
 * openNextScreen, either at once or, while the subscription manager is not connected, through
 * subscriptionListener once it connects. openNextScreen picks up any pending notification from the
 * intent and sends the user to the welcome flow, the logged-in main screen with that notification,
 * or the update-or-main route.
 */
package uk.co.valroro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.taplytics.sdk.Taplytics;

import io.fabric.sdk.android.Fabric;

import retrofit.RetrofitError;

import rx.Subscription;
import rx.functions.Action1;

import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.deeplink.push.BasePn;
import uk.co.valroro.deeplink.push.GcmReceiverNew;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.deeplink.push.PostPn;
import uk.co.valroro.helpers.navmenu.UiSectionPn;
import uk.co.valroro.helpers.AppNavigator;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.model.User;
import uk.co.valroro.model.UserState;
import uk.co.valroro.subscription.SubscriptionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.SnackbarHelper;

@SuppressLint("MissingPermission")
public class StartupActivity extends BaseActivity {
    public UserHelper manager;
    public UiSectionManager sectionManager;
    PnManager pnIntentResolver;
    NavigationHelper appHelper;
    ConfigurationServiceUncached configurationService;
    SubscriptionStatusManager subscriptionManager;
    StartupService startupService;
    private AuthenticationToken authenticationToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if a window feature is requested after content has been added, so this
        // comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Crash reporting is started before the rest of startup, so failures in the steps below
        // are reported.
        Fabric.with(this, new Crashlytics());

        DebugLog.logEmpty();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DiscipleApplication.from(this);
        // The services used from onResume come from this injection, so it must run before the
        // first resume.
        DiscipleApplication.getAppComponent().inject(this);
        // getDataString is null when the app is opened without a data URI, for example from the
        // launcher, so only real links reach Taplytics.
        String deepLink = this.getIntent().getDataString();
        if (deepLink != null) {
            Taplytics.deviceLink(deepLink);
        }
        setContentView(R.layout.activity_splash);

        this.authenticationToken = AuthenticationToken.load(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscriptions are added on every resume and disposed in onPause, so each resume starts
        // with a fresh set of listeners on the services.
        subscribe(startupService, new Action1<StartupResponse>() {
            @Override
            public void call(StartupResponse startupResponse) {
                // The user comes from the fresh startup response here, while the error path and
                // subscriptionListener use the manager's latest stored user instead.
                User me = startupResponse.getUser();
                if (subscriptionManager.isConnected()) {
                    StartupActivity.this.openNextScreen(me, configurationService.getLatestConfiguration());
                } else {
                    // Defers the decision until the connection arrives, when subscriptionListener
                    // calls openNextScreen.
                    StartupActivity.this.getSubscription().setConnectionListener(subscriptionListener);
                }
            }
        });

        subscribe(startupService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                // When the startup request fails, the last stored user is used; if there is none,
                // openNextScreen sends the app to the welcome screen.
                User me = manager.getLatestUser();
                openNextScreen(me, configurationService.getLatestConfiguration());
            }
        });

        subscribe(configurationService, new Action1<Configuration>() {
            @Override
            public void call(Configuration configuration) {
                // The startup request only starts after the configuration request has answered, so
                // openNextScreen can use the latest configuration.
                startupService.update();
            }
        });

        subscribe(configurationService.errorObservable(), new Action1<RetrofitError>() {
            @Override
            public void call(RetrofitError error) {
                DebugLog.countCalls("Cannot download configuration from server. We assume theres no internet connection. Close the app");
                new SnackbarHelper(StartupActivity.this).showText(StartupActivity.this.getString(R.string.no_internet_connection));
                // Startup still goes ahead without a configuration, so the app leaves the splash
                // screen even when offline.
                startupService.update();
            }
        });

        // Starts the chain; none of the handlers above runs until this request produces a result
        // or an error.
        configurationService.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends every subscription collected in the shared list and empties it, so no handler runs
        // against a destroyed activity.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        subscriptions.clear();
    }


    /**
     * Routing example: a user who should see onboarding while the subscription manager is not
     * connected goes to welcome with (true, false); a user with a pending notification goes to
     * LoggedInMainActivity carrying it; a user without one goes through startUpdateOrMain; a null
     * user goes to welcome with (false, false).
     */
    private void openNextScreen(final User user, Configuration configuration) {
        final BasePn pn = findPendingPn();
        if (pn != null) {
            // Stores the found notification as an extra on this intent, so a resolved notification
            // is read directly from the extra by later calls to findPendingPn.
            getIntent().putExtra(GcmReceiverNew.Companion.getPnKey(), pn);
        }
        if (user != null) {
            UserState userState = new UserState(configuration, user);
            if (userState.shouldShowOnboarding() && !subscriptionManager.isConnected()) {
                new AppNavigator(this).finishToWelcome(true, false);
            } else {
                if (pn != null) {
                    // The notification is wrapped in a UiSectionPn before being handed to the main
                    // screen.
                    startActivity(new Intent(this, LoggedInMainActivity.class).putExtra(GcmReceiverNew.Companion.getPnKey(), new UiSectionPn(pn)));
                    // Clears the notification extra and the data URI from this intent once the
                    // notification has been passed on, then closes the splash screen.
                    getIntent().removeExtra(GcmReceiverNew.Companion.getPnKey());
                    getIntent().setData(null);
                    finish();
                } else {
                    new AppNavigator(this).startUpdateOrMain(user);
                }
            }
        } else {
            new AppNavigator(this).finishToWelcome(false, false);
        }
    }

    /**
     * The parcelable extra takes priority; only when it is absent is pnIntentResolver asked to
     * derive a notification from the intent, and the result may still be null.
     */
    private BasePn findPendingPn() {
        Intent incomingIntent = getIntent();
        BasePn pn = (BasePn) incomingIntent.getParcelableExtra(GcmReceiverNew.Companion.getPnKey());
        if (pn == null) {
            pn = pnIntentResolver.findPnObject(incomingIntent);
        }
        return pn;
    }

    private void handleDeepLink(Intent intent) {
        BasePn pn = null;
        if (intent != null && intent.getData() != null) {
            if (intent.getData().getPathSegments() != null && intent.getData().getPathSegments().size() > 1) {
                // Keeps only the first two path segments: a path of /posts/42/comments becomes
                // "/posts/42".
                String splitPath = "/" + intent.getData().getPathSegments().get(0) + "/" + intent.getData().getPathSegments().get(1);
                pn = new PostPn("/", splitPath, Long.valueOf(0));
            }
            // With a shorter path, pn stays null and any earlier notification extra is kept.
            if (pn != null) {
                intent.putExtra(GcmReceiverNew.Companion.getPnKey(), pn);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getIntent in findPendingPn and openNextScreen see the
        // new link on the next resume.
        setIntent(intent);
        handleDeepLink(intent);
    }

    // Opens the next screen only once, when the subscription connection becomes available
    final SubscriptionManager.ConnectionListener subscriptionListener = new SubscriptionManager.ConnectionListener() {
        // The flag belongs to this single listener instance, held in a final field, so repeated
        // connection callbacks during one activity's life open the next screen at most once.
        private boolean openedNext = false;

        @Override
        public void onConnected() {
            if (!this.openedNext) {
                StartupActivity.this.openNextScreen(StartupActivity.this.manager.getLatestUser(), StartupActivity.this.configurationService.getLatestConfiguration());
                this.openedNext = true;
            }
        }
    };
}
