/*
 * A Dagger members injector for FMBlockUserDialogFragment. Its supertype injector is typed on
 * android.app.DialogFragment, the same framework base the fragment extends. The constructor
 * asserts every input is non-null when assertions are enabled. injectMembers throws on a null
 * instance, injects superclass members first, then assigns the three fields from their providers'
 * get() on each call.
 */
package uk.co.valroro.dialog;

import android.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.IgnoreUserService;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.ToastFactory;

public final class FMBlockUserDialogFragmentMembersInjector implements MembersInjector<FMBlockUserDialogFragment> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<NavigationHelper> helperProvider;
	private final Provider<IgnoreUserService> ignoreUserServiceProvider;
	private final Provider<ToastFactory> dialogHelperProvider;

	public FMBlockUserDialogFragmentMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<NavigationHelper> helperProvider, Provider<IgnoreUserService> ignoreUserServiceProvider, Provider<ToastFactory> dialogHelperProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert helperProvider != null;
		this.helperProvider = helperProvider;
		assert ignoreUserServiceProvider != null;
		this.ignoreUserServiceProvider = ignoreUserServiceProvider;
		assert dialogHelperProvider != null;
		this.dialogHelperProvider = dialogHelperProvider;
	}

	@Override
	public void injectMembers(FMBlockUserDialogFragment instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		supertypeInjector.injectMembers(instance);
		// The provider names are crossed relative to the fields. helperProvider supplies the
		// NavigationHelper for dialogHelper, and dialogHelperProvider supplies the ToastFactory
		// for alertDialogs.
		instance.dialogHelper = helperProvider.get();
		instance.ignoreUserService = ignoreUserServiceProvider.get();
		instance.alertDialogs = dialogHelperProvider.get();
	}

	public static MembersInjector<FMBlockUserDialogFragment> create(MembersInjector<DialogFragment> supertypeInjector, Provider<NavigationHelper> helperProvider, Provider<IgnoreUserService> ignoreUserServiceProvider, Provider<ToastFactory> dialogHelperProvider) {
		return new FMBlockUserDialogFragmentMembersInjector(supertypeInjector, helperProvider, ignoreUserServiceProvider, dialogHelperProvider);
	}

}
