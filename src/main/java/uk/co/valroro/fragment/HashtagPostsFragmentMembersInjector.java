/*
 * Fills the injectable fields of a WallFragment from Dagger providers. The constructor, or the
 * static create factory that only calls it, stores one provider per field. injectMembers first
 * runs the WallPostsFragment injector so the inherited fields are set, then takes one object from
 * each provider into WallFragment's own fields. Whether get() returns a new or a shared object is
 * up to each provider.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.api.service.PostsWithHashtagService;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.UserHelper;

public final class HashtagPostsFragmentMembersInjector implements MembersInjector<WallFragment> {
  private final MembersInjector<WallPostsFragment> parentInjector;
  private final Provider<PostsService> postsServiceProvider;
  private final Provider<PostsWithHashtagService> postsWithHashtagServiceProvider;
  private final Provider<PostAnalytics> postAnalyticsProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  private final Provider<UserHelper> userHelperProvider;

  public HashtagPostsFragmentMembersInjector(
      MembersInjector<WallPostsFragment> parentInjector, 
      Provider<PostsService> postsServiceProvider, 
      Provider<PostsWithHashtagService> postsWithHashtagServiceProvider, 
      Provider<PostAnalytics> postAnalyticsProvider, 
      Provider<ConfigurationServiceUncached> configurationServiceProvider, 
      Provider<UserHelper> userHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; with them off, a null provider
    // is stored anyway and fails with a NullPointerException at its first get() inside
    // injectMembers.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert postsServiceProvider != null;
    this.postsServiceProvider = postsServiceProvider;
    assert postsWithHashtagServiceProvider != null;
    this.postsWithHashtagServiceProvider = postsWithHashtagServiceProvider;
    assert postAnalyticsProvider != null;
    this.postAnalyticsProvider = postAnalyticsProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(WallFragment instance) {
    // A null target is rejected before the parent injector or any provider is touched, so no
    // provider is asked for an object that would be thrown away.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector must run first: the assignments below come after it, so any field that
    // both set ends up holding the value written here.
    parentInjector.injectMembers(instance);
    instance.postsService = postsServiceProvider.get();
    instance.hashtagsService = postsWithHashtagServiceProvider.get();
    instance.postTracker = postAnalyticsProvider.get();
    instance.configurationService = configurationServiceProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor; it adds no
   * checks of its own.
   */
  public static MembersInjector<WallFragment> create(
      MembersInjector<WallPostsFragment> parentInjector, 
      Provider<PostsService> postsServiceProvider, 
      Provider<PostsWithHashtagService> postsWithHashtagServiceProvider, 
      Provider<PostAnalytics> postAnalyticsProvider, 
      Provider<ConfigurationServiceUncached> configurationServiceProvider, 
      Provider<UserHelper> userHelperProvider) {  
      return new HashtagPostsFragmentMembersInjector(parentInjector, postsServiceProvider, postsWithHashtagServiceProvider, postAnalyticsProvider, configurationServiceProvider, userHelperProvider);
  }
}
