/*
 * Fills the dependency fields of a StartupService after it has been constructed. The parent-type
 * injector runs first, then each of the four providers is asked for a value that is written
 * straight into the matching field. The parent injector and providers are handed in once, through
 * the constructor or the static create method, and kept in final fields, so one injector can serve
 * many instances. Every injectMembers call asks each provider again, so whether instances share
 * objects depends on the providers.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.StartupResponse;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.UserHelper;

public final class StartupService_MembersInjector implements MembersInjector<StartupService> {
  private final MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  private final javax.inject.Provider<Application> contextProvider;
  private final javax.inject.Provider<AppAnalytics> trackingProvider;
  private final javax.inject.Provider<UserHelper> userHelperProvider;

  public StartupService_MembersInjector(
      MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<AppAnalytics> trackingProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.trackingProvider = trackingProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(StartupService instance) {
    // A null instance is rejected before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled before this class's own, so inherited state is in place before
    // discipleApi, context, tracking and userHelper are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    instance.tracking = trackingProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<StartupService> create(
      MembersInjector<UncachedService<StartupResponse, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<AppAnalytics> trackingProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    return new StartupService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider, trackingProvider, userHelperProvider);
  }
}
