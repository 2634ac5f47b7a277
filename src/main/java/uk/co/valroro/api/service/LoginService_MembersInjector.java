/*
 * Populates a LoginService after construction. The UncachedService injector handles inherited
 * fields. Then discipleApi, context and userAccountService are assigned directly from their
 * providers, which works because those fields are protected and this class shares their package.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginParams;
import uk.co.valroro.api.response.LoginResponse;

public final class LoginService_MembersInjector implements MembersInjector<LoginService> {
  private final MembersInjector<UncachedService<LoginResponse, LoginParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;

  public LoginService_MembersInjector(
      MembersInjector<UncachedService<LoginResponse, LoginParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
  }

  @Override
  public void injectMembers(LoginService instance) {
    // A null instance is refused with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields go first; the subclass assignments below then run on an object whose
    // superclass state is already injected.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
  }

  /**
   * The provider order here is discipleApi, context, userAccountService, unlike the Facebook
   * injector; callers must pass them in exactly this order.
   */
  public static MembersInjector<LoginService> create(
      MembersInjector<UncachedService<LoginResponse, LoginParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    return new LoginService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider, userAccountServiceProvider);
  }
}
