/*
 * Dagger members injector for StartupActivity, built on the BaseActivity injector. injectFields
 * lets that injector fill the inherited BaseActivity fields, then writes seven values into
 * StartupActivity fields. Several of these go under names that differ from their providers:
 * NavigationHelper into appHelper, PnManager into pnIntentResolver, SubscriptionStatusManager into
 * subscriptionManager, UiSectionManager into sectionManager and UserHelper into manager.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class StartupActivityMembersInjector implements MembersInjector {
  private final MembersInjector<BaseActivity> parentInjector;
  private final Provider<StartupService> startupService;
  private final Provider<ConfigurationServiceUncached> configurationService;
  private final Provider<NavigationHelper> featureHelper;
  private final Provider<PnManager> deepLinkHandler;
  private final Provider<SubscriptionStatusManager> subscriptionService;
  private final Provider<UiSectionManager> uiSectionManager;
  private final Provider<UserHelper> userHelper;

  @Override
  public void injectMembers(Object instance) {
    // Any other type throws ClassCastException on this cast. A null argument is rejected in
    // injectFields.
    injectFields((StartupActivity) instance);
  }

  public StartupActivityMembersInjector(
      MembersInjector<BaseActivity> parentInjector,
      Provider<StartupService> startupService,
      Provider<ConfigurationServiceUncached> configurationService,
      Provider<NavigationHelper> featureHelper,
      Provider<PnManager> deepLinkHandler,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<UiSectionManager> uiSectionManager,
      Provider<UserHelper> userHelper) {
    // These checks run only when assertions are enabled at run time.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert startupService != null;
    this.startupService = startupService;
    assert configurationService != null;
    this.configurationService = configurationService;
    assert featureHelper != null;
    this.featureHelper = featureHelper;
    assert deepLinkHandler != null;
    this.deepLinkHandler = deepLinkHandler;
    assert subscriptionService != null;
    this.subscriptionService = subscriptionService;
    assert uiSectionManager != null;
    this.uiSectionManager = uiSectionManager;
    assert userHelper != null;
    this.userHelper = userHelper;
  }

  public void injectFields(StartupActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs first, so BaseActivity's userHelper, configurationService and
    // subscriptionService are already set when this class writes its own values of those types.
    parentInjector.injectMembers(instance);
    instance.startupService = startupService.get();
    // A field named configurationService also exists in BaseActivity and is filled by the parent
    // injector one step earlier.
    instance.configurationService = configurationService.get();
    instance.appHelper = featureHelper.get();
    instance.pnIntentResolver = deepLinkHandler.get();
    // BaseActivity also has a field with this name. It is typed SubscriptionManager, and
    // BaseActivity's onCreate assigns it after injection has run.
    instance.subscriptionManager = subscriptionService.get();
    instance.sectionManager = uiSectionManager.get();
    // The UserHelper goes into manager, alongside the userHelper field that BaseActivity gets from
    // its own injector.
    instance.manager = userHelper.get();
  }

  public static MembersInjector<StartupActivity> create(
      MembersInjector<BaseActivity> parentInjector,
      Provider<StartupService> startupService,
      Provider<ConfigurationServiceUncached> configurationService,
      Provider<NavigationHelper> featureHelper,
      Provider<PnManager> deepLinkHandler,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<UiSectionManager> uiSectionManager,
      Provider<UserHelper> userHelper) {
    // create only passes its arguments to the constructor and returns the injector typed for
    // StartupActivity.
    return new StartupActivityMembersInjector(
        parentInjector,
        startupService,
        configurationService,
        featureHelper,
        deepLinkHandler,
        subscriptionService,
        uiSectionManager,
        userHelper);
  }
}
