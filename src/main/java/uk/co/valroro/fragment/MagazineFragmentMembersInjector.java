/*
 * Fills a MagazineFragment's four injected fields after the SubscriptionFragment injector has run.
 * The constructor or create keeps the parent injector and four providers. injectMembers then takes
 * one value from each provider in turn, for the magazine service, the social navigation provider,
 * the uncached configuration service and the UI section manager.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.MagazineService;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.navigation.SocialNavigationProvider;

public final class MagazineFragmentMembersInjector implements MembersInjector<MagazineFragment> {
  private final MembersInjector<SubscriptionFragment> membersInjector;
  private final Provider<MagazineService> magazineProvider;
  /**
   * Supplies the SocialNavigationProvider stored in the fragment's socialNavigationProvider field.
   */
  private final Provider<SocialNavigationProvider> magazineSettings;
  private final Provider<ConfigurationServiceUncached> configurationProvider;
  private final Provider<UiSectionManager> uiSectionManager;

  public MagazineFragmentMembersInjector(MembersInjector<SubscriptionFragment> membersInjector,
      Provider<MagazineService> magazineProvider, Provider<SocialNavigationProvider> magazineSettings,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<UiSectionManager> uiSectionManager) {  
    // These asserts check only with Java assertions enabled; otherwise a null provider is kept and
    // the NullPointerException comes from injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert magazineProvider != null;
    this.magazineProvider = magazineProvider;
    assert magazineSettings != null;
    this.magazineSettings = magazineSettings;
    assert configurationProvider != null;
    this.configurationProvider = configurationProvider;
    assert uiSectionManager != null;
    this.uiSectionManager = uiSectionManager;
  }

  @Override
  public void injectMembers(MagazineFragment instance) {  
    // A null target is refused before the parent injector or any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // SubscriptionFragment fields are injected first, so the four assignments below run on an
    // instance whose inherited part is already filled.
    membersInjector.injectMembers(instance);
    instance.magazineService = magazineProvider.get();
    instance.socialNavigationProvider = magazineSettings.get();
    instance.configurationService = configurationProvider.get();
    instance.uiSectionManager = uiSectionManager.get();
  }

  public static MembersInjector<MagazineFragment> create(MembersInjector<SubscriptionFragment> membersInjector,
      Provider<MagazineService> magazineProvider, Provider<SocialNavigationProvider> magazineSettings,
      Provider<ConfigurationServiceUncached> configurationProvider,
      Provider<UiSectionManager> uiSectionManager) {  
    return new MagazineFragmentMembersInjector(membersInjector, magazineProvider, magazineSettings, configurationProvider,
        uiSectionManager);
  }
}
