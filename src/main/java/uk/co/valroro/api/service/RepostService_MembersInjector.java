/*
 * Fills an existing RepostService. The UncachedService<CreatePostResponse, RepostRequest> injector
 * sets the inherited fields first, then discipleApiProvider supplies the DiscipleApi that doWork
 * uses to send the repost.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RepostRequest;
import uk.co.valroro.api.response.CreatePostResponse;

public final class RepostService_MembersInjector implements MembersInjector<RepostService> {
  private final MembersInjector<UncachedService<CreatePostResponse, RepostRequest>>
      supertypeInjector;
  /**
   * Queried once per injectMembers call.
   */
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public RepostService_MembersInjector(
      MembersInjector<UncachedService<CreatePostResponse, RepostRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RepostService instance) {
    // A null target throws NullPointerException before either injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first so the parent fields are in place before the subclass field
    // is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RepostService> create(
      MembersInjector<UncachedService<CreatePostResponse, RepostRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new RepostService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
