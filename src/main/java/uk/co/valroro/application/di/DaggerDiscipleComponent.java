/*
 * Builds the application's object graph from ApplicationModule, ApiModule and PubnubFactory, and
 * serves the inject calls of activities, fragments, adapters, services and helpers. initialize
 * creates the bindings in dependency order: each factory receives the provider fields it needs as
 * arguments, so a field has to be assigned before any later line passes it on. Most bindings are
 * wrapped in ScopedProvider and so yield one shared object per component; the token,
 * screen-tracker and tracking-service providers are the exceptions. Injectors for subclasses take
 * the injector of their base type first, or a no-op when that base has nothing to inject.
 */
package uk.co.valroro.application.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import uk.co.valroro.application.ApiModule;
import uk.co.valroro.application.ApplicationModule;
import uk.co.valroro.application.PubnubFactory;

/**
 * The application component, in the form Dagger 2.0 generates: one provider per binding, built
 * from the factories and kept single, and one members injector per inject target.
 */
public final class DaggerDiscipleComponent implements ApplicationInjector {
  /**
   * The fields are raw Provider and MembersInjector types. initialize assigns them in one pass,
   * nothing else writes them, and the inject methods only read them afterwards.
   */
  private Provider applicationProvider;
  private Provider userHelperProvider;
  private Provider errorSubjectProvider;
  private Provider gsonProvider;
  private Provider converterProvider;
  private Provider endpointProvider;
  /**
   * Not wrapped in ScopedProvider. The auth-header injector, RetrofitClientFactory and
   * TokenFragmentInjector therefore each get whatever the module returns at the moment they call
   * get.
   */
  private Provider authenticationTokenProvider;
  private MembersInjector authHeaderInterceptorMembersInjector;
  private Provider authHeaderInterceptorProvider;
  private Provider cacheProvider;
  private Provider okHttpClientProvider;
  private Provider discipleRefreshSessionApiProvider;
  private Provider clientProvider;
  /**
   * A rest adapter builder that only BaseService's injector receives. It is separate from
   * restAdapterProvider, though both are made from the same four inputs.
   */
  private Provider builderProvider;
  private Provider contextProvider;
  private MembersInjector networkCheckerMembersInjector;
  private Provider networkCheckerProvider;
  /**
   * The injector for BaseService's own members. Service injectors receive it first, either
   * directly or recast through delegatingTo, so injecting a service also fills what BaseService
   * declares.
   */
  private MembersInjector baseServiceMembersInjector;
  private Provider restAdapterProvider;
  private Provider discipleApiProvider;
  private Provider appAnalyticsProvider;
  private MembersInjector pubnubPublishKeyServiceMembersInjector;
  private Provider pubnubPublishKeyServiceProvider;
  private MembersInjector userAccountServiceMembersInjector;
  private Provider userAccountServiceProvider;
  private MembersInjector startupServiceMembersInjector;
  private Provider startupServiceProvider;
  private Provider subscriptionStatusManagerProvider;
  private Provider eventTrackerProvider;
  private MembersInjector userSessionTrackerMembersInjector;
  private Provider userSessionTrackerProvider;
  private Provider socialNavigationProviderProvider;
  private MembersInjector archiveFolderServiceMembersInjector;
  private Provider archiveFolderServiceProvider;
  private Provider pnManagerProvider;
  private Provider trackerProvider;
  private Provider screenTrackerProvider;
  private MembersInjector jsonConfigurationParserMembersInjector;
  private Provider jsonConfigurationParserProvider;
  private Provider uiSectionManagerProvider;
  private MembersInjector navigationHelperMembersInjector;
  private Provider navigationHelperProvider;
  /**
   * Scoped like most bindings, so the many activities, fragments, helpers and providers that take
   * it all share the one object from ConfigurationServiceFactory.
   */
  private Provider configurationServiceUncachedProvider;
  private MembersInjector baseActivityMembersInjector;
  private Provider rollingAverageProvider;
  private MembersInjector liveStreamerMembersInjector;
  private Provider liveStreamerProvider;
  private Provider chatCallbacksProvider;
  private MembersInjector createLiveStreamServiceMembersInjector;
  private Provider createLiveStreamServiceProvider;
  private MembersInjector controlChannelObserverMembersInjector;
  private Provider controlChannelObserverProvider;
  private MembersInjector permissionHelperMembersInjector;
  private Provider permissionHelperProvider;
  private Provider permissionHelper2Provider;
  private MembersInjector artistBroadcastActivityMembersInjector;
  private MembersInjector artistMainActivityMembersInjector;
  private Provider postShareHelperProvider;
  private Provider avatarUploadServiceProvider;
  private Provider serviceHelperProvider;
  private Provider activityResultRouterProvider;
  private MembersInjector hashtagFollowingServiceMembersInjector;
  private Provider hashtagFollowingServiceProvider;
  private MembersInjector hashtagFollowServiceMembersInjector;
  private Provider hashtagFollowServiceProvider;
  private MembersInjector hashtagUnfollowServiceMembersInjector;
  private Provider hashtagUnfollowServiceProvider;
  private Provider flagEventProvider;
  private Provider notificationCountHolderProvider;
  private Provider pushNotificationHolderProvider;
  private MembersInjector navigationActivityMembersInjector;
  private Provider conversationDatabaseProvider;
  private MembersInjector conversationMessagesLoaderMembersInjector;
  private Provider conversationMessagesLoaderProvider;
  private MembersInjector messagesServiceMembersInjector;
  private Provider messagesServiceProvider;
  private MembersInjector createConversationServiceMembersInjector;
  private Provider createConversationServiceProvider;
  private MembersInjector sendFriendRequestServiceMembersInjector;
  private Provider sendFriendRequestServiceProvider;
  private MembersInjector leaveConversationServiceMembersInjector;
  private Provider leaveConversationServiceProvider;
  private MembersInjector conversationDetailActivityMembersInjector;
  private MembersInjector postDatabaseMembersInjector;
  /**
   * A single PostDatabase shared by PostsService, PostService and PostsWithHashtagService.
   */
  private Provider postDatabaseProvider;
  private Provider googleSignInHelperProvider;
  private MembersInjector postsServiceMembersInjector;
  private Provider postsServiceProvider;
  private Provider gcmRegistrarProvider;
  private MembersInjector updateUserAccountServiceMembersInjector;
  private Provider updateUserAccountServiceProvider;
  private Provider taplyticsTrackerProvider;
  private MembersInjector loggedInMainActivityMembersInjector;
  private MembersInjector createPostServiceMembersInjector;
  private Provider createPostServiceProvider;
  private MembersInjector createCommentServiceMembersInjector;
  private Provider createCommentServiceProvider;
  private MembersInjector retrieveUploadParametersServiceMembersInjector;
  private Provider retrieveUploadParametersServiceProvider;
  private MembersInjector repostServiceMembersInjector;
  private Provider repostServiceProvider;
  private Provider discipleAnalyticsServiceProvider;
  private MembersInjector postAnalyticsMembersInjector;
  private Provider postAnalyticsProvider;
  private MembersInjector postOnWallActivityMembersInjector;
  private MembersInjector startupActivityMembersInjector;
  private Provider getMailingListServiceProvider;
  private Provider toastFactoryProvider;
  private Provider imageLoaderProvider;
  private Provider imageHelpersProvider;
  private MembersInjector customFieldsServiceMembersInjector;
  private Provider customFieldsServiceProvider;
  private MembersInjector completeOnboardingServiceMembersInjector;
  private Provider completeOnboardingServiceProvider;
  private MembersInjector updateUserActivityMembersInjector;
  private MembersInjector videoUrlServiceMembersInjector;
  private Provider videoUrlServiceProvider;
  private MembersInjector videoAdUrlServiceMembersInjector;
  private Provider videoAdUrlServiceProvider;
  private MembersInjector videoPlayerActivityMembersInjector;
  private Provider discipleHubotChatApiProvider;
  private Provider hubotChatSessionProvider;
  /**
   * Read by the ViewLiveStreamActivity, UserSettingsFragment and PubnubHolder injectors, so all
   * three hold the same object.
   */
  private Provider pubnubProvider;
  private Provider commentAnalyticsProvider;
  private MembersInjector viewLiveStreamActivityMembersInjector;
  private Provider jsonConfigurationProvider;
  private MembersInjector welcomeActivityMembersInjector;
  private Provider stickersServiceProvider;
  private Provider purserApiProvider;
  private Provider appEventsLoggerProvider;
  private MembersInjector itemListActivityMembersInjector;
  private MembersInjector conversationAdapterMembersInjector;
  private MembersInjector eventAdapterMembersInjector;
  private Provider archiveItemBusProvider;
  private MembersInjector musicTrackAdapterMembersInjector;
  private MembersInjector participantAdapterMembersInjector;
  private Provider disciplePollApiProvider;
  private MembersInjector postPollServiceMembersInjector;
  private Provider postPollServiceProvider;
  private MembersInjector voteOnPollServiceMembersInjector;
  private Provider voteOnPollServiceProvider;
  private MembersInjector createLikeServiceMembersInjector;
  private Provider createLikeServiceProvider;
  private MembersInjector deleteLikeServiceMembersInjector;
  private Provider deleteLikeServiceProvider;
  private MembersInjector deleteCommentServiceMembersInjector;
  private Provider deleteCommentServiceProvider;
  private MembersInjector shareLinkServiceMembersInjector;
  private Provider shareLinkServiceProvider;
  private MembersInjector reportPostServiceMembersInjector;
  private Provider reportPostServiceProvider;
  private MembersInjector deletePostServiceMembersInjector;
  private Provider deletePostServiceProvider;
  private MembersInjector postHelperMembersInjector;
  private Provider postHelperProvider;
  private Provider articlePresenterProvider;
  private MembersInjector wallPostsAdapterMembersInjector;
  private MembersInjector simpleExoPlayerViewHolderMembersInjector;
  private MembersInjector postElementWebHolderMembersInjector;
  private MembersInjector navDrawerAdapterMembersInjector;
  private MembersInjector subscriptionPaywallHolderMembersInjector;
  private MembersInjector permissionMembersInjector;
  private MembersInjector commentAdapterMembersInjector;
  private MembersInjector archiveSearchServiceMembersInjector;
  private MembersInjector articleAssetServiceMembersInjector;
  private MembersInjector avatarUploadServiceMembersInjector;
  private MembersInjector customUserValuesServiceMembersInjector;
  private Provider discipleAnalyticsApiProvider;
  private MembersInjector discipleAnalyticsServiceMembersInjector;
  private MembersInjector eventsServiceMembersInjector;
  private MembersInjector getMailingListServiceMembersInjector;
  private MembersInjector googleRegisterServiceMembersInjector;
  private MembersInjector googleSignInServiceMembersInjector;
  private MembersInjector groupCancelJoinRequestServiceMembersInjector;
  private MembersInjector groupJoinServiceMembersInjector;
  private MembersInjector groupLeaveServiceMembersInjector;
  private MembersInjector groupMembersServiceMembersInjector;
  private MembersInjector groupServiceMembersInjector;
  private MembersInjector groupsServiceMembersInjector;
  private MembersInjector legalDocumentsServiceMembersInjector;
  private MembersInjector musicAlbumsServiceMembersInjector;
  private MembersInjector registerAnonymousUserServiceMembersInjector;
  private Provider stickersApiProvider;
  private MembersInjector stickersServiceMembersInjector;
  private MembersInjector deepLinkHandlerMembersInjector;
  private Provider deepLinkHandlerProvider;
  private MembersInjector discipleApplicationMembersInjector;
  private MembersInjector facebookEventLoggerMembersInjector;
  private MembersInjector suggestionResultMembersInjector;
  private MembersInjector gcmReceiverNewMembersInjector;
  private MembersInjector bandwidthDialogFragmentMembersInjector;
  private MembersInjector ignoreUserServiceMembersInjector;
  private Provider ignoreUserServiceProvider;
  private MembersInjector fMBlockUserDialogFragmentMembersInjector;
  private Provider facebookEventLoggerProvider;
  private MembersInjector buyArchiveDialogFragmentMembersInjector;
  private Provider emailConfirmationApiProvider;
  private MembersInjector emailConfirmationDialogMembersInjector;
  private MembersInjector subscriptionDialogMembersInjector;
  private MembersInjector postSettingsDialogMembersInjector;
  private MembersInjector stickerPackDetailsDialogMembersInjector;
  private MembersInjector baseArchiveItemsFragmentMembersInjector;
  private MembersInjector baseFragmentMembersInjector;
  private MembersInjector eventViewFragmentMembersInjector;
  private MembersInjector exoPlayerFragmentMembersInjector;
  private MembersInjector postServiceMembersInjector;
  private Provider postServiceProvider;
  private MembersInjector exoPlayerVODFragmentMembersInjector;
  private MembersInjector searchPeopleServiceMembersInjector;
  private Provider searchPeopleServiceProvider;
  private MembersInjector fmAddFriendFragmentMembersInjector;
  private MembersInjector conversationServiceMembersInjector;
  private Provider conversationServiceProvider;
  private MembersInjector conversationsServiceMembersInjector;
  private Provider conversationsServiceProvider;
  private MembersInjector createMessageServiceMembersInjector;
  private Provider createMessageServiceProvider;
  private MembersInjector fmChatFragmentMembersInjector;
  private MembersInjector subscriptionFragmentMembersInjector;
  private MembersInjector friendRequestsServiceMembersInjector;
  private Provider friendRequestsServiceProvider;
  private MembersInjector friendsServiceMembersInjector;
  private Provider friendsServiceProvider;
  private MembersInjector acceptFriendRequestServiceMembersInjector;
  private Provider acceptFriendRequestServiceProvider;
  private MembersInjector ignoreFriendRequestServiceMembersInjector;
  private Provider ignoreFriendRequestServiceProvider;
  private MembersInjector fmFriendRequestsFragmentMembersInjector;
  private MembersInjector fmFriendsFragmentMembersInjector;
  private MembersInjector fmMessagesFragmentMembersInjector;
  private MembersInjector fmNewMessageFragmentMembersInjector;
  private MembersInjector liveStreamChatFragmentMembersInjector;
  private MembersInjector magazineServiceMembersInjector;
  private Provider magazineServiceProvider;
  private MembersInjector magazineFragmentMembersInjector;
  private MembersInjector musicTracksServiceMembersInjector;
  private Provider musicTracksServiceProvider;
  private MembersInjector musicTracksFragmentMembersInjector;
  private MembersInjector navigationDrawerFragmentMembersInjector;
  private MembersInjector logoutServiceMembersInjector;
  private Provider logoutServiceProvider;
  private MembersInjector appDataClearerMembersInjector;
  private Provider appDataClearerProvider;
  private MembersInjector payWallFragmentMembersInjector;
  private MembersInjector detailFragmentMembersInjector;
  private MembersInjector addCommentFragmentMembersInjector;
  private MembersInjector fmPagerFragmentMembersInjector;
  private MembersInjector immersiveWallFragmentMembersInjector;
  private MembersInjector magicSessionsServiceMembersInjector;
  private Provider magicSessionsServiceProvider;
  private MembersInjector magicLinkCodeFragmentMembersInjector;
  private MembersInjector magicLinksServiceMembersInjector;
  private Provider magicLinksServiceProvider;
  private MembersInjector magicLinkEmailFragmentMembersInjector;
  private MembersInjector mediaBarFragmentMembersInjector;
  private Provider musicAlbumsServiceProvider;
  private MembersInjector musicAlbumsFragmentMembersInjector;
  private MembersInjector retrieveNotificationsBlocksServiceMembersInjector;
  private Provider retrieveNotificationsBlocksServiceProvider;
  private MembersInjector updateNotificationBlocksServiceMembersInjector;
  private Provider updateNotificationBlocksServiceProvider;
  private MembersInjector notificationSettingsFragmentMembersInjector;
  private MembersInjector onboardingWebFragmentMembersInjector;
  private MembersInjector passwordResetServiceMembersInjector;
  private Provider passwordResetServiceProvider;
  private MembersInjector resetPasswordFragmentMembersInjector;
  private MembersInjector postDialogFragmentMembersInjector;
  private MembersInjector postLikeServiceMembersInjector;
  private Provider postLikeServiceProvider;
  private MembersInjector wallPostsFragmentMembersInjector;
  private MembersInjector recentPostsServiceMembersInjector;
  private Provider recentPostsServiceProvider;
  private MembersInjector profileFragmentMembersInjector;
  private MembersInjector registerServiceMembersInjector;
  private Provider registerServiceProvider;
  private Provider registerAnonymousUserServiceProvider;
  private MembersInjector loginServiceMembersInjector;
  private Provider loginServiceProvider;
  private MembersInjector loginFacebookServiceMembersInjector;
  private Provider loginFacebookServiceProvider;
  private MembersInjector registerFacebookServiceMembersInjector;
  private Provider registerFacebookServiceProvider;
  private Provider legalDocumentsServiceProvider;
  private MembersInjector registerUserFragmentMembersInjector;
  private MembersInjector stickerPackFragmentMembersInjector;
  private MembersInjector stickersPagerFragmentMembersInjector;
  private MembersInjector legalFragmentMembersInjector;
  private MembersInjector postsWithHashtagServiceMembersInjector;
  private Provider postsWithHashtagServiceProvider;
  private MembersInjector wallFragmentMembersInjector;
  private MembersInjector archiveItemsServiceMembersInjector;
  private Provider archiveItemsServiceProvider;
  private MembersInjector archiveAllContentServiceMembersInjector;
  private Provider archiveAllContentServiceProvider;
  private Provider archiveSearchServiceProvider;
  private MembersInjector archiveItemsFragmentMembersInjector;
  private MembersInjector userSettingsFragmentMembersInjector;
  private MembersInjector unfriendUserServiceMembersInjector;
  private Provider unfriendUserServiceProvider;
  private MembersInjector unfollowUserServiceMembersInjector;
  private Provider unfollowUserServiceProvider;
  private MembersInjector followUserServiceMembersInjector;
  private Provider followUserServiceProvider;
  private MembersInjector simpleUserServiceMembersInjector;
  private Provider simpleUserServiceProvider;
  private MembersInjector userProfileFragmentMembersInjector;
  private Provider eventsServiceProvider;
  private MembersInjector eventListFragmentMembersInjector;
  private MembersInjector welcomeSubscribeFragmentMembersInjector;
  private Provider httpProxyCacheServerProvider;
  private MembersInjector welcomeUrlVideoFragmentMembersInjector;
  private MembersInjector postActionHandlerMembersInjector;
  private MembersInjector postShareHelperMembersInjector;
  private Provider googleSignInServiceProvider;
  private Provider googleRegisterServiceProvider;
  private MembersInjector googleSignInHelperMembersInjector;
  private MembersInjector uiSectionArchiveMembersInjector;
  private MembersInjector uiSectionArchiveAllContentMembersInjector;
  private MembersInjector uiSectionArchiveFolderMembersInjector;
  private MembersInjector uiSectionEventMembersInjector;
  private MembersInjector uiSectionLauncherFragmentMembersInjector;
  private MembersInjector uiSectionManagerMembersInjector;
  private MembersInjector uiSectionMusicAlbumMembersInjector;
  private MembersInjector uiSectionMusicAlbumActivityMembersInjector;
  private MembersInjector uiSectionPnMembersInjector;
  private MembersInjector addCommentPresenterMembersInjector;
  private MembersInjector attachMediaPresenterMembersInjector;
  private MembersInjector pubnubHolderMembersInjector;
  private Provider trackPlayQueueProvider;
  private MembersInjector trackPlayAccountingTaskServiceMembersInjector;
  private MembersInjector playAccountingTaskMembersInjector;
  /**
   * Unscoped like the token and screen-tracker providers. MediaPlayerService's injector asks the
   * module again on each get.
   */
  private Provider trackingServiceProvider;
  private MembersInjector mediaPlayerServiceMembersInjector;
  private MembersInjector serviceHelperMembersInjector;
  private MembersInjector subscriptionManagerMembersInjector;
  private MembersInjector subscriptionStatusManagerMembersInjector;
  private MembersInjector reportCommentServiceMembersInjector;
  private Provider reportCommentServiceProvider;
  private MembersInjector articleCommentsFragmentMembersInjector;
  private MembersInjector listCommentsServiceMembersInjector;
  private Provider listCommentsServiceProvider;
  private MembersInjector articleCommentsFragmentPresenterMembersInjector;
  private Provider articleAssetServiceProvider;
  private MembersInjector articleBarPresenterMembersInjector;
  private MembersInjector changeDisplayNameServiceMembersInjector;
  private Provider changeDisplayNameServiceProvider;
  private MembersInjector changeNameDialogFragmentMembersInjector;
  private Provider groupsServiceProvider;
  private MembersInjector groupSearchServiceMembersInjector;
  private Provider groupSearchServiceProvider;
  private MembersInjector groupDashboardFragmentMembersInjector;
  private MembersInjector hashtagSearchServiceMembersInjector;
  private Provider hashtagSearchServiceProvider;
  private MembersInjector searchActivityHashtagMembersInjector;
  private MembersInjector hashtagFollowingViewMembersInjector;
  private MembersInjector commentFragmentMembersInjector;
  private Provider customUserValuesServiceProvider;
  private MembersInjector editProfileFragmentMembersInjector;
  private Provider groupCancelJoinRequestServiceProvider;
  private Provider groupJoinServiceProvider;
  private Provider groupLeaveServiceProvider;
  private Provider groupMembersServiceProvider;
  private MembersInjector groupInfoMainPresenterMembersInjector;
  private MembersInjector groupMembersFragmentMembersInjector;
  private MembersInjector groupInfoMembersPresenterMembersInjector;
  private Provider groupServiceProvider;
  /**
   * The last field that initialize sets. It needs groupServiceProvider, which is assigned on the
   * line before it.
   */
  private MembersInjector wallActivityPresenterMembersInjector;

