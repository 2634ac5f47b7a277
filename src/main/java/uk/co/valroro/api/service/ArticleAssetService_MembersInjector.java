/*
 * Fills the injectable fields of an ArticleAssetService. The supertype injector covers the fields
 * of UncachedService and its ancestors, and then the DiscipleApi field is set from its provider.
 * The injector keeps only these two references.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArticleAsset;

public final class ArticleAssetService_MembersInjector implements MembersInjector<ArticleAssetService> {
  private final MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ArticleAssetService_MembersInjector(
      MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArticleAssetService instance) {
    // A null target throws before any dependency is requested.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected first, so the base part is complete before the subclass's
    // field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArticleAssetService> create(
      MembersInjector<UncachedService<ArticleAsset, Long>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new ArticleAssetService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
