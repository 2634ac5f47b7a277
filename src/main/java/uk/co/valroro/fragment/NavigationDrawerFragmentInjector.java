/*
 * Fills the injected fields of a NavigationDrawerFragment. The parent injector sets the
 * BaseFragment members first, then eight fields are each set from one provider. The provider field
 * names do not match the fields they fill, so the mapping is fixed only by the assignments in
 * injectMembers. Instances are built through create, and injectMembers runs once for each
 * fragment.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.analytics.UserSessionTracker;
import uk.co.valroro.deeplink.DeepLinkHandler;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.navigation.SocialNavigationProvider;
import uk.co.valroro.network2.NetworkChecker;
import uk.co.valroro.realtime.NotificationCountHolder;

public final class NavigationDrawerFragmentInjector implements MembersInjector<NavigationDrawerFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  /**
   * Supplies analyticsTracker.
   */
  private final Provider<UserSessionTracker> appSettingsProvider;
  /**
   * Supplies notificationCountService.
   */
  private final Provider<NotificationCountHolder> preferencesProvider;
  /**
   * Supplies navigationMenuSource.
   */
  private final Provider<SocialNavigationProvider> accountProvider;
  /**
   * Supplies connectivityHelper.
   */
  private final Provider<NetworkChecker> sessionProvider;
  private final Provider<UiSectionManager> uiSectionManagerProvider;
  private final Provider<DeepLinkHandler> deeplinkProvider;
  private final Provider<StartupService> startupServiceProvider;
  /**
   * Supplies userSession.
   */
  private final Provider<UserHelper> helpersProvider;

  /**
   * Each provider is stored as given. The asserts reject a null only when the JVM has assertions
   * enabled.
   */
  public NavigationDrawerFragmentInjector(MembersInjector<BaseFragment> parentInjector,
      Provider<UserSessionTracker> appSettingsProvider,
      Provider<NotificationCountHolder> preferencesProvider,
      Provider<SocialNavigationProvider> accountProvider,
      Provider<NetworkChecker> sessionProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<DeepLinkHandler> deeplinkProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<UserHelper> helpersProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
    assert deeplinkProvider != null;
    this.deeplinkProvider = deeplinkProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
    assert helpersProvider != null;
    this.helpersProvider = helpersProvider;
  }

  /**
   * A null instance throws a NullPointerException before any field is touched. After the parent
   * injection, the target fields are assigned in declaration order, with one get call per provider
   * on each injection. Adding a dependency means adding a provider field, a constructor parameter
   * and an assignment here, and extending create in the same order.
   */
  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.analyticsTracker = appSettingsProvider.get();
    instance.notificationCountService = preferencesProvider.get();
    instance.navigationMenuSource = accountProvider.get();
    instance.connectivityHelper = sessionProvider.get();
    instance.uiSectionManager = uiSectionManagerProvider.get();
    instance.deepLinkHandler = deeplinkProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.userSession = helpersProvider.get();
  }

  /**
   * Static factory that forwards its nine arguments to the constructor in the same order. Any
   * mismatch in order would hand a provider to the wrong field, and because the types differ, the
   * compiler flags it.
   */
  public static MembersInjector<NavigationDrawerFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<UserSessionTracker> appSettingsProvider,
      Provider<NotificationCountHolder> preferencesProvider,
      Provider<SocialNavigationProvider> accountProvider,
      Provider<NetworkChecker> sessionProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<DeepLinkHandler> deeplinkProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<UserHelper> helpersProvider) {
    return new NavigationDrawerFragmentInjector(
        parentInjector,
        appSettingsProvider,
        preferencesProvider,
        accountProvider,
        sessionProvider,
        uiSectionManagerProvider,
        deeplinkProvider,
        startupServiceProvider,
        helpersProvider);
  }
}
