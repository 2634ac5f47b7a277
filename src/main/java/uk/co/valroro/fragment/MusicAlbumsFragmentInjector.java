/*
 * Fills the injected fields of a MusicAlbumsFragment. The parent injector handles the
 * BaseListFragment members, then musicAlbumsService and helpersProvider are taken from their
 * providers. Instances come from create, and injectMembers is called once for each fragment.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.MusicAlbumsService;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.model.ArchiveItem;

public final class MusicAlbumsFragmentInjector implements MembersInjector<MusicAlbumsFragment> {
  private final MembersInjector<BaseListFragment<ArchiveItem>> parentInjector;
  private final Provider<MusicAlbumsService> musicAlbumsServiceProvider;
  private final Provider<NavigationHelper> helpersProvider;

  /**
   * The asserts check the arguments for null only when the JVM has assertions enabled.
   */
  public MusicAlbumsFragmentInjector(MembersInjector<BaseListFragment<ArchiveItem>> parentInjector,
      Provider<MusicAlbumsService> musicAlbumsServiceProvider,
      Provider<NavigationHelper> helpersProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert musicAlbumsServiceProvider != null;
    this.musicAlbumsServiceProvider = musicAlbumsServiceProvider;
    assert helpersProvider != null;
    this.helpersProvider = helpersProvider;
  }

  /**
   * A null instance is rejected. The supertype members are injected first, then each provider's
   * get is called once per injection.
   */
  @Override
  public void injectMembers(MusicAlbumsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.musicAlbumsService = musicAlbumsServiceProvider.get();
    instance.helpersProvider = helpersProvider.get();
  }

  /**
   * Static factory that wraps the constructor and returns the instance as a MembersInjector.
   */
  public static MembersInjector<MusicAlbumsFragment> create(
      MembersInjector<BaseListFragment<ArchiveItem>> parentInjector,
      Provider<MusicAlbumsService> musicAlbumsServiceProvider,
      Provider<NavigationHelper> helpersProvider) {
    return new MusicAlbumsFragmentInjector(
        parentInjector, musicAlbumsServiceProvider, helpersProvider);
  }
}
