package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.User;

/**
 * Injects a UserAccountService. The injector for its UncachedService parent, with a User result
 * and no parameter, runs first. Then each of the five providers is asked for a value that is
 * written into the matching field. doWork uses discipleApi and userHelper directly. The other
 * three fields are filled the same way whether or not doWork reads them. The parent injector and
 * providers live in final fields set once by the constructor, so one injector serves many
 * instances.
 */
public final class UserAccountService_MembersInjector implements MembersInjector<UserAccountService> {
  private final MembersInjector<UncachedService<User, Void>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;
  private final javax.inject.Provider<Application> contextProvider;
  private final javax.inject.Provider<AppAnalytics> trackingProvider;
  private final javax.inject.Provider<PubnubPublishKeyService> pubnubPublishKeyServiceProvider;
  private final javax.inject.Provider<UserHelper> userHelperProvider;

  public UserAccountService_MembersInjector(
      MembersInjector<UncachedService<User, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<AppAnalytics> trackingProvider,
      javax.inject.Provider<PubnubPublishKeyService> pubnubPublishKeyServiceProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
    this.trackingProvider = trackingProvider;
    this.pubnubPublishKeyServiceProvider = pubnubPublishKeyServiceProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(UserAccountService instance) {
    // Null is rejected before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are filled first, so inherited state is ready before the five subclass fields
    // are assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
    instance.tracking = trackingProvider.get();
    instance.pubnubPublishKeyService = pubnubPublishKeyServiceProvider.get();
    // userHelper is read and written throughout doWork. If it is left unset, the publish-key check
    // and the final save fail.
    instance.userHelper = userHelperProvider.get();
  }

  /**
   * Same as calling the constructor with these arguments in the same order.
   */
  public static MembersInjector<UserAccountService> create(
      MembersInjector<UncachedService<User, Void>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider,
      javax.inject.Provider<Application> contextProvider,
      javax.inject.Provider<AppAnalytics> trackingProvider,
      javax.inject.Provider<PubnubPublishKeyService> pubnubPublishKeyServiceProvider,
      javax.inject.Provider<UserHelper> userHelperProvider) {
    return new UserAccountService_MembersInjector(
        supertypeInjector,
        discipleApiProvider,
        contextProvider,
        trackingProvider,
        pubnubPublishKeyServiceProvider,
        userHelperProvider);
  }
}
