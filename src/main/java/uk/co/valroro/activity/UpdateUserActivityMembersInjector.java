/*
 * Fills the dependency fields of an UpdateUserActivity for Dagger. The static create method builds
 * an injector from one MembersInjector for BaseActivity plus thirteen Providers. Later,
 * injectMembers runs the base injector and then pulls one object from each Provider into the
 * activity's fields. The injector holds only the Providers, so nothing is fetched until injection,
 * and every injection asks every Provider again. Which field receives which service is set by the
 * assignments in injectMembers, not by matching names.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.AvatarUploadService;
import uk.co.valroro.api.service.CompleteOnboardingService;
import uk.co.valroro.api.service.CustomFieldsService;
import uk.co.valroro.api.service.GetMailingListService;
import uk.co.valroro.api.service.UpdateUserAccountService;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.ImageHelpers;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.ToastFactory;
import uk.co.valroro.image.ImageLoader;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.base.ActivityResultRouter;

public final class UpdateUserActivityMembersInjector implements MembersInjector<UpdateUserActivity> {
  /**
   * Injects the fields UpdateUserActivity inherits from BaseActivity; injectMembers delegates to
   * it before setting any subclass field.
   */
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<GetMailingListService> mailingListServiceProvider;
  private final Provider<AvatarUploadService> avatarUploadServiceProvider;
  private final Provider<NavigationHelper> helperProvider;
  private final Provider<UpdateUserAccountService> userAccountServiceProvider;
  private final Provider<ToastFactory> toastFactoryProvider;
  private final Provider<ImageLoader> imageLoaderProvider;
  /**
   * Supplies AppAnalytics, which injectMembers stores in the tracking field rather than in
   * anything named after app info.
   */
  private final Provider<AppAnalytics> appInfoProvider;
  private final Provider<DiscipleApi> apiProvider;
  /**
   * Supplies ImageHelpers, which injectMembers stores in imgBlur.
   */
  private final Provider<ImageHelpers> utilsProvider;
  private final Provider<CustomFieldsService> customFieldsServiceProvider;
  private final Provider<CompleteOnboardingService> completeOnboardingServiceProvider;
  private final Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider;
  private final Provider<ActivityResultRouter> activityResultRouterProvider;

  public UpdateUserActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<GetMailingListService> mailingListServiceProvider,
      Provider<AvatarUploadService> avatarUploadServiceProvider,
      Provider<NavigationHelper> helperProvider,
      Provider<UpdateUserAccountService> userAccountServiceProvider,
      Provider<ToastFactory> toastFactoryProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppAnalytics> appInfoProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<ImageHelpers> utilsProvider,
      Provider<CustomFieldsService> customFieldsServiceProvider,
      Provider<CompleteOnboardingService> completeOnboardingServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<ActivityResultRouter> activityResultRouterProvider) {  
    // Java evaluates these asserts only when assertions are enabled at run time. With them off, a
    // null argument is stored here and only surfaces as a NullPointerException when injectMembers
    // calls get() on it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert mailingListServiceProvider != null;
    this.mailingListServiceProvider = mailingListServiceProvider;
    assert avatarUploadServiceProvider != null;
    this.avatarUploadServiceProvider = avatarUploadServiceProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert userAccountServiceProvider != null;
    this.userAccountServiceProvider = userAccountServiceProvider;
    assert toastFactoryProvider != null;
    this.toastFactoryProvider = toastFactoryProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
    assert appInfoProvider != null;
    this.appInfoProvider = appInfoProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert customFieldsServiceProvider != null;
    this.customFieldsServiceProvider = customFieldsServiceProvider;
    assert completeOnboardingServiceProvider != null;
    this.completeOnboardingServiceProvider = completeOnboardingServiceProvider;
    this.subscriptionStatusManagerProvider = subscriptionStatusManagerProvider;
    this.activityResultRouterProvider = activityResultRouterProvider;
  }

  @Override
  public void injectMembers(UpdateUserActivity instance) {
    // Rejects a null activity up front with a message naming the cause, instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class fields are filled first, so BaseActivity's state is complete before the subclass
    // fields are set. Each get() below runs once per injection; whether it returns a fresh or a
    // shared object depends on how that Provider is bound.
    baseInjector.injectMembers(instance);
    instance.getMailingListService = mailingListServiceProvider.get();
    instance.avatarUploadService = avatarUploadServiceProvider.get();
    // Field names and sources do not match one to one. mToastHelper takes the ToastFactory,
    // imgBlur the ImageHelpers, tracking the AppAnalytics, navHelper the NavigationHelper and
    // activityResultHandler the ActivityResultRouter.
    instance.mToastHelper = toastFactoryProvider.get();
    instance.updateUserAccountService = userAccountServiceProvider.get();
    instance.imgBlur = utilsProvider.get();
    instance.imageDisplayer = imageLoaderProvider.get();
    instance.tracking = appInfoProvider.get();
    instance.discipleApi = apiProvider.get();
    instance.navHelper = helperProvider.get();
    instance.customUserFieldsService = customFieldsServiceProvider.get();
    instance.completeOnboardingService = completeOnboardingServiceProvider.get();
    instance.subscriptionStatusManager = subscriptionStatusManagerProvider.get();
    instance.activityResultHandler = activityResultRouterProvider.get();
  }

  /**
   * Static factory that forwards its fourteen arguments unchanged to the constructor. Every
   * Provider has a distinct type argument, so passing two of them in swapped positions fails to
   * compile.
   */
  public static MembersInjector<UpdateUserActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<GetMailingListService> mailingListServiceProvider,
      Provider<AvatarUploadService> avatarUploadServiceProvider,
      Provider<NavigationHelper> helperProvider,
      Provider<UpdateUserAccountService> userAccountServiceProvider,
      Provider<ToastFactory> toastFactoryProvider,
      Provider<ImageLoader> imageLoaderProvider,
      Provider<AppAnalytics> appInfoProvider,
      Provider<DiscipleApi> apiProvider,
      Provider<ImageHelpers> utilsProvider,
      Provider<CustomFieldsService> customFieldsServiceProvider,
      Provider<CompleteOnboardingService> completeOnboardingServiceProvider,
      Provider<SubscriptionStatusManager> subscriptionStatusManagerProvider,
      Provider<ActivityResultRouter> activityResultRouterProvider) {  
    return new UpdateUserActivityMembersInjector(
        baseInjector,
        mailingListServiceProvider,
        avatarUploadServiceProvider,
        helperProvider,
        userAccountServiceProvider,
        toastFactoryProvider,
        imageLoaderProvider,
        appInfoProvider,
        apiProvider,
        utilsProvider,
        customFieldsServiceProvider,
        completeOnboardingServiceProvider,
        subscriptionStatusManagerProvider,
        activityResultRouterProvider);
  }
}
