/*
 * Fills the injected fields of an ArchiveFolderService. It sets the BaseService superclass fields
 * through the supertype injector and then sets the API client from its provider. The provider is
 * asked again on every call, so sharing depends on its scope.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveFolderService_MembersInjector
    implements MembersInjector<ArchiveFolderService> {
  private final MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveFolderService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveFolderService instance) {
    // Rejects null at once with a clear message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are set before the subclass field, so the inherited state is ready first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveFolderService> create(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveFolderService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
