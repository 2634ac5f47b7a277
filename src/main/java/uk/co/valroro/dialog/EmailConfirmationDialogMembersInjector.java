/*
 * A Dagger members injector for EmailConfirmationDialog. It asserts its two inputs are non-null
 * when assertions are enabled, rejects a null instance, runs the DialogFragment injector, then
 * sets emailConfirmationApi from its provider on each call.
 */
package uk.co.valroro.dialog;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.EmailConfirmationApi;

public final class EmailConfirmationDialogMembersInjector implements MembersInjector<EmailConfirmationDialog> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<EmailConfirmationApi> emailConfirmationApiProvider;

	public EmailConfirmationDialogMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<EmailConfirmationApi> emailConfirmationApiProvider) {
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert emailConfirmationApiProvider != null;
		this.emailConfirmationApiProvider = emailConfirmationApiProvider;
	}

	@Override
	public void injectMembers(EmailConfirmationDialog instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The superclass injection runs before the subclass field is set, so superclass members
		// are in place first.
		supertypeInjector.injectMembers(instance);
		instance.emailConfirmationApi = emailConfirmationApiProvider.get();
	}

	public static MembersInjector<EmailConfirmationDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<EmailConfirmationApi> emailConfirmationApiProvider) {
		return new EmailConfirmationDialogMembersInjector(supertypeInjector, emailConfirmationApiProvider);
	}

}
