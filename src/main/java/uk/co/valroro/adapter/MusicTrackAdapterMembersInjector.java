/*
 * Injects MusicTrackAdapter: the ModelListAdapter parent injector runs first, then the
 * ArchiveItemBus from its provider is stored in the adapter's downloadManager field. injectMembers
 * casts its argument to MusicTrackAdapter, and create is the static factory.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.application.ArchiveItemBus;
import uk.co.valroro.model.ArchiveItem;

public final class MusicTrackAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ModelListAdapter<MusicTrackAdapter.ViewHolder, ArchiveItem>> parentInjector;
  private final Provider<ArchiveItemBus> archiveItemBusProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((MusicTrackAdapter) instance);
  }

  public MusicTrackAdapterMembersInjector(
      MembersInjector<ModelListAdapter<MusicTrackAdapter.ViewHolder, ArchiveItem>> parentInjector,
      Provider<ArchiveItemBus> archiveItemBusProvider) {
    // These asserts apply only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert archiveItemBusProvider != null;
    this.archiveItemBusProvider = archiveItemBusProvider;
  }

  public void injectFields(MusicTrackAdapter instance) {
    // A null instance fails with NullPointerException before injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class members are injected before the subclass field.
    parentInjector.injectMembers(instance);
    instance.downloadManager = archiveItemBusProvider.get();
  }

  public static MembersInjector<MusicTrackAdapter> create(
      MembersInjector<ModelListAdapter<MusicTrackAdapter.ViewHolder, ArchiveItem>> parentInjector,
      Provider<ArchiveItemBus> archiveItemBusProvider) {
    return new MusicTrackAdapterMembersInjector(
        parentInjector, archiveItemBusProvider);
  }
}
