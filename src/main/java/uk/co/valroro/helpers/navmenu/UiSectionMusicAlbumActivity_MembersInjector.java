/*
 * Injects a UiSectionMusicAlbumActivity: the UiSectionActivity injector fills the inherited fields
 * first, then discipleApi is taken from its provider. The steps match those of
 * UiSectionEvent_MembersInjector and differ only in the target type.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class UiSectionMusicAlbumActivity_MembersInjector implements MembersInjector<UiSectionMusicAlbumActivity> {
  private final MembersInjector<UiSectionActivity> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public UiSectionMusicAlbumActivity_MembersInjector(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(UiSectionMusicAlbumActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // discipleApi is written directly from this class, so the field must stay reachable from this
    // package and cannot be private.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<UiSectionMusicAlbumActivity> create(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new UiSectionMusicAlbumActivity_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
