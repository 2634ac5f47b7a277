/*
 * Fills the injectable fields of a MusicAlbumsService after it has been constructed. The inherited
 * BaseService<ArchiveItems, Object> fields are filled first by the supertype injector, then the
 * discipleApi field is taken from its provider. The static create method builds the injector from
 * those two collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItems;

public final class MusicAlbumsService_MembersInjector implements MembersInjector<MusicAlbumsService> {
  private final MembersInjector<BaseService<ArchiveItems, Object>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public MusicAlbumsService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(MusicAlbumsService instance) {
    // A null target is rejected before any assignment, so no injection step runs on a missing
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<MusicAlbumsService> create(
      MembersInjector<BaseService<ArchiveItems, Object>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new MusicAlbumsService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
