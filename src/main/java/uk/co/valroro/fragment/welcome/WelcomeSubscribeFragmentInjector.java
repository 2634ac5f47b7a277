/*
 * Injects a WelcomeSubscribeFragment by running the BaseFragment injector for inherited members,
 * then setting its navigation field to one AppAnalytics instance taken from the provider. create
 * forwards to the constructor. Both take the base injector first and the analytics provider
 * second, and both arguments must be non-null.
 */
package uk.co.valroro.fragment.welcome;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.fragment.BaseFragment;

public final class WelcomeSubscribeFragmentInjector implements MembersInjector<WelcomeSubscribeFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<AppAnalytics> navigationProvider;

  public WelcomeSubscribeFragmentInjector(MembersInjector<BaseFragment> parentInjector, Provider<AppAnalytics> navigationProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert navigationProvider != null;
    this.navigationProvider = navigationProvider;
  }

  @Override
  public void injectMembers(WelcomeSubscribeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // Must happen before onViewCreated, because the continue button's click handler fires an event
    // on this field.
    instance.navigation = navigationProvider.get();
  }

  public static MembersInjector<WelcomeSubscribeFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<AppAnalytics> navigationProvider) {
    return new WelcomeSubscribeFragmentInjector(parentInjector, navigationProvider);
  }
}
