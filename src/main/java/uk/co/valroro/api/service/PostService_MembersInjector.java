/*
 * Wires a PostService: the UncachedService<Post, Long> supertype injector runs first, then
 * postDatabase and discipleApi are taken from their providers. doWork reads postDatabase before it
 * calls discipleApi, so both fields must be set before the service is used.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;

public final class PostService_MembersInjector implements MembersInjector<PostService> {
  private final MembersInjector<UncachedService<Post, Long>> supertypeInjector;
  private final Provider<PostDatabase> postDatabaseProvider;
  private final Provider<DiscipleApi> discipleApiProvider;

  public PostService_MembersInjector(
      MembersInjector<UncachedService<Post, Long>> supertypeInjector,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.postDatabaseProvider = postDatabaseProvider;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PostService instance) {
    // A null instance is rejected before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each provider is asked once per injection. Whether this PostDatabase is the same one
    // PostsService writes posts into depends on the provider's scope.
    instance.postDatabase = postDatabaseProvider.get();
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PostService> create(
      MembersInjector<UncachedService<Post, Long>> supertypeInjector,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PostService_MembersInjector(supertypeInjector, postDatabaseProvider, discipleApiProvider);
  }
}
