/*
 * Application subclass that starts third-party SDKs, builds the Dagger component that fills its
 * fields, and tracks whether the app is in the foreground. Callers bracket each foreground period
 * with onForeground and onBackground. onForeground subscribes to the configuration and error
 * streams, refreshes configuration and location when the app returns from the background, and
 * clears inBackground. onBackground drops those subscriptions and starts a timer that sets
 * inBackground only if no onForeground arrives within timeoutMs. The two methods and the timer
 * task synchronize on this instance, so the flag, the pending task and the subscriptions change
 * under one lock.
 */
package uk.co.valroro.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.RetrofitError;

import rx.Subscription;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.application.di.ApplicationInjector;
import uk.co.valroro.application.di.DaggerDiscipleComponent;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.callbacks.OnReloadListener;
import uk.co.valroro.deeplink.DeepLinkHandler;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.Configuration;
import uk.co.valroro.service.ServiceHelper;
import uk.co.valroro.ui.base.IActivityBackgroundedListener;

public class DiscipleApplication extends Application {
    /**
     * Set in initComponent during onCreate and null before that, so getAppComponent returns null
     * if called earlier.
     */
    public static ApplicationInjector appComponent;

    /**
     * Assigned at the start of onCreate; before that getInstance returns null and getEventBus
     * throws.
     */
    private static DiscipleApplication instance;
    /**
     * This field and the other package-private service fields are filled by
     * appComponent.inject(this) in initComponent and are null until then.
     */
    UserAccountService userAccountService;
    DiscipleApi discipleApi;
    ImageLoader eventBus;
    TaplyticsTracker taplyticsHelper;
    UserSessionTracker activityTracker;

    /**
     * Timer for the background timeout and its pending task; the task reference also acts as a
     * token, so a task that fires after being replaced can tell it is stale.
     */
    private Timer backgroundTimer;
    private TimerTask backgroundTimerTask;

    com.facebook.appevents.AppEventsLogger appEventsLogger;

    DeepLinkHandler deepLinkHandler;

    /**
     * Weak, so holding the listener here does not keep it reachable; onForeground replaces it each
     * time.
     */
    private WeakReference<OnReloadListener> activityRef = null;
    /**
     * Last verdict from a received configuration, kept so a later onForeground can call onReload
     * at once without waiting for a new configuration.
     */
    private boolean versionUnsupported = false;

    /**
     * Starts true, so the first onForeground is handled as a return from the background.
     */
    public boolean inBackground = true;
    /**
     * Set once the first configuration update has been requested; together with inBackground it
     * limits refreshes to the first foreground and to each return from the background.
     */
    private boolean configRequested = false;
    /**
     * Cleared after the first resumed activity, so the first resume of the process never triggers
     * a user account update.
     */
    private boolean firstResume = true;
    private boolean restarted = false;

    private Subscription configurationSubscription;
    private Subscription errorSubscription;

    public com.google.android.gms.analytics.GoogleAnalytics analyticsTracker;

