/*
 * Injects a DeleteLikeService by running the injector for its UncachedService superclass, typed on
 * LikeParams for both result and input, and then setting the API client from a provider; create
 * combines the two.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;

public final class DeleteLikeService_MembersInjector implements MembersInjector<DeleteLikeService> {
  private final MembersInjector<UncachedService<LikeParams, LikeParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public DeleteLikeService_MembersInjector(
      MembersInjector<UncachedService<LikeParams, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(DeleteLikeService instance) {
    // A null instance is refused with a NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Assigned only after the superclass injector has finished with the same instance.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<DeleteLikeService> create(
      MembersInjector<UncachedService<LikeParams, LikeParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new DeleteLikeService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
