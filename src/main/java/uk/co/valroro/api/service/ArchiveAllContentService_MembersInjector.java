/*
 * Fills the injected fields of an ArchiveAllContentService. It sets the BaseService superclass
 * fields through the supertype injector and then sets the API client from its provider. The
 * provider is asked again on every call, so sharing depends on its scope.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveAllContentService_MembersInjector
    implements MembersInjector<ArchiveAllContentService> {
  private final MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveAllContentService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveAllContentService instance) {
    // Rejects null at once with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before the subclass field, so the inherited state is ready first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveAllContentService> create(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveAllContentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
