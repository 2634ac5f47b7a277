/*
 * Fills a CreateLikeService. The UncachedService<CreateLikeResponse, LikeParams> part is filled
 * first through the supertype injector, and then the API client is taken from its provider and
 * assigned.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.LikeParams;
import uk.co.valroro.api.response.CreateLikeResponse;

public final class CreateLikeService_MembersInjector implements MembersInjector<CreateLikeService> {
  private final MembersInjector<UncachedService<CreateLikeResponse, LikeParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public CreateLikeService_MembersInjector(MembersInjector<UncachedService<CreateLikeResponse, LikeParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(CreateLikeService instance) {
    // A null instance fails with a NullPointerException before any injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass part is filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * Static entry point with the constructor's arguments.
   */
  public static MembersInjector<CreateLikeService> create(MembersInjector<UncachedService<CreateLikeResponse, LikeParams>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {  
      return new CreateLikeService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
