/*
 * Fills a RegisterService after construction. The BaseService<RegisterResponse, RegisterRequest>
 * injector sets the inherited fields, then discipleApi and the Application context are pulled from
 * their providers and assigned to the service's protected fields. The matching factory calls this
 * once per created instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;

public final class RegisterService_MembersInjector implements MembersInjector<RegisterService> {
  private final MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  /**
   * Provides the Application stored in context; doWork itself only uses discipleApi.
   */
  private final javax.inject.Provider<Application> contextProvider;

  public RegisterService_MembersInjector(
      MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(RegisterService instance) {
    // A null instance throws NullPointerException before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first so the parent fields are set before the subclass assignments below.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
  }

  public static MembersInjector<RegisterService> create(
      MembersInjector<BaseService<RegisterResponse, RegisterRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider) {
    return new RegisterService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider);
  }
}
