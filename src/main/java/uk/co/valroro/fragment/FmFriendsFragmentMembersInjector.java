/*
 * Fills the three injected fields of an FmFriendsFragment after handing the inherited ones to the
 * BaseRefreshFragment injector. The constructor, reached directly or through create, stores four
 * providers. injectMembers then draws one value from each field provider for the friends service,
 * navigator and conversation-creation service.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.CreateConversationService;
import uk.co.valroro.api.service.FriendsService;
import uk.co.valroro.helpers.NavigationHelper;

public final class FmFriendsFragmentMembersInjector implements MembersInjector<FmFriendsFragment> {
  private final MembersInjector<BaseRefreshFragment> membersInjector;
  private final Provider<FriendsService> friendsProvider;
  private final Provider<NavigationHelper> navigationHelper;
  private final Provider<CreateConversationService> createConversationProvider;

  public FmFriendsFragmentMembersInjector(MembersInjector<BaseRefreshFragment> membersInjector,
      Provider<FriendsService> friendsProvider, Provider<NavigationHelper> navigationHelper,
      Provider<CreateConversationService> createConversationProvider) {  
    // These null checks hold only with Java assertions enabled; without them a null provider is
    // kept and fails later inside injectMembers.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert friendsProvider != null;
    this.friendsProvider = friendsProvider;
    assert navigationHelper != null;
    this.navigationHelper = navigationHelper;
    assert createConversationProvider != null;
    this.createConversationProvider = createConversationProvider;
  }

  @Override
  public void injectMembers(FmFriendsFragment instance) {  
    // Rejecting null first means neither the base injector nor any provider is touched for a
    // missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are injected before the subclass fields, so the whole BaseRefreshFragment part
    // is ready before friendsService and the others are set.
    membersInjector.injectMembers(instance);
    instance.friendsService = friendsProvider.get();
    instance.navigator = navigationHelper.get();
    instance.createConversationService = createConversationProvider.get();
  }

  public static MembersInjector<FmFriendsFragment> create(MembersInjector<BaseRefreshFragment> membersInjector,
      Provider<FriendsService> friendsProvider, Provider<NavigationHelper> navigationHelper,
      Provider<CreateConversationService> createConversationProvider) {  
    return new FmFriendsFragmentMembersInjector(membersInjector, friendsProvider, navigationHelper,
        createConversationProvider);
  }
}
