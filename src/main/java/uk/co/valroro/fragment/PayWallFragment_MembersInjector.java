/*
 * Fills five fields of PayWallFragment for a Dagger MembersInjector, after first running
 * BaseFragment's injector on the same instance. Each provider's get() result is assigned directly
 * to one field. Provider names and field names do not match one for one: accessProvider fills
 * appState and sessionProvider fills logoutHelper. The constructor only asserts that each argument
 * is non-null, and those asserts only run when assertions are enabled.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.AppDataClearer;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class PayWallFragment_MembersInjector implements MembersInjector<PayWallFragment> {
  private final MembersInjector<BaseFragment> baseInjector;

  private final Provider<AppAnalytics> accessProvider;

  private final Provider<ConfigurationServiceUncached> configServiceProvider;

  private final Provider<AppDataClearer> sessionProvider;

  private final Provider<StartupService> startupServiceProvider;

  private final Provider<SubscriptionStatusManager> subscriptionProvider;

  public PayWallFragment_MembersInjector(
      MembersInjector<BaseFragment> baseInjector,
      Provider<AppAnalytics> accessProvider,
      Provider<ConfigurationServiceUncached> configServiceProvider,
      Provider<AppDataClearer> sessionProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert accessProvider != null;
    this.accessProvider = accessProvider;
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  @Override
  public void injectMembers(PayWallFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled before the subclass fields.
    baseInjector.injectMembers(instance);
    // The AppAnalytics provider fills the field named appState, and the AppDataClearer provider
    // fills logoutHelper.
    instance.appState = accessProvider.get();
    instance.configurationService = configServiceProvider.get();
    instance.logoutHelper = sessionProvider.get();
    instance.startupService = startupServiceProvider.get();
    instance.subscriptionStatusManager = subscriptionProvider.get();
  }

  /**
   * Takes its arguments in the same order as the constructor it forwards to.
   */
  public static MembersInjector<PayWallFragment> create(
      MembersInjector<BaseFragment> baseInjector,
      Provider<AppAnalytics> accessProvider,
      Provider<ConfigurationServiceUncached> configServiceProvider,
      Provider<AppDataClearer> sessionProvider,
      Provider<StartupService> startupServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider) {
    return new PayWallFragment_MembersInjector(baseInjector, accessProvider, configServiceProvider,
        sessionProvider, startupServiceProvider, subscriptionProvider);
  }
}
