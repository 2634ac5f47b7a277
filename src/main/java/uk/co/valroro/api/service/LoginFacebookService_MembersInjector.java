/*
 * Fills the injectable fields of a LoginFacebookService. Superclass fields are filled first
 * through the UncachedService injector. Then context, discipleApi and userAccountService are each
 * taken from their own Provider at injection time.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LoginFacebookRequest;
import uk.co.valroro.api.response.LoginResponse;

public final class LoginFacebookService_MembersInjector
    implements MembersInjector<LoginFacebookService> {
  private final MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>>
      supertypeInjector;
  private final Provider<Application> contextProvider;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;

  public LoginFacebookService_MembersInjector(
      MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>> supertypeInjector,
      Provider<Application> contextProvider,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.contextProvider = contextProvider;
    this.discipleApiProvider = discipleApiProvider;
    this.userAccountServiceProvider = userAccountServiceProvider;
  }

  @Override
  public void injectMembers(LoginFacebookService instance) {
    // A null target is rejected up front with a NullPointerException, before any provider is
    // consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own fields, so the UncachedService part
    // is populated first.
    supertypeInjector.injectMembers(instance);
    // Each get() asks the provider afresh; whether the same object comes back depends on how that
    // provider is scoped.
    instance.context = contextProvider.get();
    instance.discipleApi = discipleApiProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
  }

  /**
   * Static factory that wraps the four collaborators; the argument order must match the
   * constructor.
   */
  public static MembersInjector<LoginFacebookService> create(
      MembersInjector<UncachedService<LoginResponse, LoginFacebookRequest>> supertypeInjector,
      Provider<Application> contextProvider,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<UserAccountService> userAccountServiceProvider) {
    return new LoginFacebookService_MembersInjector(
        supertypeInjector, contextProvider, discipleApiProvider, userAccountServiceProvider);
  }
}
