/*
 * Fills the one injected field of a PostSettingsDialog. The supertype injector first fills
 * whatever the DialogFragment superclass needs, and then userHelper is set from its provider. An
 * injector made once through create can fill any number of dialogs.
 */
package uk.co.valroro.dialog;

import android.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;

public final class PostSettingsDialogMembersInjector implements MembersInjector<PostSettingsDialog> {
	private final MembersInjector<DialogFragment> supertypeInjector;
	private final Provider<UserHelper> userHelperProvider;

	public PostSettingsDialogMembersInjector(MembersInjector<DialogFragment> supertypeInjector, Provider<UserHelper> userHelperProvider) {
		// These asserts run only when the runtime has assertions turned on; otherwise a null
		// argument is stored as it is.
		assert supertypeInjector != null;
		this.supertypeInjector = supertypeInjector;
		assert userHelperProvider != null;
		this.userHelperProvider = userHelperProvider;
	}

	@Override
	public void injectMembers(PostSettingsDialog instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		// The superclass is filled first, so the subclass field is set on an already filled base.
		supertypeInjector.injectMembers(instance);
		instance.userHelper = userHelperProvider.get();
	}

	public static MembersInjector<PostSettingsDialog> create(MembersInjector<DialogFragment> supertypeInjector, Provider<UserHelper> userHelperProvider) {
		return new PostSettingsDialogMembersInjector(supertypeInjector, userHelperProvider);
	}
}
