/*
 * Fills the injected fields of a MediaBarFragment. The parent injector sets the Fragment-level
 * members first, then configurationService is taken from its provider. Callers get an instance
 * through create and call injectMembers once for each fragment.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class ConfigurationFragmentInjector implements MembersInjector<MediaBarFragment> {
  private final MembersInjector<Fragment> parentInjector;
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  public ConfigurationFragmentInjector(MembersInjector<Fragment> parentInjector,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
  }

  /**
   * A null instance is rejected with a NullPointerException. The parent injector runs before
   * configurationService is assigned, so supertype members are set first. The provider's get is
   * called on every injection.
   */
  @Override
  public void injectMembers(MediaBarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    instance.configurationService = configurationServiceProvider.get();
  }

  public static MembersInjector<MediaBarFragment> create(MembersInjector<Fragment> parentInjector,
      Provider<ConfigurationServiceUncached> configurationServiceProvider) {
    return new ConfigurationFragmentInjector(
        parentInjector, configurationServiceProvider);
  }
}
