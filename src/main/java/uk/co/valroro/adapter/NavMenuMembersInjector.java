/*
 * Fills the injectable fields of a PostElementWebHolder as a Dagger MembersInjector. The
 * constructor keeps five providers, and injectMembers first runs the ViewHolder-level injector,
 * then pulls one instance from each of the four remaining providers into the holder's matching
 * fields. create is a static factory that builds the same object as the constructor. Each
 * injectMembers call asks each provider again, so whether holders share objects depends on how the
 * providers are scoped.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class NavMenuMembersInjector implements MembersInjector<PostElementWebHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> superInjector;
  private final Provider<PnManager> deepLinkHandler;
  private final Provider<PostAnalytics> analyticsTracker;
  private final Provider<UiSectionManager> sectionManager;
  private final Provider<SubscriptionStatusManager> subscriptionManager;

  public NavMenuMembersInjector(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<PnManager> deepLinkHandler, Provider<PostAnalytics> analyticsTracker, Provider<UiSectionManager> sectionManager, Provider<SubscriptionStatusManager> subscriptionManager) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, on its first use in injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert deepLinkHandler != null;
    this.deepLinkHandler = deepLinkHandler;
    assert analyticsTracker != null;
    this.analyticsTracker = analyticsTracker;
    assert sectionManager != null;
    this.sectionManager = sectionManager;
    assert subscriptionManager != null;
    this.subscriptionManager = subscriptionManager;
  }

  @Override
  public void injectMembers(PostElementWebHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so supertype fields are filled before this class's own fields.
    superInjector.injectMembers(instance);
    instance.deepLinkHandler = deepLinkHandler.get();
    instance.analyticsTracker = analyticsTracker.get();
    instance.sectionManager = sectionManager.get();
    instance.subscriptionManager = subscriptionManager.get();
  }

  public static MembersInjector<PostElementWebHolder> create(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<PnManager> deepLinkHandler, Provider<PostAnalytics> analyticsTracker, Provider<UiSectionManager> sectionManager, Provider<SubscriptionStatusManager> subscriptionManager) {
    return new NavMenuMembersInjector(superInjector, deepLinkHandler, analyticsTracker, sectionManager, subscriptionManager);
  }
}
