/*
 * Injects a UiSectionArchiveFolder in three steps: the UiSectionActivity injector fills the
 * inherited fields, then discipleApi and subscriptionStatusManager are each taken from their own
 * provider. Only injectMembers touches the target; the constructor and create() just store the
 * three collaborators, which are reused for every instance injected.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class UiSectionArchiveFolder_MembersInjector implements MembersInjector<UiSectionArchiveFolder> {
  private final MembersInjector<UiSectionActivity> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;

  public UiSectionArchiveFolder_MembersInjector(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
  }

  @Override
  public void injectMembers(UiSectionArchiveFolder instance) {
    // A null target throws before the supertype injector or any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The two subclass fields are assigned in this order, so if discipleApiProvider throws,
    // subscriptionStatusManager stays unset while the inherited fields are already filled.
    instance.discipleApi = discipleApiProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
  }

  public static MembersInjector<UiSectionArchiveFolder> create(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider) {
    return new UiSectionArchiveFolder_MembersInjector(supertypeInjector, discipleApiProvider, subscriptionStatusManagerProvider);
  }
}
