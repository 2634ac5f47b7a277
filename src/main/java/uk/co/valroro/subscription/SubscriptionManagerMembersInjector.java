package uk.co.valroro.subscription;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.UserAccountService;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the api, userAccountService and configHolder fields of a SubscriptionManager, each from
 * its own provider, on every injectMembers call. configHolder must be set before the billing
 * service connects, because onServiceConnected calls it. No supertype injector is involved, so
 * only these three fields change. The static create method only wraps the constructor.
 */
public final class SubscriptionManagerMembersInjector implements MembersInjector<SubscriptionManager> {
  private final Provider<DiscipleApi> apiProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;
  private final Provider<SubscriptionStatusManager> configHolderProvider;

  public SubscriptionManagerMembersInjector(Provider<DiscipleApi> apiProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<SubscriptionStatusManager> configHolderProvider) {
    // Each assertion guards a provider only when Java assertions are enabled at runtime.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert configHolderProvider != null;
    this.configHolderProvider = configHolderProvider;
  }

  @Override
  public void injectMembers(SubscriptionManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields are overwritten on each call, so injecting twice replaces the earlier
    // values.
    instance.api = apiProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
    instance.configHolder = configHolderProvider.get();
  }

  public static MembersInjector<SubscriptionManager> create(Provider<DiscipleApi> apiProvider,
      Provider<UserAccountService> userAccountServiceProvider,
      Provider<SubscriptionStatusManager> configHolderProvider) {
    return new SubscriptionManagerMembersInjector(
        apiProvider, userAccountServiceProvider, configHolderProvider);
  }
}
