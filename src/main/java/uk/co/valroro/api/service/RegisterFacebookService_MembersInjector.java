/*
 * Supplies the three dependencies RegisterFacebookService needs, after first running the injector
 * for its UncachedService<RegisterResponse, RegisterFacebookRequest> supertype. injectMembers
 * pulls a DiscipleApi, the Application and a UserHelper from separate providers. It writes them
 * straight into the service's protected fields, which this class can reach because it sits in the
 * same package.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterFacebookRequest;
import uk.co.valroro.api.response.RegisterResponse;
import uk.co.valroro.helpers.UserHelper;

public final class RegisterFacebookService_MembersInjector
    implements MembersInjector<RegisterFacebookService> {
  private final MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>>
      supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  private final javax.inject.Provider<Application> contextProvider;
  /**
   * Supplies the UserHelper that doWork uses to save the registered user.
   */
  private final javax.inject.Provider<UserHelper> userHelperProvider;

  public RegisterFacebookService_MembersInjector(
      MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(RegisterFacebookService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // Each provider is queried once per injectMembers call, so repeated injection may hand the
    // service new objects, depending on the provider.
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<RegisterFacebookService> create(
      MembersInjector<UncachedService<RegisterResponse, RegisterFacebookRequest>>
          supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    return new RegisterFacebookService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider, userHelperProvider);
  }
}
