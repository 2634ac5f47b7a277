/*
 * Injects a UiSectionArchiveAllContent in two steps: the UiSectionActivity injector fills the
 * fields the parent type declares, then subscriptionStatusManager is set from its provider. Both
 * collaborators are held for the injector's lifetime and reused on each injectMembers call, and
 * create() is a static shorthand for the constructor.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class UiSectionArchiveAllContent_MembersInjector implements MembersInjector<UiSectionArchiveAllContent> {
  private final MembersInjector<UiSectionActivity> supertypeInjector;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;

  public UiSectionArchiveAllContent_MembersInjector(MembersInjector<UiSectionActivity> supertypeInjector, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
  }

  @Override
  public void injectMembers(UiSectionArchiveAllContent instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent fields are set before the subclass field, so by the time subscriptionStatusManager is
    // assigned the inherited part of the object is already filled.
    supertypeInjector.injectMembers(instance);
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
  }

  public static MembersInjector<UiSectionArchiveAllContent> create(MembersInjector<UiSectionActivity> supertypeInjector, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    return new UiSectionArchiveAllContent_MembersInjector(supertypeInjector, subscriptionStatusManagerProvider);
  }
}
