/*
 * Completes a MusicTracksService after construction: it runs the injector for the
 * BaseService<ArchiveItems, ArchiveItem> supertype, then assigns discipleApi from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;

public final class MusicTracksService_MembersInjector implements MembersInjector<MusicTracksService> {
  private final MembersInjector<BaseService<ArchiveItems, ArchiveItem>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public MusicTracksService_MembersInjector(
      MembersInjector<BaseService<ArchiveItems, ArchiveItem>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(MusicTracksService instance) {
    // A null instance fails fast with NullPointerException, before either injection step.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before the subclass field, following the class hierarchy from
    // the top down.
    supertypeInjector.injectMembers(instance);
    // Provider.get() runs on every injection, so whether services share one DiscipleApi depends on
    // how the provider is scoped.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<MusicTracksService> create(
      MembersInjector<BaseService<ArchiveItems, ArchiveItem>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new MusicTracksService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
