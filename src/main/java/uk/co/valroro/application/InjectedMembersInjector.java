/*
 * Dagger members injector that fills six fields of an AppDataClearer from six providers. The
 * static create and the constructor take the providers in the same order. injectMembers calls each
 * provider's get once per injection, so each instance receives whatever those providers return at
 * that moment.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.api.service.LogoutService;
import uk.co.valroro.helpers.GoogleSignInHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class InjectedMembersInjector implements MembersInjector<AppDataClearer> {
  private final Provider<LogoutService> logoutService;
  private final Provider<FriendsService> friendsService;
  private final Provider<GcmRegistrar> bzProvider;
  private final Provider<SubscriptionStatusManager> subscriptionProvider;
  private final Provider<GoogleSignInHelper> helperProvider;
  private final Provider<UserHelper> awHelperProvider;

  public InjectedMembersInjector(Provider<LogoutService> logoutService,
      Provider<FriendsService> friendsService,
      Provider<GcmRegistrar> bzProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider,
      Provider<GoogleSignInHelper> helperProvider,
      Provider<UserHelper> awHelperProvider) {
    // Each assert runs only when assertions are enabled; otherwise a null provider fails on the
    // first injection.
    assert logoutService != null;
    this.logoutService = logoutService;
    assert friendsService != null;
    this.friendsService = friendsService;
    assert bzProvider != null;
    this.bzProvider = bzProvider;
    assert subscriptionProvider != null;
    this.subscriptionProvider = subscriptionProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert awHelperProvider != null;
    this.awHelperProvider = awHelperProvider;
  }

  @Override
  public void injectMembers(AppDataClearer instance) {
    // A null target is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field writes require the AppDataClearer fields to be non-private and visible from
    // this package. The provider names differ from the fields: bzProvider fills gcmManager and
    // awHelperProvider fills userHelper.
    instance.logoutService = logoutService.get();
    instance.friendsService = friendsService.get();
    instance.gcmManager = bzProvider.get();
    instance.subscriptionStatusManager = subscriptionProvider.get();
    instance.googleSignInHelper = helperProvider.get();
    instance.userHelper = awHelperProvider.get();
  }

  public static MembersInjector<AppDataClearer> create(Provider<LogoutService> logoutService,
      Provider<FriendsService> friendsService,
      Provider<GcmRegistrar> bzProvider,
      Provider<SubscriptionStatusManager> subscriptionProvider,
      Provider<GoogleSignInHelper> helperProvider,
      Provider<UserHelper> awHelperProvider) {
    return new InjectedMembersInjector(logoutService, friendsService, bzProvider, subscriptionProvider, helperProvider, awHelperProvider);
  }
}
