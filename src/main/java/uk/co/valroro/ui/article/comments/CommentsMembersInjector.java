/*
 * Injects the comment services and user helper of an ArticleCommentsFragmentPresenter for Dagger,
 * after BasePresenter's injector has filled the inherited fields. The providers are fixed when the
 * injector is built, through the constructor or create, and every injectMembers call takes one
 * value from each.
 */
package uk.co.valroro.ui.article.comments;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.DeleteCommentService;
import uk.co.valroro.api.service.ListCommentsService;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.ui.base.BasePresenter;

public final class CommentsMembersInjector implements MembersInjector<ArticleCommentsFragmentPresenter> {
  private final MembersInjector<BasePresenter> parentInjector;
  private final Provider<ListCommentsService> listCommentsService;
  private final Provider<UserHelper> helper;
  private final Provider<DeleteCommentService> deleteCommentService;

  public CommentsMembersInjector(
      MembersInjector<BasePresenter> parentInjector,
      Provider<ListCommentsService> listCommentsService,
      Provider<UserHelper> helper,
      Provider<DeleteCommentService> deleteCommentService) {  
    // These null checks run only when Java assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert listCommentsService != null;
    this.listCommentsService = listCommentsService;
    assert helper != null;
    this.helper = helper;
    assert deleteCommentService != null;
    this.deleteCommentService = deleteCommentService;
  }

  @Override
  public void injectMembers(ArticleCommentsFragmentPresenter instance) {
    // Rejects a null presenter before the parent injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // The ListCommentsService value is stored in the articleCommentsService field.
    instance.articleCommentsService = listCommentsService.get();
    instance.userHelper = helper.get();
    instance.deleteCommentService = deleteCommentService.get();
  }

  public static MembersInjector<ArticleCommentsFragmentPresenter> create(
      MembersInjector<BasePresenter> parentInjector,
      Provider<ListCommentsService> listCommentsService,
      Provider<UserHelper> helper,
      Provider<DeleteCommentService> deleteCommentService) {  
    return new CommentsMembersInjector(parentInjector, listCommentsService, helper, deleteCommentService);
  }
}
