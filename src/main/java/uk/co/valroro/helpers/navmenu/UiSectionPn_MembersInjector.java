/*
 * Injects a UiSectionPn: the UiSection injector fills the inherited fields, then uiSectionManager
 * and subscriptionStatusManager are set from their providers in that order. It is the only
 * injector in this package whose supertype injector is for UiSection itself, and it hands the
 * target a UiSectionManager, the type whose own fields UiSectionManager_MembersInjector sets.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class UiSectionPn_MembersInjector implements MembersInjector<UiSectionPn> {
  private final MembersInjector<UiSection> supertypeInjector;
  private final Provider<UiSectionManager> uiSectionManagerProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;

  public UiSectionPn_MembersInjector(MembersInjector<UiSection> supertypeInjector, Provider<UiSectionManager> uiSectionManagerProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.uiSectionManagerProvider = uiSectionManagerProvider;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
  }

  @Override
  public void injectMembers(UiSectionPn instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled first, then the two subclass fields; if either provider throws,
    // injection stops partway and the fields assigned before it stay set.
    supertypeInjector.injectMembers(instance);
    instance.uiSectionManager = uiSectionManagerProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
  }

  /**
   * Argument order matches the constructor: supertype injector, then the UiSectionManager
   * provider, then the SubscriptionStatusManager provider.
   */
  public static MembersInjector<UiSectionPn> create(MembersInjector<UiSection> supertypeInjector, Provider<UiSectionManager> uiSectionManagerProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    return new UiSectionPn_MembersInjector(supertypeInjector, uiSectionManagerProvider, subscriptionStatusManagerProvider);
  }
}
