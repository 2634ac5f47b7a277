/*
 * Fills the injectable fields of an ArticleBarPresenter from a parent injector and five providers.
 * The constructor, or the static create factory, stores them in final fields, so one injector can
 * serve many presenters. injectMembers first lets the BasePresenter injector fill the inherited
 * fields, then assigns each subclass field from its provider's get().
 */
package uk.co.valroro.ui.article.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArticleAssetService;
import uk.co.valroro.api.service.CreateLikeService;
import uk.co.valroro.api.service.DeleteLikeService;
import uk.co.valroro.api.service.PostLikeService;
import uk.co.valroro.ui.article.ArticlePresenter;
import uk.co.valroro.ui.base.BasePresenter;

public final class ArticleMainMembersInjector implements MembersInjector<ArticleBarPresenter> {
  private final MembersInjector<BasePresenter> parentInjector;
  private final Provider<ArticleAssetService> articleAssetServiceProvider;
  private final Provider<CreateLikeService> createLikeServiceProvider;
  private final Provider<DeleteLikeService> deleteLikeServiceProvider;
  private final Provider<ArticlePresenter> articlePresenterProvider;
  private final Provider<PostLikeService> postLikeServiceProvider;

  public ArticleMainMembersInjector(
      MembersInjector<BasePresenter> parentInjector,
      Provider<ArticleAssetService> articleAssetServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<ArticlePresenter> articlePresenterProvider,
      Provider<PostLikeService> postLikeServiceProvider) {
    // Each check runs only when assertions are enabled. With them off, a null argument is stored
    // anyway and fails later, as a NullPointerException on the first injectMembers call.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert articleAssetServiceProvider != null;
    this.articleAssetServiceProvider = articleAssetServiceProvider;
    assert createLikeServiceProvider != null;
    this.createLikeServiceProvider = createLikeServiceProvider;
    assert deleteLikeServiceProvider != null;
    this.deleteLikeServiceProvider = deleteLikeServiceProvider;
    assert articlePresenterProvider != null;
    this.articlePresenterProvider = articlePresenterProvider;
    assert postLikeServiceProvider != null;
    this.postLikeServiceProvider = postLikeServiceProvider;
  }

  @Override
  public void injectMembers(ArticleBarPresenter instance) {
    // A null target is rejected up front with a message naming the cause, rather than failing on
    // the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs before any subclass assignment, so if it throws, none of the fields
    // below are set.
    parentInjector.injectMembers(instance);
    // get() is called once per field on every injectMembers call; whether repeated injections
    // share one object depends on the provider's scope.
    instance.articleAssetService = articleAssetServiceProvider.get();
    instance.createLikeService = createLikeServiceProvider.get();
    instance.deleteLikeService = deleteLikeServiceProvider.get();
    // The field named stringProvider receives the ArticlePresenter supplied by its provider.
    instance.stringProvider = articlePresenterProvider.get();
    instance.accountLikeService = postLikeServiceProvider.get();
  }

  /**
   * Static factory with the same arguments and checks as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<ArticleBarPresenter> create(
      MembersInjector<BasePresenter> parentInjector,
      Provider<ArticleAssetService> articleAssetServiceProvider,
      Provider<CreateLikeService> createLikeServiceProvider,
      Provider<DeleteLikeService> deleteLikeServiceProvider,
      Provider<ArticlePresenter> articlePresenterProvider,
      Provider<PostLikeService> postLikeServiceProvider) {
    return new ArticleMainMembersInjector(
        parentInjector,
        articleAssetServiceProvider,
        createLikeServiceProvider,
        deleteLikeServiceProvider,
        articlePresenterProvider,
        postLikeServiceProvider);
  }
}
