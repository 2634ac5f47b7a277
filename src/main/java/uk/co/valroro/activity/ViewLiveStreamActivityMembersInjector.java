/*
 * Injects the dependencies of a ViewLiveStreamActivity for Dagger. After the BaseActivity injector
 * runs, injectMembers draws one object from each of five Providers: a HubotChatSession, a PubNub
 * client, an uncached configuration service, CommentAnalytics and a SubscriptionStatusManager. The
 * constructor only stores the Providers, so each injection fetches from them anew.
 */
package uk.co.valroro.activity;

import com.pubnub.api.Pubnub;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.analytics.CommentAnalytics;
import uk.co.valroro.realtime.HubotChatSession;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class ViewLiveStreamActivityMembersInjector implements MembersInjector<ViewLiveStreamActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  /**
   * Supplies the HubotChatSession that injectMembers stores in liveStreamService.
   */
  private final Provider<HubotChatSession> componentProvider;
  private final Provider<Pubnub> pubnubProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  /**
   * Supplies CommentAnalytics, which is written to the streamRouter field.
   */
  private final Provider<CommentAnalytics> applicationProvider;
  private final Provider<SubscriptionStatusManager> subscriptionProvider;

  public ViewLiveStreamActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<HubotChatSession> componentProvider,
      Provider<Pubnub> pubnubProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<CommentAnalytics> applicationProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider) {  
    // These asserts reject a null argument only when the JVM runs with assertions enabled.
    // Otherwise the null is stored and fails later, at injection.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert componentProvider != null;
    this.componentProvider = componentProvider;
    assert pubnubProvider != null;
    this.pubnubProvider = pubnubProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
  }

  @Override
  public void injectMembers(ViewLiveStreamActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields go in first so that BaseActivity's own state is set before the live-stream
    // fields.
    baseInjector.injectMembers(instance);
    instance.liveStreamService = componentProvider.get();
    instance.pubnub = pubnubProvider.get();
    // configurationService5 gets the ConfigurationServiceUncached, and subscriptionManager3 below
    // gets the SubscriptionStatusManager.
    instance.configurationService5 = configurationServiceProvider.get();
    instance.streamRouter = applicationProvider.get();
    instance.subscriptionManager3 = subscriptionProvider.get();
  }

  public static MembersInjector<ViewLiveStreamActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<HubotChatSession> componentProvider,
      Provider<Pubnub> pubnubProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<CommentAnalytics> applicationProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider) {  
    // Static factory that passes its six arguments to the constructor in the same order.
    return new ViewLiveStreamActivityMembersInjector(baseInjector, componentProvider, pubnubProvider, configurationServiceProvider, applicationProvider, subscriptionProvider);
  }
}
