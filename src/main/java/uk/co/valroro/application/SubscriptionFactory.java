/*
 * Builds the SubscriptionStatusManager from the Application, a UserAccountService and a
 * StartupService, resolving all three per call and passing them to ApiModule.
 */
package uk.co.valroro.application;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class SubscriptionFactory implements Factory {

  private final ApiModule module;

  private final Provider<Application> applicationProvider;

  /**
   * UserAccountService and StartupService are both resolved on every get(), so any work their own
   * providers do is repeated each time a manager is built.
   */
  private final Provider<UserAccountService> userAccountServiceProvider;

  private final Provider<StartupService> startupServiceProvider;

  /**
   * Each assert runs before its field is set; with assertions disabled, nulls pass through
   * silently and fail later in get().
   */
  public SubscriptionFactory(ApiModule module,
                             Provider<Application> applicationProvider,
                             Provider<UserAccountService> userAccountServiceProvider,
                             Provider<StartupService> startupServiceProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert startupServiceProvider != null;
    this.startupServiceProvider = startupServiceProvider;
  }

  @Override
  public SubscriptionStatusManager get() {
    // Arguments resolve left to right, Application, then account service, then startup service; an
    // exception from any provider means provideSubscriptionStatusManager is never called.
    SubscriptionStatusManager result = module.provideSubscriptionStatusManager(applicationProvider.get(), userAccountServiceProvider.get(), startupServiceProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Returns a new factory per call; two factories created this way share no state beyond the
   * objects passed in.
   */
  public static Factory<SubscriptionStatusManager> create(ApiModule module,
                                                          Provider<Application> applicationProvider,
                                                          Provider<UserAccountService> userAccountServiceProvider,
                                                          Provider<StartupService> startupServiceProvider) {
    return new SubscriptionFactory(module, applicationProvider, userAccountServiceProvider, startupServiceProvider);
  }
}
