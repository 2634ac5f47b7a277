/*
 * Dagger members injector for BaseActivity. The constructor, also reached through create, stores
 * one Provider for each injected field plus the injector of the FragmentActivity superclass.
 * injectFields runs the superclass injection first, then takes a value from each of the five
 * providers and writes it into the matching package-private field of the activity.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.application.ErrorSubject;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;

public final class BaseActivityMembersInjector implements MembersInjector {
  private final MembersInjector<android.support.v4.app.FragmentActivity> parentInjector;
  private final Provider<UserHelper> userHelper;
  private final Provider<NavigationHelper> featureHelper;
  private final Provider<ErrorSubject> accountManager;
  private final Provider<SubscriptionStatusManager> subscriptionService;
  private final Provider<ConfigurationServiceUncached> configurationService;

  @Override
  public void injectMembers(Object instance) {
    // The raw Object is cast here, so anything that is not a BaseActivity throws
    // ClassCastException. A null argument passes the cast and is rejected in injectFields.
    injectFields((BaseActivity) instance);
  }

  public BaseActivityMembersInjector(
      MembersInjector<android.support.v4.app.FragmentActivity> parentInjector,
      Provider<UserHelper> userHelper,
      Provider<NavigationHelper> featureHelper,
      Provider<ErrorSubject> accountManager,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<ConfigurationServiceUncached> configurationService) {
    // These assert statements run only when the JVM has assertions enabled. Otherwise a null
    // provider is stored and fails later, when injectFields calls get on it.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert userHelper != null;
    this.userHelper = userHelper;
    assert featureHelper != null;
    this.featureHelper = featureHelper;
    assert accountManager != null;
    this.accountManager = accountManager;
    assert subscriptionService != null;
    this.subscriptionService = subscriptionService;
    assert configurationService != null;
    this.configurationService = configurationService;
  }

  public void injectFields(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled before this class's own fields, so injection goes down the
    // class hierarchy from the top.
    parentInjector.injectMembers(instance);
    // get is called again on every injection. Whether the same object comes back each time depends
    // on how the provider is scoped.
    instance.userHelper = userHelper.get();
    instance.featureHelper = featureHelper.get();
    instance.accountManager = accountManager.get();
    instance.subscriptionService = subscriptionService.get();
    instance.configurationService = configurationService.get();
  }

  public static MembersInjector<BaseActivity> create(
      MembersInjector<android.support.v4.app.FragmentActivity> parentInjector,
      Provider<UserHelper> userHelper,
      Provider<NavigationHelper> featureHelper,
      Provider<ErrorSubject> accountManager,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<ConfigurationServiceUncached> configurationService) {
    return new BaseActivityMembersInjector(
    		parentInjector, userHelper, featureHelper, accountManager, subscriptionService, configurationService);
  }
}
