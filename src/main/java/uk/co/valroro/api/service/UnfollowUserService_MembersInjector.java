/*
 * Injects an UnfollowUserService, whose parent is an UncachedService with a Response result and a
 * String parameter. The parent injector fills inherited fields first, then discipleApi is set from
 * its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class UnfollowUserService_MembersInjector implements MembersInjector<UnfollowUserService> {
  private final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public UnfollowUserService_MembersInjector(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(UnfollowUserService instance) {
    // Throws for null before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are ready before discipleApi is assigned. The provider is asked again on
    // every call.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<UnfollowUserService> create(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new UnfollowUserService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