    ConfigurationServiceUncached configurationService;
    ServiceHelper locationService;
    JsonConfiguration jsonConfiguration;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support before onCreate so that classes in secondary dex files can be
        // loaded.
        android.support.multidex.MultiDex.install(this);
    }

    public static ImageLoader getEventBus() {
        return instance.eventBus;
    }

    @Override
    public void onCreate() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        com.facebook.appevents.AppEventsLogger.activateApp(this);

        instance = this;

        b.a.a.a.a_2.a(3);

        DebugLog.logEmpty();
        DebugLog.logTag("-------------------------- START --------------------");
        DebugLog.logTag("---");
        DebugLog.logEmpty();

        super.onCreate();
        new KovenantInit().init();

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);

        // Must come before initAppsFlyer and before any lifecycle callback fires, because both use
        // fields that inject fills.
        initComponent();

        analyticsTracker = com.google.android.gms.analytics.GoogleAnalytics.getInstance((Context) this);
        // With dry run off, hits are sent rather than only processed locally.
        analyticsTracker.setDryRun(false);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) {
                // The tracker's return value decides the refresh: the account is updated only when
                // it returns true and this is not the first resume. For example, the launch
                // activity's resume skips it, and a later resume that returns true triggers it.
                boolean wasActiveBeforeResume = activityTracker.activityResumed(activity);

                if (true == wasActiveBeforeResume) {
                    if (false == firstResume) {
                        userAccountService.update();
                    }
                }

                firstResume = false;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityTracker.activityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { }
        });

        FacebookSdk.sdkInitialize(this);

        initFacebook();
        initAppsFlyer();
    }

    private void initFacebook() {
        com.facebook.applinks.AppLinkData.fetchDeferredAppLinkData(this, new com.facebook.applinks.AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(com.facebook.applinks.AppLinkData appLinkData) {
                // appLinkData is null when there is no deferred link; otherwise its bundle and
                // target URI are only logged.
                if (appLinkData != null) {
                    Bundle bundle = appLinkData.getArgumentBundle();
                    Uri uri = appLinkData.getTargetUri();

                    DebugLog.logTag("Facebook bundle: " + bundle);
                    DebugLog.logTag("Facebook uri: " + uri);
                }
            }
        });
    }

    private com.appsflyer.AppsFlyerConversionListener appsFlyerListener = new com.appsflyer.AppsFlyerConversionListener() {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> s) {

        }

        @Override
        public void onInstallConversionFailure(String s) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }
    };

    private void initAppsFlyer() {
        // Tracking starts only when the injected configuration enables AppsFlyer events; the dev
        // key comes from string resources.
        if (jsonConfiguration.getAppsflyerEventsEnabled()) {
            String devKey = getResources().getString(R.string.appsflyer_key);
            com.appsflyer.AppsFlyerLib.getInstance().init(devKey, appsFlyerListener, this);
            com.appsflyer.AppsFlyerLib.getInstance().startTracking(this);
        }
    }

    public synchronized void onBackground() {
        // The app only counts as backgrounded if no activity comes to the foreground before the timeout.
        backgroundTimer = new Timer();
        // Each call creates a new timer and task. The task compares itself with the field under
        // the same lock, so a task that onForeground has cancelled or replaced does nothing even
        // if it has already started. Example: onBackground at 0 ms followed by onForeground at
        // 1500 ms nulls the field, so inBackground stays false. With no onForeground, inBackground
        // becomes true at 2000 ms and the deep link handler is told.
        backgroundTimerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (DiscipleApplication.this) {
                    if (backgroundTimerTask != this) return;
                    inBackground = true;
                    deepLinkHandler.onBackgrounded();
                }
            }
        };
        backgroundTimer.schedule(backgroundTimerTask, timeoutMs);

        // Drops the subscriptions made in onForeground so configuration results and errors are not
        // acted on while backgrounded; the null checks cover a background that comes before any
        // foreground.
        if (null != configurationSubscription) {
            if (false == configurationSubscription.isUnsubscribed()) {
                configurationSubscription.unsubscribe();
            }
        }

        if (null != errorSubscription) {
            if (false == errorSubscription.isUnsubscribed()) {
                errorSubscription.unsubscribe();
            }
        }
    }

    public synchronized void onForeground(Activity activity, OnReloadListener activityRef) {
        // The configuration listener records whether this version is supported, asks the current
        // reload listener to reload when it is not, and starts Taplytics when enabled; a null
        // configuration is ignored.
        configurationSubscription = configurationService.asObservable().subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object configuration) {
                onConfiguration((Configuration) configuration);
            }

            public void onConfiguration(Configuration configuration) {
                if (null != configuration) {
                    versionUnsupported = !configuration.isThisVersionSupported();
                    if (versionUnsupported) {
                        // Reads the field rather than the method parameter, so it reaches
                        // whichever listener the latest onForeground stored; nothing happens if
                        // that listener has been collected.
                        if (null != DiscipleApplication.this.activityRef) {
                            if (null != DiscipleApplication.this.activityRef.get()) {
                                DiscipleApplication.this.activityRef.get().onReload();
                            }
                        }
                    }if (configuration.isTaplyticsEnabled()) {
                        taplyticsHelper.init(DiscipleApplication.this);
                    }
                }
            }
        });

        // Each configuration error shows a toast and writes a log line.
        errorSubscription = configurationService.errorObservable().subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object error) {
                onError((RetrofitError) error);
            }

            public void onError(RetrofitError error) {

                new ToastFactory().makeToast(DiscipleApplication.this, "Error trying to fetch Configuration", false, false).show();

                DebugLog.logTag("Error fetching configuration!");
            }
        });

        // Wraps the parameter, which shadows the field of the same name.
        DiscipleApplication.this.activityRef = new WeakReference<>(activityRef);

        // Relies on the verdict from an earlier configuration, so an unsupported version triggers
        // a reload on every foreground without waiting for a fetch.
        if (versionUnsupported) {
            if (null != DiscipleApplication.this.activityRef) {
                if (null != DiscipleApplication.this.activityRef.get()) {
                    DiscipleApplication.this.activityRef.get().onReload();
                }
            }
        }

        // Requests configuration on the first foreground and on each return from the background,
        // after the subscriptions above are in place; foregrounds that arrive within the timeout
        // do not refetch.
        if (inBackground || !configRequested) {
            this.configurationService.update();
            configRequested = true;
        }

        // Location is re-enabled only when the app returns from the background.
        if (inBackground) {
            DebugLog.logTag("The Application is coming from the background enabling location service....");
            this.locationService.setLocationEnabled(true);
        }

        // Cancels the pending background task and nulls the field so that a task already running
        // sees it is stale; inBackground still holds its value from before this call.
        if (null != backgroundTimerTask) backgroundTimerTask.cancel();
        backgroundTimerTask = null;
        if (null != backgroundTimer) backgroundTimer.cancel();

        // The deep link handler and the activity both learn whether this foreground ended a
        // background period, and only then is the flag cleared.
        if (inBackground) deepLinkHandler.onForegrounded();

        if (activity instanceof IActivityBackgroundedListener) {
            ((IActivityBackgroundedListener) activity).wasInBackground(inBackground);
        }

        this.inBackground = false;
    }

    /**
     * Builds the component from the three modules and injects this application's fields; it must
     * run before any injected field is used.
     */
    public void initComponent() {
        appComponent = DaggerDiscipleComponent.builder()
                .initializeAppModule(new ApplicationModule(this))
                .apiModule(new ApiModule())
                .pubnubFactory(new PubnubFactory())
                .build();

        appComponent.inject(this);
    }

    public static DiscipleApplication from(Context context) {
        // The cast throws ClassCastException if the application context is not a
        // DiscipleApplication.
        return (DiscipleApplication) context.getApplicationContext();
    }

    /**
     * The web address that indexed posts link to: the app's link host.
     */
    public String getIndexingContext() {
        return "https://" + getString(R.string.linkhost);
    }

    public String getServerName() {
        return getString(R.string.disciple_server);
    }

    private static AtomicBoolean espressoDetected;
    /**
     * 2000 ms grace period before onBackground's timer marks the app as backgrounded.
     */
    private final long timeoutMs = 2000;

    public static DiscipleApplication getInstance(){return instance;}
    public static ApplicationInjector getAppComponent() { return appComponent; }

    // Detects instrumentation runs by probing for the Espresso test base class.
    public synchronized static boolean isEspressoTest() {
        if (espressoDetected == null) {
            boolean detected = false;

            try {
                Class.forName("uk.co.valroro.disciple.espresso.EspressoBase");
                detected = true;
            } catch (ClassNotFoundException ignored) { }

            espressoDetected = new AtomicBoolean(detected);
        }
        return espressoDetected.get();
    }
}
