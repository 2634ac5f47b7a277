/*
 * Dagger members injector for LoggedInMainActivity, built on the NavigationActivity injector,
 * which injectFields runs first. The constructor keeps nine providers, and injectFields writes one
 * value from each into a field of the activity. Provider names and field names often differ: the
 * provider held as analyticsHelper fills dataCache, preferences fills analyticsHelper, and
 * settings fills userDataManager. create only passes its arguments on to the constructor.
 */
package uk.co.valroro.activity;

import com.google.android.gms.analytics.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.UpdateUserAccountService;
import uk.co.valroro.application.GcmRegistrar;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.navigation.SocialNavigationProvider;

public final class LoggedInMainActivityMembersInjector implements MembersInjector {
  private final MembersInjector<NavigationActivity> parentInjector;
  private final Provider<PostsService> postsService;
  /**
   * The type decides where the value goes: this SocialNavigationProvider is written to dataCache,
   * not to any analytics field.
   */
  private final Provider<SocialNavigationProvider> analyticsHelper;
  private final Provider<NavigationHelper> featureHelper;
  private final Provider<AppAnalytics> preferences;
  private final Provider<GcmRegistrar> userSessionManager;
  private final Provider<UpdateUserAccountService> updateUserAccountService;
  private final Provider<TaplyticsTracker> settings;
  private final Provider<Tracker> tracker;
  private final Provider<UiSectionManager> uiSectionManager;

  @Override
  public void injectMembers(Object instance) {
    // The cast throws ClassCastException for any other type. A null argument is rejected in
    // injectFields.
    injectFields((LoggedInMainActivity) instance);
  }

  public LoggedInMainActivityMembersInjector(
      MembersInjector<NavigationActivity> parentInjector,
      Provider<PostsService> postsService,
      Provider<SocialNavigationProvider> analyticsHelper,
      Provider<NavigationHelper> featureHelper,
      Provider<AppAnalytics> preferences,
      Provider<GcmRegistrar> userSessionManager,
      Provider<UpdateUserAccountService> updateUserAccountService,
      Provider<TaplyticsTracker> settings,
      Provider<Tracker> tracker,
      Provider<UiSectionManager> uiSectionManager) {
    // These checks run only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert postsService != null;
    this.postsService = postsService;
    assert analyticsHelper != null;
    this.analyticsHelper = analyticsHelper;
    assert featureHelper != null;
    this.featureHelper = featureHelper;
    assert preferences != null;
    this.preferences = preferences;
    assert userSessionManager != null;
    this.userSessionManager = userSessionManager;
    assert updateUserAccountService != null;
    this.updateUserAccountService = updateUserAccountService;
    assert settings != null;
    this.settings = settings;
    assert tracker != null;
    this.tracker = tracker;
    assert uiSectionManager != null;
    this.uiSectionManager = uiSectionManager;
  }

  public void injectFields(LoggedInMainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited NavigationActivity fields are filled before the nine fields below.
    parentInjector.injectMembers(instance);
    instance.postsService = postsService.get();
    instance.dataCache = analyticsHelper.get();
    instance.navigationHelper2 = featureHelper.get();
    // The AppAnalytics value comes from the provider named preferences and goes into
    // analyticsHelper. In the same way, the GcmRegistrar comes from the provider named
    // userSessionManager and goes into gcmRegistrar.
    instance.analyticsHelper = preferences.get();
    instance.gcmRegistrar = userSessionManager.get();
    instance.updateUserAccountService = updateUserAccountService.get();
    // The TaplyticsTracker, held here under the name settings, is stored in userDataManager.
    instance.userDataManager = settings.get();
    // This is the Google Play services analytics Tracker type, passed straight from its provider
    // into the field.
    instance.tracker = tracker.get();
    // The UiSectionManager goes into uiSectionManager2. NavigationActivity's own injector
    // separately fills a field named uiSectionManager.
    instance.uiSectionManager2 = uiSectionManager.get();
  }

  public static MembersInjector<LoggedInMainActivity> create(
      MembersInjector<NavigationActivity> parentInjector,
      Provider<PostsService> postsService,
      Provider<SocialNavigationProvider> analyticsHelper,
      Provider<NavigationHelper> featureHelper,
      Provider<AppAnalytics> preferences,
      Provider<GcmRegistrar> userSessionManager,
      Provider<UpdateUserAccountService> updateUserAccountService,
      Provider<TaplyticsTracker> settings,
      Provider<Tracker> tracker,
      Provider<UiSectionManager> uiSectionManager) {
    return new LoggedInMainActivityMembersInjector(
        parentInjector,
        postsService,
        analyticsHelper,
        featureHelper,
        preferences,
        userSessionManager,
        updateUserAccountService,
        settings,
        tracker,
        uiSectionManager);
  }
}
