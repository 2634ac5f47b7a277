/*
 * A Dagger members injector for BuyArchiveDialogFragment's four injected fields. The constructor
 * asserts each provider and the superclass injector are non-null, which is checked only when
 * assertions are enabled. injectMembers throws on a null instance, injects DialogFragment's
 * members first, and then assigns each field from its provider's get() on every call. create() is
 * the factory entry point and does the same as the constructor.
 */
package uk.co.valroro.dialog;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.application.FacebookEventLogger;

public final class BuyArchiveDialogFragmentMembersInjector implements MembersInjector<BuyArchiveDialogFragment> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<DiscipleApi> apiProvider;
	private final Provider<PurserApi> purserApiProvider;
	private final Provider<com.facebook.appevents.AppEventsLogger> facebookProvider;
	private final Provider<FacebookEventLogger> appStateProvider;

	public BuyArchiveDialogFragmentMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<DiscipleApi> apiProvider, Provider<PurserApi> purserApiProvider, Provider<com.facebook.appevents.AppEventsLogger> facebookProvider, Provider<FacebookEventLogger> appStateProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert apiProvider != null;
		this.apiProvider = apiProvider;
		assert purserApiProvider != null;
		this.purserApiProvider = purserApiProvider;
		assert facebookProvider != null;
		this.facebookProvider = facebookProvider;
		assert appStateProvider != null;
		this.appStateProvider = appStateProvider;
	}

	@Override
	public void injectMembers(BuyArchiveDialogFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		supertypeInjector.injectMembers(instance);
		instance.discipleApi = apiProvider.get();
		instance.purserApi = purserApiProvider.get();
		// The provider names do not follow the field names. appEventsLogger is filled from
		// facebookProvider and facebookEvents from appStateProvider, so pair them by type when
		// editing.
		instance.appEventsLogger = facebookProvider.get();
		instance.facebookEvents = appStateProvider.get();
	}

	public static MembersInjector<BuyArchiveDialogFragment> create(MembersInjector<DialogFragment> supertypeInjector, Provider<DiscipleApi> apiProvider, Provider<PurserApi> purserApiProvider, Provider<com.facebook.appevents.AppEventsLogger> facebookProvider, Provider<FacebookEventLogger> appStateProvider) {
		return new BuyArchiveDialogFragmentMembersInjector(supertypeInjector, apiProvider, purserApiProvider, facebookProvider, appStateProvider);
	}

}
