/*
 * Supplies a WelcomeActivity's injected fields for Dagger. The BaseActivity injector runs first.
 * injectMembers then fetches one object from each of five Providers: navigation, analytics, a JSON
 * configuration, an uncached configuration service and a network checker. The injector keeps only
 * Providers, so construction does no work and every injection fetches again.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.network2.NetworkChecker;

public final class WelcomeActivityMembersInjector implements MembersInjector<WelcomeActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  /**
   * Supplies the NavigationHelper, which is stored in splashHelper.
   */
  private final Provider<NavigationHelper> helperProvider;
  private final Provider<AppAnalytics> appInfoProvider;
  private final Provider<JsonConfiguration> jsonConfigurationProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  /**
   * Supplies the NetworkChecker that injectMembers assigns to the userAccount field.
   */
  private final Provider<NetworkChecker> sessionProvider;

  public WelcomeActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<NavigationHelper> helperProvider,
      Provider<AppAnalytics> appInfoProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<NetworkChecker> sessionProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert jsonConfigurationProvider != null;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are set before the subclass ones, so BaseActivity's state is complete
    // first.
    baseInjector.injectMembers(instance);
    instance.splashHelper = helperProvider.get();
    // appLifecycleHelper receives the AppAnalytics, onboardingConfig the JsonConfiguration, and
    // configurationService6 the uncached configuration service.
    instance.appLifecycleHelper = appInfoProvider.get();
    instance.onboardingConfig = jsonConfigurationProvider.get();
    instance.configurationService6 = configurationServiceProvider.get();
    instance.userAccount = sessionProvider.get();
  }

  public static MembersInjector<WelcomeActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<NavigationHelper> helperProvider,
      Provider<AppAnalytics> appInfoProvider,
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<NetworkChecker> sessionProvider) {  
    // Forwards all six arguments unchanged; their Provider types are all distinct, so a swapped
    // pair does not compile.
    return new WelcomeActivityMembersInjector(baseInjector, helperProvider, appInfoProvider, jsonConfigurationProvider, configurationServiceProvider, sessionProvider);
  }
}