  /**
   * Private, so components come only from Builder.build, which has already checked
   * applicationModule and filled in the two optional modules.
   */
  private DaggerDiscipleComponent(Builder builder) {
    // Checked only when assertions are on. Otherwise a null builder fails at the first builder
    // field read in initialize.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no modules set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. A factory keeps the provider objects it is given, so reading a field
   * before it is assigned would hand that factory a null. ScopedProvider defers to its factory
   * until the first get, so the objects themselves are made later, when an inject method or
   * another provider first asks for them.
   */
  private void initialize(final Builder builder) {
    // Comes first because the user helper, Gson, endpoint, cache and many factories below take it.
    this.applicationProvider = ScopedProvider.create(uk.co.valroro.application.ProvideApplicationFactory.create(builder.applicationModule));
    // One UserHelper for the component. ChangeDisplayNameService, GoogleRegisterService, the login
    // and register services and many screens save and read users through this same instance.
    this.userHelperProvider = ScopedProvider.create(uk.co.valroro.application.HelperFactory.create(builder.apiModule, this.applicationProvider));
    // Both injector levels end in a no-op for CachedSubject, so ErrorSubject receives nothing. The
    // raw casts let one generic injector type stand in for another.
    this.errorSubjectProvider = ScopedProvider.create(uk.co.valroro.application.ErrorFactory.create((MembersInjector) MembersInjectors.<uk.co.valroro.application.ErrorSubject>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.application.CachedSubject>noOp())));
    // Needs applicationProvider, set above; converterProvider on the next line reads this field.
    this.gsonProvider = ScopedProvider.create(uk.co.valroro.application.GsonFactory.create(builder.apiModule, this.applicationProvider));
    // Shared by the refresh-session API, both rest-adapter bindings and BaseService's injector, so
    // they all parse with one converter built on the one Gson.
    this.converterProvider = ScopedProvider.create(uk.co.valroro.application.GsonConverterFactory.create(builder.apiModule, this.gsonProvider));
    // Read by the refresh-session API, both rest-adapter bindings and UserSettingsFragment's
    // injector, so they all point at the same endpoint object.
    this.endpointProvider = ScopedProvider.create(uk.co.valroro.application.EndpointFactory.create(builder.apiModule, this.applicationProvider));
    // No ScopedProvider here: each get calls the module's token method again rather than reusing
    // the first result.
    this.authenticationTokenProvider = uk.co.valroro.application.ProvideAuthenticationTokenFactory.create(builder.applicationModule);
    // The interceptor's injector holds the token provider itself, not a token, which is why the
    // token binding is set up just before it.
    this.authHeaderInterceptorMembersInjector = uk.co.valroro.application.ApiModuleInjector.create(this.authenticationTokenProvider);
    // ApiModuleFactory builds the interceptor through the injector above, and the interceptor is
    // kept single; both rest-adapter bindings share it.
    this.authHeaderInterceptorProvider = ScopedProvider.create(uk.co.valroro.application.ApiModuleFactory.create(this.authHeaderInterceptorMembersInjector));
    // Passed only to OkHttpClientFactory on the next line, so the one client is built over this
    // one cache.
    this.cacheProvider = ScopedProvider.create(uk.co.valroro.application.OkHttpCacheFactory.create(builder.apiModule, this.applicationProvider));
    // Needs cacheProvider, assigned just above. VideoUrlService's injector also receives this same
    // client.
    this.okHttpClientProvider = ScopedProvider.create(uk.co.valroro.application.OkHttpClientFactory.create(builder.apiModule, this.applicationProvider, this.cacheProvider));
    // Its factory takes only the endpoint, client and converter, not the auth interceptor.
    // RetrofitClientFactory on the next line takes the result.
    this.discipleRefreshSessionApiProvider = ScopedProvider.create(uk.co.valroro.application.DiscipleRefreshSessionApiFactory.create(builder.apiModule, this.endpointProvider, this.okHttpClientProvider, this.converterProvider));
    // Combines the token provider, the OkHttp client, the refresh-session API and the application;
    // both rest-adapter bindings take this client.
    this.clientProvider = ScopedProvider.create(uk.co.valroro.application.RetrofitClientFactory.create(builder.apiModule, this.authenticationTokenProvider, this.okHttpClientProvider, this.discipleRefreshSessionApiProvider, this.applicationProvider));
    // Made from the same four inputs as restAdapterProvider below, but by a different factory and
    // kept as its own single instance.
    this.builderProvider = ScopedProvider.create(uk.co.valroro.application.RestAdapterBuilderFactory.create(builder.apiModule, this.endpointProvider, this.authHeaderInterceptorProvider, this.clientProvider, this.converterProvider));
    // A scoped context from ApplicationModule, kept apart from applicationProvider.
    // NetworkChecker, permissionHelperProvider and appEventsLoggerProvider take it.
    this.contextProvider = ScopedProvider.create(uk.co.valroro.application.ProvideContextFactory.create(builder.applicationModule));
    // This one injector serves two paths: NetworkCheckerFactory uses it when the provider builds
    // the checker, and inject(NetworkChecker) uses it for an instance made elsewhere.
    this.networkCheckerMembersInjector = uk.co.valroro.network2.NetworkCheckerInjector.create(this.contextProvider);
    this.networkCheckerProvider = ScopedProvider.create(uk.co.valroro.network2.NetworkCheckerFactory.create(this.networkCheckerMembersInjector));
    // Must exist before any service injector below, since they all start from it. It is built from
    // the error subject, converter, rest adapter builder and network checker providers.
    this.baseServiceMembersInjector = uk.co.valroro.api.service.BaseService_MembersInjector.create(this.errorSubjectProvider, this.converterProvider, this.builderProvider, this.networkCheckerProvider);
    // DiscipleApi, the Hubot chat, Purser, poll, analytics, stickers and email-confirmation APIs
    // further down are all made from this one adapter.
    this.restAdapterProvider = ScopedProvider.create(uk.co.valroro.application.RestAdapterFactory.create(builder.apiModule, this.endpointProvider, this.authHeaderInterceptorProvider, this.clientProvider, this.converterProvider));
    // Every injector below that takes discipleApiProvider shares this one API object, created from
    // the single rest adapter on its first get.
    this.discipleApiProvider = ScopedProvider.create(uk.co.valroro.application.DiscipleApiFactory.create(builder.apiModule, this.restAdapterProvider));
    // Made by ProvideEventBusFactory from the module alone. The user-account and startup services
    // take it, so it is set before them.
    this.appAnalyticsProvider = ScopedProvider.create(uk.co.valroro.application.ProvideEventBusFactory.create(builder.applicationModule));
    // delegatingTo only recasts baseServiceMembersInjector to the UncachedService type. The pubnub
    // key service is set up here because UserAccountService's injector, two lines down, needs its
    // provider.
    this.pubnubPublishKeyServiceMembersInjector = uk.co.valroro.api.service.PubnubPublishKeyService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.PubnubKeyResponse, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.pubnubPublishKeyServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PubnubPublishKeyService_Factory.create(this.pubnubPublishKeyServiceMembersInjector));
    // Gives UserAccountService the pubnub key service, application, analytics and user helper.
    // GoogleSignInService, the login services, MagicSessionsService and many screens are handed
    // this same provider, so they share one account service.
    this.userAccountServiceMembersInjector = uk.co.valroro.api.service.UserAccountService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.User, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.appAnalyticsProvider, this.pubnubPublishKeyServiceProvider, this.userHelperProvider);
    this.userAccountServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.UserAccountService_Factory.create(this.userAccountServiceMembersInjector));
    // Matches UserAccountService's injector without the pubnub key service. Both services exist
    // before SubscriptionFactory, which needs them.
    this.startupServiceMembersInjector = uk.co.valroro.api.service.StartupService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.StartupResponse, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.appAnalyticsProvider, this.userHelperProvider);
    this.startupServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.StartupService_Factory.create(this.startupServiceMembersInjector));
    // Needs both services above; moving this line before them would hand null providers to
    // SubscriptionFactory.
    this.subscriptionStatusManagerProvider = ScopedProvider.create(uk.co.valroro.application.SubscriptionFactory.create(builder.apiModule, this.applicationProvider, this.userAccountServiceProvider, this.startupServiceProvider));
    this.eventTrackerProvider = ScopedProvider.create(uk.co.valroro.application.ProvideAnalyticsListenerFactory.create(builder.applicationModule));
    // Built from eventTrackerProvider and subscriptionStatusManagerProvider, the types that
    // UserSessionTracker's two fields hold. An instance made with new and never injected would
    // throw in notifyFeature, since both fields would stay null.
    this.userSessionTrackerMembersInjector = uk.co.valroro.application.analytics.SubscriptionAnalyticsMembersInjector.create(this.eventTrackerProvider, this.subscriptionStatusManagerProvider);
    this.userSessionTrackerProvider = ScopedProvider.create(uk.co.valroro.application.analytics.SubscriptionAnalyticsFactory.create(this.userSessionTrackerMembersInjector));
    this.socialNavigationProviderProvider = ScopedProvider.create(uk.co.valroro.application.ProvideNetworkClientFactory.create(builder.applicationModule));
    // Takes the base injector as is. NavigationHelper, UiSectionArchive and ArchiveItemsFragment
    // share the single ArchiveFolderService it yields.
    this.archiveFolderServiceMembersInjector = uk.co.valroro.api.service.ArchiveFolderService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.archiveFolderServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ArchiveFolderService_Factory.create(this.archiveFolderServiceMembersInjector));
    this.pnManagerProvider = ScopedProvider.create(uk.co.valroro.application.ProvidePushNotificationHandlerFactory.create(builder.applicationModule));
    this.trackerProvider = ScopedProvider.create(uk.co.valroro.application.ProvideTrackerFactory.create(builder.applicationModule));
    // Left unscoped: each get goes back to ProvideTrackingServiceFactory with the scoped tracker.
    // NavigationHelper's injector is the only reader.
    this.screenTrackerProvider = uk.co.valroro.application.ProvideTrackingServiceFactory.create(builder.applicationModule, this.trackerProvider);
    // One parser, set up before both UiSectionManager and the JSON configuration binding, which
    // are built from it.
    this.jsonConfigurationParserMembersInjector = uk.co.valroro.helpers.navmenu.JsonConfigurationParser_MembersInjector.create(this.gsonProvider);
    this.jsonConfigurationParserProvider = ScopedProvider.create(uk.co.valroro.helpers.navmenu.JsonConfigurationParser_Factory.create(this.jsonConfigurationParserMembersInjector));
    // This provider comes from ApplicationModule. uiSectionManagerMembersInjector, further down,
    // is used only by inject(UiSectionManager), not by this provider.
    this.uiSectionManagerProvider = ScopedProvider.create(uk.co.valroro.application.ProvideUiSectionManagerFactory.create(builder.applicationModule, this.jsonConfigurationParserProvider));
    // Gathers nine providers, so each of them must be assigned above. The resulting
    // NavigationHelper is shared by the many activities, fragments and adapters that take
    // navigationHelperProvider.
    this.navigationHelperMembersInjector = uk.co.valroro.helpers.NavigationHelper_MembersInjector.create(this.subscriptionStatusManagerProvider, this.userHelperProvider, this.userSessionTrackerProvider, this.socialNavigationProviderProvider, this.archiveFolderServiceProvider, this.appAnalyticsProvider, this.pnManagerProvider, this.screenTrackerProvider, this.uiSectionManagerProvider);
    this.navigationHelperProvider = ScopedProvider.create(uk.co.valroro.helpers.NavigationHelperFactory.create(this.navigationHelperMembersInjector));
    // Needs applicationProvider and discipleApiProvider. BaseActivity's injector on the next line
    // is the first of many readers.
    this.configurationServiceUncachedProvider = ScopedProvider.create(uk.co.valroro.application.ConfigurationServiceFactory.create(builder.apiModule, this.applicationProvider, this.discipleApiProvider));
    // FragmentActivity gets a no-op, so only BaseActivity's five providers are used. The
    // ArtistBroadcast, ArtistMain, ConversationDetail, PostOnWall, Startup, UpdateUser,
    // VideoPlayer, ViewLiveStream and Welcome injectors start from this one.
    this.baseActivityMembersInjector = uk.co.valroro.activity.BaseActivityMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.FragmentActivity>noOp(), this.userHelperProvider, this.navigationHelperProvider, this.errorSubjectProvider, this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider);
    // RollingAverage_Factory.INSTANCE needs no inputs. Scoping it makes one RollingAverage that
    // LiveStreamer, ArtistBroadcastActivity and BandwidthDialogFragment all hold.
    this.rollingAverageProvider = ScopedProvider.create(uk.co.valroro.livebroadcast.RollingAverage_Factory.INSTANCE);
    this.liveStreamerMembersInjector = uk.co.valroro.livebroadcast.LiveStreamerMembersInjector.create(this.rollingAverageProvider);
    // One LiveStreamer for both ArtistBroadcastActivity and BandwidthDialogFragment.
    this.liveStreamerProvider = ScopedProvider.create(uk.co.valroro.livebroadcast.LiveStreamerFactory.create(this.liveStreamerMembersInjector));
    this.chatCallbacksProvider = ScopedProvider.create(uk.co.valroro.application.ProvideDataStoreFactory.create(builder.applicationModule));
    this.createLiveStreamServiceMembersInjector = uk.co.valroro.api.service.CreateLiveStreamService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.createLiveStreamServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreateLiveStreamService_Factory.create(this.createLiveStreamServiceMembersInjector));
    this.controlChannelObserverMembersInjector = uk.co.valroro.realtime.ControlChannelObserverInjector.create(this.applicationProvider);
    // The control-channel observer is shared by ArtistBroadcastActivity and NavigationActivity.
    this.controlChannelObserverProvider = ScopedProvider.create(uk.co.valroro.realtime.ControlChannelObserverFactory.create(this.controlChannelObserverMembersInjector));
    this.permissionHelperMembersInjector = uk.co.valroro.helpers.OrientationMembersInjector.create(this.contextProvider);
    // permissionHelperProvider is produced by OrientationTrackerFactory from
    // OrientationMembersInjector with the scoped context; only ArtistBroadcastActivity's injector
    // takes it.
    this.permissionHelperProvider = ScopedProvider.create(uk.co.valroro.helpers.OrientationTrackerFactory.create(this.permissionHelperMembersInjector));
    // Comes from ProvideFileHelperFactory. ArtistBroadcastActivity, NavigationActivity and
    // ServiceHelper share it.
    this.permissionHelper2Provider = ScopedProvider.create(uk.co.valroro.application.ProvideFileHelperFactory.create(builder.applicationModule));
    // Starts from BaseActivity's injector and adds nine providers, DiscipleApi among them. The
    // live streamer and rolling average it receives are the same objects BandwidthDialogFragment
    // receives.
    this.artistBroadcastActivityMembersInjector = uk.co.valroro.activity.ArtistBroadcastActivityMembersInjector.create(this.baseActivityMembersInjector, this.liveStreamerProvider, this.chatCallbacksProvider, this.configurationServiceUncachedProvider, this.createLiveStreamServiceProvider, this.controlChannelObserverProvider, this.rollingAverageProvider, this.discipleApiProvider, this.permissionHelperProvider, this.permissionHelper2Provider);
    this.artistMainActivityMembersInjector = uk.co.valroro.activity.ArtistMainActivityMembersInjector.create(this.baseActivityMembersInjector, this.uiSectionManagerProvider, this.userHelperProvider);
    this.postShareHelperProvider = ScopedProvider.create(uk.co.valroro.application.ProvideDateHelperFactory.create(builder.applicationModule));
    // Made by ApiModule, not by a factory that runs avatarUploadServiceMembersInjector;
    // AvatarUploadService fills its own discipleApi in init through inject(AvatarUploadService).
    // Because it is scoped, NavigationActivity, UpdateUserActivity and ProfileFragment hold one
    // instance and observe the same upload statuses.
    this.avatarUploadServiceProvider = ScopedProvider.create(uk.co.valroro.application.AvatarUploadServiceFactory.create(builder.apiModule));
    this.serviceHelperProvider = ScopedProvider.create(uk.co.valroro.application.ProvideServiceFactory.create(builder.applicationModule));
    // SingletonFactory.INSTANCE takes no inputs. NavigationActivity and UpdateUserActivity share
    // the one object.
    this.activityResultRouterProvider = ScopedProvider.create(uk.co.valroro.ui.base.SingletonFactory.INSTANCE);
    // Scoped, so NavigationActivity and WallActivityPresenter hold the same
    // HashtagFollowingService.
    this.hashtagFollowingServiceMembersInjector = uk.co.valroro.api.service.HashtagFollowingService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.HashTagFollowingResponse, java.lang.Object>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.hashtagFollowingServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.HashtagFollowingService_Factory.create(this.hashtagFollowingServiceMembersInjector));
    this.hashtagFollowServiceMembersInjector = uk.co.valroro.api.service.HashtagFollowService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.hashtagFollowServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.HashtagFollowService_Factory.create(this.hashtagFollowServiceMembersInjector));
    // HashtagUnfollowService is shared by NavigationActivity and HashtagFollowingView through this
    // provider.
    this.hashtagUnfollowServiceMembersInjector = uk.co.valroro.api.service.HashtagUnfollowService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<java.lang.String, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.hashtagUnfollowServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.HashtagUnfollowService_Factory.create(this.hashtagUnfollowServiceMembersInjector));
    // FlagEvent's supertypes, PublishRxSubject and AbstractRxSubject, add nothing, so the chain
    // ends in a no-op. MediaPlayerService and NavigationActivity share the one FlagEvent.
    this.flagEventProvider = ScopedProvider.create(uk.co.valroro.application.FlagEventFactory.create((MembersInjector) MembersInjectors.<uk.co.valroro.application.FlagEvent>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.subject.PublishRxSubject>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.subject.AbstractRxSubject>noOp()))));
    // A no-input factory. The one holder is shared by NavigationActivity, DeepLinkHandler,
    // GcmReceiverNew, NavigationDrawerFragment, FmFriendRequestsFragment, FmPagerFragment and
    // GroupDashboardFragment.
    this.notificationCountHolderProvider = ScopedProvider.create(uk.co.valroro.realtime.NotificationCountHolderFactory.INSTANCE);
    this.pushNotificationHolderProvider = ScopedProvider.create(uk.co.valroro.application.ProvideUrlBuilderFactory.create(builder.applicationModule));
    // Uses a no-op for AppCompatActivity, so NavigationActivity does not go through BaseActivity's
    // injector. It takes nineteen providers, which is why it sits after all of them.
    // LoggedInMainActivity, SearchActivityHashtag and the CommentsActivity, GroupsActvitity and
    // WallActivity inject methods build on it.
    this.navigationActivityMembersInjector = uk.co.valroro.activity.SocialActivityMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v7.app.AppCompatActivity>noOp(), this.postShareHelperProvider, this.avatarUploadServiceProvider, this.serviceHelperProvider, this.permissionHelper2Provider, this.navigationHelperProvider, this.appAnalyticsProvider, this.activityResultRouterProvider, this.hashtagFollowingServiceProvider, this.hashtagFollowServiceProvider, this.hashtagUnfollowServiceProvider, this.subscriptionStatusManagerProvider, this.uiSectionManagerProvider, this.flagEventProvider, this.controlChannelObserverProvider, this.notificationCountHolderProvider, this.pushNotificationHolderProvider, this.startupServiceProvider, this.configurationServiceUncachedProvider, this.userHelperProvider);
    // Three injector levels (ConversationDatabase, ModelDatabase, WithId) collapse to a no-op, so
    // the database receives nothing. CreateConversationService, ConversationService and
    // ConversationsService share it.
    this.conversationDatabaseProvider = ScopedProvider.create(uk.co.valroro.api.service.ConversationDatabase_Factory.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.ConversationDatabase>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.ModelDatabase>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()))));
    this.conversationMessagesLoaderMembersInjector = uk.co.valroro.application.ConversationMessagesLoaderInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.subject.RxSubjectCache<uk.co.valroro.application.ConversationMessagesLoader.ConversationUpdate>>noOp(), this.discipleApiProvider);
    // One loader is shared by MessagesService, ConversationAdapter, GcmReceiverNew, FmChatFragment
    // and FmMessagesFragment.
    this.conversationMessagesLoaderProvider = ScopedProvider.create(uk.co.valroro.application.ConversationMessagesLoaderFactory.create(this.conversationMessagesLoaderMembersInjector));
    this.messagesServiceMembersInjector = uk.co.valroro.api.service.MessagesService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.conversationMessagesLoaderProvider);
    this.messagesServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MessagesService_Factory.create(this.messagesServiceMembersInjector));
    // Needs messagesServiceProvider, so MessagesService is set up on the two lines before.
    // ConversationDetailActivity, FmAddFriend, FmFriends, FmNewMessage and UserProfileFragment use
    // the resulting service.
    this.createConversationServiceMembersInjector = uk.co.valroro.api.service.CreateConversationService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.conversationDatabaseProvider, this.messagesServiceProvider);
    this.createConversationServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreateConversationService_Factory.create(this.createConversationServiceMembersInjector));
    this.sendFriendRequestServiceMembersInjector = uk.co.valroro.api.service.SendFriendRequestService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.sendFriendRequestServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.SendFriendRequestService_Factory.create(this.sendFriendRequestServiceMembersInjector));
    this.leaveConversationServiceMembersInjector = uk.co.valroro.api.service.LeaveConversationService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.leaveConversationServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.LeaveConversationService_Factory.create(this.leaveConversationServiceMembersInjector));
    this.conversationDetailActivityMembersInjector = uk.co.valroro.activity.ConversationDetailActivityMembersInjector.create(this.baseActivityMembersInjector, this.navigationHelperProvider, this.createConversationServiceProvider, this.sendFriendRequestServiceProvider, this.leaveConversationServiceProvider);
    // PostDatabase receives DiscipleApi, and its ModelDatabase supertype adds nothing. Because
    // PostsService, PostService and PostsWithHashtagService share the provider below, the posts
    // that PostsWithHashtagService.doWork stores with putAll land in the database the others use.
    this.postDatabaseMembersInjector = uk.co.valroro.api.service.PostDatabase_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.ModelDatabase<uk.co.valroro.model.Post, uk.co.valroro.model.Posts>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.discipleApiProvider);
    this.postDatabaseProvider = ScopedProvider.create(uk.co.valroro.api.service.PostDatabase_Factory.create(this.postDatabaseMembersInjector));
    // Made by ProvideCacheHelperFactory. PostsService, the app-data clearer and
    // RegisterUserFragment share it.
    this.googleSignInHelperProvider = ScopedProvider.create(uk.co.valroro.application.ProvideCacheHelperFactory.create(builder.applicationModule));
    this.postsServiceMembersInjector = uk.co.valroro.api.service.PostsService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.postDatabaseProvider, this.googleSignInHelperProvider);
    this.postsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PostsService_Factory.create(this.postsServiceMembersInjector));
    // Comes from UserSessionFactory with the application and the api. LoggedInMainActivity, the
    // app-data clearer, RegisterUserFragment and UserSettingsFragment share it.
    this.gcmRegistrarProvider = ScopedProvider.create(uk.co.valroro.application.UserSessionFactory.create(builder.apiModule, this.applicationProvider, this.discipleApiProvider));
    // Built with discipleApi and the user helper. LoggedInMainActivity and UpdateUserActivity
    // share the service.
    this.updateUserAccountServiceMembersInjector = uk.co.valroro.api.service.UpdateUserAccountService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.UserAccountResponse, uk.co.valroro.api.request.UpdateUserAccountRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.userHelperProvider);
    this.updateUserAccountServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.UpdateUserAccountService_Factory.create(this.updateUserAccountServiceMembersInjector));
    // Comes from ProvideEventLoggerFactory. One instance reaches the application,
    // LoggedInMainActivity, PostAnalytics, WallPostsAdapter, ExoPlayerVODFragment and
    // CommentFragment, so state set through any one of them is seen by the rest.
    this.taplyticsTrackerProvider = ScopedProvider.create(uk.co.valroro.application.ProvideEventLoggerFactory.create(builder.applicationModule));
    // Starts from NavigationActivity's injector, not BaseActivity's, and adds nine providers.
    this.loggedInMainActivityMembersInjector = uk.co.valroro.activity.LoggedInMainActivityMembersInjector.create(this.navigationActivityMembersInjector, this.postsServiceProvider, this.socialNavigationProviderProvider, this.navigationHelperProvider, this.appAnalyticsProvider, this.gcmRegistrarProvider, this.updateUserAccountServiceProvider, this.taplyticsTrackerProvider, this.trackerProvider, this.uiSectionManagerProvider);
    // These four services feed PostOnWallActivity. createCommentServiceProvider is also taken by
    // WallPostsAdapter and AddCommentPresenter.
    this.createPostServiceMembersInjector = uk.co.valroro.api.service.CreatePostService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.CreatePostResponse, uk.co.valroro.api.request.CreatePostRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.createPostServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreatePostService_Factory.create(this.createPostServiceMembersInjector));
    this.createCommentServiceMembersInjector = uk.co.valroro.api.service.CreateCommentService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.CreateCommentResponse, uk.co.valroro.api.CreateCommentParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.createCommentServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreateCommentService_Factory.create(this.createCommentServiceMembersInjector));
    this.retrieveUploadParametersServiceMembersInjector = uk.co.valroro.api.service.RetrieveUploadParametersService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.s3.S3UploadParameters, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.retrieveUploadParametersServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RetrieveUploadParametersService_Factory.create(this.retrieveUploadParametersServiceMembersInjector));
    this.repostServiceMembersInjector = uk.co.valroro.api.service.RepostService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.CreatePostResponse, uk.co.valroro.api.request.RepostRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.repostServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RepostService_Factory.create(this.repostServiceMembersInjector));
    // Comes from ApiModule. The DiscipleAnalyticsService injector built further down is reached
    // only through inject(DiscipleAnalyticsService).
    this.discipleAnalyticsServiceProvider = ScopedProvider.create(uk.co.valroro.application.DiscipleAnalyticsServiceFactory.create(builder.apiModule));
    this.postAnalyticsMembersInjector = uk.co.valroro.application.analytics.PostAnalyticsMembersInjector.create(this.eventTrackerProvider, this.discipleAnalyticsServiceProvider, this.taplyticsTrackerProvider);
    // The factory takes eventTrackerProvider alongside an injector that also holds it. Eleven
    // injectors, across activities, adapters, fragments and presenters, share this PostAnalytics.
    this.postAnalyticsProvider = ScopedProvider.create(uk.co.valroro.application.analytics.PostAnalyticsFactory.create(this.postAnalyticsMembersInjector, this.eventTrackerProvider));
    this.postOnWallActivityMembersInjector = uk.co.valroro.activity.PostOnWallActivityMembersInjector.create(this.baseActivityMembersInjector, this.createPostServiceProvider, this.createCommentServiceProvider, this.retrieveUploadParametersServiceProvider, this.repostServiceProvider, this.navigationHelperProvider, this.postAnalyticsProvider, this.networkCheckerProvider, this.uiSectionManagerProvider, this.configurationServiceUncachedProvider);
    this.startupActivityMembersInjector = uk.co.valroro.activity.StartupActivityMembersInjector.create(this.baseActivityMembersInjector, this.startupServiceProvider, this.configurationServiceUncachedProvider, this.navigationHelperProvider, this.pnManagerProvider, this.subscriptionStatusManagerProvider, this.uiSectionManagerProvider, this.userHelperProvider);
    // Comes from ApiModule, like the avatar binding; GetMailingListService fills its discipleApi
    // in init through inject(GetMailingListService). Only UpdateUserActivity's injector takes this
    // provider.
    this.getMailingListServiceProvider = ScopedProvider.create(uk.co.valroro.application.GetMailingListServiceFactory.create(builder.apiModule));
    this.toastFactoryProvider = ScopedProvider.create(uk.co.valroro.application.ProvideStringHelperFactory.create(builder.applicationModule));
    this.imageLoaderProvider = ScopedProvider.create(uk.co.valroro.application.ProvideEventTrackerFactory.create(builder.applicationModule));
    this.imageHelpersProvider = ScopedProvider.create(uk.co.valroro.application.ProvideNetworkHelperFactory.create(builder.applicationModule));
    // One CustomFieldsService is shared by UpdateUserActivity, ProfileFragment and
    // UserProfileFragment.
    this.customFieldsServiceMembersInjector = uk.co.valroro.api.service.CustomFieldsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.CustomUserFields, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.customFieldsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CustomFieldsService_Factory.create(this.customFieldsServiceMembersInjector));
    // Takes the base injector as is and adds the api and the application.
    this.completeOnboardingServiceMembersInjector = uk.co.valroro.api.service.CompleteOnboardingService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.applicationProvider);
    this.completeOnboardingServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CompleteOnboardingService_Factory.create(this.completeOnboardingServiceMembersInjector));
    // Adds thirteen providers to BaseActivity's. The avatar upload service it receives is the same
    // one NavigationActivity and ProfileFragment receive.
    this.updateUserActivityMembersInjector = uk.co.valroro.activity.UpdateUserActivityMembersInjector.create(this.baseActivityMembersInjector, this.getMailingListServiceProvider, this.avatarUploadServiceProvider, this.navigationHelperProvider, this.updateUserAccountServiceProvider, this.toastFactoryProvider, this.imageLoaderProvider, this.appAnalyticsProvider, this.discipleApiProvider, this.imageHelpersProvider, this.customFieldsServiceProvider, this.completeOnboardingServiceProvider, this.subscriptionStatusManagerProvider, this.activityResultRouterProvider);
    // The only service injector here that is given the OkHttp client. VideoPlayerActivity and
    // SimpleExoPlayerViewHolder share the resulting service.
    this.videoUrlServiceMembersInjector = uk.co.valroro.api.service.VideoUrlService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.okHttpClientProvider);
    this.videoUrlServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.VideoUrlService_Factory.create(this.videoUrlServiceMembersInjector));
    this.videoAdUrlServiceMembersInjector = uk.co.valroro.api.service.VideoAdUrlService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.videoAdUrlServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.VideoAdUrlService_Factory.create(this.videoAdUrlServiceMembersInjector));
    this.videoPlayerActivityMembersInjector = uk.co.valroro.activity.VideoPlayerActivityMembersInjector.create(this.baseActivityMembersInjector, this.videoUrlServiceProvider, this.videoAdUrlServiceProvider, this.postAnalyticsProvider);
    this.discipleHubotChatApiProvider = ScopedProvider.create(uk.co.valroro.application.DiscipleHubotChatApiFactory.create(builder.apiModule, this.restAdapterProvider));
    // HubotChatSession needs the Hubot chat API and the configuration service, both set above;
    // only ViewLiveStreamActivity takes it.
    this.hubotChatSessionProvider = ScopedProvider.create(uk.co.valroro.realtime.HubotChatSessionFactory.create(this.discipleHubotChatApiProvider, this.configurationServiceUncachedProvider));
    // The one place that reads builder.pubnubFactory. build fills in a default PubnubFactory, so
    // the field is never null when reached through build.
    this.pubnubProvider = ScopedProvider.create(uk.co.valroro.application.PubnubProviderFactory.create(builder.pubnubFactory, this.configurationServiceUncachedProvider, this.userHelperProvider));
    this.commentAnalyticsProvider = ScopedProvider.create(uk.co.valroro.application.analytics.CommentAnalyticsFactory.create(this.eventTrackerProvider));
    this.viewLiveStreamActivityMembersInjector = uk.co.valroro.activity.ViewLiveStreamActivityMembersInjector.create(this.baseActivityMembersInjector, this.hubotChatSessionProvider, this.pubnubProvider, this.configurationServiceUncachedProvider, this.commentAnalyticsProvider, this.subscriptionStatusManagerProvider);
    // Built from the same parser as UiSectionManager. Welcome, application, settings, registration
    // and subscription-status injectors read it.
    this.jsonConfigurationProvider = ScopedProvider.create(uk.co.valroro.application.ProvideJsonConfigurationFactory.create(builder.applicationModule, this.jsonConfigurationParserProvider));
    this.welcomeActivityMembersInjector = uk.co.valroro.activity.WelcomeActivityMembersInjector.create(this.baseActivityMembersInjector, this.navigationHelperProvider, this.appAnalyticsProvider, this.jsonConfigurationProvider, this.configurationServiceUncachedProvider, this.networkCheckerProvider);
    // From ApiModule; StickersService injects itself in init. ItemListActivity and
    // StickersPagerFragment share the scoped instance.
    this.stickersServiceProvider = ScopedProvider.create(uk.co.valroro.application.StickersServiceFactory.create(builder.apiModule));
    // Purser comes from the shared rest adapter and reaches the archive, sticker and purchase
    // screens and AddCommentPresenter.
    this.purserApiProvider = ScopedProvider.create(uk.co.valroro.application.PurserApiFactory.create(builder.apiModule, this.restAdapterProvider));
    this.appEventsLoggerProvider = ScopedProvider.create(uk.co.valroro.application.FacebookSdkFactory.create(builder.apiModule, this.contextProvider));
    // RxAppCompatActivity gets a no-op, so ItemListActivity skips BaseActivity's injector and
    // receives only these three providers.
    this.itemListActivityMembersInjector = uk.co.valroro.activity.diagnostics.ItemListActivityMembersInjector.create((MembersInjector) MembersInjectors.<com.trello.rxlifecycle.components.support.RxAppCompatActivity>noOp(), this.stickersServiceProvider, this.purserApiProvider, this.appEventsLoggerProvider);
    // Adapters built on ModelListAdapter use a no-op for that base, so only the providers listed
    // on each line are used.
    this.conversationAdapterMembersInjector = uk.co.valroro.adapter.ConversationAdapterMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.adapter.ModelListAdapter<uk.co.valroro.adapter.ConversationAdapter.ViewHolder, uk.co.valroro.model.Conversation>>noOp(), this.conversationMessagesLoaderProvider);
    this.eventAdapterMembersInjector = uk.co.valroro.adapter.EventAdapterMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.adapter.ModelListAdapter<uk.co.valroro.adapter.EventAdapter.ViewHolder, uk.co.valroro.model.Event>>noOp(), this.navigationHelperProvider, this.appAnalyticsProvider);
    // A no-input factory. MusicTrackAdapter and MusicTracksFragment share the one bus.
    this.archiveItemBusProvider = ScopedProvider.create(uk.co.valroro.application.ArchiveItemBusFactory.INSTANCE);
    this.musicTrackAdapterMembersInjector = uk.co.valroro.adapter.MusicTrackAdapterMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.adapter.ModelListAdapter<uk.co.valroro.adapter.MusicTrackAdapter.ViewHolder, uk.co.valroro.model.ArchiveItem>>noOp(), this.archiveItemBusProvider);
    this.participantAdapterMembersInjector = uk.co.valroro.adapter.ParticipantAdapterMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.adapter.ModelListAdapter<uk.co.valroro.adapter.ParticipantAdapter.ViewHolder, uk.co.valroro.model.Participant>>noOp(), this.navigationHelperProvider);
    // Both poll services below come from this one DisciplePollApi, which CommentFragment's
    // injector also receives directly.
    this.disciplePollApiProvider = ScopedProvider.create(uk.co.valroro.application.DisciplePollApiFactory.create(builder.apiModule, this.restAdapterProvider));
    // PostPollService extends BaseService directly, and here the base injector is passed uncast.
    // WallPostsAdapter and CommentFragment share the one instance.
    this.postPollServiceMembersInjector = uk.co.valroro.api.service.PostPollService_MembersInjector.create(this.baseServiceMembersInjector, this.disciplePollApiProvider);
    this.postPollServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PostPollService_Factory.create(this.postPollServiceMembersInjector));
    this.voteOnPollServiceMembersInjector = uk.co.valroro.api.service.VoteOnPollService_MembersInjector.create(this.baseServiceMembersInjector, this.disciplePollApiProvider);
    this.voteOnPollServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.VoteOnPollService_Factory.create(this.voteOnPollServiceMembersInjector));
    // CreateLikeService and the DeleteLikeService below each reach WallPostsAdapter,
    // ExoPlayerVODFragment, ArticleBarPresenter and CommentFragment.
    this.createLikeServiceMembersInjector = uk.co.valroro.api.service.CreateLikeService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.CreateLikeResponse, uk.co.valroro.api.request.LikeParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.createLikeServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreateLikeService_Factory.create(this.createLikeServiceMembersInjector));
    this.deleteLikeServiceMembersInjector = uk.co.valroro.api.service.DeleteLikeService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.request.LikeParams, uk.co.valroro.api.request.LikeParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.deleteLikeServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.DeleteLikeService_Factory.create(this.deleteLikeServiceMembersInjector));
    this.deleteCommentServiceMembersInjector = uk.co.valroro.api.service.DeleteCommentService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.deleteCommentServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.DeleteCommentService_Factory.create(this.deleteCommentServiceMembersInjector));
    // ShareLinkService is shared by WallPostsAdapter, ExoPlayerVODFragment and CommentFragment.
    this.shareLinkServiceMembersInjector = uk.co.valroro.api.service.ShareLinkService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.shareLinkServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ShareLinkService_Factory.create(this.shareLinkServiceMembersInjector));
    this.reportPostServiceMembersInjector = uk.co.valroro.api.service.ReportPostService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.reportPostServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ReportPostService_Factory.create(this.reportPostServiceMembersInjector));
    this.deletePostServiceMembersInjector = uk.co.valroro.api.service.DeletePostService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.deletePostServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.DeletePostService_Factory.create(this.deletePostServiceMembersInjector));
    // Needs the delete and report post services set just above. PostActionsFactory on the next
    // line builds postHelperProvider from this injector.
    this.postHelperMembersInjector = uk.co.valroro.helpers.PostActionsMembersInjector.create(this.navigationHelperProvider, this.deletePostServiceProvider, this.reportPostServiceProvider, this.discipleApiProvider, this.uiSectionManagerProvider, this.postAnalyticsProvider);
    this.postHelperProvider = ScopedProvider.create(uk.co.valroro.helpers.PostActionsFactory.create(this.postHelperMembersInjector));
    this.articlePresenterProvider = ScopedProvider.create(uk.co.valroro.application.ProvideArticleViewFactoryFactory.create(builder.applicationModule));
    // WithIdListAdapter and WithId add nothing. The eighteen providers here cover polls, likes,
    // comments, sharing, reporting and deletion.
    this.wallPostsAdapterMembersInjector = uk.co.valroro.adapter.WallPostsAdapterMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.adapter.WithIdListAdapter<uk.co.valroro.model.Post>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.postPollServiceProvider, this.voteOnPollServiceProvider, this.taplyticsTrackerProvider, this.createLikeServiceProvider, this.deleteLikeServiceProvider, this.createCommentServiceProvider, this.deleteCommentServiceProvider, this.shareLinkServiceProvider, this.navigationHelperProvider, this.reportPostServiceProvider, this.deletePostServiceProvider, this.postAnalyticsProvider, this.appAnalyticsProvider, this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider, this.userHelperProvider, this.postHelperProvider, this.articlePresenterProvider);
    // RecyclerView.ViewHolder contributes nothing, so each holder injector here starts from a
    // no-op.
    this.simpleExoPlayerViewHolderMembersInjector = uk.co.valroro.adapter.VideoPlayerMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v7.widget.RecyclerView.ViewHolder>noOp(), this.videoUrlServiceProvider);
    this.postElementWebHolderMembersInjector = uk.co.valroro.adapter.NavMenuMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v7.widget.RecyclerView.ViewHolder>noOp(), this.pnManagerProvider, this.postAnalyticsProvider, this.uiSectionManagerProvider, this.subscriptionStatusManagerProvider);
    this.navDrawerAdapterMembersInjector = uk.co.valroro.adapter.NavigationDrawerAdapterMembersInjector.create((MembersInjector) MembersInjectors.<android.widget.ArrayAdapter<uk.co.valroro.model.NavigationDrawerElement>>noOp(), this.socialNavigationProviderProvider, this.configurationServiceUncachedProvider);
    this.subscriptionPaywallHolderMembersInjector = uk.co.valroro.adapter.ViewHolderMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v7.widget.RecyclerView.ViewHolder>noOp(), this.subscriptionStatusManagerProvider, this.appAnalyticsProvider);
    // adapter.poll.Permission is given only userSessionTrackerProvider, through
    // ProviderMembersInjector.
    this.permissionMembersInjector = uk.co.valroro.adapter.poll.ProviderMembersInjector.create(this.userSessionTrackerProvider);
    this.commentAdapterMembersInjector = uk.co.valroro.adapter.CommentAdapterMembersInjector.create((MembersInjector) MembersInjectors.<android.widget.ArrayAdapter<uk.co.valroro.model.Comment>>noOp(), this.socialNavigationProviderProvider, this.postHelperProvider);
    // No provider takes this injector. It is used only by inject(ArchiveSearchService), which the
    // service calls from init, while archiveSearchServiceProvider comes from ApiModule.
    this.archiveSearchServiceMembersInjector = uk.co.valroro.api.service.ArchiveSearchService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.ArchiveItems, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // Serves both inject(ArticleAssetService) and articleAssetServiceProvider, which is built from
    // it much further down.
    this.articleAssetServiceMembersInjector = uk.co.valroro.api.service.ArticleAssetService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.ArticleAsset, java.lang.Long>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // AbstractRxSubject adds nothing, so this injector sets only discipleApi, which
    // AvatarUploadService's upload and setAvatar call.
    this.avatarUploadServiceMembersInjector = uk.co.valroro.api.service.AvatarUploadService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.subject.AbstractRxSubject<uk.co.valroro.api.service.AvatarUploadService.AvatarUploadStatus>>noOp(), this.discipleApiProvider);
    this.customUserValuesServiceMembersInjector = uk.co.valroro.api.service.CustomUserValuesService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.userHelperProvider);
    this.discipleAnalyticsApiProvider = ScopedProvider.create(uk.co.valroro.application.DiscipleAnalyticsApiFactory.create(builder.apiModule, this.restAdapterProvider));
    // Has no base-type injector, and is used only by inject(DiscipleAnalyticsService).
    this.discipleAnalyticsServiceMembersInjector = uk.co.valroro.api.service.DiscipleAnalyticsService_MembersInjector.create(this.discipleAnalyticsApiProvider);
    this.eventsServiceMembersInjector = uk.co.valroro.api.service.EventsService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    // The Kotlin services from here to LegalDocumentsService call inject from init, so these
    // injectors run on each construction through the matching inject method.
    this.getMailingListServiceMembersInjector = uk.co.valroro.api.service.GetMailingListService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.GetMailingListResponse, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // Built from the api, the Application and the user helper, the three fields that
    // GoogleRegisterService marks @Inject.
    this.googleRegisterServiceMembersInjector = uk.co.valroro.api.service.GoogleRegisterService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.RegisterResponse, uk.co.valroro.api.request.GoogleRegisterRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.userHelperProvider);
    // Passes the base injector uncast, in line with GoogleSignInService's BaseService parent. Its
    // userAccountService is the shared one, so update() after sign-in runs on the instance other
    // injectors hold.
    this.googleSignInServiceMembersInjector = uk.co.valroro.api.service.GoogleSignInService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.applicationProvider, this.userAccountServiceProvider);
    this.groupCancelJoinRequestServiceMembersInjector = uk.co.valroro.api.service.GroupCancelJoinRequestService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // The join, leave, cancel-request and members services each get a scoped provider further
    // down, built from these injectors.
    this.groupJoinServiceMembersInjector = uk.co.valroro.api.service.GroupJoinService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.GroupJoinResponse, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.groupLeaveServiceMembersInjector = uk.co.valroro.api.service.GroupLeaveService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.groupMembersServiceMembersInjector = uk.co.valroro.api.service.GroupMembersService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.GroupMembersResponse, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.groupServiceMembersInjector = uk.co.valroro.api.service.GroupService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Group, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // Recast to UncachedService<Groups, Object>, in line with GroupsService's Any? param.
    this.groupsServiceMembersInjector = uk.co.valroro.api.service.GroupsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Groups, java.lang.Object>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // Built from the api and the Application. legalDocumentsServiceProvider is made from this
    // injector, and RegisterUserFragment and LegalFragment share it.
    this.legalDocumentsServiceMembersInjector = uk.co.valroro.api.service.LegalDocumentsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, uk.co.valroro.api.request.LegalDocumentUpdateRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider);
    this.musicAlbumsServiceMembersInjector = uk.co.valroro.api.service.MusicAlbumsService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    // Used only by inject(RegisterAnonymousUserService), which the service calls from init; the
    // scoped registerAnonymousUserServiceProvider comes from ApiModule instead.
    this.registerAnonymousUserServiceMembersInjector = uk.co.valroro.api.service.RegisterAnonymousUserService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.stickersApiProvider = ScopedProvider.create(uk.co.valroro.application.StickersApiFactory.create(builder.apiModule, this.restAdapterProvider));
    // Passes the base injector uncast and adds only the stickers API.
    this.stickersServiceMembersInjector = uk.co.valroro.api.service.StickersService_MembersInjector.create(this.baseServiceMembersInjector, this.stickersApiProvider);
    this.deepLinkHandlerMembersInjector = uk.co.valroro.deeplink.DeepLinkInjector.create(this.notificationCountHolderProvider);
    // One DeepLinkHandler is shared by the application, NavigationDrawerFragment and
    // GroupDashboardFragment.
    this.deepLinkHandlerProvider = ScopedProvider.create(uk.co.valroro.deeplink.DeepLinkProvider.create(this.deepLinkHandlerMembersInjector));
    // Application gets a no-op base. The application object receives ten providers and reads
    // deepLinkHandlerProvider, so this line has to follow the deep-link lines.
    this.discipleApplicationMembersInjector = uk.co.valroro.application.DiscipleApplicationInjector.create((MembersInjector) MembersInjectors.<android.app.Application>noOp(), this.userAccountServiceProvider, this.userSessionTrackerProvider, this.discipleApiProvider, this.imageLoaderProvider, this.taplyticsTrackerProvider, this.appEventsLoggerProvider, this.serviceHelperProvider, this.configurationServiceUncachedProvider, this.jsonConfigurationProvider, this.deepLinkHandlerProvider);
    // Serves inject(FacebookEventLogger) and, a few lines down, facebookEventLoggerProvider.
    this.facebookEventLoggerMembersInjector = uk.co.valroro.application.FacebookEventLoggerInjector.create(this.appEventsLoggerProvider, this.userHelperProvider);
    this.suggestionResultMembersInjector = uk.co.valroro.atmention.ApiMembersInjector.create((MembersInjector) MembersInjectors.<com.trello.rxlifecycle.components.support.RxFragment>noOp(), this.discipleApiProvider);
    // BroadcastReceiver gets a no-op. The receiver shares the conversation loader, notification
    // count holder and push-notification holder with the screens that show them.
    this.gcmReceiverNewMembersInjector = uk.co.valroro.deeplink.push.PushReceiverInjector.create((MembersInjector) MembersInjectors.<android.content.BroadcastReceiver>noOp(), this.conversationMessagesLoaderProvider, this.notificationCountHolderProvider, this.pushNotificationHolderProvider, this.socialNavigationProviderProvider, this.pnManagerProvider);
    this.bandwidthDialogFragmentMembersInjector = uk.co.valroro.dialog.BandwidthDialogFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.liveStreamerProvider, this.rollingAverageProvider);
    this.ignoreUserServiceMembersInjector = uk.co.valroro.api.service.IgnoreUserService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.IgnoreUserResponse, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // Only FMBlockUserDialogFragment's injector, on the next line, takes this service.
    this.ignoreUserServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.IgnoreUserService_Factory.create(this.ignoreUserServiceMembersInjector));
    this.fMBlockUserDialogFragmentMembersInjector = uk.co.valroro.dialog.FMBlockUserDialogFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.app.DialogFragment>noOp(), this.navigationHelperProvider, this.ignoreUserServiceProvider, this.toastFactoryProvider);
    // Placed after FMBlockUserDialogFragment's injector, which does not need it, and before the
    // BuyArchiveDialogFragment and StickerPackDetailsDialog injectors, which read it.
    this.facebookEventLoggerProvider = ScopedProvider.create(uk.co.valroro.application.FacebookEventLoggerFactory.create(this.facebookEventLoggerMembersInjector));
    this.buyArchiveDialogFragmentMembersInjector = uk.co.valroro.dialog.BuyArchiveDialogFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.discipleApiProvider, this.purserApiProvider, this.appEventsLoggerProvider, this.facebookEventLoggerProvider);
    // Only EmailConfirmationDialog's injector reads this API.
    this.emailConfirmationApiProvider = ScopedProvider.create(uk.co.valroro.application.EmailConfirmationApiFactory.create(builder.apiModule, this.restAdapterProvider));
    this.emailConfirmationDialogMembersInjector = uk.co.valroro.dialog.EmailConfirmationDialogMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.emailConfirmationApiProvider);
    this.subscriptionDialogMembersInjector = uk.co.valroro.dialog.SubscriptionDialogMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider, this.startupServiceProvider);
    this.postSettingsDialogMembersInjector = uk.co.valroro.dialog.PostSettingsDialogMembersInjector.create((MembersInjector) MembersInjectors.<android.app.DialogFragment>noOp(), this.userHelperProvider);
    this.stickerPackDetailsDialogMembersInjector = uk.co.valroro.dialog.StickerPackDetailsDialogMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.appEventsLoggerProvider, this.facebookEventLoggerProvider, this.purserApiProvider, this.discipleApiProvider);
    // The base for ArchiveItemsFragment's injector. BaseListFragment and WithId add nothing to it.
    this.baseArchiveItemsFragmentMembersInjector = uk.co.valroro.fragment.BaseArchiveItemsFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.ArchiveItem>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.purserApiProvider, this.subscriptionStatusManagerProvider, this.appAnalyticsProvider, this.uiSectionManagerProvider);
    // Fragment gets a no-op. BaseFragment's four providers are the first layer for many fragment
    // injectors here, FmPagerFragment's among them through PagerFragment, and for the
    // ContentFragment and WelcomeImageFragment inject methods.
    this.baseFragmentMembersInjector = uk.co.valroro.fragment.BaseFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.navigationHelperProvider, this.userHelperProvider, this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider);
    this.eventViewFragmentMembersInjector = uk.co.valroro.fragment.EventViewFragmentMembersInjector.create(this.baseFragmentMembersInjector, this.appAnalyticsProvider);
    // Uses a no-op for Fragment rather than BaseFragment's injector, so ExoPlayerFragment gets
    // only these four providers.
    this.exoPlayerFragmentMembersInjector = uk.co.valroro.fragment.ExoPlayerFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.appAnalyticsProvider, this.userHelperProvider, this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider);
    // PostService gets the shared PostDatabase as well as the api.
    this.postServiceMembersInjector = uk.co.valroro.api.service.PostService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Post, java.lang.Long>>delegatingTo(this.baseServiceMembersInjector), this.postDatabaseProvider, this.discipleApiProvider);
    this.postServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PostService_Factory.create(this.postServiceMembersInjector));
    // Builds on BaseFragment's injector. The WelcomeUrlVideoFragment injector and the
    // WelcomeAssetsVideoFragment inject method build on this one.
    this.exoPlayerVODFragmentMembersInjector = uk.co.valroro.fragment.ExoPlayerVODFragmentMembersInjector.create(this.baseFragmentMembersInjector, this.createLikeServiceProvider, this.deleteLikeServiceProvider, this.postServiceProvider, this.taplyticsTrackerProvider, this.navigationHelperProvider, this.shareLinkServiceProvider, this.appAnalyticsProvider, this.uiSectionManagerProvider, this.userHelperProvider);
    this.searchPeopleServiceMembersInjector = uk.co.valroro.api.service.SearchPeopleService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Participants, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.userHelperProvider);
    this.searchPeopleServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.SearchPeopleService_Factory.create(this.searchPeopleServiceMembersInjector));
    this.fmAddFriendFragmentMembersInjector = uk.co.valroro.fragment.FmAddFriendFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.Participant>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.searchPeopleServiceProvider, this.createConversationServiceProvider, this.sendFriendRequestServiceProvider);
    this.conversationServiceMembersInjector = uk.co.valroro.api.service.ConversationService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Conversation, java.lang.Long>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.conversationDatabaseProvider);
    this.conversationServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ConversationService_Factory.create(this.conversationServiceMembersInjector));
    this.conversationsServiceMembersInjector = uk.co.valroro.api.service.ConversationsService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.conversationDatabaseProvider);
    this.conversationsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ConversationsService_Factory.create(this.conversationsServiceMembersInjector));
    // Needs conversationsServiceProvider, set two lines above.
    this.createMessageServiceMembersInjector = uk.co.valroro.api.service.CreateMessageService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Message, uk.co.valroro.api.CreateMessageParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.conversationsServiceProvider);
    this.createMessageServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CreateMessageService_Factory.create(this.createMessageServiceMembersInjector));
    this.fmChatFragmentMembersInjector = uk.co.valroro.fragment.FmChatFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.Message>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.conversationServiceProvider, this.messagesServiceProvider, this.createMessageServiceProvider, this.conversationMessagesLoaderProvider, this.userHelperProvider, this.pushNotificationHolderProvider);
    // Fragment gets a no-op. This one-provider injector is the base for several social, login,
    // onboarding and settings fragments and, through BaseRefreshFragment, for the wall-post
    // fragments.
    this.subscriptionFragmentMembersInjector = uk.co.valroro.fragment.SubscriptionFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.subscriptionStatusManagerProvider);
    this.friendRequestsServiceMembersInjector = uk.co.valroro.api.service.FriendRequestsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.FriendRequests, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.friendRequestsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.FriendRequestsService_Factory.create(this.friendRequestsServiceMembersInjector));
    this.friendsServiceMembersInjector = uk.co.valroro.api.service.FriendsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Friends, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.friendsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.FriendsService_Factory.create(this.friendsServiceMembersInjector));
    // Gets the shared FriendsService as well as the api.
    this.acceptFriendRequestServiceMembersInjector = uk.co.valroro.api.service.AcceptFriendRequestService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Participant, uk.co.valroro.model.Participant>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.friendsServiceProvider);
    this.acceptFriendRequestServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.AcceptFriendRequestService_Factory.create(this.acceptFriendRequestServiceMembersInjector));
    this.ignoreFriendRequestServiceMembersInjector = uk.co.valroro.api.service.IgnoreFriendRequestService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Participant, uk.co.valroro.model.Participant>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.ignoreFriendRequestServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.IgnoreFriendRequestService_Factory.create(this.ignoreFriendRequestServiceMembersInjector));
    // Reached through BaseRefreshFragment and SubscriptionFragment's injector, it adds six
    // providers, both notification holders among them.
    this.fmFriendRequestsFragmentMembersInjector = uk.co.valroro.fragment.FmFriendRequestsFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseRefreshFragment>delegatingTo(this.subscriptionFragmentMembersInjector), this.navigationHelperProvider, this.friendRequestsServiceProvider, this.acceptFriendRequestServiceProvider, this.ignoreFriendRequestServiceProvider, this.notificationCountHolderProvider, this.pushNotificationHolderProvider);
    this.fmFriendsFragmentMembersInjector = uk.co.valroro.fragment.FmFriendsFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseRefreshFragment>delegatingTo(this.subscriptionFragmentMembersInjector), this.friendsServiceProvider, this.navigationHelperProvider, this.createConversationServiceProvider);
    this.fmMessagesFragmentMembersInjector = uk.co.valroro.fragment.FmMessagesFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.Conversation>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.conversationsServiceProvider, this.conversationMessagesLoaderProvider, this.friendsServiceProvider);
    this.fmNewMessageFragmentMembersInjector = uk.co.valroro.fragment.FmNewMessageFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.FriendItem>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.friendsServiceProvider, this.createConversationServiceProvider);
    this.liveStreamChatFragmentMembersInjector = uk.co.valroro.fragment.LiveStreamChatFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.configurationServiceUncachedProvider);
    // Built from the api and the application. MagazineFragment is the only reader.
    this.magazineServiceMembersInjector = uk.co.valroro.api.service.MagazineService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.MagazineResponse, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider);
    this.magazineServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MagazineService_Factory.create(this.magazineServiceMembersInjector));
    this.magazineFragmentMembersInjector = uk.co.valroro.fragment.MagazineFragmentMembersInjector.create(this.subscriptionFragmentMembersInjector, this.magazineServiceProvider, this.socialNavigationProviderProvider, this.configurationServiceUncachedProvider, this.uiSectionManagerProvider);
    this.musicTracksServiceMembersInjector = uk.co.valroro.api.service.MusicTracksService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.musicTracksServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MusicTracksService_Factory.create(this.musicTracksServiceMembersInjector));
    this.musicTracksFragmentMembersInjector = uk.co.valroro.fragment.MusicTracksFragmentInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.ArchiveItem>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.musicTracksServiceProvider, this.archiveItemBusProvider, this.articlePresenterProvider);
    // Builds on BaseFragment and adds nine providers, the deep-link handler and startup service
    // among them.
    this.navigationDrawerFragmentMembersInjector = uk.co.valroro.fragment.NavigationDrawerFragmentInjector.create(this.baseFragmentMembersInjector, this.userSessionTrackerProvider, this.notificationCountHolderProvider, this.socialNavigationProviderProvider, this.networkCheckerProvider, this.uiSectionManagerProvider, this.deepLinkHandlerProvider, this.startupServiceProvider, this.userHelperProvider);
    this.logoutServiceMembersInjector = uk.co.valroro.api.service.LogoutService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<java.lang.Void, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.logoutServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.LogoutService_Factory.create(this.logoutServiceMembersInjector));
    // Gathers the logout, friends, GCM registrar, subscription status, googleSignInHelper and
    // user-helper bindings. PayWallFragment and UserSettingsFragment share the result.
    this.appDataClearerMembersInjector = uk.co.valroro.application.InjectedMembersInjector.create(this.logoutServiceProvider, this.friendsServiceProvider, this.gcmRegistrarProvider, this.subscriptionStatusManagerProvider, this.googleSignInHelperProvider, this.userHelperProvider);
    this.appDataClearerProvider = ScopedProvider.create(uk.co.valroro.application.InjectedFactory.create(this.appDataClearerMembersInjector));
    this.payWallFragmentMembersInjector = uk.co.valroro.fragment.PayWallFragment_MembersInjector.create(this.baseFragmentMembersInjector, this.appAnalyticsProvider, this.configurationServiceUncachedProvider, this.appDataClearerProvider, this.startupServiceProvider, this.subscriptionStatusManagerProvider);
    // Receives the unscoped token provider, so each get it makes asks the module anew.
    this.detailFragmentMembersInjector = uk.co.valroro.fragment.auth.TokenFragmentInjector.create(this.baseFragmentMembersInjector, this.authenticationTokenProvider);
    // RxFragment gets a no-op, so this injector sets only subscription status, configuration and
    // the user helper.
    this.addCommentFragmentMembersInjector = uk.co.valroro.fragment.SubscriptionConfigFragmentInjector.create((MembersInjector) MembersInjectors.<com.trello.rxlifecycle.components.support.RxFragment>noOp(), this.subscriptionStatusManagerProvider, this.configurationServiceUncachedProvider, this.userHelperProvider);
    this.fmPagerFragmentMembersInjector = uk.co.valroro.fragment.FmPagerFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.PagerFragment>delegatingTo(this.baseFragmentMembersInjector), this.notificationCountHolderProvider, this.friendRequestsServiceProvider);
    this.immersiveWallFragmentMembersInjector = uk.co.valroro.fragment.PostsFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.Post>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.postsServiceProvider, this.pnManagerProvider);
    // Gets the shared UserAccountService as well as the api and the application.
    this.magicSessionsServiceMembersInjector = uk.co.valroro.api.service.MagicSessionsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<java.lang.Object, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.userAccountServiceProvider);
    this.magicSessionsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MagicSessionsService_Factory.create(this.magicSessionsServiceMembersInjector));
    this.magicLinkCodeFragmentMembersInjector = uk.co.valroro.fragment.MagicSessionsFragmentMembersInjector.create(this.subscriptionFragmentMembersInjector, this.magicSessionsServiceProvider, this.startupServiceProvider, this.userHelperProvider);
    this.magicLinksServiceMembersInjector = uk.co.valroro.api.service.MagicLinksService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<java.lang.String, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider);
    this.magicLinksServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MagicLinksService_Factory.create(this.magicLinksServiceMembersInjector));
    this.magicLinkEmailFragmentMembersInjector = uk.co.valroro.fragment.MagicLinksFragmentMembersInjector.create(this.subscriptionFragmentMembersInjector, this.magicLinksServiceProvider);
    this.mediaBarFragmentMembersInjector = uk.co.valroro.fragment.ConfigurationFragmentInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.configurationServiceUncachedProvider);
    // Uses the MusicAlbumsService injector made much earlier, so that line must stay above this
    // one.
    this.musicAlbumsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.MusicAlbumsService_Factory.create(this.musicAlbumsServiceMembersInjector));
    this.musicAlbumsFragmentMembersInjector = uk.co.valroro.fragment.MusicAlbumsFragmentInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.ArchiveItem>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.musicAlbumsServiceProvider, this.navigationHelperProvider);
    this.retrieveNotificationsBlocksServiceMembersInjector = uk.co.valroro.api.service.RetrieveNotificationsBlocksService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.NotificationBlocksResponse, java.lang.Void>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.retrieveNotificationsBlocksServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RetrieveNotificationsBlocksService_Factory.create(this.retrieveNotificationsBlocksServiceMembersInjector));
    this.updateNotificationBlocksServiceMembersInjector = uk.co.valroro.api.service.UpdateNotificationBlocksService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, uk.co.valroro.api.request.NotificationBlocksRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.updateNotificationBlocksServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.UpdateNotificationBlocksService_Factory.create(this.updateNotificationBlocksServiceMembersInjector));
    // PreferenceFragment gets a no-op. The fragment receives only the two notification-block
    // services.
    this.notificationSettingsFragmentMembersInjector = uk.co.valroro.fragment.NotificationSettingsFragment_MembersInjector.create((MembersInjector) MembersInjectors.<android.support.v14.preference.PreferenceFragment>noOp(), this.retrieveNotificationsBlocksServiceProvider, this.updateNotificationBlocksServiceProvider);
    this.onboardingWebFragmentMembersInjector = uk.co.valroro.fragment.SectionMenuFragment_MembersInjector.create(this.subscriptionFragmentMembersInjector, this.uiSectionManagerProvider, this.networkCheckerProvider, this.jsonConfigurationProvider, this.configurationServiceUncachedProvider);
    this.passwordResetServiceMembersInjector = uk.co.valroro.api.service.PasswordResetService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.passwordResetServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PasswordResetService_Factory.create(this.passwordResetServiceMembersInjector));
    this.resetPasswordFragmentMembersInjector = uk.co.valroro.fragment.ResetPasswordFragment_MembersInjector.create(this.baseFragmentMembersInjector, this.passwordResetServiceProvider, this.imageHelpersProvider);
    this.postDialogFragmentMembersInjector = uk.co.valroro.fragment.PostDialogFragment_MembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.DialogFragment>noOp(), this.userHelperProvider);
    this.postLikeServiceMembersInjector = uk.co.valroro.api.service.PostLikeService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.GetLikesResponse, uk.co.valroro.api.request.GetLikesRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.postLikeServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PostLikeService_Factory.create(this.postLikeServiceMembersInjector));
    // Reached through BaseRefreshFragment and SubscriptionFragment's injector. ProfileFragment,
    // WallFragment and UserProfileFragment build on this one.
    this.wallPostsFragmentMembersInjector = uk.co.valroro.fragment.WallPostsFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseRefreshFragment>delegatingTo(this.subscriptionFragmentMembersInjector), this.postsServiceProvider, this.postLikeServiceProvider, this.deletePostServiceProvider, this.reportPostServiceProvider);
    this.recentPostsServiceMembersInjector = uk.co.valroro.api.service.RecentPostsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Posts, uk.co.valroro.api.request.RecentPostsParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.recentPostsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RecentPostsService_Factory.create(this.recentPostsServiceMembersInjector));
    // Builds on WallPostsFragment's injector. It receives the same avatar upload service as
    // NavigationActivity and UpdateUserActivity.
    this.profileFragmentMembersInjector = uk.co.valroro.fragment.RecentPostsFragmentMembersInjector.create(this.wallPostsFragmentMembersInjector, this.recentPostsServiceProvider, this.postAnalyticsProvider, this.customFieldsServiceProvider, this.userAccountServiceProvider, this.avatarUploadServiceProvider, this.userHelperProvider);
    this.registerServiceMembersInjector = uk.co.valroro.api.service.RegisterService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.applicationProvider);
    this.registerServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RegisterService_Factory.create(this.registerServiceMembersInjector));
    // From ApiModule, not from registerAnonymousUserServiceMembersInjector.
    this.registerAnonymousUserServiceProvider = ScopedProvider.create(uk.co.valroro.application.RegisterAnonymousUserServiceFactory.create(builder.apiModule));
    this.loginServiceMembersInjector = uk.co.valroro.api.service.LoginService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.LoginResponse, uk.co.valroro.api.request.LoginParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.userAccountServiceProvider);
    this.loginServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.LoginService_Factory.create(this.loginServiceMembersInjector));
    this.loginFacebookServiceMembersInjector = uk.co.valroro.api.service.LoginFacebookService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.LoginResponse, uk.co.valroro.api.request.LoginFacebookRequest>>delegatingTo(this.baseServiceMembersInjector), this.applicationProvider, this.discipleApiProvider, this.userAccountServiceProvider);
    this.loginFacebookServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.LoginFacebookService_Factory.create(this.loginFacebookServiceMembersInjector));
    this.registerFacebookServiceMembersInjector = uk.co.valroro.api.service.RegisterFacebookService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.api.response.RegisterResponse, uk.co.valroro.api.request.RegisterFacebookRequest>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider, this.applicationProvider, this.userHelperProvider);
    this.registerFacebookServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.RegisterFacebookService_Factory.create(this.registerFacebookServiceMembersInjector));
    // Made from the LegalDocumentsService injector set far above. It has to come before the
    // RegisterUserFragment and LegalFragment injectors that read it.
    this.legalDocumentsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.LegalDocumentsService_Factory.create(this.legalDocumentsServiceMembersInjector));
    // Builds on BaseFragment and adds fourteen providers, covering registration, login and legal
    // documents.
    this.registerUserFragmentMembersInjector = uk.co.valroro.fragment.SignUpFragmentMembersInjector.create(this.baseFragmentMembersInjector, this.registerServiceProvider, this.registerAnonymousUserServiceProvider, this.loginServiceProvider, this.gcmRegistrarProvider, this.appAnalyticsProvider, this.loginFacebookServiceProvider, this.registerFacebookServiceProvider, this.toastFactoryProvider, this.discipleApiProvider, this.googleSignInHelperProvider, this.userAccountServiceProvider, this.startupServiceProvider, this.legalDocumentsServiceProvider, this.jsonConfigurationProvider);
    this.stickerPackFragmentMembersInjector = uk.co.valroro.fragment.PurserFragmentMembersInjector.create((MembersInjector) MembersInjectors.<android.support.v4.app.Fragment>noOp(), this.purserApiProvider, this.appEventsLoggerProvider);
    this.stickersPagerFragmentMembersInjector = uk.co.valroro.fragment.StickersFragmentMembersInjector.create((MembersInjector) MembersInjectors.<com.trello.rxlifecycle.components.support.RxFragment>noOp(), this.stickersServiceProvider, this.purserApiProvider);
    this.legalFragmentMembersInjector = uk.co.valroro.fragment.SettingsFragmentMembersInjector.create(this.subscriptionFragmentMembersInjector, this.legalDocumentsServiceProvider, this.userAccountServiceProvider, this.networkCheckerProvider, this.jsonConfigurationProvider, this.configurationServiceUncachedProvider);
    // Gets the shared PostDatabase. WallFragment's injector is the only reader of the resulting
    // provider.
    this.postsWithHashtagServiceMembersInjector = uk.co.valroro.api.service.PostsWithHashtagService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.postDatabaseProvider);
    this.postsWithHashtagServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.PostsWithHashtagService_Factory.create(this.postsWithHashtagServiceMembersInjector));
    this.wallFragmentMembersInjector = uk.co.valroro.fragment.HashtagPostsFragmentMembersInjector.create(this.wallPostsFragmentMembersInjector, this.postsServiceProvider, this.postsWithHashtagServiceProvider, this.postAnalyticsProvider, this.configurationServiceUncachedProvider, this.userHelperProvider);
    this.archiveItemsServiceMembersInjector = uk.co.valroro.api.service.ArchiveItemsService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.archiveItemsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ArchiveItemsService_Factory.create(this.archiveItemsServiceMembersInjector));
    this.archiveAllContentServiceMembersInjector = uk.co.valroro.api.service.ArchiveAllContentService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.archiveAllContentServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ArchiveAllContentService_Factory.create(this.archiveAllContentServiceMembersInjector));
    // From ApiModule. ArchiveSearchService fills its discipleApi itself through
    // inject(ArchiveSearchService).
    this.archiveSearchServiceProvider = ScopedProvider.create(uk.co.valroro.application.ArchiveSearchServiceFactory.create(builder.apiModule));
    // Builds on BaseArchiveItemsFragment's injector and adds the four archive services.
    this.archiveItemsFragmentMembersInjector = uk.co.valroro.fragment.ArchiveItemsFragmentMembersInjector.create(this.baseArchiveItemsFragmentMembersInjector, this.archiveFolderServiceProvider, this.archiveItemsServiceProvider, this.archiveAllContentServiceProvider, this.archiveSearchServiceProvider);
    // PreferenceFragmentCompat gets a no-op. UserSettingsFragment reads the endpoint and pubnub
    // bindings directly.
    this.userSettingsFragmentMembersInjector = uk.co.valroro.fragment.settings.UserSettingsFragmentInjector.create((MembersInjector) MembersInjectors.<android.support.v7.preference.PreferenceFragmentCompat>noOp(), this.navigationHelperProvider, this.gcmRegistrarProvider, this.appDataClearerProvider, this.subscriptionStatusManagerProvider, this.endpointProvider, this.pubnubProvider, this.configurationServiceUncachedProvider, this.userHelperProvider, this.jsonConfigurationProvider);
    this.unfriendUserServiceMembersInjector = uk.co.valroro.api.service.UnfriendUserService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.friendsServiceProvider);
    this.unfriendUserServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.UnfriendUserService_Factory.create(this.unfriendUserServiceMembersInjector));
    // UnfollowUserService and FollowUserService each reach only UserProfileFragment's injector.
    this.unfollowUserServiceMembersInjector = uk.co.valroro.api.service.UnfollowUserService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.unfollowUserServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.UnfollowUserService_Factory.create(this.unfollowUserServiceMembersInjector));
    this.followUserServiceMembersInjector = uk.co.valroro.api.service.FollowUserService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<retrofit.client.Response, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.followUserServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.FollowUserService_Factory.create(this.followUserServiceMembersInjector));
    this.simpleUserServiceMembersInjector = uk.co.valroro.api.service.SimpleUserService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Participant, java.lang.Long>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.simpleUserServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.SimpleUserService_Factory.create(this.simpleUserServiceMembersInjector));
    // Builds on WallPostsFragment's injector and adds eleven providers, the shared FriendsService
    // and CreateConversationService among them.
    this.userProfileFragmentMembersInjector = uk.co.valroro.fragment.UserProfileFragmentMembersInjector.create(this.wallPostsFragmentMembersInjector, this.sendFriendRequestServiceProvider, this.unfriendUserServiceProvider, this.acceptFriendRequestServiceProvider, this.unfollowUserServiceProvider, this.followUserServiceProvider, this.friendsServiceProvider, this.simpleUserServiceProvider, this.createConversationServiceProvider, this.recentPostsServiceProvider, this.postAnalyticsProvider, this.customFieldsServiceProvider);
    // Uses the EventsService injector built far above.
    this.eventsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.EventsService_Factory.create(this.eventsServiceMembersInjector));
    this.eventListFragmentMembersInjector = uk.co.valroro.fragment.EventListFragmentMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseListFragment<uk.co.valroro.model.Event>>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.model.WithId>noOp()), this.eventsServiceProvider);
    this.welcomeSubscribeFragmentMembersInjector = uk.co.valroro.fragment.welcome.WelcomeSubscribeFragmentInjector.create(this.baseFragmentMembersInjector, this.appAnalyticsProvider);
    this.httpProxyCacheServerProvider = ScopedProvider.create(uk.co.valroro.application.ProvideVideoCacheFactory.create(builder.applicationModule));
    // Builds on ExoPlayerVODFragment's injector and adds only the scoped proxy cache server.
    this.welcomeUrlVideoFragmentMembersInjector = uk.co.valroro.fragment.welcome.ExoPlayerVODFragmentInjector.create(this.exoPlayerVODFragmentMembersInjector, this.httpProxyCacheServerProvider);
    this.postActionHandlerMembersInjector = uk.co.valroro.handlers.PostActionInjector.create(this.navigationHelperProvider, this.postAnalyticsProvider, this.subscriptionStatusManagerProvider, this.userHelperProvider);
    // inject(PostShareHelper) uses this injector. postShareHelperProvider, far above, is a
    // separate ApplicationModule binding.
    this.postShareHelperMembersInjector = uk.co.valroro.helpers.StreamControllerMembersInjector.create(this.discipleApiProvider, this.appAnalyticsProvider);
    // Both services come from ApiModule and call inject in init. GoogleSignInHelper's injector,
    // two lines down, is the only one given these providers.
    this.googleSignInServiceProvider = ScopedProvider.create(uk.co.valroro.application.GoogleSignInServiceFactory.create(builder.apiModule));
    this.googleRegisterServiceProvider = ScopedProvider.create(uk.co.valroro.application.GoogleRegisterServiceFactory.create(builder.apiModule));
    this.googleSignInHelperMembersInjector = uk.co.valroro.helpers.GoogleAuthMembersInjector.create(this.googleSignInServiceProvider, this.googleRegisterServiceProvider, this.configurationServiceUncachedProvider);
    // UiSection and UiSectionActivity add nothing, so each section injector here starts from a
    // no-op chain.
    this.uiSectionArchiveMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionArchive_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.archiveFolderServiceProvider);
    this.uiSectionArchiveAllContentMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionArchiveAllContent_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.subscriptionStatusManagerProvider);
    this.uiSectionArchiveFolderMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionArchiveFolder_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.discipleApiProvider, this.subscriptionStatusManagerProvider);
    this.uiSectionEventMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionEvent_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.discipleApiProvider);
    this.uiSectionLauncherFragmentMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionLauncherFragment_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionLauncher>noOp(), this.navigationHelperProvider);
    // Used only by inject(UiSectionManager); uiSectionManagerProvider far above is a module
    // binding.
    this.uiSectionManagerMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionManager_MembersInjector.create(this.jsonConfigurationProvider, this.configurationServiceUncachedProvider);
    this.uiSectionMusicAlbumMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionMusicAlbum_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionFragment>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.discipleApiProvider);
    this.uiSectionMusicAlbumActivityMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionMusicAlbumActivity_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSectionActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp()), this.discipleApiProvider);
    this.uiSectionPnMembersInjector = uk.co.valroro.helpers.navmenu.UiSectionPn_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.helpers.navmenu.UiSection>noOp(), this.uiSectionManagerProvider, this.subscriptionStatusManagerProvider);
    this.addCommentPresenterMembersInjector = uk.co.valroro.presenter.CreateCommentPresenterInjector.create(this.createCommentServiceProvider, this.configurationServiceUncachedProvider, this.purserApiProvider, this.postAnalyticsProvider);
    this.attachMediaPresenterMembersInjector = uk.co.valroro.presenter.DiscipleApiPresenterInjector.create(this.discipleApiProvider);
    this.pubnubHolderMembersInjector = uk.co.valroro.streaming.PubnubHolderMembersInjector.create(this.pubnubProvider);
    // Built from the shared Gson. TrackPlayAccountingTaskService and trackingServiceProvider share
    // the queue.
    this.trackPlayQueueProvider = ScopedProvider.create(uk.co.valroro.application.ProvideQueueFactory.create(builder.applicationModule, this.gsonProvider));
    this.trackPlayAccountingTaskServiceMembersInjector = uk.co.valroro.queue.TrackPlayAccountingTaskServiceInjector.create((MembersInjector) MembersInjectors.<android.app.Service>noOp(), this.trackPlayQueueProvider);
    this.playAccountingTaskMembersInjector = uk.co.valroro.queue.PlayAccountingTaskInjector.create(this.discipleApiProvider);
    // Unscoped: each get asks the module again with the scoped queue and the application.
    this.trackingServiceProvider = uk.co.valroro.application.ProvideTrackingEventsFactory.create(builder.applicationModule, this.trackPlayQueueProvider, this.applicationProvider);
    // IntentService gets a no-op. MediaPlayerService shares the FlagEvent with NavigationActivity.
    this.mediaPlayerServiceMembersInjector = uk.co.valroro.service.MediaPlayerServiceMembersInjector.create((MembersInjector) MembersInjectors.<android.app.IntentService>noOp(), this.trackingServiceProvider, this.flagEventProvider);
    this.serviceHelperMembersInjector = uk.co.valroro.service.ServiceHelperMembersInjector.create(this.discipleApiProvider, this.permissionHelper2Provider);
    this.subscriptionManagerMembersInjector = uk.co.valroro.subscription.SubscriptionManagerMembersInjector.create(this.discipleApiProvider, this.userAccountServiceProvider, this.subscriptionStatusManagerProvider);
    // Used only by inject(SubscriptionStatusManager); subscriptionStatusManagerProvider comes from
    // SubscriptionFactory.
    this.subscriptionStatusManagerMembersInjector = uk.co.valroro.subscription.ConfigHolderMembersInjector.create(this.jsonConfigurationProvider, this.configurationServiceUncachedProvider);
    this.reportCommentServiceMembersInjector = uk.co.valroro.api.service.ReportCommentService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider);
    this.reportCommentServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ReportCommentService_Factory.create(this.reportCommentServiceMembersInjector));
    this.articleCommentsFragmentMembersInjector = uk.co.valroro.ui.article.comments.CommentMenuMembersInjector.create(this.baseFragmentMembersInjector, this.postHelperProvider, this.deleteCommentServiceProvider, this.reportCommentServiceProvider, this.networkCheckerProvider);
    this.listCommentsServiceMembersInjector = uk.co.valroro.api.service.ListCommentsService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Comments, uk.co.valroro.api.request.ListCommentsParams>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.listCommentsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ListCommentsService_Factory.create(this.listCommentsServiceMembersInjector));
    this.articleCommentsFragmentPresenterMembersInjector = uk.co.valroro.ui.article.comments.CommentsMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.ui.base.BasePresenter>noOp(), this.listCommentsServiceProvider, this.userHelperProvider, this.deleteCommentServiceProvider);
    // Uses the ArticleAsset injector made much earlier. ArticleBarPresenter's injector is the only
    // reader.
    this.articleAssetServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ArticleAssetService_Factory.create(this.articleAssetServiceMembersInjector));
    this.articleBarPresenterMembersInjector = uk.co.valroro.ui.article.main.ArticleMainMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.ui.base.BasePresenter>noOp(), this.articleAssetServiceProvider, this.createLikeServiceProvider, this.deleteLikeServiceProvider, this.articlePresenterProvider, this.postLikeServiceProvider);
    // ChangeDisplayNameService gets the discipleApi and user-helper providers.
    // ChangeNameDialogFragment receives the service along with the shared user-account service.
    this.changeDisplayNameServiceMembersInjector = uk.co.valroro.api.service.ChangeDisplayNameService_MembersInjector.create(this.baseServiceMembersInjector, this.discipleApiProvider, this.userHelperProvider);
    this.changeDisplayNameServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.ChangeDisplayNameService_Factory.create(this.changeDisplayNameServiceMembersInjector));
    this.changeNameDialogFragmentMembersInjector = uk.co.valroro.ui.dialog.ChangeDisplayNameMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseDialogFragment<uk.co.valroro.model.User>>noOp(), this.changeDisplayNameServiceProvider, this.userAccountServiceProvider, this.userHelperProvider);
    // Uses the GroupsService injector built far above. GroupDashboardFragment is the only reader.
    this.groupsServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupsService_Factory.create(this.groupsServiceMembersInjector));
    this.groupSearchServiceMembersInjector = uk.co.valroro.api.service.GroupSearchService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.Groups, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    // GroupDashboardFragment and SearchActivityHashtag share this GroupSearchService.
    this.groupSearchServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupSearchService_Factory.create(this.groupSearchServiceMembersInjector));
    this.groupDashboardFragmentMembersInjector = uk.co.valroro.ui.groupdashboard.GroupDashboardMembersInjector.create(this.baseFragmentMembersInjector, this.groupsServiceProvider, this.notificationCountHolderProvider, this.articlePresenterProvider, this.uiSectionManagerProvider, this.deepLinkHandlerProvider, this.configurationServiceUncachedProvider, this.startupServiceProvider, this.groupSearchServiceProvider);
    this.hashtagSearchServiceMembersInjector = uk.co.valroro.api.service.HashtagSearchService_MembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.api.service.UncachedService<uk.co.valroro.model.HashtagSearchResponse, java.lang.String>>delegatingTo(this.baseServiceMembersInjector), this.discipleApiProvider);
    this.hashtagSearchServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.HashtagSearchService_Factory.create(this.hashtagSearchServiceMembersInjector));
    // ArchiveHostActivity recasts NavigationActivity's injector, so SearchActivityHashtag gets
    // those members plus the group and hashtag search services.
    this.searchActivityHashtagMembersInjector = uk.co.valroro.ui.hashtag.SearchActivityHashtagMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.activity.ArchiveHostActivity>delegatingTo(this.navigationActivityMembersInjector), this.groupSearchServiceProvider, this.hashtagSearchServiceProvider);
    this.hashtagFollowingViewMembersInjector = uk.co.valroro.ui.hashtag.HashtagUnfollowMembersInjector.create((MembersInjector) MembersInjectors.<android.widget.LinearLayout>noOp(), this.hashtagUnfollowServiceProvider);
    // Builds on BaseFragment and adds twenty providers. It receives the poll API directly as well
    // as through the poll services.
    this.commentFragmentMembersInjector = uk.co.valroro.ui.post.comments.CommentFragmentMembersInjector.create(this.baseFragmentMembersInjector, this.listCommentsServiceProvider, this.postServiceProvider, this.postLikeServiceProvider, this.postPollServiceProvider, this.voteOnPollServiceProvider, this.reportPostServiceProvider, this.reportCommentServiceProvider, this.deletePostServiceProvider, this.deleteCommentServiceProvider, this.createLikeServiceProvider, this.deleteLikeServiceProvider, this.navigationHelperProvider, this.taplyticsTrackerProvider, this.postHelperProvider, this.articlePresenterProvider, this.uiSectionManagerProvider, this.userHelperProvider, this.disciplePollApiProvider, this.postAnalyticsProvider, this.shareLinkServiceProvider);
    this.customUserValuesServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.CustomUserValuesService_Factory.create(this.customUserValuesServiceMembersInjector));
    this.editProfileFragmentMembersInjector = uk.co.valroro.ui.profile.edit.CustomUserValuesFragmentInjector.create(this.baseFragmentMembersInjector, this.customUserValuesServiceProvider);
    // These four are made from the group-service injectors far above. GroupInfoMainPresenter takes
    // all four, and GroupMembersFragment and GroupInfoMembersPresenter share the members service.
    this.groupCancelJoinRequestServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupCancelJoinRequestService_Factory.create(this.groupCancelJoinRequestServiceMembersInjector));
    this.groupJoinServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupJoinService_Factory.create(this.groupJoinServiceMembersInjector));
    this.groupLeaveServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupLeaveService_Factory.create(this.groupLeaveServiceMembersInjector));
    this.groupMembersServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupMembersService_Factory.create(this.groupMembersServiceMembersInjector));
    this.groupInfoMainPresenterMembersInjector = uk.co.valroro.ui.wall.GroupDetailMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.ui.base.BasePresenter>noOp(), this.groupCancelJoinRequestServiceProvider, this.groupJoinServiceProvider, this.groupLeaveServiceProvider, this.groupMembersServiceProvider);
    this.groupMembersFragmentMembersInjector = uk.co.valroro.ui.wall.GroupMembersFragmentInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.BaseRefreshFragment>delegatingTo(this.subscriptionFragmentMembersInjector), this.groupMembersServiceProvider);
    this.groupInfoMembersPresenterMembersInjector = uk.co.valroro.ui.wall.WallArticleMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.ui.base.BasePresenter>noOp(), this.groupMembersServiceProvider, this.articlePresenterProvider);
    this.groupServiceProvider = ScopedProvider.create(uk.co.valroro.api.service.GroupService_Factory.create(this.groupServiceMembersInjector));
    this.wallActivityPresenterMembersInjector = uk.co.valroro.ui.wall.GroupWallMembersInjector.create((MembersInjector) MembersInjectors.<uk.co.valroro.ui.base.BasePresenter>noOp(), this.groupServiceProvider, this.hashtagFollowingServiceProvider, this.userHelperProvider);
  }

  /**
   * Each inject method hands the target to one injector prebuilt in initialize; no providers are
   * created here, and injecting the same target twice sets its fields again.
   */
  @Override
  public void inject(uk.co.valroro.activity.ArtistBroadcastActivity target) {
    artistBroadcastActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.ArtistMainActivity target) {
    artistMainActivityMembersInjector.injectMembers(target);
  }

  /**
   * CommentsActivity has no injector of its own: NavigationActivity's injector is recast twice, so
   * only the members it knows are set.
   */
  @Override
  public void inject(uk.co.valroro.activity.CommentsActivity target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.activity.CommentsActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.activity.BaseActionBarActivity>delegatingTo(navigationActivityMembersInjector))).injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.ConversationDetailActivity target) {
    conversationDetailActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.LoggedInMainActivity target) {
    loggedInMainActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.PostOnWallActivity target) {
    postOnWallActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.StartupActivity target) {
    startupActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.UpdateUserActivity target) {
    updateUserActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.VideoPlayerActivity target) {
    videoPlayerActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.ViewLiveStreamActivity target) {
    viewLiveStreamActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.WelcomeActivity target) {
    welcomeActivityMembersInjector.injectMembers(target);
  }

  /**
   * NavigationActivity's members come from the nineteen providers of
   * SocialActivityMembersInjector.
   */
  @Override
  public void inject(uk.co.valroro.activity.NavigationActivity target) {
    navigationActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.activity.diagnostics.ItemListActivity target) {
    itemListActivityMembersInjector.injectMembers(target);
  }

  /**
   * Java chooses the overload from the declared type, so a subclass passed as a BaseActivity gets
   * only BaseActivity's members.
   */
  @Override
  public void inject(uk.co.valroro.activity.BaseActivity target) {
    baseActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.ConversationAdapter target) {
    conversationAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.EventAdapter target) {
    eventAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.MusicTrackAdapter target) {
    musicTrackAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.ParticipantAdapter target) {
    participantAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.WallPostsAdapter target) {
    wallPostsAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.SimpleExoPlayerViewHolder target) {
    simpleExoPlayerViewHolderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.PostElementWebHolder target) {
    postElementWebHolderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.NavDrawerAdapter target) {
    navDrawerAdapterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.SubscriptionPaywallHolder target) {
    subscriptionPaywallHolderMembersInjector.injectMembers(target);
  }

  /**
   * Only userSessionTrackerProvider is used for this target.
   */
  @Override
  public void inject(uk.co.valroro.adapter.poll.Permission target) {
    permissionMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.adapter.CommentAdapter target) {
    commentAdapterMembersInjector.injectMembers(target);
  }

  /**
   * Called from ArchiveSearchService's init, so the api is set while the service is being
   * constructed.
   */
  @Override
  public void inject(uk.co.valroro.api.service.ArchiveSearchService target) {
    archiveSearchServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.ArticleAssetService target) {
    articleAssetServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from AvatarUploadService's init, after the BehaviorSubject is in place.
   */
  @Override
  public void inject(uk.co.valroro.api.service.AvatarUploadService target) {
    avatarUploadServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.CustomUserValuesService target) {
    customUserValuesServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.DiscipleAnalyticsService target) {
    discipleAnalyticsServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.EventsService target) {
    eventsServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from GetMailingListService's init.
   */
  @Override
  public void inject(uk.co.valroro.api.service.GetMailingListService target) {
    getMailingListServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from GoogleRegisterService's init. It sets all three of its lateinit fields.
   */
  @Override
  public void inject(uk.co.valroro.api.service.GoogleRegisterService target) {
    googleRegisterServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from GoogleSignInService's init. BaseService's members are set along with the service's
   * own.
   */
  @Override
  public void inject(uk.co.valroro.api.service.GoogleSignInService target) {
    googleSignInServiceMembersInjector.injectMembers(target);
  }

  /**
   * The group services from here to GroupsService call these overloads from their init blocks.
   */
  @Override
  public void inject(uk.co.valroro.api.service.GroupCancelJoinRequestService target) {
    groupCancelJoinRequestServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.GroupJoinService target) {
    groupJoinServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.GroupLeaveService target) {
    groupLeaveServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.GroupMembersService target) {
    groupMembersServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.GroupService target) {
    groupServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.GroupsService target) {
    groupsServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from LegalDocumentsService's init.
   */
  @Override
  public void inject(uk.co.valroro.api.service.LegalDocumentsService target) {
    legalDocumentsServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.api.service.MusicAlbumsService target) {
    musicAlbumsServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from RegisterAnonymousUserService's init.
   */
  @Override
  public void inject(uk.co.valroro.api.service.RegisterAnonymousUserService target) {
    registerAnonymousUserServiceMembersInjector.injectMembers(target);
  }

  /**
   * Called from StickersService's init.
   */
  @Override
  public void inject(uk.co.valroro.api.service.StickersService target) {
    stickersServiceMembersInjector.injectMembers(target);
  }

  /**
   * The application object receives ten providers, the user-account service and session tracker
   * among them.
   */
  @Override
  public void inject(uk.co.valroro.application.DiscipleApplication target) {
    discipleApplicationMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.application.FacebookEventLogger target) {
    facebookEventLoggerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.atmention.SuggestionResult target) {
    suggestionResultMembersInjector.injectMembers(target);
  }

  /**
   * A no-op injector, so this call sets no field on the target.
   */
  @Override
  public void inject(uk.co.valroro.components.InjectedComponent target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.components.InjectedComponent>noOp()).injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.deeplink.DeepLinkHandler target) {
    deepLinkHandlerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.deeplink.push.GcmReceiverNew target) {
    gcmReceiverNewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.BandwidthDialogFragment target) {
    bandwidthDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.FMBlockUserDialogFragment target) {
    fMBlockUserDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.BuyArchiveDialogFragment target) {
    buyArchiveDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.EmailConfirmationDialog target) {
    emailConfirmationDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.SubscriptionDialog target) {
    subscriptionDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.PostSettingsDialog target) {
    postSettingsDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.dialog.StickerPackDetailsDialog target) {
    stickerPackDetailsDialogMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.BaseArchiveItemsFragment target) {
    baseArchiveItemsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.EventViewFragment target) {
    eventViewFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ExoPlayerFragment target) {
    exoPlayerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ExoPlayerVODFragment target) {
    exoPlayerVODFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmAddFriendFragment target) {
    fmAddFriendFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmChatFragment target) {
    fmChatFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmFriendRequestsFragment target) {
    fmFriendRequestsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmFriendsFragment target) {
    fmFriendsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmMessagesFragment target) {
    fmMessagesFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmNewMessageFragment target) {
    fmNewMessageFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.LiveStreamChatFragment target) {
    liveStreamChatFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MagazineFragment target) {
    magazineFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MusicTracksFragment target) {
    musicTracksFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.NavigationDrawerFragment target) {
    navigationDrawerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.PayWallFragment target) {
    payWallFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.auth.DetailFragment target) {
    detailFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.AddCommentFragment target) {
    addCommentFragmentMembersInjector.injectMembers(target);
  }

  /**
   * ContentFragment has no injector of its own and gets BaseFragment's members only.
   */
  @Override
  public void inject(uk.co.valroro.fragment.ContentFragment target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.ContentFragment>delegatingTo(baseFragmentMembersInjector)).injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.FmPagerFragment target) {
    fmPagerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ImmersiveWallFragment target) {
    immersiveWallFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MagicLinkCodeFragment target) {
    magicLinkCodeFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MagicLinkEmailFragment target) {
    magicLinkEmailFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MediaBarFragment target) {
    mediaBarFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.MusicAlbumsFragment target) {
    musicAlbumsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.NotificationSettingsFragment target) {
    notificationSettingsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.OnboardingWebFragment target) {
    onboardingWebFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ResetPasswordFragment target) {
    resetPasswordFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.PostDialogFragment target) {
    postDialogFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ProfileFragment target) {
    profileFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.RegisterUserFragment target) {
    registerUserFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.StickerPackFragment target) {
    stickerPackFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.StickersPagerFragment target) {
    stickersPagerFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.LegalFragment target) {
    legalFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.WallFragment target) {
    wallFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.ArchiveItemsFragment target) {
    archiveItemsFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Java picks this overload from the declared type, so a subclass passed as a BaseFragment gets
   * only BaseFragment's members.
   */
  @Override
  public void inject(uk.co.valroro.fragment.BaseFragment target) {
    baseFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Gets only subscription status, the one provider behind this injector.
   */
  @Override
  public void inject(uk.co.valroro.fragment.SubscriptionFragment target) {
    subscriptionFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.settings.UserSettingsFragment target) {
    userSettingsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.UserProfileFragment target) {
    userProfileFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.EventListFragment target) {
    eventListFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.fragment.welcome.WelcomeSubscribeFragment target) {
    welcomeSubscribeFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Recasts ExoPlayerVODFragment's injector, so only the members it knows are set.
   */
  @Override
  public void inject(uk.co.valroro.fragment.welcome.WelcomeAssetsVideoFragment target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.welcome.WelcomeAssetsVideoFragment>delegatingTo(exoPlayerVODFragmentMembersInjector)).injectMembers(target);
  }

  /**
   * Recasts BaseFragment's injector, so only BaseFragment's members are set.
   */
  @Override
  public void inject(uk.co.valroro.fragment.welcome.WelcomeImageFragment target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.fragment.welcome.WelcomeImageFragment>delegatingTo(baseFragmentMembersInjector)).injectMembers(target);
  }

  /**
   * Gets ExoPlayerVODFragment's members plus the proxy cache server.
   */
  @Override
  public void inject(uk.co.valroro.fragment.welcome.WelcomeUrlVideoFragment target) {
    welcomeUrlVideoFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.handlers.PostActionHandler target) {
    postActionHandlerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.PostShareHelper target) {
    postShareHelperMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.GoogleSignInHelper target) {
    googleSignInHelperMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionArchive target) {
    uiSectionArchiveMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionArchiveAllContent target) {
    uiSectionArchiveAllContentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionArchiveFolder target) {
    uiSectionArchiveFolderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionEvent target) {
    uiSectionEventMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionLauncherFragment target) {
    uiSectionLauncherFragmentMembersInjector.injectMembers(target);
  }

  /**
   * Sets the JSON configuration and configuration service on a UiSectionManager that was made
   * elsewhere.
   */
  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionManager target) {
    uiSectionManagerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionMusicAlbum target) {
    uiSectionMusicAlbumMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionMusicAlbumActivity target) {
    uiSectionMusicAlbumActivityMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.helpers.navmenu.UiSectionPn target) {
    uiSectionPnMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.presenter.AddCommentPresenter target) {
    addCommentPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.presenter.AttachMediaPresenter target) {
    attachMediaPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Gives the holder the scoped pubnub binding, which comes from builder.pubnubFactory.
   */
  @Override
  public void inject(uk.co.valroro.streaming.PubnubManager.PubnubHolder target) {
    pubnubHolderMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.queue.TrackPlayAccountingTaskService target) {
    trackPlayAccountingTaskServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.queue.PlayAccountingTask target) {
    playAccountingTaskMembersInjector.injectMembers(target);
  }

  /**
   * Uses the same injector that NetworkCheckerFactory uses for the scoped checker.
   */
  @Override
  public void inject(uk.co.valroro.network2.NetworkChecker target) {
    networkCheckerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.service.MediaPlayerService target) {
    mediaPlayerServiceMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.service.ServiceHelper target) {
    serviceHelperMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.subscription.SubscriptionManager target) {
    subscriptionManagerMembersInjector.injectMembers(target);
  }

  /**
   * Sets the JSON configuration and configuration service on the target. It does not touch
   * subscriptionStatusManagerProvider.
   */
  @Override
  public void inject(uk.co.valroro.subscription.SubscriptionStatusManager target) {
    subscriptionStatusManagerMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.article.comments.ArticleCommentsFragment target) {
    articleCommentsFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.article.comments.ArticleCommentsFragmentPresenter target) {
    articleCommentsFragmentPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.article.main.ArticleBarPresenter target) {
    articleBarPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.dialog.ChangeNameDialogFragment target) {
    changeNameDialogFragmentMembersInjector.injectMembers(target);
  }

  /**
   * GroupsActvitity has no injector of its own and gets NavigationActivity's members through two
   * recasts.
   */
  @Override
  public void inject(uk.co.valroro.ui.groupdashboard.GroupsActvitity target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.ui.groupdashboard.GroupsActvitity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.activity.BaseActionBarActivity>delegatingTo(navigationActivityMembersInjector))).injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.groupdashboard.GroupDashboardFragment target) {
    groupDashboardFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.hashtag.SearchActivityHashtag target) {
    searchActivityHashtagMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.hashtag.HashtagFollowingView target) {
    hashtagFollowingViewMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.post.comments.CommentFragment target) {
    commentFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.profile.edit.EditProfileFragment target) {
    editProfileFragmentMembersInjector.injectMembers(target);
  }

  /**
   * WallActivity likewise gets only NavigationActivity's members. WallActivityPresenter is
   * injected through a separate overload.
   */
  @Override
  public void inject(uk.co.valroro.ui.wall.WallActivity target) {
    ((MembersInjector) MembersInjectors.<uk.co.valroro.ui.wall.WallActivity>delegatingTo((MembersInjector) MembersInjectors.<uk.co.valroro.activity.BaseActionBarActivity>delegatingTo(navigationActivityMembersInjector))).injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.wall.GroupInfoMainPresenter target) {
    groupInfoMainPresenterMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.wall.GroupMembersFragment target) {
    groupMembersFragmentMembersInjector.injectMembers(target);
  }

  @Override
  public void inject(uk.co.valroro.ui.wall.GroupInfoMembersPresenter target) {
    groupInfoMembersPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Gives the presenter the GroupService, the shared HashtagFollowingService and the user helper.
   */
  @Override
  public void inject(uk.co.valroro.ui.wall.WallActivityPresenter target) {
    wallActivityPresenterMembersInjector.injectMembers(target);
  }

  /**
   * Collects the three modules. applicationModule has no default, while build fills in the other
   * two when they are missing.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private ApiModule apiModule;
    private PubnubFactory pubnubFactory;

    /**
     * Private, so Builder instances come only from builder().
     */
    private Builder() {
    }

    /**
     * Can run more than once. Each call makes a component with its own scoped providers, so
     * singletons are per component, while a module filled in by default stays in the builder and
     * is shared with later builds.
     */
    public ApplicationInjector build() {
      // The only required module. Without it, build fails here rather than later inside
      // initialize.
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      // A missing ApiModule is replaced by a new default, which is kept in the builder.
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (pubnubFactory == null) {
        this.pubnubFactory = new PubnubFactory();
      }
      // The component's constructor runs initialize, so every binding is wired before build
      // returns.
      return new DaggerDiscipleComponent(this);
    }

    /**
     * Rejects null at once and returns the builder for chaining; a second call replaces the module
     * set earlier.
     */
    public Builder initializeAppModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }

    /**
     * Optional: build supplies a default when this is never called.
     */
    public Builder apiModule(ApiModule apiModule) {
      if (apiModule == null) {
        throw new NullPointerException("apiModule");
      }
      this.apiModule = apiModule;
      return this;
    }

    /**
     * Optional: build supplies a default PubnubFactory, which pubnubProvider reads.
     */
    public Builder pubnubFactory(PubnubFactory pubnubFactory) {
      if (pubnubFactory == null) {
        throw new NullPointerException("pubnubFactory");
      }
      this.pubnubFactory = pubnubFactory;
      return this;
    }
  }
}
