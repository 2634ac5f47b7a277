/*
 * Fills the injected fields of a MusicTracksFragment. Supertype members come first through the
 * BaseListFragment parent injector, then musicTracksService, archiveItemBus and articlePresenter
 * are each taken from their own provider. create builds the injector, and injectMembers runs once
 * for each fragment.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.MusicTracksService;
import uk.co.valroro.application.ArchiveItemBus;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.ui.article.ArticlePresenter;

public final class MusicTracksFragmentInjector implements MembersInjector<MusicTracksFragment> {
  private final MembersInjector<BaseListFragment<ArchiveItem>> parentInjector;
  private final Provider<MusicTracksService> musicTracksServiceProvider;
  private final Provider<ArchiveItemBus> archiveItemBusProvider;
  /**
   * Supplies the fragment's articlePresenter field.
   */
  private final Provider<ArticlePresenter> articleProvider;

  /**
   * Each assert is checked only when the JVM has assertions enabled, so otherwise null providers
   * are stored as given.
   */
  public MusicTracksFragmentInjector(MembersInjector<BaseListFragment<ArchiveItem>> parentInjector,
      Provider<MusicTracksService> musicTracksServiceProvider,
      Provider<ArchiveItemBus> archiveItemBusProvider,
      Provider<ArticlePresenter> articleProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert musicTracksServiceProvider != null;
    this.musicTracksServiceProvider = musicTracksServiceProvider;
    assert archiveItemBusProvider != null;
    this.archiveItemBusProvider = archiveItemBusProvider;
    assert articleProvider != null;
    this.articleProvider = articleProvider;
  }

  /**
   * A null instance throws a NullPointerException before anything is assigned. The parent
   * injection comes first so that base-class members are ready. Each field then gets the result of
   * one get call on its provider.
   */
  @Override
  public void injectMembers(MusicTracksFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.musicTracksService = musicTracksServiceProvider.get();
    instance.archiveItemBus = archiveItemBusProvider.get();
    instance.articlePresenter = articleProvider.get();
  }

  /**
   * Static factory with the same parameter order as the constructor.
   */
  public static MembersInjector<MusicTracksFragment> create(
      MembersInjector<BaseListFragment<ArchiveItem>> parentInjector,
      Provider<MusicTracksService> musicTracksServiceProvider,
      Provider<ArchiveItemBus> archiveItemBusProvider,
      Provider<ArticlePresenter> articleProvider) {
    return new MusicTracksFragmentInjector(
        parentInjector, musicTracksServiceProvider, archiveItemBusProvider, articleProvider);
  }
}
