/*
 * Sets the context field of a NetworkChecker from a Context provider, asking the provider again on
 * each injectMembers call.
 */
package uk.co.valroro.network2;

import android.content.Context;

public final class NetworkCheckerInjector implements dagger.MembersInjector<NetworkChecker> {

    private final javax.inject.Provider<Context> contextProvider;

    public NetworkCheckerInjector(
        javax.inject.Provider<Context> contextProvider) {
        // This is checked only when assertions are enabled; otherwise a null provider shows up as
        // a NullPointerException inside injectMembers.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public void injectMembers(NetworkChecker instance) {
        // A null instance fails at once, before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = contextProvider.get();
    }

    public static dagger.MembersInjector<NetworkChecker> create(
        javax.inject.Provider<Context> contextProvider) {
        return new NetworkCheckerInjector(contextProvider);
    }
}
