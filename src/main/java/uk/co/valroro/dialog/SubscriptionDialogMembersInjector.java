/*
 * Fills the three injected fields of a SubscriptionDialog: its subscription status manager, its
 * uncached configuration service and its startup service. The supertype injector for the
 * support-library DialogFragment runs first on each instance, and then each field is set from its
 * own provider. The injector keeps providers rather than values, so every injectMembers call asks
 * the providers again.
 */
package uk.co.valroro.dialog;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class SubscriptionDialogMembersInjector implements MembersInjector<SubscriptionDialog> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;
	private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
	private final Provider<StartupService> startupServiceProvider;

	/**
	 * The arguments are stored in the order given; each assert on them runs only when assertions
	 * are turned on.
	 */
	public SubscriptionDialogMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<SubscriptionStatusManager> subscriptionManagerProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<StartupService> startupServiceProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert subscriptionManagerProvider != null;
		this.subscriptionManagerProvider = subscriptionManagerProvider;
		assert configurationServiceProvider != null;
		this.configurationServiceProvider = configurationServiceProvider;
		assert startupServiceProvider != null;
		this.startupServiceProvider = startupServiceProvider;
	}

	@Override
	public void injectMembers(SubscriptionDialog instance) {
		// Throws before anything is injected, so a null dialog leaves the providers untouched.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// Base-class members go first, then the subclass fields in declaration order.
		supertypeInjector.injectMembers(instance);
		instance.subscriptionManager = subscriptionManagerProvider.get();
		instance.configurationService = configurationServiceProvider.get();
		instance.startupService = startupServiceProvider.get();
	}

	/**
	 * This factory only wraps the constructor, with the same four arguments in the same order.
	 */
	public static MembersInjector<SubscriptionDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<SubscriptionStatusManager> subscriptionManagerProvider, Provider<ConfigurationServiceUncached> configurationServiceProvider, Provider<StartupService> startupServiceProvider) {
		return new SubscriptionDialogMembersInjector(supertypeInjector, subscriptionManagerProvider, configurationServiceProvider, startupServiceProvider);
	}
}
