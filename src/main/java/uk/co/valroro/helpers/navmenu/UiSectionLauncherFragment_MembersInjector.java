/*
 * Injects a UiSectionLauncherFragment, whose parent fields are filled by the UiSectionLauncher
 * injector rather than the UiSectionActivity one used by the activity sections. The parent
 * injector runs first, then navHelper is set from a Provider<NavigationHelper>.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.NavigationHelper;

public final class UiSectionLauncherFragment_MembersInjector implements MembersInjector<UiSectionLauncherFragment> {
  private final MembersInjector<UiSectionLauncher> supertypeInjector;
  private final Provider<NavigationHelper> navHelperProvider;

  public UiSectionLauncherFragment_MembersInjector(MembersInjector<UiSectionLauncher> supertypeInjector, Provider<NavigationHelper> navHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.navHelperProvider = navHelperProvider;
  }

  @Override
  public void injectMembers(UiSectionLauncherFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // navHelper is the only field this injector sets itself; any other injected field has to come
    // from the supertype injector.
    instance.navHelper = navHelperProvider.get();
  }

  public static MembersInjector<UiSectionLauncherFragment> create(MembersInjector<UiSectionLauncher> supertypeInjector, Provider<NavigationHelper> navHelperProvider) {
    return new UiSectionLauncherFragment_MembersInjector(supertypeInjector, navHelperProvider);
  }
}
