/*
 * Completes a PostsService: after the BaseService<Posts, GetPostsParams> supertype injector runs,
 * it assigns discipleApi, postDatabase and googleSignInHelper from three providers.
 * PostsService.doWork reads all three fields, so injection must finish before the service does any
 * work.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.GetPostsParams;
import uk.co.valroro.helpers.GoogleSignInHelper;
import uk.co.valroro.model.Posts;

public final class PostsService_MembersInjector implements MembersInjector<PostsService> {
  private final MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<PostDatabase> postDatabaseProvider;
  private final Provider<GoogleSignInHelper> googleSignInHelperProvider;

  public PostsService_MembersInjector(
      MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<GoogleSignInHelper> googleSignInHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.postDatabaseProvider = postDatabaseProvider;
    this.googleSignInHelperProvider = googleSignInHelperProvider;
  }

  @Override
  public void injectMembers(PostsService instance) {
    // A null target fails fast with NullPointerException, before any of the four injection steps.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, then the three subclass fields, each from one get() call
    // on its provider.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.postDatabase = postDatabaseProvider.get();
    // googleSignInHelper has package access rather than protected, and this class can assign it
    // because it is in the same package.
    instance.googleSignInHelper = googleSignInHelperProvider.get();
  }

  public static MembersInjector<PostsService> create(
      MembersInjector<BaseService<Posts, GetPostsParams>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PostDatabase> postDatabaseProvider,
      Provider<GoogleSignInHelper> googleSignInHelperProvider) {
    return new PostsService_MembersInjector(supertypeInjector, discipleApiProvider, postDatabaseProvider, googleSignInHelperProvider);
  }
}
