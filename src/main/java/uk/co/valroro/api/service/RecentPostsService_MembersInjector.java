/*
 * Sets the dependencies of a RecentPostsService after it has been constructed. The injector for
 * UncachedService<Posts, RecentPostsParams> fills the inherited fields, then discipleApiProvider
 * supplies the DiscipleApi that doWork uses to fetch posts.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.RecentPostsParams;
import uk.co.valroro.model.Posts;

public final class RecentPostsService_MembersInjector
    implements MembersInjector<RecentPostsService> {
  private final MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector;
  /**
   * Queried on every injectMembers call, so whether instances share one DiscipleApi depends on the
   * provider's scope.
   */
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public RecentPostsService_MembersInjector(
      MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(RecentPostsService instance) {
    // Rejects a null target with NullPointerException rather than failing later on a field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<RecentPostsService> create(
      MembersInjector<UncachedService<Posts, RecentPostsParams>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new RecentPostsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
