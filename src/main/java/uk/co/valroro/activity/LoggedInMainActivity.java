/*
 * Main screen once a user is signed in. onCreate injects dependencies, starts the track play queue
 * service and tags analytics with the user's id. Only on a fresh start it also opens the
 * configured landing section, plus any section passed under the push key. It then registers with
 * gcmRegistrar, follows Facebook token changes for users with a Facebook uid, and hands the user
 * to userDataManager. The constructor and finalize report each instance's creation and collection
 * to LeakDetector.
 */
package uk.co.valroro.activity;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.Tracker;

import javax.inject.Inject;

import uk.co.valroro.api.request.UpdateUserAccountRequest;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.UpdateUserAccountService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.application.GcmRegistrar;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.callbacks.Dismissible;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.deeplink.push.GcmReceiverNew;
import uk.co.valroro.helpers.navmenu.UiSection;
import uk.co.valroro.helpers.navmenu.UiSectionActivity;
import uk.co.valroro.helpers.navmenu.UiSectionGroups;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.User;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.network.LeakDetector;
import uk.co.valroro.queue.TrackPlayQueue;
import uk.co.valroro.ui.base.ActionBarSettings;

public class LoggedInMainActivity extends NavigationActivity implements Dismissible {
    /**
     * Created only in observeStreamStatus, so it stays null for users without a Facebook uid;
     * onDestroy checks for that.
     */
    private com.facebook.AccessTokenTracker facebookTokenTracker;
    /**
     * These fields are filled by the app component's inject call in onCreate and stay null until
     * then.
     */
    @Inject GcmRegistrar gcmRegistrar;
    @Inject UiSectionManager uiSectionManager2;
    @Inject NavigationHelper navigationHelper2;
    @Inject Tracker tracker;
    @Inject SocialNavigationProvider dataCache;
    @Inject AppAnalytics analyticsHelper;
    @Inject TaplyticsTracker userDataManager;
    @Inject UpdateUserAccountService updateUserAccountService;
    @Inject PostsService postsService;

    public LoggedInMainActivity() {
        DebugLog.logError(this);
        LeakDetector.trackCreated(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        DebugLog.logError(this);
        LeakDetector.trackDestroyed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.logError(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DiscipleApplication.from(this);
        // Injection happens before any injected field, such as tracker or uiSectionManager2, is
        // read below.
        DiscipleApplication.getAppComponent().inject(this);

        TrackPlayQueue.startService(this);

        User user = userSession.getLatestUser();
        if (user != null) {
            DebugLog.logTag("Google Analytics: sending user id: " + user.getIdString());
            // "&uid" is the Analytics user-id parameter, so later hits sent through this tracker
            // carry the user's id string.
            tracker.set("&uid", user.getIdString());
            // we have a user now
            tracker.send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("User Sign In")
                    .build());
        }

        DebugLog.logError(savedInstanceState);
        // A non-null bundle means the activity is being recreated, so the landing and push
        // sections are launched only on first creation.
        if (savedInstanceState == null) {
            UiSection landingSection = uiSectionManager2.getLandingSection();
            if (landingSection != null) {
                // Groups sections receive the intent extras before they are launched; when there
                // are no extras, nothing is set on them.
                if (landingSection instanceof UiSectionGroups &&
                        getIntent().getExtras() != null) {
                    ((UiSectionGroups) landingSection)
                            .setInternalBundle(getIntent().getExtras());
                }

                // Only UiSectionActivity landing sections take the launchAndFinish path; every
                // other kind uses launch.
                if (landingSection instanceof UiSectionActivity) {
                    landingSection.launchAndFinish(this);
                } else {
                    landingSection.launch(this);
                }
            } else
                DebugLog.countCalls("Theres no landing section setup! Please enable landing flag in menu json config");
            // A deep link or notification that StartupActivity handed on opens over the landing section.
            UiSection pnSection = getIntent().getParcelableExtra(GcmReceiverNew.Companion.getPnKey());
            if (pnSection != null) {
                pnSection.launch(this);
            }
        }

        // Runs on every onCreate, whether or not the activity is being recreated.
        gcmRegistrar.register(this, null);
        if (user != null && user.getFacebookUid() != null) {
            observeStreamStatus();
        }

        // Reads the session again instead of reusing user, so userDataManager gets whatever
        // getLatestUser returns at this point, which may be null.
        userDataManager.setUser(userSession.getLatestUser());
        setActionBarState(ActionBarSettings.Factory.create(false));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Just log a problem
        DebugLog.countCalls("cleared UIL cache");
        // Only logs the event, also to Crashlytics; nothing is released here.
        Crashlytics.log("onLowMemory");
    }

    @Override
    protected void onStart() {
        sessionService.setActive(true);
        super.onStart();
    }

    @Override
    protected void onResume() {
        DebugLog.logError(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first; stopping the tracker ends token-change callbacks into this
        // finished activity.
        if (facebookTokenTracker != null)
            facebookTokenTracker.stopTracking();
    }

    // Keeps the server-side account in sync with the current Facebook access token.
    private void observeStreamStatus() {
        DebugLog.logTag("Updating facebook token");
        // The SDK is initialized here only if FacebookSdk.isInitialized() reports it is not ready, so the tracker
        // below is never built on an uninitialized SDK.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        // On each change with a non-null new token, the token and the latest user's display name
        // are sent to UpdateUserAccountService; the old token is only logged.
        facebookTokenTracker = new com.facebook.AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,
                             AccessToken currentAccessToken) {
                if (oldAccessToken != null)
                    DebugLog.logTag("OLD fb token present");
                if (currentAccessToken != null) {
                    DebugLog.logTag("New fb token received");
                    // The display name comes from getLatestUser() at callback time, not from the
                    // user read in onCreate.
                    updateUserAccountService.update(new UpdateUserAccountRequest(currentAccessToken.getToken(),
                            userSession.getLatestUser().getDisplayName().toString()));
                }
            }
        };
        // Tracking starts before AccessToken.refreshCurrentAccessTokenAsync() is called, so a token change caused by that call
        // still reaches the listener above.
        facebookTokenTracker.startTracking();
        AccessToken.refreshCurrentAccessTokenAsync();
    }
}
