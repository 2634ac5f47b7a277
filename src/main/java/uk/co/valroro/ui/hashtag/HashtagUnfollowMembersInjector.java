/*
 * Gives a HashtagFollowingView its hashtag unfollow service. injectUnfollowService first hands the
 * view to the LinearLayout-level base injector, then takes one service from the provider and
 * stores it in the view's field, and create just wraps the constructor. injectMembers casts its
 * argument, so anything other than a HashtagFollowingView throws ClassCastException, while null
 * passes the cast and reaches the explicit NullPointerException.
 */
package uk.co.valroro.ui.hashtag;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.HashtagUnfollowService;

public final class HashtagUnfollowMembersInjector
    implements MembersInjector {

  private final MembersInjector<LinearLayout> baseInjector;
  private final Provider<HashtagUnfollowService> unfollowServiceProvider;

  @Override
  public void injectMembers(Object fragment) {
    injectUnfollowService((HashtagFollowingView) fragment);
  }

  public HashtagUnfollowMembersInjector(MembersInjector<LinearLayout> baseInjector,
      Provider<HashtagUnfollowService> unfollowServiceProvider) {  
    // These asserts only run with Java assertions enabled; without them a null argument is stored
    // and fails later, on first use.
    assert baseInjector != null;
    this.baseInjector = baseInjector;  
    assert unfollowServiceProvider != null;
    this.unfollowServiceProvider = unfollowServiceProvider;
  }


  public void injectUnfollowService(HashtagFollowingView instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);  
    instance.hashtagUnfollowService = unfollowServiceProvider.get();
  }

  public static MembersInjector<HashtagFollowingView> create(MembersInjector<LinearLayout> baseInjector,
      Provider<HashtagUnfollowService> unfollowServiceProvider) {  
    return new HashtagUnfollowMembersInjector(baseInjector, unfollowServiceProvider);
  }
}
