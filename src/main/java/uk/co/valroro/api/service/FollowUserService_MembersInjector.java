/*
 * Completes a FollowUserService by running the injector for its UncachedService superclass, typed
 * on a Retrofit Response and a String, and then assigning the API client from a provider; create
 * joins the two.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class FollowUserService_MembersInjector implements MembersInjector<FollowUserService> {
  private final MembersInjector<UncachedService<Response, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public FollowUserService_MembersInjector(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(FollowUserService instance) {
    // Injecting into null stops at once with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Set only after the superclass injector has run on the same instance.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<FollowUserService> create(
      MembersInjector<UncachedService<Response, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new FollowUserService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
