/*
 * Injects a UiSectionEvent by handing the inherited fields to the UiSectionActivity injector and
 * then setting discipleApi from its provider, in that order, on each injectMembers call.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class UiSectionEvent_MembersInjector implements MembersInjector<UiSectionEvent> {
  private final MembersInjector<UiSectionActivity> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public UiSectionEvent_MembersInjector(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(UiSectionEvent instance) {
    // Null targets are rejected up front with a NullPointerException that carries a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each injectMembers call fetches from the provider again instead of caching a value in this
    // injector.
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<UiSectionEvent> create(MembersInjector<UiSectionActivity> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new UiSectionEvent_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
