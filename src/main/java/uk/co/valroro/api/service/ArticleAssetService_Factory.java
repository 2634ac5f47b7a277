/*
 * Builds ArticleAssetService objects on demand. Each get call constructs a new instance with the
 * no-argument constructor and hands it to the members injector before returning it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ArticleAssetService_Factory implements Factory<ArticleAssetService> {
  private final MembersInjector<ArticleAssetService> membersInjector;

  public ArticleAssetService_Factory(MembersInjector<ArticleAssetService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public ArticleAssetService get() {
    ArticleAssetService instance = new ArticleAssetService();
    // Injection happens before the instance is returned, so callers never see it with unset
    // fields.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ArticleAssetService> create(MembersInjector<ArticleAssetService> membersInjector) {
    return new ArticleAssetService_Factory(membersInjector);
  }
}
