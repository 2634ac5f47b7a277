/*
 * Fills a CommentFragment with twenty services and helpers, each taken from its own provider,
 * after the BaseFragment-level base injector has set the inherited members. The providers are
 * handed over once, through create or the constructor, and kept unchanged. Nothing is fetched
 * until injectCommentFragment runs, and it calls get() on every provider exactly once per
 * fragment. injectMembers is the untyped entry point and casts to CommentFragment. Several
 * provider names differ from the fragment fields they fill, so that pairing is written out at
 * those fields below.
 */
package uk.co.valroro.ui.post.comments;

import uk.co.valroro.api.DisciplePollApi;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.DeletePostService;
import uk.co.valroro.api.service.ListCommentsService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.api.service.PostPollService;
import uk.co.valroro.api.service.PostService;
import uk.co.valroro.api.service.ReportCommentService;
import uk.co.valroro.api.service.ReportPostService;
import uk.co.valroro.api.service.ShareLinkService;
import uk.co.valroro.api.service.VoteOnPollService;
import uk.co.valroro.application.analytics.PostAnalytics;
import uk.co.valroro.application.analytics.TaplyticsTracker;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.ui.article.ArticlePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentFragmentMembersInjector
    implements MembersInjector {

  /**
   * Handles the members CommentFragment inherits from BaseFragment, so their injection is
   * delegated rather than repeated here.
   */
  private final MembersInjector<BaseFragment> baseInjector;

  /**
   * Each provider below is only stored; get() on it is called at injection time and never in the
   * constructor.
   */
  private final Provider<ListCommentsService> listCommentsServiceProvider;  

  private final Provider<PostService> postServiceProvider;  

  private final Provider<PostLikeService> postLikeServiceProvider;  

  private final Provider<PostPollService> postPollServiceProvider;  


  private final Provider<VoteOnPollService> voteOnPollServiceProvider;  

  private final Provider<ReportPostService> reportPostServiceProvider;  

  private final Provider<ReportCommentService> reportCommentServiceProvider;  

  private final Provider<DeletePostService> deletePostServiceProvider;  

  private final Provider<DeleteCommentService> deleteCommentServiceProvider;  

  private final Provider<CreateLikeService> createLikeServiceProvider;  

  private final Provider<DeleteLikeService> deleteLikeServiceProvider;  

  /**
   * Supplies the NavigationHelper that injectCommentFragment stores in the fragment's
   * profileNavigator field.
   */
  private final Provider<NavigationHelper> helperProvider;  

  /**
   * Yields a TaplyticsTracker, which is stored in the fragment's dataStore field.
   */
  private final Provider<TaplyticsTracker> appComponentProvider;  

  /**
   * Its PostHelper is stored in the fragment's postActions field.
   */
  private final Provider<PostHelper> postHelperProvider;  

  /**
   * Yields an ArticlePresenter, which is stored in the fragment's quantityFormatter field.
   */
  private final Provider<ArticlePresenter> articleFragmentProvider;  

  /**
   * Its UiSectionManager goes to the fragment's sectionManager field.
   */
  private final Provider<UiSectionManager> uiSectionManagerProvider;  

  /**
   * Its UserHelper goes to the fragment's userSession field.
   */
  private final Provider<UserHelper> userHelperProvider;  

  /**
   * Its DisciplePollApi goes to the fragment's pollApi field.
   */
  private final Provider<DisciplePollApi> discipollApiProvider;  

  /**
   * Its PostAnalytics goes to the fragment's trackingService field.
   */
  private final Provider<PostAnalytics> postAnalyticsProvider;  

  private final Provider<ShareLinkService> shareLinkServiceProvider;

  @Override
  public void injectMembers(Object fragment) {
    // An argument that is not a CommentFragment throws ClassCastException here; null passes the
    // cast and is rejected by the explicit check in injectCommentFragment.
    injectCommentFragment((CommentFragment) fragment);
  }

  /**
   * Parameters come in the same order as in create and in the field list. Every Provider has a
   * different type argument, so passing two of them in the wrong order fails to compile rather
   * than injecting the wrong object.
   */
  public CommentFragmentMembersInjector(MembersInjector<BaseFragment> baseInjector,
      Provider<ListCommentsService> listCommentsServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<PostLikeService> postLikeServiceProvider,
      Provider<PostPollService> postPollServiceProvider,
      Provider<VoteOnPollService> voteOnPollServiceProvider,
      Provider<ReportPostService> reportPostServiceProvider,
      Provider<ReportCommentService> reportCommentServiceProvider,
      Provider<DeletePostService> deletePostServiceProvider,
      Provider<DeleteCommentService> deleteCommentServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<NavigationHelper> helperProvider,
      Provider<TaplyticsTracker> appComponentProvider,
      Provider<PostHelper> postHelperProvider,
      Provider<ArticlePresenter> articleFragmentProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider,
      Provider<DisciplePollApi> discipollApiProvider,
      Provider<PostAnalytics> postAnalyticsProvider,
      Provider<ShareLinkService> shareLinkServiceProvider) {  
    // The asserts run only with Java assertions enabled; without them a null provider is accepted
    // and fails with a NullPointerException when injectCommentFragment calls get() on it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;  
    assert listCommentsServiceProvider != null;
    this.listCommentsServiceProvider = listCommentsServiceProvider;  
    assert postServiceProvider != null;
    this.postServiceProvider = postServiceProvider;  
    assert postLikeServiceProvider != null;
    this.postLikeServiceProvider = postLikeServiceProvider;  
    assert postPollServiceProvider != null;
    this.postPollServiceProvider = postPollServiceProvider;  
    assert voteOnPollServiceProvider != null;
    this.voteOnPollServiceProvider = voteOnPollServiceProvider;  
    assert reportPostServiceProvider != null;
    this.reportPostServiceProvider = reportPostServiceProvider;  
    assert reportCommentServiceProvider != null;
    this.reportCommentServiceProvider = reportCommentServiceProvider;  
    assert deletePostServiceProvider != null;
    this.deletePostServiceProvider = deletePostServiceProvider;  
    assert deleteCommentServiceProvider != null;
    this.deleteCommentServiceProvider = deleteCommentServiceProvider;  
    assert createLikeServiceProvider != null;
    this.createLikeServiceProvider = createLikeServiceProvider;  
    assert deleteLikeServiceProvider != null;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;  
    assert helperProvider != null;
    this.helperProvider = helperProvider;  
    assert appComponentProvider != null;
    this.appComponentProvider = appComponentProvider;  
    assert postHelperProvider != null;
    this.postHelperProvider = postHelperProvider;  
    assert articleFragmentProvider != null;
    this.articleFragmentProvider = articleFragmentProvider;  
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;  
    assert userHelperProvider != null;
    this.userHelperProvider = userHelperProvider;  
    assert discipollApiProvider != null;
    this.discipollApiProvider = discipollApiProvider;  
    assert postAnalyticsProvider != null;
    this.postAnalyticsProvider = postAnalyticsProvider;  
    assert shareLinkServiceProvider != null;
    this.shareLinkServiceProvider = shareLinkServiceProvider;
  }


  /**
   * For example, injecting two fragments calls get() forty times in total, twice per provider;
   * whether the two fragments then share a service object depends on each provider's scope.
   */
  public void injectCommentFragment(CommentFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base injection happens first, so fields set by BaseFragment's injector exist before the
    // comment-specific ones are assigned. If a provider's get() throws partway through, the
    // fragment keeps only the fields assigned before that point.
    baseInjector.injectMembers(instance);  
    instance.listCommentsService = listCommentsServiceProvider.get();  
    instance.postService = postServiceProvider.get();  
    instance.postLikeService = postLikeServiceProvider.get();  
    instance.postPollService = postPollServiceProvider.get();  
    instance.voteOnPollService = voteOnPollServiceProvider.get();  
    instance.reportPostService = reportPostServiceProvider.get();  
    instance.reportCommentService = reportCommentServiceProvider.get();  
    instance.deletePostService = deletePostServiceProvider.get();  
    instance.deleteCommentService = deleteCommentServiceProvider.get();  
    instance.createLikeService = createLikeServiceProvider.get();  
    instance.deleteLikeService = deleteLikeServiceProvider.get();  
    // From here on the fragment field names differ from the provider names, and the field comments
    // above give each pairing.
    instance.profileNavigator = helperProvider.get();  
    instance.dataStore = appComponentProvider.get();  
    instance.postActions = postHelperProvider.get();  
    instance.quantityFormatter = articleFragmentProvider.get();  
    instance.sectionManager = uiSectionManagerProvider.get();  
    instance.userSession = userHelperProvider.get();  
    instance.pollApi = discipollApiProvider.get();  
    instance.trackingService = postAnalyticsProvider.get();  
    instance.shareLinkService = shareLinkServiceProvider.get();
  }

  /**
   * Static factory that returns the injector typed as MembersInjector<CommentFragment>, since the
   * class itself implements the raw MembersInjector.
   */
  public static MembersInjector<CommentFragment> create(MembersInjector<BaseFragment> baseInjector,
      Provider<ListCommentsService> listCommentsServiceProvider,
      Provider<PostService> postServiceProvider,
      Provider<PostLikeService> postLikeServiceProvider,
      Provider<PostPollService> postPollServiceProvider,
      Provider<VoteOnPollService> voteOnPollServiceProvider,
      Provider<ReportPostService> reportPostServiceProvider,
      Provider<ReportCommentService> reportCommentServiceProvider,
      Provider<DeletePostService> deletePostServiceProvider,
      Provider<DeleteCommentService> deleteCommentServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<NavigationHelper> helperProvider,
      Provider<TaplyticsTracker> appComponentProvider,
      Provider<PostHelper> postHelperProvider,
      Provider<ArticlePresenter> articleFragmentProvider,
      Provider<UiSectionManager> uiSectionManagerProvider,
      Provider<UserHelper> userHelperProvider,
      Provider<DisciplePollApi> discipollApiProvider,
      Provider<PostAnalytics> postAnalyticsProvider,
      Provider<ShareLinkService> shareLinkServiceProvider) {  
    return new CommentFragmentMembersInjector(baseInjector, listCommentsServiceProvider, postServiceProvider, postLikeServiceProvider, postPollServiceProvider, voteOnPollServiceProvider, reportPostServiceProvider, reportCommentServiceProvider, deletePostServiceProvider, deleteCommentServiceProvider, createLikeServiceProvider, deleteLikeServiceProvider, helperProvider, appComponentProvider, postHelperProvider, articleFragmentProvider, uiSectionManagerProvider, userHelperProvider, discipollApiProvider, postAnalyticsProvider, shareLinkServiceProvider);
  }
}
