/*
 * Injects a UiSectionMusicAlbum, which sits under UiSectionFragment rather than UiSectionActivity,
 * so its inherited fields are filled by the UiSectionFragment injector before discipleApi is set
 * from its provider.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class UiSectionMusicAlbum_MembersInjector implements MembersInjector<UiSectionMusicAlbum> {
  private final MembersInjector<UiSectionFragment> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public UiSectionMusicAlbum_MembersInjector(MembersInjector<UiSectionFragment> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(UiSectionMusicAlbum instance) {
    // The null check comes first so that neither the supertype injector nor the provider runs for
    // a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  /**
   * create() is a static shorthand for the constructor and takes the same two arguments in the
   * same order.
   */
  public static MembersInjector<UiSectionMusicAlbum> create(MembersInjector<UiSectionFragment> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new UiSectionMusicAlbum_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
