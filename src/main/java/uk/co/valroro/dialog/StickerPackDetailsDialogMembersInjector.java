/*
 * Fills the four injected fields of a StickerPackDetailsDialog whose base is the support-library
 * DialogFragment. injectMembers first hands the instance to the supertype injector, then sets
 * appEventsLogger, facebookEvents, purserApi and discipleApi from their providers in that order.
 * The injector holds only providers, not instances, so one injector can fill many dialogs.
 */
package uk.co.valroro.dialog;

import android.support.v4.app.DialogFragment;

import com.facebook.appevents.AppEventsLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.PurserApi;
import uk.co.valroro.application.FacebookEventLogger;

public final class StickerPackDetailsDialogMembersInjector implements MembersInjector<StickerPackDetailsDialog> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<AppEventsLogger> appEventsLoggerProvider;
	private final Provider<FacebookEventLogger> facebookEventsProvider;
	private final Provider<PurserApi> purserApiProvider;
	private final Provider<DiscipleApi> discipleApiProvider;

	/**
	 * Each provider is stored as given. The asserts check it only when assertions are turned on.
	 */
	public StickerPackDetailsDialogMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<AppEventsLogger> appEventsLoggerProvider, Provider<FacebookEventLogger> facebookEventsProvider, Provider<PurserApi> purserApiProvider, Provider<DiscipleApi> discipleApiProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert appEventsLoggerProvider != null;
		this.appEventsLoggerProvider = appEventsLoggerProvider;
		assert facebookEventsProvider != null;
		this.facebookEventsProvider = facebookEventsProvider;
		assert purserApiProvider != null;
		this.purserApiProvider = purserApiProvider;
		assert discipleApiProvider != null;
		this.discipleApiProvider = discipleApiProvider;
	}

	@Override
	public void injectMembers(StickerPackDetailsDialog instance) {
		// A null dialog fails here with a clear message, before any provider is asked for a value.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		supertypeInjector.injectMembers(instance);
		// Each field takes whatever its provider's get returns; the provider, not this class,
		// decides whether that is a new object or a shared one.
		instance.appEventsLogger = appEventsLoggerProvider.get();
		instance.facebookEvents = facebookEventsProvider.get();
		instance.purserApi = purserApiProvider.get();
		instance.discipleApi = discipleApiProvider.get();
	}

	/**
	 * This static factory does the same as the constructor; it gives callers a MembersInjector
	 * without naming this class.
	 */
	public static MembersInjector<StickerPackDetailsDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<AppEventsLogger> appEventsLoggerProvider, Provider<FacebookEventLogger> facebookEventsProvider, Provider<PurserApi> purserApiProvider, Provider<DiscipleApi> discipleApiProvider) {
		return new StickerPackDetailsDialogMembersInjector(supertypeInjector, appEventsLoggerProvider, facebookEventsProvider, purserApiProvider, discipleApiProvider);
	}
}
