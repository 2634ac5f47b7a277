/*
 * Injects a PostsWithHashtagService in three steps: first the BaseService<Posts, GetPostsParams>
 * supertype injector, then the discipleApi field, then the postDatabase field. The static create
 * method builds the injector from those three collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetPostsParams;
import uk.co.valroro.model.Posts;

public final class PostsWithHashtagService_MembersInjector implements MembersInjector<PostsWithHashtagService> {
  private final MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<PostDatabase> postDatabaseProvider;

  public PostsWithHashtagService_MembersInjector(
      MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.postDatabaseProvider = postDatabaseProvider;
  }

  @Override
  public void injectMembers(PostsWithHashtagService instance) {
    // A null instance is rejected before any injection step runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so inherited fields are ready before the subclass fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    // Each provider is asked once per injected instance; whether the database is shared with other
    // services depends on the provider's scope.
    instance.postDatabase = postDatabaseProvider.get();
  }

  public static MembersInjector<PostsWithHashtagService> create(
      MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider) {
    return new PostsWithHashtagService_MembersInjector(supertypeInjector, discipleApiProvider, postDatabaseProvider);
  }
}
