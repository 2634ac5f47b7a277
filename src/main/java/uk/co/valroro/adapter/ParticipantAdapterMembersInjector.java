/*
 * Injects ParticipantAdapter: the ModelListAdapter parent injector runs, then navigationHelper
 * gets a NavigationHelper from its provider. injectMembers casts its argument to
 * ParticipantAdapter, and create returns a new injector for the two sources.
 */
package uk.co.valroro.adapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.model.Participant;

public final class ParticipantAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ModelListAdapter<ParticipantAdapter.ViewHolder, Participant>> parentInjector;
  private final Provider<NavigationHelper> navigationHelperProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((ParticipantAdapter) instance);
  }

  public ParticipantAdapterMembersInjector(
      MembersInjector<ModelListAdapter<ParticipantAdapter.ViewHolder, Participant>> parentInjector,
      Provider<NavigationHelper> navigationHelperProvider) {
    // Checked only when assertions are enabled; a null provider otherwise surfaces in
    // injectFields.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert navigationHelperProvider != null;
    this.navigationHelperProvider = navigationHelperProvider;
  }

  public void injectFields(ParticipantAdapter instance) {
    // A null instance throws NullPointerException before any member is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base class is injected before the subclass field.
    parentInjector.injectMembers(instance);
    instance.navigationHelper = navigationHelperProvider.get();
  }

  public static MembersInjector<ParticipantAdapter> create(
      MembersInjector<ModelListAdapter<ParticipantAdapter.ViewHolder, Participant>> parentInjector,
      Provider<NavigationHelper> navigationHelperProvider) {
    return new ParticipantAdapterMembersInjector(
        parentInjector, navigationHelperProvider);
  }
}
