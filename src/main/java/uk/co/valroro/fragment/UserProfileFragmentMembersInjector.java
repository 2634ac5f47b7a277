/*
 * Fills the eleven injected fields of a UserProfileFragment after the WallPostsFragment injector
 * has filled the inherited ones. The constructor and the static create factory take the parent
 * injector and eleven providers in the same order, and create forwards them unchanged. Each
 * injectMembers call draws exactly one value from every provider. Together they cover sending and
 * accepting friend requests, unfriending, following, unfollowing, friends, user lookup,
 * conversations, recent posts, post analytics and custom fields.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.AcceptFriendRequestService;
import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.CustomFieldsService;
import uk.co.valroro.api.service.FollowUserService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.api.service.RecentPostsService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.api.service.SimpleUserService;
import uk.co.valroro.api.service.UnfollowUserService;
import uk.co.valroro.api.service.UnfriendUserService;
import uk.co.valroro.application.analytics.PostAnalytics;

public final class UserProfileFragmentMembersInjector implements MembersInjector<UserProfileFragment> {
  private final MembersInjector<WallPostsFragment> membersInjector;
  private final Provider<SendFriendRequestService> sendFriendRequestProvider;
  private final Provider<UnfriendUserService> unfriendUserProvider;
  private final Provider<AcceptFriendRequestService> acceptFriendRequestProvider;
  private final Provider<UnfollowUserService> unfollowUserProvider;
  private final Provider<FollowUserService> followUserProvider;
  private final Provider<FriendsService> friendsProvider;
  /**
   * Supplies the SimpleUserService stored in the fragment's simpleUser field.
   */
  private final Provider<SimpleUserService> simpleUserProvider;
  private final Provider<CreateConversationService> createConversationProvider;
  private final Provider<RecentPostsService> recentPostsProvider;
  /**
   * Supplies the PostAnalytics that injectMembers assigns to the fragment's postAnalytics field.
   */
  private final Provider<PostAnalytics> applicationState;
  private final Provider<CustomFieldsService> customFieldsProvider;

  public UserProfileFragmentMembersInjector(MembersInjector<WallPostsFragment> membersInjector,
      Provider<SendFriendRequestService> sendFriendRequestProvider, Provider<UnfriendUserService> unfriendUserProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestProvider,
      Provider<UnfollowUserService> unfollowUserProvider,
      Provider<FollowUserService> followUserProvider, Provider<FriendsService> friendsProvider,
      Provider<SimpleUserService> simpleUserProvider, Provider<CreateConversationService> createConversationProvider,
      Provider<RecentPostsService> recentPostsProvider, Provider<PostAnalytics> applicationState,
      Provider<CustomFieldsService> customFieldsProvider) {  
    // Each assert runs only when Java assertions are enabled. With them off, a null provider is
    // kept and throws a NullPointerException when injectMembers calls get() on it, after the
    // parent injection and any earlier assignments have already happened.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert sendFriendRequestProvider != null;
    this.sendFriendRequestProvider = sendFriendRequestProvider;
    assert unfriendUserProvider != null;
    this.unfriendUserProvider = unfriendUserProvider;
    assert acceptFriendRequestProvider != null;
    this.acceptFriendRequestProvider = acceptFriendRequestProvider;
    assert unfollowUserProvider != null;
    this.unfollowUserProvider = unfollowUserProvider;
    assert followUserProvider != null;
    this.followUserProvider = followUserProvider;
    assert friendsProvider != null;
    this.friendsProvider = friendsProvider;
    assert simpleUserProvider != null;
    this.simpleUserProvider = simpleUserProvider;
    assert createConversationProvider != null;
    this.createConversationProvider = createConversationProvider;
    assert recentPostsProvider != null;
    this.recentPostsProvider = recentPostsProvider;
    assert applicationState != null;
    this.applicationState = applicationState;
    assert customFieldsProvider != null;
    this.customFieldsProvider = customFieldsProvider;
  }

  @Override
  public void injectMembers(UserProfileFragment instance) {  
    // Null is rejected before the parent injector runs, so nothing is touched for a missing
    // target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // WallPostsFragment fields are injected first, so the inherited part is set before the eleven
    // subclass fields.
    membersInjector.injectMembers(instance);
    // Assignments run top to bottom; if a provider throws, injection stops there and the fields
    // after it stay unset.
    instance.sendFriendRequestService = sendFriendRequestProvider.get();
    instance.unfriendUserService = unfriendUserProvider.get();
    instance.acceptFriendRequestService = acceptFriendRequestProvider.get();
    instance.unfollowUserService = unfollowUserProvider.get();
    instance.followUserService = followUserProvider.get();
    instance.friendsService = friendsProvider.get();
    instance.simpleUser = simpleUserProvider.get();
    instance.createConversationService = createConversationProvider.get();
    instance.recentPostsService = recentPostsProvider.get();
    instance.postAnalytics = applicationState.get();
    instance.customFieldsService = customFieldsProvider.get();
  }

  /**
   * Static factory with the same parameter list as the constructor; it adds no checks of its own,
   * so the constructor's asserts are the only null guard on the providers.
   */
  public static MembersInjector<UserProfileFragment> create(MembersInjector<WallPostsFragment> membersInjector,
      Provider<SendFriendRequestService> sendFriendRequestProvider, Provider<UnfriendUserService> unfriendUserProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestProvider,
      Provider<UnfollowUserService> unfollowUserProvider,
      Provider<FollowUserService> followUserProvider, Provider<FriendsService> friendsProvider,
      Provider<SimpleUserService> simpleUserProvider, Provider<CreateConversationService> createConversationProvider,
      Provider<RecentPostsService> recentPostsProvider, Provider<PostAnalytics> applicationState,
      Provider<CustomFieldsService> customFieldsProvider) {  
    return new UserProfileFragmentMembersInjector(membersInjector, sendFriendRequestProvider, unfriendUserProvider,
        acceptFriendRequestProvider, unfollowUserProvider, followUserProvider, friendsProvider, simpleUserProvider,
        createConversationProvider, recentPostsProvider, applicationState, customFieldsProvider);
  }
}
