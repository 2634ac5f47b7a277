/*
 * Injects SubscriptionPaywallHolder, a RecyclerView.ViewHolder: the parent injector fills the
 * ViewHolder members, then subscriptionStatusManager and tracking are assigned from their
 * providers. injectMembers casts its argument to SubscriptionPaywallHolder, so only such holders
 * can be passed, and create builds the injector from its three sources.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class ViewHolderMembersInjector implements MembersInjector {
  private final MembersInjector<RecyclerView.ViewHolder> parentInjector;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;
  private final Provider<AppAnalytics> analyticsProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((SubscriptionPaywallHolder) instance);
  }

  public ViewHolderMembersInjector(
      MembersInjector<RecyclerView.ViewHolder> parentInjector,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<AppAnalytics> analyticsProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider fails when
    // injectFields calls get.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert subscriptionStatusManagerProvider != null;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  public void injectFields(SubscriptionPaywallHolder instance) {
    if (instance == null) {
      // A null holder is rejected before any provider is read.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // ViewHolder members are injected before the subscription and analytics fields.
    parentInjector.injectMembers(instance);
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
    instance.tracking = analyticsProvider.get();
  }

  public static MembersInjector<SubscriptionPaywallHolder> create(
      MembersInjector<RecyclerView.ViewHolder> parentInjector,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<AppAnalytics> analyticsProvider) {
    return new ViewHolderMembersInjector(
        parentInjector, subscriptionStatusManagerProvider, analyticsProvider);
  }
}
