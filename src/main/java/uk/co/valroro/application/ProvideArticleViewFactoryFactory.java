/*
 * Supplies ArticlePresenter by calling provideArticleViewFactory, which builds a new presenter
 * from the application's Resources on each call. This class keeps nothing between calls, and a
 * null result is turned into a NullPointerException.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.ui.article.ArticlePresenter;

public final class ProvideArticleViewFactoryFactory implements Factory<ArticlePresenter> {
  private final ApplicationModule module;

  public ProvideArticleViewFactoryFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ArticlePresenter get() {  
    ArticlePresenter provided = module.provideArticleViewFactory();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ArticlePresenter> create(ApplicationModule module) {  
    return new ProvideArticleViewFactoryFactory(module);
  }
}
