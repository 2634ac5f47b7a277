/*
 * Fills NotificationSettingsFragment's two @Inject service fields for a Dagger MembersInjector. It
 * first runs the PreferenceFragment injector on the same instance and then assigns one value from
 * each provider. The constructor and create take the same three collaborators. Their non-null
 * checks are plain asserts, so they only take effect when assertions are enabled.
 */
package uk.co.valroro.fragment;

import android.support.v14.preference.PreferenceFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.RetrieveNotificationsBlocksService;
import uk.co.valroro.api.service.UpdateNotificationBlocksService;

public final class NotificationSettingsFragment_MembersInjector
    implements MembersInjector<NotificationSettingsFragment> {
  private final MembersInjector<PreferenceFragment> fragmentInjector;

  private final Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider;

  private final Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider;

  public NotificationSettingsFragment_MembersInjector(
      MembersInjector<PreferenceFragment> fragmentInjector,
      Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider,
      Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider) {
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert retrieveBlocksServiceProvider != null;
    this.retrieveBlocksServiceProvider = retrieveBlocksServiceProvider;
    assert updateBlocksServiceProvider != null;
    this.updateBlocksServiceProvider = updateBlocksServiceProvider;
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    // A null target fails at once rather than partway through the assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected before this class's own fields.
    fragmentInjector.injectMembers(instance);
    // Each injection calls get() again, so whether fragments share one service instance depends on
    // how the provider is scoped.
    instance.retrieveBlocksService = retrieveBlocksServiceProvider.get();
    instance.updateBlocksService = updateBlocksServiceProvider.get();
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      MembersInjector<PreferenceFragment> fragmentInjector,
      Provider<RetrieveNotificationsBlocksService> retrieveBlocksServiceProvider,
      Provider<UpdateNotificationBlocksService> updateBlocksServiceProvider) {
    return new NotificationSettingsFragment_MembersInjector(fragmentInjector, retrieveBlocksServiceProvider, updateBlocksServiceProvider);
  }
}
