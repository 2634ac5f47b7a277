/*
 * Sets the single subscriptionManager field of a SubscriptionFragment from its provider, after the
 * injector for the plain support Fragment has run on the same instance. Each call asks the
 * provider again.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import android.support.v4.app.Fragment;

import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class SubscriptionFragmentMembersInjector implements MembersInjector<SubscriptionFragment> {
    private final MembersInjector<Fragment> membersInjector;
    private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;

    /**
     * The asserts check the arguments only when assertions are enabled.
     */
    public SubscriptionFragmentMembersInjector(MembersInjector<Fragment> membersInjector, Provider<SubscriptionStatusManager> subscriptionManagerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert subscriptionManagerProvider != null;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
    }

    @Override
    public void injectMembers(SubscriptionFragment instance) {
        // A null fragment is rejected with a NullPointerException before the provider is asked.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.membersInjector.injectMembers(instance);
            instance.subscriptionManager = this.subscriptionManagerProvider.get();
        }
    }

    /**
     * Static factory with the same arguments as the constructor, returning the injector typed as
     * MembersInjector.
     */
    public static MembersInjector<SubscriptionFragment> create(MembersInjector<Fragment> membersInjector, Provider<SubscriptionStatusManager> subscriptionManagerProvider) {
        return new SubscriptionFragmentMembersInjector(membersInjector, subscriptionManagerProvider);
    }
}
