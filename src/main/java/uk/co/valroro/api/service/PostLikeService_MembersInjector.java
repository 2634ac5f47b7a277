/*
 * Completes a PostLikeService: it injects the fields of the UncachedService<GetLikesResponse,
 * GetLikesRequest> supertype, then the discipleApi field. The injector takes one collaborator for
 * each of these steps, usually supplied through create.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetLikesRequest;
import uk.co.valroro.api.response.GetLikesResponse;

public final class PostLikeService_MembersInjector implements MembersInjector<PostLikeService> {
  private final MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public PostLikeService_MembersInjector(
      MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PostLikeService instance) {
    // Injection into null is refused with NullPointerException before either step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are ready before the subclass field is set.
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injected instance, and the result is stored straight into the
    // field.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PostLikeService> create(
      MembersInjector<UncachedService<GetLikesResponse, GetLikesRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PostLikeService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
