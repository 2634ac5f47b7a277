/*
 * Sets the two fields of a UiSectionManager, jsonConfig and configurationService, from their
 * providers. Unlike the section injectors in this package it has no supertype injector, so no
 * inherited fields are filled here.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class UiSectionManager_MembersInjector implements MembersInjector<UiSectionManager> {
  private final Provider<JsonConfiguration> jsonConfigProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public UiSectionManager_MembersInjector(Provider<JsonConfiguration> jsonConfigProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    this.jsonConfigProvider = jsonConfigProvider;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(UiSectionManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in a fixed order, jsonConfig before configurationService; an exception
    // from the first provider leaves both unassigned.
    instance.jsonConfig = jsonConfigProvider.get();
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<UiSectionManager> create(Provider<JsonConfiguration> jsonConfigProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    return new UiSectionManager_MembersInjector(jsonConfigProvider, configurationServiceProvider);
  }
}
