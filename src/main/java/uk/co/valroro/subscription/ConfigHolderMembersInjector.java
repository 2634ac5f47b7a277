/*
 * Fills the jsonConfiguration and configurationService fields of a SubscriptionStatusManager, even
 * though the class name says ConfigHolder. Each call to injectMembers pulls one value from each
 * provider. There is no supertype injector, so inherited fields are left alone. The static create
 * method returns a new injector over the same two providers.
 */
package uk.co.valroro.subscription;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ConfigHolderMembersInjector implements MembersInjector<SubscriptionStatusManager> {
  private final Provider<JsonConfiguration> jsonConfigurationProvider;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public ConfigHolderMembersInjector(Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    // Assertions take effect only when enabled, so null providers are not otherwise caught here.
    assert jsonConfigurationProvider != null;
    this.jsonConfigurationProvider = jsonConfigurationProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  @Override
  public void injectMembers(SubscriptionStatusManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are overwritten on every call, so injecting the same instance twice replaces the
    // earlier values.
    instance.jsonConfiguration = jsonConfigurationProvider.get();
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<SubscriptionStatusManager> create(
      Provider<JsonConfiguration> jsonConfigurationProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    return new ConfigHolderMembersInjector(
        jsonConfigurationProvider, configurationServiceProvider);
  }
}
