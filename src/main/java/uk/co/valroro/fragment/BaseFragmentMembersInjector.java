/*
 * Fills the four fields that BaseFragment declares for injection: dataHelper, userHelper,
 * subscriptionManager and configService, each from its own provider. injectMembers first runs the
 * injector for the plain support Fragment, then sets these fields, and the injectors for
 * subclasses call this one first in the same way. Each call asks every provider again, so whether
 * fragments share a helper depends on each provider's scope. The fields are written directly,
 * which is why BaseFragment keeps them protected or package-private rather than private.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import android.support.v4.app.Fragment;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
    private final MembersInjector<Fragment> membersInjector;
    private final Provider<NavigationHelper> dataHelperProvider;
    private final Provider<UserHelper> userHelperProvider;
    private final Provider<SubscriptionStatusManager> subscriptionManagerProvider;
    private final Provider<ConfigurationServiceUncached> configServiceProvider;

    /**
     * The asserts check the arguments only when assertions are enabled; otherwise a null provider
     * is kept and fails at its first get.
     */
    public BaseFragmentMembersInjector(MembersInjector<Fragment> membersInjector, Provider<NavigationHelper> dataHelperProvider, Provider<UserHelper> userHelperProvider, Provider<SubscriptionStatusManager> subscriptionManagerProvider, Provider<ConfigurationServiceUncached> configServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert dataHelperProvider != null;
        this.dataHelperProvider = dataHelperProvider;
        assert userHelperProvider != null;
        this.userHelperProvider = userHelperProvider;
        assert subscriptionManagerProvider != null;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
        assert configServiceProvider != null;
        this.configServiceProvider = configServiceProvider;
    }

    @Override
    public void injectMembers(BaseFragment instance) {
        // A null fragment is rejected with a NullPointerException before any provider is asked.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Fragment-level injection runs before BaseFragment's own fields are written.
            this.membersInjector.injectMembers(instance);
            instance.dataHelper = this.dataHelperProvider.get();
            instance.userHelper = this.userHelperProvider.get();
            instance.subscriptionManager = this.subscriptionManagerProvider.get();
            instance.configService = this.configServiceProvider.get();
        }
    }

    /**
     * Static factory with the same arguments as the constructor, returning the injector typed as
     * MembersInjector.
     */
    public static MembersInjector<BaseFragment> create(MembersInjector<Fragment> membersInjector, Provider<NavigationHelper> dataHelperProvider, Provider<UserHelper> userHelperProvider, Provider<SubscriptionStatusManager> subscriptionManagerProvider, Provider<ConfigurationServiceUncached> configServiceProvider) {
        return new BaseFragmentMembersInjector(membersInjector, dataHelperProvider, userHelperProvider, subscriptionManagerProvider, configServiceProvider);
    }
}
