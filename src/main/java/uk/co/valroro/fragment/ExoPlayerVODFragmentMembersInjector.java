/*
 * Fills nine fields of an ExoPlayerVODFragment after the BaseFragment injector has run, taking
 * each from its own provider. The fields are services for creating likes, deleting likes, posts
 * and share links, two analytics objects, a navigation helper, a UI section manager and a user
 * helper. The providers are held from construction and asked again on every injectMembers call.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;

public final class ExoPlayerVODFragmentMembersInjector implements MembersInjector<ExoPlayerVODFragment> {
  /**
   * Injector for BaseFragment's own members, applied first so they are set before the fields
   * below.
   */
  private final MembersInjector<BaseFragment> membersInjector;

  private final Provider<CreateLikeService> createLikeServiceProvider;

  private final Provider<DeleteLikeService> deleteLikeServiceProvider;

  private final Provider<PostService> postServiceProvider;

  private final Provider<TaplyticsTracker> taplyticsTrackerProvider;

  private final Provider<NavigationHelper> navigationHelperProvider;

  private final Provider<ShareLinkService> shareLinkServiceProvider;

  private final Provider<AppAnalytics> analyticsProvider;

  private final Provider<UiSectionManager> uiSectionManagerProvider;

  private final Provider<UserHelper> userHelperProvider;

  public ExoPlayerVODFragmentMembersInjector(
      MembersInjector<BaseFragment> membersInjector,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<TaplyticsTracker> taplyticsTrackerProvider,
      Provider<NavigationHelper> navigationHelperProvider,
      Provider<ShareLinkService> shareLinkServiceProvider,
      Provider<AppAnalytics> analyticsProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider) {
    // Each check runs only when Java assertions are enabled; otherwise the constructor stores
    // whatever it receives.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert createLikeServiceProvider != null;
    this.createLikeServiceProvider = createLikeServiceProvider;
    assert deleteLikeServiceProvider != null;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;
    assert taplyticsTrackerProvider != null;
    this.taplyticsTrackerProvider = taplyticsTrackerProvider;
    assert navigationHelperProvider != null;
    this.navigationHelperProvider = navigationHelperProvider;
    assert shareLinkServiceProvider != null;
    this.shareLinkServiceProvider = shareLinkServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(ExoPlayerVODFragment instance) {
    if (instance == null) {
      // Throws before any member is touched, so a null call injects nothing.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The only required order is base members first; the nine assignments below do not depend on
    // one another.
    membersInjector.injectMembers(instance);
    instance.createLikeService = createLikeServiceProvider.get();
    instance.deleteLikeService = deleteLikeServiceProvider.get();
    instance.postService = postServiceProvider.get();
    // From here on, field names differ from provider names: the tracker provider fills
    // analyticsTracker, the navigation helper fills appSettings, the analytics provider fills
    // analyticsLogger, and the user helper fills userManager.
    instance.analyticsTracker = taplyticsTrackerProvider.get();
    instance.appSettings = navigationHelperProvider.get();
    instance.shareLinkService = shareLinkServiceProvider.get();
    instance.analyticsLogger = analyticsProvider.get();
    instance.uiSectionManager = uiSectionManagerProvider.get();
    instance.userManager = userHelperProvider.get();
  }

  /**
   * Static factory that takes the same ten arguments in the constructor's order and passes them on
   * unchanged.
   */
  public static MembersInjector<ExoPlayerVODFragment> create(
      MembersInjector<BaseFragment> membersInjector,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<TaplyticsTracker> taplyticsTrackerProvider,
      Provider<NavigationHelper> navigationHelperProvider,
      Provider<ShareLinkService> shareLinkServiceProvider,
      Provider<AppAnalytics> analyticsProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider) {
    return new ExoPlayerVODFragmentMembersInjector(membersInjector, createLikeServiceProvider,
        deleteLikeServiceProvider, postServiceProvider, taplyticsTrackerProvider,
        navigationHelperProvider, shareLinkServiceProvider, analyticsProvider,
        uiSectionManagerProvider, userHelperProvider);
  }
}
