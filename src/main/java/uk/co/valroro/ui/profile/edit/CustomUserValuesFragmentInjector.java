/*
 * Dagger members injector for EditProfileFragment. It first runs the injector supplied for
 * BaseFragment, then sets the fragment's customUserValuesService from its provider. The create
 * factory builds a new injector from these two dependencies each time it is called.
 */
package uk.co.valroro.ui.profile.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.CustomUserValuesService;
import uk.co.valroro.fragment.BaseFragment;

public final class CustomUserValuesFragmentInjector implements MembersInjector {
    private final MembersInjector<BaseFragment> fragmentMembersInjector;
    private final Provider<CustomUserValuesService> customUserValuesServiceProvider;

    @Override
    public void injectMembers(Object instance) {
        // The raw override casts its argument, so passing any object that is not a
        // EditProfileFragment throws ClassCastException.
        injectMembers((EditProfileFragment) instance);
    }

    public CustomUserValuesFragmentInjector(MembersInjector<BaseFragment> membersInjector, Provider<CustomUserValuesService> provider) {
        // These assertions only run when the JVM has assertions enabled; otherwise null
        // dependencies are stored as they are.
        assert membersInjector != null;
        this.fragmentMembersInjector = membersInjector;
        assert provider != null;
        this.customUserValuesServiceProvider = provider;
    }

    public void injectMembers(EditProfileFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The base fragment fields are injected before the service field, which keeps the
        // superclass-first order.
        fragmentMembersInjector.injectMembers(instance);
        // Calls get on the provider once per injection, so each fragment receives whatever
        // instance the provider returns at that moment.
        instance.customUserValuesService = customUserValuesServiceProvider.get();
    }

    public static MembersInjector<EditProfileFragment> create(MembersInjector<BaseFragment> membersInjector, Provider<CustomUserValuesService> provider) {
        return new CustomUserValuesFragmentInjector(membersInjector, provider);
    }

}
