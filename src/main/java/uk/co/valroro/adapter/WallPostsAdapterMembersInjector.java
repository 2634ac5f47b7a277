/*
 * Injects a WallPostsAdapter's service and helper fields as a Dagger MembersInjector. The
 * constructor and create both store a MembersInjector for the WithIdListAdapter<Post> supertype
 * plus eighteen providers. injectMembers runs the supertype injector first and then assigns one
 * freshly requested value from each provider to a field of the adapter. Provider names and target
 * field names differ in several places, so the pairing written in injectMembers, not the names,
 * decides which object lands in which field.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateCommentService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.PostPollService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.api.service.VoteOnPollService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.model.Post;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.article.ArticlePresenter;

public final class WallPostsAdapterMembersInjector implements MembersInjector<WallPostsAdapter> {
  /**
   * Fills fields declared at the WithIdListAdapter<Post> level before this class's own assignments
   * run.
   */
  private final MembersInjector<WithIdListAdapter<Post>> superInjector;
  private final Provider<PostPollService> pollService;
  private final Provider<VoteOnPollService> voteOnPollService;
  /**
   * Supplies a TaplyticsTracker that injectMembers stores in the adapter's applicationState field.
   */
  private final Provider<TaplyticsTracker> eventTracker;
  private final Provider<CreateLikeService> createLikeService;
  private final Provider<DeleteLikeService> deleteLikeService;
  private final Provider<CreateCommentService> createCommentService;
  private final Provider<DeleteCommentService> deleteCommentService;
  private final Provider<ShareLinkService> shareLinkService;
  /**
   * Its NavigationHelper ends up in profileNavigator.
   */
  private final Provider<NavigationHelper> postActionHelper;
  private final Provider<ReportPostService> reportPostService;
  private final Provider<DeletePostService> deletePostService;
  /**
   * Its PostAnalytics ends up in sponsoredPostTracker.
   */
  private final Provider<PostAnalytics> analyticsTracker;
  /**
   * Its AppAnalytics ends up in postStore.
   */
  private final Provider<AppAnalytics> appNavigator;
  /**
   * Its SubscriptionStatusManager ends up in subscriptionChecker.
   */
  private final Provider<SubscriptionStatusManager> subscriptionManager;
  private final Provider<ConfigurationServiceUncached> configurationService;
  /**
   * Its UserHelper ends up in userSessionProvider.
   */
  private final Provider<UserHelper> sessionHelper;
  /**
   * Its PostHelper ends up in postRenderer.
   */
  private final Provider<PostHelper> viewerHelper;
  /**
   * Its ArticlePresenter ends up in resourceResolver.
   */
  private final Provider<ArticlePresenter> articleViewHelper;

  public WallPostsAdapterMembersInjector(MembersInjector<WithIdListAdapter<Post>> superInjector, Provider<PostPollService> pollService, Provider<VoteOnPollService> voteOnPollService, Provider<TaplyticsTracker> eventTracker, Provider<CreateLikeService> createLikeService, Provider<DeleteLikeService> deleteLikeService, Provider<CreateCommentService> createCommentService, Provider<DeleteCommentService> deleteCommentService, Provider<ShareLinkService> shareLinkService, Provider<NavigationHelper> postActionHelper, Provider<ReportPostService> reportPostService, Provider<DeletePostService> deletePostService, Provider<PostAnalytics> analyticsTracker, Provider<AppAnalytics> appNavigator, Provider<SubscriptionStatusManager> subscriptionManager, Provider<ConfigurationServiceUncached> configurationService, Provider<UserHelper> sessionHelper, Provider<PostHelper> viewerHelper, Provider<ArticlePresenter> articleViewHelper) {
    // Every check in this constructor is an assert, so null arguments are rejected only when
    // assertions are enabled; with them off, a null provider is stored and the failure moves to
    // injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert pollService != null;
    this.pollService = pollService;
    assert voteOnPollService != null;
    this.voteOnPollService = voteOnPollService;
    assert eventTracker != null;
    this.eventTracker = eventTracker;
    assert createLikeService != null;
    this.createLikeService = createLikeService;
    assert deleteLikeService != null;
    this.deleteLikeService = deleteLikeService;
    assert createCommentService != null;
    this.createCommentService = createCommentService;
    assert deleteCommentService != null;
    this.deleteCommentService = deleteCommentService;
    assert shareLinkService != null;
    this.shareLinkService = shareLinkService;
    assert postActionHelper != null;
    this.postActionHelper = postActionHelper;
    assert reportPostService != null;
    this.reportPostService = reportPostService;
    assert deletePostService != null;
    this.deletePostService = deletePostService;
    assert analyticsTracker != null;
    this.analyticsTracker = analyticsTracker;
    assert appNavigator != null;
    this.appNavigator = appNavigator;
    assert subscriptionManager != null;
    this.subscriptionManager = subscriptionManager;
    assert configurationService != null;
    this.configurationService = configurationService;
    assert sessionHelper != null;
    this.sessionHelper = sessionHelper;
    assert viewerHelper != null;
    this.viewerHelper = viewerHelper;
    assert articleViewHelper != null;
    this.articleViewHelper = articleViewHelper;
  }

  @Override
  public void injectMembers(WallPostsAdapter instance) {
    // Unlike the asserts, this null check always runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first, so inherited fields are set before the adapter's own ones.
    superInjector.injectMembers(instance);
    // Each get() asks its provider again on every injectMembers call; whether two adapters share a
    // service depends on how each provider is scoped.
    instance.pollService = pollService.get();
    instance.voteOnPollService = voteOnPollService.get();
    // From here on, field names often differ from provider names, starting with eventTracker's
    // TaplyticsTracker going into applicationState.
    instance.applicationState = eventTracker.get();
    instance.createLikeService = createLikeService.get();
    instance.deleteLikeService = deleteLikeService.get();
    instance.createCommentService = createCommentService.get();
    instance.deleteCommentService = deleteCommentService.get();
    instance.shareLinkService = shareLinkService.get();
    instance.profileNavigator = postActionHelper.get();
    instance.reportPostService = reportPostService.get();
    instance.deletePostService = deletePostService.get();
    instance.sponsoredPostTracker = analyticsTracker.get();
    instance.postStore = appNavigator.get();
    instance.subscriptionChecker = subscriptionManager.get();
    instance.configurationService = configurationService.get();
    instance.userSessionProvider = sessionHelper.get();
    instance.postRenderer = viewerHelper.get();
    // The last assignment; any adapter field not listed here keeps whatever the adapter itself
    // initialises it to.
    instance.resourceResolver = articleViewHelper.get();
  }

  /**
   * Takes the same arguments, in the same order, as the constructor and adds no other behaviour.
   */
  public static MembersInjector<WallPostsAdapter> create(MembersInjector<WithIdListAdapter<Post>> superInjector, Provider<PostPollService> pollService, Provider<VoteOnPollService> voteOnPollService, Provider<TaplyticsTracker> eventTracker, Provider<CreateLikeService> createLikeService, Provider<DeleteLikeService> deleteLikeService, Provider<CreateCommentService> createCommentService, Provider<DeleteCommentService> deleteCommentService, Provider<ShareLinkService> shareLinkService, Provider<NavigationHelper> postActionHelper, Provider<ReportPostService> reportPostService, Provider<DeletePostService> deletePostService, Provider<PostAnalytics> analyticsTracker, Provider<AppAnalytics> appNavigator, Provider<SubscriptionStatusManager> subscriptionManager, Provider<ConfigurationServiceUncached> configurationService, Provider<UserHelper> sessionHelper, Provider<PostHelper> viewerHelper, Provider<ArticlePresenter> articleViewHelper) {
    return new WallPostsAdapterMembersInjector(superInjector, pollService, voteOnPollService, eventTracker, createLikeService, deleteLikeService, createCommentService, deleteCommentService, shareLinkService, postActionHelper, reportPostService, deletePostService, analyticsTracker, appNavigator, subscriptionManager, configurationService, sessionHelper, viewerHelper, articleViewHelper);
  }
}
