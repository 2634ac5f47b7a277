/*
 * Dagger module that builds the app's shared services around one DiscipleApplication. Its
 * constructor does start-up work at once: it registers Crashlytics with Fabric, creates the
 * AppAnalytics kept for provideEventLogger, starts AppsFlyer tracking and tags crash reports, so
 * creating the module has side effects before any binding is asked for. Every @Provides method but
 * provideAuthenticationToken is @Singleton. Some bindings build on others: ScreenTracker takes a
 * Tracker, TrackingService takes a TrackPlayQueue that needs Gson, and UiSectionManager and
 * JsonConfiguration both take a JsonConfigurationParser.
 */
package uk.co.valroro.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import io.fabric.sdk.android.Fabric;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.EventTracker;
import uk.co.valroro.application.analytics.ScreenTracker;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.helpers.GoogleSignInHelper;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.JsonConfigurationParser;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.image.GlideImageLoader;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.AuthenticationToken;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.queue.TrackPlayQueue;
import uk.co.valroro.realtime.ChatCallbacks;
import uk.co.valroro.realtime.PushNotificationHolder;
import uk.co.valroro.streaming.StreamController;
import uk.co.valroro.service.ServiceHelper;
import uk.co.valroro.tracking.TrackingService;
import uk.co.valroro.ui.article.ArticlePresenter;

@Module
public final class ApplicationModule {
    /**
     * Held for the module's lifetime and handed out as both Application and Context. It is also
     * the context argument for the helpers built below.
     */
    private final DiscipleApplication application;
    /**
     * Built once in the constructor rather than in provideEventLogger, so the same AppAnalytics
     * exists as soon as the module does.
     */
    private final AppAnalytics eventLogger;

    /**
     * Instantiates a new Application module.
     *
     * @param application the application
     */
    public ApplicationModule(DiscipleApplication application) {
        DebugLog.logEmpty();
        this.application = application;
        // Fabric starts Crashlytics before setCrashlyticsBuildInfo runs, because that method
        // writes its keys through the Crashlytics static API.
        Fabric.with(application, new Crashlytics());
        eventLogger = new AppAnalytics();
        // AppsFlyer is initialised and started right here, so merely building the module begins
        // attribution tracking.
        configureAppsFlyer(application);
        setCrashlyticsBuildInfo();
        DebugLog.logEmpty();
    }

    /**
     * Reads the AppsFlyer dev key from the string resources and passes it with the listener to
     * init, then calls startTracking. init runs first so that tracking starts with the key and
     * listener already in place.
     */
    private void configureAppsFlyer(DiscipleApplication application) {
        // The AppsFlyer callbacks are only logged.
        com.appsflyer.AppsFlyerConversionListener conversionDataListener = new com.appsflyer.AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> map) {
                DebugLog.logEmpty();
            }

