/*
 * Fills the four fields that BaseArchiveItemsFragment declares: purserApi, subscriptionState,
 * analyticsTracker and sectionManager. injectMembers first delegates to the injector for
 * BaseListFragment<ArchiveItem>, so the list-level fields are in place before these four. The
 * ArchiveItemsFragment injector calls this one the same way before setting its own service fields,
 * so a full injection runs from the top class down. The AppAnalytics provider is held in the field
 * named appPreferencesProvider and is the one that feeds analyticsTracker.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.PurserApi;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class BaseArchiveItemsFragmentMembersInjector implements MembersInjector<BaseArchiveItemsFragment> {
    private final MembersInjector<BaseListFragment<ArchiveItem>> membersInjector;
    private final Provider<PurserApi> apiProvider;
    private final Provider<SubscriptionStatusManager> subscriptionProvider;
    /**
     * Supplies the AppAnalytics instance written to analyticsTracker.
     */
    private final Provider<AppAnalytics> appPreferencesProvider;
    private final Provider<UiSectionManager> uiSectionManagerProvider;

    /**
     * The asserts check each argument only when assertions are enabled; with them off a null is
     * stored and fails at the first get in injectMembers.
     */
    public BaseArchiveItemsFragmentMembersInjector(MembersInjector<BaseListFragment<ArchiveItem>> membersInjector, Provider<PurserApi> apiProvider, Provider<SubscriptionStatusManager> subscriptionProvider, Provider<AppAnalytics> appPreferencesProvider, Provider<UiSectionManager> uiSectionManagerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert subscriptionProvider != null;
        this.subscriptionProvider = subscriptionProvider;
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
        assert uiSectionManagerProvider != null;
        this.uiSectionManagerProvider = uiSectionManagerProvider;
    }

    @Override
    public void injectMembers(BaseArchiveItemsFragment instance) {
        // A null fragment is rejected with a NullPointerException before any provider is asked.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Parent-class fields are set first; the four lines below then overwrite nothing
            // inherited, only fields declared on BaseArchiveItemsFragment.
            this.membersInjector.injectMembers(instance);
            instance.purserApi = this.apiProvider.get();
            instance.subscriptionState = this.subscriptionProvider.get();
            instance.analyticsTracker = this.appPreferencesProvider.get();
            instance.sectionManager = this.uiSectionManagerProvider.get();
        }
    }

    /**
     * Static factory with the same arguments as the constructor, returning the injector typed as
     * MembersInjector.
     */
    public static MembersInjector<BaseArchiveItemsFragment> create(MembersInjector<BaseListFragment<ArchiveItem>> membersInjector, Provider<PurserApi> apiProvider, Provider<SubscriptionStatusManager> subscriptionProvider, Provider<AppAnalytics> appPreferencesProvider, Provider<UiSectionManager> uiSectionManagerProvider) {
        return new BaseArchiveItemsFragmentMembersInjector(membersInjector, apiProvider, subscriptionProvider, appPreferencesProvider, uiSectionManagerProvider);
    }
}
