/*
 * A Dagger MembersInjector whose target type is OnboardingWebFragment, with a SubscriptionFragment
 * injector as its base. injectMembers runs that base injector on the instance, then assigns four
 * fields from providers. settingsProvider fills the field named network, and configServiceProvider
 * fills configurationServiceUncached. create forwards its arguments unchanged, in the same order,
 * to the constructor, which only asserts that each one is non-null.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.network2.NetworkChecker;

/**
 * The injected type is OnboardingWebFragment, and the base injector is for SubscriptionFragment.
 */
public final class SectionMenuFragment_MembersInjector implements MembersInjector<OnboardingWebFragment> {
    private final MembersInjector<SubscriptionFragment> baseInjector;

    private final Provider<UiSectionManager> sectionManagerProvider;

    private final Provider<NetworkChecker> settingsProvider;

    private final Provider<JsonConfiguration> jsonConfigProvider;

    private final Provider<ConfigurationServiceUncached> configServiceProvider;

    public SectionMenuFragment_MembersInjector(
            MembersInjector<SubscriptionFragment> baseInjector,
            Provider<UiSectionManager> sectionManagerProvider,
            Provider<NetworkChecker> settingsProvider,
            Provider<JsonConfiguration> jsonConfigProvider,
            Provider<ConfigurationServiceUncached> configServiceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert sectionManagerProvider != null;
        this.sectionManagerProvider = sectionManagerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert jsonConfigProvider != null;
        this.jsonConfigProvider = jsonConfigProvider;
        assert configServiceProvider != null;
        this.configServiceProvider = configServiceProvider;
    }

    @Override
    public void injectMembers(OnboardingWebFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Members handled by SubscriptionFragment's injector are filled first, then the four
        // subclass fields.
        baseInjector.injectMembers(instance);
        instance.uiSectionManager = sectionManagerProvider.get();
        // The NetworkChecker provider stored as settingsProvider fills the network field.
        instance.network = settingsProvider.get();
        instance.jsonConfiguration = jsonConfigProvider.get();
        instance.configurationServiceUncached = configServiceProvider.get();
    }

    /**
     * DynamicSectionManagerProvider becomes the constructor's sectionManagerProvider and fills
     * uiSectionManager.
     */
    public static MembersInjector<OnboardingWebFragment> create(
            MembersInjector<SubscriptionFragment> baseInjector,
            Provider<UiSectionManager> DynamicSectionManagerProvider,
            Provider<NetworkChecker> settingsProvider,
            Provider<JsonConfiguration> jsonConfigProvider,
            Provider<ConfigurationServiceUncached> configServiceProvider) {
        return new SectionMenuFragment_MembersInjector(baseInjector, DynamicSectionManagerProvider,
                settingsProvider, jsonConfigProvider, configServiceProvider);
    }
}
