/*
 * Fills a ProfileFragment's fields from Dagger providers. injectMembers first hands the instance
 * to the WallPostsFragment injector, which covers the fields inherited from that class. It then
 * takes one object from each of six providers: recent posts, post analytics, custom user fields,
 * user account, avatar upload and the user helper. The constructor, reached directly or through
 * create, only stores the providers.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.AvatarUploadService;
import uk.co.valroro.api.service.CustomFieldsService;
import uk.co.valroro.api.service.RecentPostsService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.helpers.UserHelper;

public final class RecentPostsFragmentMembersInjector implements MembersInjector<ProfileFragment> {
  private final MembersInjector<WallPostsFragment> parentInjector;
  private final Provider<RecentPostsService> recentPostsServiceProvider;
  private final Provider<PostAnalytics> postAnalyticsProvider;
  private final Provider<CustomFieldsService> customFieldsServiceProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;
  private final Provider<AvatarUploadService> avatarUploadServiceProvider;
  private final Provider<UserHelper> userHelperProvider;

  public RecentPostsFragmentMembersInjector(
      MembersInjector<WallPostsFragment> parentInjector, 
      Provider<RecentPostsService> recentPostsServiceProvider, 
      Provider<PostAnalytics> postAnalyticsProvider, 
      Provider<CustomFieldsService> customFieldsServiceProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<AvatarUploadService> avatarUploadServiceProvider, 
      Provider<UserHelper> userHelperProvider) {
    // Non-null checks happen only under enabled assertions; with them off, a null provider shows
    // up as a NullPointerException on the first injection instead.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert recentPostsServiceProvider != null;
    this.recentPostsServiceProvider = recentPostsServiceProvider;
    assert postAnalyticsProvider != null;
    this.postAnalyticsProvider = postAnalyticsProvider;
    assert customFieldsServiceProvider != null;
    this.customFieldsServiceProvider = customFieldsServiceProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert avatarUploadServiceProvider != null;
    this.avatarUploadServiceProvider = avatarUploadServiceProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // Throws before any provider is asked for an object, so a null target causes no side effects
    // in the providers.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Must precede the field assignments below, because any field set by both the parent and this
    // class keeps the value written here.
    parentInjector.injectMembers(instance);
    instance.recentPostsService = recentPostsServiceProvider.get();
    instance.postTracker = postAnalyticsProvider.get();
    // The provider and field names differ here (customFieldsServiceProvider feeds
    // customUserFieldsService); the pairing comes from this line, not from the names.
    instance.customUserFieldsService = customFieldsServiceProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
    // This is the service whose Result constants are numbered in AvatarUploadResultSwitchMap.
    instance.avatarUploadService = avatarUploadServiceProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  /**
   * Thin factory over the constructor, taking the parent injector and the six providers in the
   * same order.
   */
  public static MembersInjector<ProfileFragment> create(
      MembersInjector<WallPostsFragment> parentInjector, 
      Provider<RecentPostsService> recentPostsServiceProvider, 
      Provider<PostAnalytics> postAnalyticsProvider, 
      Provider<CustomFieldsService> customFieldsServiceProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<AvatarUploadService> avatarUploadServiceProvider, 
      Provider<UserHelper> userHelperProvider) {  
      return new RecentPostsFragmentMembersInjector(parentInjector, recentPostsServiceProvider, postAnalyticsProvider, customFieldsServiceProvider, userAccountServiceProvider, avatarUploadServiceProvider, userHelperProvider);
  }
}
