/*
 * Fills an FmPagerFragment's tracker and friendRequestsService fields after the PagerFragment
 * injector has handled the inherited ones. The constructor or the create factory stores the two
 * providers and the parent injector. All three are consulted on every injectMembers call.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.realtime.NotificationCountHolder;

public final class FmPagerFragmentMembersInjector implements MembersInjector<FmPagerFragment> {
  private final MembersInjector<PagerFragment> membersInjector;
  private final Provider<NotificationCountHolder> tracker;
  private final Provider<FriendRequestsService> friendRequestsProvider;

  public FmPagerFragmentMembersInjector(MembersInjector<PagerFragment> membersInjector,
      Provider<NotificationCountHolder> tracker, Provider<FriendRequestsService> friendRequestsProvider) {  
    // These assertions guard the arguments only when enabled; otherwise a null provider is kept
    // and throws at injection.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert tracker != null;
    this.tracker = tracker;
    assert friendRequestsProvider != null;
    this.friendRequestsProvider = friendRequestsProvider;
  }

  @Override
  public void injectMembers(FmPagerFragment instance) {  
    // A null target is refused before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent runs first, so PagerFragment fields are in place before the two subclass fields.
    membersInjector.injectMembers(instance);
    instance.tracker = tracker.get();
    instance.friendRequestsService = friendRequestsProvider.get();
  }

  public static MembersInjector<FmPagerFragment> create(MembersInjector<PagerFragment> membersInjector,
      Provider<NotificationCountHolder> tracker, Provider<FriendRequestsService> friendRequestsProvider) {  
    return new FmPagerFragmentMembersInjector(membersInjector, tracker, friendRequestsProvider);
  }
}
