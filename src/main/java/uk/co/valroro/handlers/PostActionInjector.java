/*
 * Dagger members injector that fills PostActionHandler's four package-visible fields, each from
 * its own provider. There is no base-class injector, so these four fields are all it sets. create
 * wraps the constructor with the same argument order.
 */
package uk.co.valroro.handlers;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class PostActionInjector implements MembersInjector<PostActionHandler> {
  /**
   * Supplies the NavigationHelper that goes into linkOpener.
   */
  private final Provider<NavigationHelper> linkOpenerProvider;
  private final Provider<PostAnalytics> analyticsProvider;
  /**
   * Supplies the SubscriptionStatusManager that goes into subscriptionState.
   */
  private final Provider<SubscriptionStatusManager> subscriptionStateProvider;
  private final Provider<UserHelper> sessionHelperProvider;

  public PostActionInjector(Provider<NavigationHelper> linkOpenerProvider, Provider<PostAnalytics> analyticsProvider, Provider<SubscriptionStatusManager> subscriptionStateProvider, Provider<UserHelper> sessionHelperProvider) {  
    // The asserts act only with assertions enabled. Otherwise a null provider fails later, at its
    // get() call in injectMembers.
    assert linkOpenerProvider != null;
    this.linkOpenerProvider = linkOpenerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert subscriptionStateProvider != null;
    this.subscriptionStateProvider = subscriptionStateProvider;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public void injectMembers(PostActionHandler instance) {  
    // A null handler is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether handlers share these objects depends on each
    // binding.
    instance.linkOpener = linkOpenerProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.subscriptionState = subscriptionStateProvider.get();
    instance.sessionHelper = sessionHelperProvider.get();
  }

  /**
   * Every provider has a distinct type, so passing them in the wrong order fails to compile.
   */
  public static MembersInjector<PostActionHandler> create(Provider<NavigationHelper> linkOpenerProvider, Provider<PostAnalytics> analyticsProvider, Provider<SubscriptionStatusManager> subscriptionStateProvider, Provider<UserHelper> sessionHelperProvider) {  
    return new PostActionInjector(linkOpenerProvider, analyticsProvider, subscriptionStateProvider, sessionHelperProvider);
  }
}
