/*
 * Fills a MagicSessionsService. The UncachedService<Object, String> injector handles inherited
 * fields. Then discipleApi, context and userAccountService are assigned from their providers;
 * doWork reads all three.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class MagicSessionsService_MembersInjector
    implements MembersInjector<MagicSessionsService> {
  private final MembersInjector<UncachedService<Object, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;

  public MagicSessionsService_MembersInjector(
      MembersInjector<UncachedService<Object, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
  }

  @Override
  public void injectMembers(MagicSessionsService instance) {
    // A null target is refused with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the superclass injector first means inherited state is already set when the subclass
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    // Each provider is queried on every injection, so the provider's scoping decides whether
    // instances share the same UserAccountService.
    instance.userAccountService = userAccountServiceProvider.get();
  }

  /**
   * Static wrapper over the constructor; keep the four arguments in the same order.
   */
  public static MembersInjector<MagicSessionsService> create(
      MembersInjector<UncachedService<Object, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    return new MagicSessionsService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider, userAccountServiceProvider);
  }
}