            @Override
            public void onInstallConversionFailure(String s) {
                DebugLog.logEmpty();
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                DebugLog.logEmpty();
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                DebugLog.logEmpty();
            }
        };

        String dev_key = application.getResources().getString(R.string.appsflyer_key);
        com.appsflyer.AppsFlyerLib.getInstance().init(dev_key, conversionDataListener, application);
        com.appsflyer.AppsFlyerLib.getInstance().startTracking(application);
    }

    /**
     * Tags crash reports with three fixed string keys. The values are literals in this method, so
     * they change only when it is edited.
     */
    private void setCrashlyticsBuildInfo() {

        Crashlytics.setString("BuildTime", "---");
        Crashlytics.setString("GitBranch","v2.46");
        Crashlytics.setString("GitSha","76be32ce3");
    }

    /**
     * Gets application.
     *
     * @return the application
     */
    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    @Provides
    @Singleton
    Context provideContext() {
        // The same application object is handed out as Context, so anything that asks for a
        // Context gets the application-wide one, never an Activity.
        return application;
    }

    @Provides
    @Singleton
    Resources provideResources() {
        return application.getResources();
    }

    /**
     * Gets authentication token.
     *
     * @return the authentication token
     */
    @Provides
    AuthenticationToken provideAuthenticationToken() {
        // The token is loaded from the stored session on every request for it, so a session saved
        // by a sign-in or a refresh is the one used next. Its generated factory does no null check,
        // so a null from load reaches callers as is.
        return AuthenticationToken.load((application));
    }

    @Provides
    @Singleton
    PnManager providePushNotificationHandler() {
        return new PnManager();
    }

    @Provides
    @Singleton
    AppAnalytics provideEventLogger() {
        // Returns the field set in the constructor, so each call yields the same AppAnalytics even
        // apart from the @Singleton scope.
        return eventLogger;
    }

    @Provides
    @Singleton
    SocialNavigationProvider provideNetworkClient() {
        return new SocialNavigationProvider(application);
    }

    @Provides
    @Singleton
    public com.danikula.videocache.HttpProxyCacheServer provideVideoCache() {
        return new com.danikula.videocache.HttpProxyCacheServer(application);
    }

    @Provides
    @Singleton
    EventTracker provideAnalyticsListener() {

        // trackEvent logs the name and attributes, then forwards both to AppsFlyer with the
        // application as context. trackCount only logs and sends nothing to AppsFlyer.
        return new EventTracker() {
            @Override
            public void trackEvent(String eventName, Map<String, Object> attributes) {
                DebugLog.logPair(eventName, attributes);
                com.appsflyer.AppsFlyerLib.getInstance().trackEvent(application, eventName, attributes);
            }

            @Override
            public void trackCount(String eventName, int eventValue) {
                DebugLog.logPair(eventName, eventValue);
            }
        };
    }

    @Provides
    @Singleton
    ToastFactory provideCacheHelper() {
        return new ToastFactory();
    }

    @Provides
    @Singleton
    ChatCallbacks provideDataStore() {
        // ChatCallbacks is bound to a StreamController built with the application, so code asking
        // for ChatCallbacks receives that StreamController.
        return new StreamController(application);
    }


    @Provides
    @Singleton
    PushNotificationHolder provideUrlBuilder() {
        return new PushNotificationHolder();
    }


    @Provides
    @Singleton
    ImageLoader provideImageLoader() {
        return new GlideImageLoader();
    }

    @Provides
    @Singleton
    TaplyticsTracker provideEventTracker() {
        return new TaplyticsTracker();
    }

    @Provides
    @Singleton
    GoogleSignInHelper provideFileHelper() {
        return new GoogleSignInHelper();
    }

    @Provides
    @Singleton
    ServiceHelper provideSyncService() {
        return new ServiceHelper();
    }

    @Provides
    @Singleton
    PermissionHelper2 provideDateHelper() {
        return new PermissionHelper2();
    }

    @Provides
    @Singleton
    PostShareHelper provideStringHelper() {
        return new PostShareHelper();
    }

    /**
     * The tracker's XML resource is looked up by name at runtime. If "global_tracker" is missing,
     * getIdentifier returns 0, and that 0 is passed to newTracker.
     */
    @Provides
    @Singleton
    Tracker provideGlobalTracker() {
        int resId = application.getResources().getIdentifier("global_tracker", "xml", application.getPackageName());
        // Reads the analyticsTracker field of DiscipleApplication. It must be non-null by the
        // first request for a Tracker, or this line throws NullPointerException.
        return application.analyticsTracker.newTracker(resId);
    }

    @Provides
    @Singleton
    ImageHelpers provideNetworkHelper() {
        return new ImageHelpers();
    }

    @Provides
    @Singleton
    ArticlePresenter provideArticleViewFactory() {
        return new ArticlePresenter(application.getResources());
    }

    @Singleton
    @Provides
    ScreenTracker provideTrackerEvents(Tracker tracker) {
        // The returned ScreenTracker overrides no methods, so it has only the behaviour that
        // ScreenTracker itself defines.
        return new ScreenTracker() {
        };
    }

    @Singleton
    @Provides
    TrackingService provideTrackingService(TrackPlayQueue queue, Application application) {
        // Asking for TrackingService first resolves TrackPlayQueue through provideQueue, which in
        // turn needs Gson, so all of them must be obtainable from the graph.
        return new TrackingService(queue);
    }

    @Provides
    @Singleton
    TrackPlayQueue provideQueue(com.google.gson.Gson gson) {
        // Gson is not bound in this module, so the component must supply it from elsewhere before
        // the queue can be built.
        return TrackPlayQueue.create(application, gson);
    }

    @Provides
    @Singleton
    UiSectionManager provideUiSectionManager(JsonConfigurationParser parser) {
        return new UiSectionManager(parser, application);
    }

    @Provides
    @Singleton
    JsonConfiguration provideJsonConfiguration(JsonConfigurationParser parser) {
        // The configuration comes from getData with the application. If that returns null, its
        // factory throws NullPointerException instead of injecting null.
        return parser.getData(application);
    }
}
