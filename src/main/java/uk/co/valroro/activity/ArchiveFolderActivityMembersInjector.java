/*
 * Fills the injectable fields of an ArchiveFolderActivity in a fixed order. The NavigationActivity
 * injector runs first for the inherited fields, then the one field declared here is set from its
 * provider. The static create method only forwards to the constructor, which keeps both
 * dependencies for every later injection.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.navmenu.UiSectionManager;

public final class ArchiveFolderActivityMembersInjector
    implements MembersInjector<ArchiveFolderActivity> {
  private final MembersInjector<NavigationActivity> baseInjector;

  private final Provider<UiSectionManager> uiSectionManagerProvider;

  public ArchiveFolderActivityMembersInjector(
      MembersInjector<NavigationActivity> baseInjector,
      Provider<UiSectionManager> uiSectionManagerProvider) {
    // Asserts check only when Java assertions are enabled; with them off, a null argument is
    // stored and fails only when injectMembers uses it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert uiSectionManagerProvider != null;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
  }

  @Override
  public void injectMembers(ArchiveFolderActivity instance) {
    // A null instance fails at once, before either dependency is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass field, so the subclass assignment is the
    // last write of this call.
    baseInjector.injectMembers(instance);
    instance.uiSectionManager = uiSectionManagerProvider.get();
  }

  public static MembersInjector<ArchiveFolderActivity> create(
      MembersInjector<NavigationActivity> baseInjector,
      Provider<UiSectionManager> uiSectionManagerProvider) {
    return new ArchiveFolderActivityMembersInjector(baseInjector, uiSectionManagerProvider);
  }
}
