/*
 * Completes a RegisterAnonymousUserService after construction. Unlike the uncached services
 * alongside it, its supertype injector targets BaseService<RegisterResponse,
 * RegisterAnonymousUserRequest>. The inherited BaseService fields are set first, and then the
 * service's own discipleApi is taken from the provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterAnonymousUserRequest;
import uk.co.valroro.api.response.RegisterResponse;

public final class RegisterAnonymousUserService_MembersInjector
    implements MembersInjector<RegisterAnonymousUserService> {
  /**
   * Handles only the fields declared on BaseService; the subclass field is assigned separately in
   * injectMembers.
   */
  private final MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>>
      supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public RegisterAnonymousUserService_MembersInjector(
      MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>>
          supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RegisterAnonymousUserService instance) {
    // A null instance throws NullPointerException and nothing is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Pairs the supertype injector and the DiscipleApi provider into a new injector; neither is
   * called until injectMembers runs.
   */
  public static MembersInjector<RegisterAnonymousUserService> create(
      MembersInjector<BaseService<RegisterResponse, RegisterAnonymousUserRequest>>
          supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new RegisterAnonymousUserService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
