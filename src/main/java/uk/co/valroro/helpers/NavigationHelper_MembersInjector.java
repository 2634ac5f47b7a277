/*
 * Fills NavigationHelper's nine package-private collaborator fields from Dagger Providers. The
 * providers are captured once in the constructor, and each injectMembers call asks every provider
 * for a value and assigns it to the matching field, so whether helpers share a collaborator
 * depends on how that provider is bound. NavigationHelperFactory calls injectMembers right after
 * constructing each helper.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.ScreenTracker;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class NavigationHelper_MembersInjector implements MembersInjector<NavigationHelper> {
  /**
   * One provider per injected field, named after the field it feeds; for example analyticsProvider
   * supplies NavigationHelper.analytics.
   */
  private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;

  private final Provider<UserHelper> sessionHelperProvider;

  private final Provider<UserSessionTracker> analyticsProvider;

  private final Provider<SocialNavigationProvider> userManagerProvider;

  private final Provider<ArchiveFolderService> archiveFolderServiceProvider;

  private final Provider<AppAnalytics> settingsProvider;

  private final Provider<PnManager> deepLinkRouterProvider;

  private final Provider<ScreenTracker> appConfigurationProvider;

  private final Provider<UiSectionManager> uiSectionManagerProvider;

  public NavigationHelper_MembersInjector(
      Provider<SubscriptionStatusManager> subscriptionManagerProvider, 
      Provider<UserHelper> sessionHelperProvider, 
      Provider<UserSessionTracker> analyticsProvider, 
      Provider<SocialNavigationProvider> userManagerProvider, 
      Provider<ArchiveFolderService> archiveFolderServiceProvider, 
      Provider<AppAnalytics> settingsProvider, 
      Provider<PnManager> deepLinkRouterProvider, 
      Provider<ScreenTracker> appConfigurationProvider, 
      Provider<UiSectionManager> uiSectionManagerProvider) {
    // These asserts check anything only when Java assertions are enabled; otherwise a null
    // provider goes unnoticed here and fails later with a NullPointerException inside
    // injectMembers.
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert userManagerProvider != null;
    this.userManagerProvider = userManagerProvider;
    assert archiveFolderServiceProvider != null;
    this.archiveFolderServiceProvider = archiveFolderServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert deepLinkRouterProvider != null;
    this.deepLinkRouterProvider = deepLinkRouterProvider;
    assert appConfigurationProvider != null;
    this.appConfigurationProvider = appConfigurationProvider;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
  }

  @Override
  public void injectMembers(NavigationHelper instance) {
    // A null target is rejected with an explicit message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order; if a provider throws, the fields before it are
    // already set and the later ones remain null.
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.sessionHelper = sessionHelperProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.userManager = userManagerProvider.get();
    instance.archiveFolderService = archiveFolderServiceProvider.get();
    instance.settings = settingsProvider.get();
    instance.deepLinkRouter = deepLinkRouterProvider.get();
    instance.appConfiguration = appConfigurationProvider.get();
    instance.uiSectionManager = uiSectionManagerProvider.get();
  }

  /**
   * Each parameter has its own Provider type, so passing the providers in the wrong order fails to
   * compile instead of filling the wrong fields.
   */
  public static MembersInjector<NavigationHelper> create(
      Provider<SubscriptionStatusManager> subscriptionManagerProvider, 
      Provider<UserHelper> sessionHelperProvider, 
      Provider<UserSessionTracker> analyticsProvider, 
      Provider<SocialNavigationProvider> userManagerProvider, 
      Provider<ArchiveFolderService> archiveFolderServiceProvider, 
      Provider<AppAnalytics> settingsProvider, 
      Provider<PnManager> deepLinkRouterProvider, 
      Provider<ScreenTracker> appConfigurationProvider, 
      Provider<UiSectionManager> uiSectionManagerProvider) {
    return new NavigationHelper_MembersInjector(subscriptionManagerProvider, sessionHelperProvider, analyticsProvider, userManagerProvider, archiveFolderServiceProvider, settingsProvider, deepLinkRouterProvider, appConfigurationProvider, uiSectionManagerProvider);
  }
}
