/*
 * Injects NavDrawerAdapter, whose base is an ArrayAdapter of NavigationDrawerElement. After the
 * parent injector runs, featureListHandler receives a SocialNavigationProvider and
 * configurationService a ConfigurationServiceUncached, each taken from its provider on every
 * injectFields call. injectMembers casts its argument to NavDrawerAdapter, so other types throw
 * ClassCastException, and create builds the injector from its three sources.
 */
package uk.co.valroro.adapter;

import android.widget.ArrayAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.model.NavigationDrawerElement;
import uk.co.valroro.navigation.SocialNavigationProvider;

public final class NavigationDrawerAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ArrayAdapter<NavigationDrawerElement>> parentInjector;
  private final Provider<SocialNavigationProvider> featureListHandlerProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((NavDrawerAdapter) instance);
  }

  public NavigationDrawerAdapterMembersInjector(
      MembersInjector<ArrayAdapter<NavigationDrawerElement>> parentInjector,
      Provider<SocialNavigationProvider> featureListHandlerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    // Null checks on the constructor arguments take effect only when assertions are enabled.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert featureListHandlerProvider != null;
    this.featureListHandlerProvider = featureListHandlerProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  public void injectFields(NavDrawerAdapter instance) {
    // A null instance is rejected before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent injection comes first so the ArrayAdapter members are set before the subclass fields.
    parentInjector.injectMembers(instance);
    instance.featureListHandler = featureListHandlerProvider.get();
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<NavDrawerAdapter> create(
      MembersInjector<ArrayAdapter<NavigationDrawerElement>> parentInjector,
      Provider<SocialNavigationProvider> featureListHandlerProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    return new NavigationDrawerAdapterMembersInjector(
        parentInjector, featureListHandlerProvider, configurationServiceProvider);
  }
}
