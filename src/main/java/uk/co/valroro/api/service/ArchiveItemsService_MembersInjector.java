/*
 * Fills the injectable fields of an ArchiveItemsService. The fields it inherits from BaseService
 * go in through the supertype injector, and then its own DiscipleApi field is set from the
 * provider. The injector keeps no state of its own beyond these two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public final class ArchiveItemsService_MembersInjector implements MembersInjector<ArchiveItemsService> {
  private final MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ArchiveItemsService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ArchiveItemsService instance) {
    // A null target is rejected before either collaborator is used, so no dependency is obtained
    // for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields go in first, so the BaseService part is complete before the subclass field
    // is set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ArchiveItemsService> create(
      MembersInjector<BaseService<ArchiveItems, ArchiveRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new ArchiveItemsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
