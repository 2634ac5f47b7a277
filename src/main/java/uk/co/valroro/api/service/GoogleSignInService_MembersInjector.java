/*
 * Completes a GoogleSignInService. Unlike the register injector, its superclass delegate targets
 * BaseService<LoginResponse, GoogleSignInRequest> rather than UncachedService. After that delegate
 * runs, the service receives a DiscipleApi, the Application as context, and a UserAccountService.
 * Because every dependency arrives through a Provider, none is resolved until injectMembers is
 * called on a real instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleSignInRequest;
import uk.co.valroro.api.response.LoginResponse;

public final class GoogleSignInService_MembersInjector implements MembersInjector<GoogleSignInService> {
  /**
   * Only the injectable fields of BaseService and its own supertypes are filled by this delegate;
   * the three fields below are left to this class.
   */
  private final MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;

  public GoogleSignInService_MembersInjector(MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
  }

  @Override
  public void injectMembers(GoogleSignInService instance) {
    // A null instance is refused before the superclass delegate is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass is injected first so BaseService state exists before the subclass fields are
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    // The UserAccountService is looked up per injection, like the other two dependencies.
    instance.userAccountService = userAccountServiceProvider.get();
  }

  public static MembersInjector<GoogleSignInService> create(MembersInjector<BaseService<LoginResponse, GoogleSignInRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    // The argument order must match the constructor exactly, since three of the four parameters
    // are Provider types that the compiler cannot tell apart by role.
    return new GoogleSignInService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider, userAccountServiceProvider);
  }
}
