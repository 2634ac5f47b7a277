/*
 * Fills the service and helper fields of an ArticleCommentsFragment for Dagger. The BaseFragment
 * injector runs first, and then each provider supplies one field. create is a static factory that
 * only calls the constructor, and each injectMembers call calls get() once on every provider.
 */
package uk.co.valroro.ui.article.comments;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.ReportCommentService;
import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.network2.NetworkChecker;

public final class CommentMenuMembersInjector implements MembersInjector<ArticleCommentsFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<PostHelper> helper;
  private final Provider<DeleteCommentService> deleteCommentService;
  private final Provider<ReportCommentService> reportCommentService;
  private final Provider<NetworkChecker> reporter;

  public CommentMenuMembersInjector(
      MembersInjector<BaseFragment> parentInjector,
      Provider<PostHelper> helper,
      Provider<DeleteCommentService> deleteCommentService,
      Provider<ReportCommentService> reportCommentService,
      Provider<NetworkChecker> reporter) {  
    // Null providers are rejected here only when Java assertions are enabled; otherwise a null
    // provider would fail later, when injectMembers calls it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert helper != null;
    this.helper = helper;
    assert deleteCommentService != null;
    this.deleteCommentService = deleteCommentService;
    assert reportCommentService != null;
    this.reportCommentService = reportCommentService;
    assert reporter != null;
    this.reporter = reporter;
  }

  @Override
  public void injectMembers(ArticleCommentsFragment instance) {
    // A null target fails at once with an explicit message, before the parent injector or any
    // provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are injected before this class's own fields, so they are already set when
    // the subclass fields are assigned.
    parentInjector.injectMembers(instance);
    instance.postHelper = helper.get();
    instance.deleteCommentService = deleteCommentService.get();
    instance.reportCommentService = reportCommentService.get();
    // The provider named reporter supplies the NetworkChecker that is stored in the network field.
    instance.network = reporter.get();
  }

  public static MembersInjector<ArticleCommentsFragment> create(
      MembersInjector<BaseFragment> parentInjector,
      Provider<PostHelper> helper,
      Provider<DeleteCommentService> deleteCommentService,
      Provider<ReportCommentService> reportCommentService,
      Provider<NetworkChecker> reporter) {  
    return new CommentMenuMembersInjector(parentInjector, helper, deleteCommentService, reportCommentService, reporter);
  }
}
