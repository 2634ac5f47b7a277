/*
 * Sets up a LogoutService: after rejecting null, it runs the injector for UncachedService<Void,
 * String>, then assigns discipleApi from its provider, the only field of its own this class fills.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class LogoutService_MembersInjector implements MembersInjector<LogoutService> {
  private final MembersInjector<UncachedService<Void, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public LogoutService_MembersInjector(
      MembersInjector<UncachedService<Void, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(LogoutService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection runs first so the inherited part is ready before the subclass field is
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static shortcut for the constructor, with the same argument order.
   */
  public static MembersInjector<LogoutService> create(
      MembersInjector<UncachedService<Void, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new LogoutService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
