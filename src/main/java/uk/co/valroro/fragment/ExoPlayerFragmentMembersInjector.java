/*
 * Fills four fields of an ExoPlayerFragment from providers after the plain Fragment injector runs:
 * analytics, userHelper, subscriptionManager, and configService, which comes from the uncached
 * configuration service provider.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class ExoPlayerFragmentMembersInjector implements MembersInjector<ExoPlayerFragment> {
  /**
   * Injector for Fragment's own members, which runs before this class's fields are set.
   */
  private final MembersInjector<Fragment> membersInjector;

  private final Provider<AppAnalytics> analyticsProvider;

  private final Provider<UserHelper> userHelperProvider;

  private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;

  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public ExoPlayerFragmentMembersInjector(
      MembersInjector<Fragment> membersInjector,
      Provider<AppAnalytics> analyticsProvider,
      Provider<UserHelper> userHelperProvider,
      Provider<SubscriptionStatusManager> subscriptionManagerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException in injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
    assert subscriptionManagerProvider != null;
    this.subscriptionManagerProvider = subscriptionManagerProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(ExoPlayerFragment instance) {
    // A null instance is rejected before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    // Each field gets the result of its provider's get() on this call; whether that object is
    // shared depends on the provider.
    instance.analytics = analyticsProvider.get();
    instance.userHelper = userHelperProvider.get();
    instance.subscriptionManager = subscriptionManagerProvider.get();
    instance.configService = configurationServiceProvider.get();
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor and adds no checks of
   * its own.
   */
  public static MembersInjector<ExoPlayerFragment> create(
      MembersInjector<Fragment> membersInjector,
      Provider<AppAnalytics> analyticsProvider,
      Provider<UserHelper> userHelperProvider,
      Provider<SubscriptionStatusManager> subscriptionManagerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    return new ExoPlayerFragmentMembersInjector(membersInjector, analyticsProvider,
        userHelperProvider, subscriptionManagerProvider, configurationServiceProvider);
  }
}
