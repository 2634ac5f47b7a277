/*
 * Fills the injected fields of an AddCommentFragment with a subscription status manager, an
 * uncached configuration service and a user helper. The RxFragment supertype members are set first
 * through the parent injector. Instances come from create, and injectMembers runs once for each
 * fragment.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

/**
 * Fills the injected fields of an AddCommentFragment, delegating the RxFragment supertype members to the
 * parent injector first.
 */
public final class SubscriptionConfigFragmentInjector implements MembersInjector<AddCommentFragment> {
  private final MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector;
  /**
   * Supplies subscriptionStatusManager.
   */
  private final Provider<SubscriptionStatusManager> subscriptionProvider;
  /**
   * Supplies configurationService.
   */
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  /**
   * Supplies userHelper.
   */
  private final Provider<UserHelper> helpersProvider;

  /**
   * The asserts check for null only when the JVM has assertions enabled. Otherwise a null provider
   * is stored and only fails when injectMembers calls get on it.
   */
  public SubscriptionConfigFragmentInjector(
      MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector,
      Provider<SubscriptionStatusManager> subscriptionProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<UserHelper> helpersProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert helpersProvider != null;
    this.helpersProvider = helpersProvider;
  }

  /**
   * A null instance throws a NullPointerException. Otherwise the parent injection runs, then each
   * of the three providers is asked for a value on every call, in the order the fields are
   * declared.
   */
  @Override
  public void injectMembers(AddCommentFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.subscriptionStatusManager = subscriptionProvider.get();
    instance.configurationService = configurationServiceProvider.get();
    instance.userHelper = helpersProvider.get();
  }

  /**
   * Static factory that forwards to the constructor in the same parameter order.
   */
  public static MembersInjector<AddCommentFragment> create(
      MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> parentInjector,
      Provider<SubscriptionStatusManager> subscriptionProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<UserHelper> helpersProvider) {
    return new SubscriptionConfigFragmentInjector(
        parentInjector, subscriptionProvider, configurationServiceProvider, helpersProvider);
  }
}
