/*
 * Fills three service fields of an FmAddFriendFragment after the BaseListFragment<Participant>
 * injector has set the inherited ones: a people search service, a conversation creation service
 * and a friend request sending service.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.SearchPeopleService;
import uk.co.valroro.api.service.SendFriendRequestService;
import uk.co.valroro.model.Participant;

public final class FmAddFriendFragmentMembersInjector implements MembersInjector<FmAddFriendFragment> {
  /**
   * Typed to the list base with Participant items, so it covers the fields FmAddFriendFragment
   * inherits from there.
   */
  private final MembersInjector<BaseListFragment<Participant>> membersInjector;

  private final Provider<SearchPeopleService> searchPeopleServiceProvider;

  private final Provider<CreateConversationService> createConversationServiceProvider;

  private final Provider<SendFriendRequestService> sendFriendRequestServiceProvider;

  public FmAddFriendFragmentMembersInjector(
      MembersInjector<BaseListFragment<Participant>> membersInjector,
      Provider<SearchPeopleService> searchPeopleServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider) {
    // These checks are active only when Java assertions are enabled; without them, a null provider
    // shows up as a NullPointerException on the first injectMembers call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert searchPeopleServiceProvider != null;
    this.searchPeopleServiceProvider = searchPeopleServiceProvider;
    assert createConversationServiceProvider != null;
    this.createConversationServiceProvider = createConversationServiceProvider;
    assert sendFriendRequestServiceProvider != null;
    this.sendFriendRequestServiceProvider = sendFriendRequestServiceProvider;
  }

  @Override
  public void injectMembers(FmAddFriendFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base list fields are set first, then the three services, each from a new provider.get() call
    // on every injection.
    membersInjector.injectMembers(instance);
    instance.searchService = searchPeopleServiceProvider.get();
    instance.conversationService = createConversationServiceProvider.get();
    instance.friendRequestService = sendFriendRequestServiceProvider.get();
  }

  public static MembersInjector<FmAddFriendFragment> create(
      MembersInjector<BaseListFragment<Participant>> membersInjector,
      Provider<SearchPeopleService> searchPeopleServiceProvider,
      Provider<CreateConversationService> createConversationServiceProvider,
      Provider<SendFriendRequestService> sendFriendRequestServiceProvider) {
    // Static factory that passes its arguments unchanged to the constructor.
    return new FmAddFriendFragmentMembersInjector(membersInjector, searchPeopleServiceProvider,
        createConversationServiceProvider, sendFriendRequestServiceProvider);
  }
}
