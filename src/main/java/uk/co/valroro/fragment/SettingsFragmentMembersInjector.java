/*
 * Injects a LegalFragment. The SubscriptionFragment injector runs first, so the fields
 * LegalFragment inherits from that class are filled. Then the legal documents service, user
 * account service, network checker, JSON configuration and uncached configuration service are
 * pulled from their providers into LegalFragment's own fields. The providers are fixed at
 * construction, either directly or through create.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.LegalDocumentsService;
import uk.co.valroro.api.service.UserAccountService;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.network2.NetworkChecker;

public final class SettingsFragmentMembersInjector implements MembersInjector<LegalFragment> {
  private final MembersInjector<SubscriptionFragment> parentInjector;
  private final Provider<LegalDocumentsService> legalDocumentsServiceProvider;
  private final Provider<UserAccountService> userAccountServiceProvider;
  private final Provider<NetworkChecker> networkCheckerProvider;
  private final Provider<JsonConfiguration> jsonConfigurationProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public SettingsFragmentMembersInjector(
      MembersInjector<SubscriptionFragment> parentInjector, 
      Provider<LegalDocumentsService> legalDocumentsServiceProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<NetworkChecker> networkCheckerProvider, 
      Provider<JsonConfiguration> jsonConfigurationProvider, 
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    // Checked only when assertions are enabled; otherwise a null provider is kept and fails at its
    // get() call during injection.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert legalDocumentsServiceProvider != null;
    this.legalDocumentsServiceProvider = legalDocumentsServiceProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert networkCheckerProvider != null;
    this.networkCheckerProvider = networkCheckerProvider;
    assert jsonConfigurationProvider != null;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(LegalFragment instance) {
    // A null fragment is refused before the parent injector or any provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs before the assignments below, so values written here win for any field both
    // injectors set.
    parentInjector.injectMembers(instance);
    instance.legalDocumentsService = legalDocumentsServiceProvider.get();
    instance.userAccountService = userAccountServiceProvider.get();
    // The NetworkChecker goes into a field named network.
    instance.network = networkCheckerProvider.get();
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.configurationService = configurationServiceProvider.get();
  }

  /**
   * Static factory that forwards its six arguments unchanged to the constructor.
   */
  public static MembersInjector<LegalFragment> create(
      MembersInjector<SubscriptionFragment> parentInjector, 
      Provider<LegalDocumentsService> legalDocumentsServiceProvider, 
      Provider<UserAccountService> userAccountServiceProvider, 
      Provider<NetworkChecker> networkCheckerProvider, 
      Provider<JsonConfiguration> jsonConfigurationProvider, 
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {  
      return new SettingsFragmentMembersInjector(parentInjector, legalDocumentsServiceProvider, userAccountServiceProvider, networkCheckerProvider, jsonConfigurationProvider, configurationServiceProvider);
  }
}
