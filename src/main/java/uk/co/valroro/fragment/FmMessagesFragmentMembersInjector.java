/*
 * Fills an FmMessagesFragment's injected fields, first through the injector for BaseListFragment
 * of Conversation and then from three providers. create and the constructor take the same four
 * arguments in the same order. Both keep them in final fields for every later injectMembers call.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.ConversationsService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.application.ConversationMessagesLoader;
import uk.co.valroro.model.Conversation;

public final class FmMessagesFragmentMembersInjector implements MembersInjector<FmMessagesFragment> {
  private final MembersInjector<BaseListFragment<Conversation>> membersInjector;
  private final Provider<ConversationsService> conversationsProvider;
  /**
   * Supplies the ConversationMessagesLoader that injectMembers assigns to the fragment's
   * messageEvents field.
   */
  private final Provider<ConversationMessagesLoader> sessionManager;
  private final Provider<FriendsService> friendsProvider;

  public FmMessagesFragmentMembersInjector(MembersInjector<BaseListFragment<Conversation>> membersInjector,
      Provider<ConversationsService> conversationsProvider, Provider<ConversationMessagesLoader> sessionManager,
      Provider<FriendsService> friendsProvider) {  
    // These checks run only with Java assertions enabled; otherwise a null provider is stored and
    // surfaces as a NullPointerException at injection time.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert conversationsProvider != null;
    this.conversationsProvider = conversationsProvider;
    assert sessionManager != null;
    this.sessionManager = sessionManager;
    assert friendsProvider != null;
    this.friendsProvider = friendsProvider;
  }

  @Override
  public void injectMembers(FmMessagesFragment instance) {  
    // A null target is refused before any injection work starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The BaseListFragment part is filled before the three subclass fields, so inherited state
    // exists when they are assigned.
    membersInjector.injectMembers(instance);
    instance.conversationsService = conversationsProvider.get();
    instance.messageEvents = sessionManager.get();
    instance.friendsService = friendsProvider.get();
  }

  public static MembersInjector<FmMessagesFragment> create(
      MembersInjector<BaseListFragment<Conversation>> membersInjector,
      Provider<ConversationsService> conversationsProvider, Provider<ConversationMessagesLoader> sessionManager,
      Provider<FriendsService> friendsProvider) {  
    return new FmMessagesFragmentMembersInjector(membersInjector, conversationsProvider, sessionManager,
        friendsProvider);
  }
}
