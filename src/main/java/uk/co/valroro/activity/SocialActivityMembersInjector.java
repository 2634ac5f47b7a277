/*
 * Dagger members injector whose injectMembers, injectFields and create are all typed for
 * NavigationActivity, not for a class matching the injector's own name. It first runs the
 * AppCompatActivity injector, then fills nineteen NavigationActivity fields from nineteen
 * providers. These cover sharing, avatar upload, permissions, navigation, analytics, activity
 * results, hashtag following, subscription status, UI sections, the realtime channel and
 * notification holders, startup, configuration and the user helper. Provider names and field names
 * often differ, so the type of each provider is the reliable guide to which field it fills.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;
import javax.inject.Provider;
import uk.co.valroro.api.service.AvatarUploadService;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.HashtagFollowService;
import uk.co.valroro.api.service.HashtagFollowingService;
import uk.co.valroro.api.service.HashtagUnfollowService;
import uk.co.valroro.api.service.StartupService;
import uk.co.valroro.application.FlagEvent;
import uk.co.valroro.application.analytics.AppAnalytics;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.helpers.PostShareHelper;
import uk.co.valroro.helpers.UserHelper;
import uk.co.valroro.helpers.navmenu.UiSectionManager;
import uk.co.valroro.realtime.ControlChannelObserver;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.realtime.PushNotificationHolder;
import uk.co.valroro.service.ServiceHelper;
import uk.co.valroro.subscription.SubscriptionStatusManager;
import uk.co.valroro.ui.base.ActivityResultRouter;

public final class SocialActivityMembersInjector implements MembersInjector {
  /**
   * This chain starts at AppCompatActivity, unlike the injectors in this package whose parent is
   * the BaseActivity injector. BaseActivityMembersInjector is therefore not part of it.
   */
  private final MembersInjector<android.support.v7.app.AppCompatActivity> parentInjector;
  /**
   * For example, the PostShareHelper provider named appHelper fills shareHelper.
   */
  private final Provider<PostShareHelper> appHelper;
  private final Provider<AvatarUploadService> avatarUploadService;
  private final Provider<ServiceHelper> serviceManager;
  private final Provider<PermissionHelper2> uiHelper;
  private final Provider<NavigationHelper> networkHelper;
  private final Provider<AppAnalytics> preferences;
  private final Provider<ActivityResultRouter> dialogManager;
  private final Provider<HashtagFollowingService> hashtagFollowingService;
  private final Provider<HashtagFollowService> hashtagFollowService;
  private final Provider<HashtagUnfollowService> hashtagUnfollowService;
  private final Provider<SubscriptionStatusManager> subscriptionService;
  private final Provider<UiSectionManager> uiSectionManager;
  private final Provider<FlagEvent> appState;
  private final Provider<ControlChannelObserver> userRepository;
  private final Provider<NotificationCountHolder> cacheRepository;
  private final Provider<PushNotificationHolder> dataRepository;
  private final Provider<StartupService> startupService;
  private final Provider<ConfigurationServiceUncached> configurationService;
  private final Provider<UserHelper> sessionHelper;

  @Override
  public void injectMembers(Object instance) {
    // The cast target is NavigationActivity. Any other object throws ClassCastException, and null
    // goes on to injectFields, which rejects it.
    injectFields((NavigationActivity) instance);
  }

  public SocialActivityMembersInjector(
      MembersInjector<android.support.v7.app.AppCompatActivity> parentInjector,
      Provider<PostShareHelper> appHelper,
      Provider<AvatarUploadService> avatarUploadService,
      Provider<ServiceHelper> serviceManager,
      Provider<PermissionHelper2> uiHelper,
      Provider<NavigationHelper> networkHelper,
      Provider<AppAnalytics> preferences,
      Provider<ActivityResultRouter> dialogManager,
      Provider<HashtagFollowingService> hashtagFollowingService,
      Provider<HashtagFollowService> hashtagFollowService,
      Provider<HashtagUnfollowService> hashtagUnfollowService,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<UiSectionManager> uiSectionManager,
      Provider<FlagEvent> appState,
      Provider<ControlChannelObserver> userRepository,
      Provider<NotificationCountHolder> cacheRepository,
      Provider<PushNotificationHolder> dataRepository,
      Provider<StartupService> startupService,
      Provider<ConfigurationServiceUncached> configurationService,
      Provider<UserHelper> sessionHelper) {
    // These asserts are checked only with assertions enabled. Otherwise a null provider fails
    // later, when get is called in injectFields.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert appHelper != null;
    this.appHelper = appHelper;
    assert avatarUploadService != null;
    this.avatarUploadService = avatarUploadService;
    assert serviceManager != null;
    this.serviceManager = serviceManager;
    assert uiHelper != null;
    this.uiHelper = uiHelper;
    assert networkHelper != null;
    this.networkHelper = networkHelper;
    assert preferences != null;
    this.preferences = preferences;
    assert dialogManager != null;
    this.dialogManager = dialogManager;
    assert hashtagFollowingService != null;
    this.hashtagFollowingService = hashtagFollowingService;
    assert hashtagFollowService != null;
    this.hashtagFollowService = hashtagFollowService;
    assert hashtagUnfollowService != null;
    this.hashtagUnfollowService = hashtagUnfollowService;
    assert subscriptionService != null;
    this.subscriptionService = subscriptionService;
    assert uiSectionManager != null;
    this.uiSectionManager = uiSectionManager;
    assert appState != null;
    this.appState = appState;
    assert userRepository != null;
    this.userRepository = userRepository;
    assert cacheRepository != null;
    this.cacheRepository = cacheRepository;
    assert dataRepository != null;
    this.dataRepository = dataRepository;
    assert startupService != null;
    this.startupService = startupService;
    assert configurationService != null;
    this.configurationService = configurationService;
    assert sessionHelper != null;
    this.sessionHelper = sessionHelper;
  }

  public void injectFields(NavigationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Injection at the AppCompatActivity level runs before any field below is set.
    parentInjector.injectMembers(instance);
    instance.shareHelper = appHelper.get();
    instance.avatarUploadService = avatarUploadService.get();
    // The ServiceHelper from the provider named serviceManager goes into sessionService. The
    // PermissionHelper2 from uiHelper goes into permissionHelper.
    instance.sessionService = serviceManager.get();
    instance.permissionHelper = uiHelper.get();
    // The NavigationHelper provider named networkHelper feeds navigationHelper. The AppAnalytics
    // provider named preferences feeds analytics.
    instance.navigationHelper = networkHelper.get();
    instance.analytics = preferences.get();
    // The ActivityResultRouter provider named dialogManager fills activityResultHandler.
    instance.activityResultHandler = dialogManager.get();
    // The three hashtag services are the only group whose provider names and field names match.
    instance.hashtagFollowingService = hashtagFollowingService.get();
    instance.hashtagFollowService = hashtagFollowService.get();
    instance.hashtagUnfollowService = hashtagUnfollowService.get();
    // The SubscriptionStatusManager goes into subscriptionHandler here. BaseActivity and
    // StartupActivity receive the same type under other field names.
    instance.subscriptionHandler = subscriptionService.get();
    instance.uiSectionManager = uiSectionManager.get();
    // Four fields come from providers with state or repository names. FlagEvent (appState) goes
    // into loginState, ControlChannelObserver (userRepository) into streamStatusProvider,
    // NotificationCountHolder (cacheRepository) into notificationCountProvider, and
    // PushNotificationHolder (dataRepository) into pushNotificationProvider.
    instance.loginState = appState.get();
    instance.streamStatusProvider = userRepository.get();
    instance.notificationCountProvider = cacheRepository.get();
    instance.pushNotificationProvider = dataRepository.get();
    instance.startupService = startupService.get();
    instance.configurationService = configurationService.get();
    // The UserHelper, named sessionHelper in this class, ends up in userSession.
    instance.userSession = sessionHelper.get();
  }

  /**
   * The returned type is MembersInjector<NavigationActivity>, the same type that
   * LoggedInMainActivityMembersInjector takes as its parent injector.
   */
  public static MembersInjector<NavigationActivity> create(
      MembersInjector<android.support.v7.app.AppCompatActivity> parentInjector,
      Provider<PostShareHelper> appHelper,
      Provider<AvatarUploadService> avatarUploadService,
      Provider<ServiceHelper> serviceManager,
      Provider<PermissionHelper2> uiHelper,
      Provider<NavigationHelper> networkHelper,
      Provider<AppAnalytics> preferences,
      Provider<ActivityResultRouter> dialogManager,
      Provider<HashtagFollowingService> hashtagFollowingService,
      Provider<HashtagFollowService> hashtagFollowService,
      Provider<HashtagUnfollowService> hashtagUnfollowService,
      Provider<SubscriptionStatusManager> subscriptionService,
      Provider<UiSectionManager> uiSectionManager,
      Provider<FlagEvent> appState,
      Provider<ControlChannelObserver> userRepository,
      Provider<NotificationCountHolder> cacheRepository,
      Provider<PushNotificationHolder> dataRepository,
      Provider<StartupService> startupService,
      Provider<ConfigurationServiceUncached> configurationService,
      Provider<UserHelper> sessionHelper) {
    // The arguments pass straight through in the constructor's order. Each of the nineteen
    // providers has a distinct type parameter, so the compiler rejects a swapped pair.
    return new SocialActivityMembersInjector(
        parentInjector,
        appHelper,
        avatarUploadService,
        serviceManager,
        uiHelper,
        networkHelper,
        preferences,
        dialogManager,
        hashtagFollowingService,
        hashtagFollowService,
        hashtagUnfollowService,
        subscriptionService,
        uiSectionManager,
        appState,
        userRepository,
        cacheRepository,
        dataRepository,
        startupService,
        configurationService,
        sessionHelper);
  }
}
