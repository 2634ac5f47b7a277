/*
 * Dagger members injector that sets a UserAccountHolder's service field, asking the provider for a
 * value on each injectMembers call. A null holder is rejected with a NullPointerException.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.UserAccountService;

public final class UserAccountMembersInjector implements MembersInjector<UserAccountHolder> {
    public static MembersInjector<UserAccountHolder> create(Provider<UserAccountService> userAccountServiceProvider) {
        return new UserAccountMembersInjector(userAccountServiceProvider);
    }

    @Override
    public void injectMembers(UserAccountHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.userAccountService = this.userAccountServiceProvider.get();
        }
    }

    private final Provider<UserAccountService> userAccountServiceProvider;

    public UserAccountMembersInjector(Provider<UserAccountService> userAccountServiceProvider) {
        super();
        // Java assert statements are skipped unless assertions are enabled, so a null provider
        // normally gets through and fails only when injectMembers calls get on it.
        assert userAccountServiceProvider != null;
        this.userAccountServiceProvider = userAccountServiceProvider;
    }
}
