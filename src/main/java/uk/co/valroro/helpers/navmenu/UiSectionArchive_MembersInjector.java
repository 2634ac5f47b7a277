/*
 * Injects a UiSectionArchive: after the UiSectionActivity injector has filled the inherited
 * fields, archiveFolderService is set from its provider. create() and the constructor only capture
 * the two collaborators, so the same injector can be applied to any number of UiSectionArchive
 * objects.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArchiveFolderService;

public final class UiSectionArchive_MembersInjector implements MembersInjector<UiSectionArchive> {
  private final MembersInjector<UiSectionActivity> supertypeInjector;
  private final Provider<ArchiveFolderService> archiveFolderServiceProvider;

  public UiSectionArchive_MembersInjector(MembersInjector<UiSectionActivity> supertypeInjector, Provider<ArchiveFolderService> archiveFolderServiceProvider) {
    this.supertypeInjector = supertypeInjector;
    this.archiveFolderServiceProvider = archiveFolderServiceProvider;
  }

  @Override
  public void injectMembers(UiSectionArchive instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Running the supertype injector first keeps the same order as the other UiSectionActivity
    // subclasses in this package.
    supertypeInjector.injectMembers(instance);
    instance.archiveFolderService = archiveFolderServiceProvider.get();
  }

  public static MembersInjector<UiSectionArchive> create(MembersInjector<UiSectionActivity> supertypeInjector, Provider<ArchiveFolderService> archiveFolderServiceProvider) {
    return new UiSectionArchive_MembersInjector(supertypeInjector, archiveFolderServiceProvider);
  }
}
