/*
 * Fills WallPostsFragment's four service fields: posts, post likes, post deletion and post
 * reporting. The BaseRefreshFragment injector runs first for the inherited fields, then each
 * provider is asked once per injection. The injectors for WallFragment and ProfileFragment take a
 * WallPostsFragment injector as their parent, so these fields are set before each subclass's own
 * fields.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.ReportPostService;

public final class WallPostsFragmentMembersInjector implements MembersInjector<WallPostsFragment> {
  private final MembersInjector<BaseRefreshFragment> parentInjector;
  private final Provider<PostsService> postsServiceProvider;
  private final Provider<PostLikeService> postLikeServiceProvider;
  private final Provider<DeletePostService> deletePostServiceProvider;
  private final Provider<ReportPostService> reportPostServiceProvider;

  public WallPostsFragmentMembersInjector(
      MembersInjector<BaseRefreshFragment> parentInjector, 
      Provider<PostsService> postsServiceProvider, 
      Provider<PostLikeService> postLikeServiceProvider, 
      Provider<DeletePostService> deletePostServiceProvider, 
      Provider<ReportPostService> reportPostServiceProvider) {
    // Checked only with assertions enabled; without them a null provider is stored and fails at
    // its first get().
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert postsServiceProvider != null;
    this.postsServiceProvider = postsServiceProvider;
    assert postLikeServiceProvider != null;
    this.postLikeServiceProvider = postLikeServiceProvider;
    assert deletePostServiceProvider != null;
    this.deletePostServiceProvider = deletePostServiceProvider;
    assert reportPostServiceProvider != null;
    this.reportPostServiceProvider = reportPostServiceProvider;
  }

  @Override
  public void injectMembers(WallPostsFragment instance) {
    // A null target throws before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent goes first, so values written below win for any field both injectors set.
    parentInjector.injectMembers(instance);
    instance.postsService = postsServiceProvider.get();
    instance.postLikeService = postLikeServiceProvider.get();
    instance.deletePostService = deletePostServiceProvider.get();
    instance.reportPostService = reportPostServiceProvider.get();
  }

  /**
   * Static factory that passes its five arguments unchanged to the constructor.
   */
  public static MembersInjector<WallPostsFragment> create(
      MembersInjector<BaseRefreshFragment> parentInjector, 
      Provider<PostsService> postsServiceProvider, 
      Provider<PostLikeService> postLikeServiceProvider, 
      Provider<DeletePostService> deletePostServiceProvider, 
      Provider<ReportPostService> reportPostServiceProvider) {  
      return new WallPostsFragmentMembersInjector(parentInjector, postsServiceProvider, postLikeServiceProvider, deletePostServiceProvider, reportPostServiceProvider);
  }
}
