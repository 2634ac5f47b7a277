/*
 * Fills the injected fields of a UserSettingsFragment from nine providers, after the
 * PreferenceFragmentCompat injector has handled the superclass's members. Each provider is
 * resolved with get() once per injectMembers call, so the fragment holds plain instances, not
 * providers. A later change in what a provider would return is not seen by a fragment that is
 * already injected. The static create method forwards its arguments unchanged to the constructor.
 */
package uk.co.valroro.fragment.settings;

import android.support.v7.preference.PreferenceFragmentCompat;

import com.pubnub.api.Pubnub;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.Endpoint;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.AppDataClearer;
import uk.co.valroro.application.GcmRegistrar;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class UserSettingsFragmentInjector implements MembersInjector<UserSettingsFragment> {
  /**
   * Handles members declared on PreferenceFragmentCompat and its supertypes; it is called before
   * any of this class's own fields are set.
   */
  private final MembersInjector<PreferenceFragmentCompat> parentInjector;
  private final Provider<NavigationHelper> helper;
  private final Provider<GcmRegistrar> bootstrap;
  private final Provider<AppDataClearer> appState;
  private final Provider<SubscriptionStatusManager> subscriptionManager;
  private final Provider<Endpoint> endpoint;
  private final Provider<Pubnub> pubnub;
  private final Provider<ConfigurationServiceUncached> configurationService;
  private final Provider<UserHelper> preferencesHelper;
  private final Provider<JsonConfiguration> jsonConfiguration;

  /**
   * Argument order matches field order and must match the order in create. Every argument must be
   * non-null, which the asserts enforce only when assertions are enabled.
   */
  public UserSettingsFragmentInjector(MembersInjector<PreferenceFragmentCompat> parentInjector, Provider<NavigationHelper> helper, Provider<GcmRegistrar> bootstrap, Provider<AppDataClearer> appState, Provider<SubscriptionStatusManager> subscriptionManager, Provider<Endpoint> endpoint, Provider<Pubnub> pubnub, Provider<ConfigurationServiceUncached> configurationService, Provider<UserHelper> preferencesHelper, Provider<JsonConfiguration> jsonConfiguration) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert helper != null;
    this.helper = helper;
    assert bootstrap != null;
    this.bootstrap = bootstrap;
    assert appState != null;
    this.appState = appState;
    assert subscriptionManager != null;
    this.subscriptionManager = subscriptionManager;
    assert endpoint != null;
    this.endpoint = endpoint;
    assert pubnub != null;
    this.pubnub = pubnub;
    assert configurationService != null;
    this.configurationService = configurationService;
    assert preferencesHelper != null;
    this.preferencesHelper = preferencesHelper;
    assert jsonConfiguration != null;
    this.jsonConfiguration = jsonConfiguration;
  }

  @Override
  public void injectMembers(UserSettingsFragment instance) {
    // A null fragment fails fast with NullPointerException before any provider is touched, so no
    // dependency is built for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, so inherited state is already in place by the time
    // the subclass fields below are written.
    parentInjector.injectMembers(instance);
    // Each get() may build or look up a dependency, and they run in this fixed order. A provider
    // that throws leaves the fields after it unset, while those before it are already assigned.
    instance.helper = helper.get();
    instance.bootstrap = bootstrap.get();
    instance.appState = appState.get();
    instance.subscriptionManager = subscriptionManager.get();
    instance.endpoint = endpoint.get();
    instance.pubnub = pubnub.get();
    instance.configurationService = configurationService.get();
    instance.preferencesHelper = preferencesHelper.get();
    instance.jsonConfiguration = jsonConfiguration.get();
  }

  /**
   * Takes the same argument list, in the same order, as the constructor.
   */
  public static MembersInjector<UserSettingsFragment> create(MembersInjector<PreferenceFragmentCompat> parentInjector, Provider<NavigationHelper> helper, Provider<GcmRegistrar> bootstrap, Provider<AppDataClearer> appState, Provider<SubscriptionStatusManager> subscriptionManager, Provider<Endpoint> endpoint, Provider<Pubnub> pubnub, Provider<ConfigurationServiceUncached> configurationService, Provider<UserHelper> preferencesHelper, Provider<JsonConfiguration> jsonConfiguration) {
    return new UserSettingsFragmentInjector(parentInjector, helper, bootstrap, appState, subscriptionManager, endpoint, pubnub, configurationService, preferencesHelper, jsonConfiguration);
  }
}
