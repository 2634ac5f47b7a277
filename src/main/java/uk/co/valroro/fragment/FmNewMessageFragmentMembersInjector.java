/*
 * Fills an FmNewMessageFragment by first running the injector for BaseListFragment of FriendItem,
 * then setting friendsService and createConversationService from their providers. The static
 * create factory builds the injector from the same three arguments the constructor takes.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.model.FriendItem;

public final class FmNewMessageFragmentMembersInjector implements MembersInjector<FmNewMessageFragment> {
  private final MembersInjector<BaseListFragment<FriendItem>> membersInjector;
  private final Provider<FriendsService> friendsProvider;
  private final Provider<CreateConversationService> createConversationProvider;

  public FmNewMessageFragmentMembersInjector(MembersInjector<BaseListFragment<FriendItem>> membersInjector,
      Provider<FriendsService> friendsProvider, Provider<CreateConversationService> createConversationProvider) {  
    // Asserts only run when Java assertions are on; a null left in place would instead throw a
    // NullPointerException from injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert friendsProvider != null;
    this.friendsProvider = friendsProvider;
    assert createConversationProvider != null;
    this.createConversationProvider = createConversationProvider;
  }

  @Override
  public void injectMembers(FmNewMessageFragment instance) {  
    // Null targets fail fast before any injection work is done.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited list-fragment fields are injected before the two fields declared on the subclass.
    membersInjector.injectMembers(instance);
    instance.friendsService = friendsProvider.get();
    instance.createConversationService = createConversationProvider.get();
  }

  public static MembersInjector<FmNewMessageFragment> create(
      MembersInjector<BaseListFragment<FriendItem>> membersInjector, Provider<FriendsService> friendsProvider,
      Provider<CreateConversationService> createConversationProvider) {  
    return new FmNewMessageFragmentMembersInjector(membersInjector, friendsProvider, createConversationProvider);
  }
}
