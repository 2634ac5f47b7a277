/*
 * Completes a GoogleRegisterService after it is built. The superclass injector for
 * UncachedService<RegisterResponse, GoogleRegisterRequest> runs first, and then the three fields
 * declared on the service itself are set from providers: the DiscipleApi client, the Android
 * Application as context, and a UserHelper. The providers are held unresolved, so creating this
 * injector fetches nothing; each dependency is looked up only when an instance is injected.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import javax.inject.Provider;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GoogleRegisterRequest;
import uk.co.valroro.api.response.RegisterResponse;
import uk.co.valroro.helpers.UserHelper;

public final class GoogleRegisterService_MembersInjector implements MembersInjector<GoogleRegisterService> {
  private final MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  /**
   * The provider yields an Application, so the service's context field receives the application
   * object rather than any shorter-lived context.
   */
  private final Provider<Application> contextProvider;
  private final Provider<UserHelper> userHelperProvider;

  public GoogleRegisterService_MembersInjector(MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(GoogleRegisterService instance) {
    // A null instance throws before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields must be set before the subclass's own fields.
    supertypeInjector.injectMembers(instance);
    // The three assignments below do not depend on one another, so their order carries no meaning.
    // Each one asks its provider again on every injection.
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<GoogleRegisterService> create(MembersInjector<UncachedService<RegisterResponse, GoogleRegisterRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider,
      Provider<UserHelper> userHelperProvider) {
    // create passes the four arguments straight to the constructor in the same order.
    return new GoogleRegisterService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider, userHelperProvider);
  }
}
