/*
 * Fills the injected fields of an FmFriendRequestsFragment through Dagger's MembersInjector
 * contract. The constructor or the static create factory keeps the BaseRefreshFragment injector
 * and six providers in final fields. Each injectMembers call hands the instance to that base
 * injector first, then assigns one value from each of the six providers to the matching fragment
 * field. Because the base injector runs first, inherited fields are already filled when the
 * subclass fields are set.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.AcceptFriendRequestService;
import uk.co.valroro.api.service.FriendRequestsService;
import uk.co.valroro.api.service.IgnoreFriendRequestService;
import uk.co.valroro.helpers.NavigationHelper;
import uk.co.valroro.realtime.NotificationCountHolder;
import uk.co.valroro.realtime.PushNotificationHolder;

public final class FmFriendRequestsFragmentMembersInjector implements MembersInjector<FmFriendRequestsFragment> {
  private final MembersInjector<BaseRefreshFragment> membersInjector;
  private final Provider<NavigationHelper> navigationHelper;
  private final Provider<FriendRequestsService> friendRequestsProvider;
  private final Provider<AcceptFriendRequestService> acceptFriendRequestProvider;
  private final Provider<IgnoreFriendRequestService> ignoreFriendRequestProvider;
  /**
   * Supplies the NotificationCountHolder that injectMembers stores in the fragment's
   * pendingRefresher field; the eventLogger provider below likewise feeds pushNotifier.
   */
  private final Provider<NotificationCountHolder> eventTracker;
  private final Provider<PushNotificationHolder> eventLogger;

  public FmFriendRequestsFragmentMembersInjector(MembersInjector<BaseRefreshFragment> membersInjector,
      Provider<NavigationHelper> navigationHelper, Provider<FriendRequestsService> friendRequestsProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestProvider,
      Provider<IgnoreFriendRequestService> ignoreFriendRequestProvider,
      Provider<NotificationCountHolder> eventTracker, Provider<PushNotificationHolder> eventLogger) {  
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored silently and the fault shows up as a NullPointerException on the first injectMembers
    // call.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert navigationHelper != null;
    this.navigationHelper = navigationHelper;
    assert friendRequestsProvider != null;
    this.friendRequestsProvider = friendRequestsProvider;
    assert acceptFriendRequestProvider != null;
    this.acceptFriendRequestProvider = acceptFriendRequestProvider;
    assert ignoreFriendRequestProvider != null;
    this.ignoreFriendRequestProvider = ignoreFriendRequestProvider;
    assert eventTracker != null;
    this.eventTracker = eventTracker;
    assert eventLogger != null;
    this.eventLogger = eventLogger;
  }

  @Override
  public void injectMembers(FmFriendRequestsFragment instance) {  
    // A null target is rejected before the base injector or any provider is consulted, so no get()
    // call is made for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent injector runs before the subclass assignments, so fields declared on
    // BaseRefreshFragment are set first; each get() below is called once per injection.
    membersInjector.injectMembers(instance);
    instance.navigator = navigationHelper.get();
    instance.friendRequestsService = friendRequestsProvider.get();
    instance.acceptService = acceptFriendRequestProvider.get();
    instance.ignoreService = ignoreFriendRequestProvider.get();
    instance.pendingRefresher = eventTracker.get();
    instance.pushNotifier = eventLogger.get();
  }

  /**
   * Static factory that forwards its arguments to the constructor in the same order, adding no
   * checks of its own.
   */
  public static MembersInjector<FmFriendRequestsFragment> create(
      MembersInjector<BaseRefreshFragment> membersInjector, Provider<NavigationHelper> navigationHelper,
      Provider<FriendRequestsService> friendRequestsProvider,
      Provider<AcceptFriendRequestService> acceptFriendRequestProvider,
      Provider<IgnoreFriendRequestService> ignoreFriendRequestProvider,
      Provider<NotificationCountHolder> eventTracker, Provider<PushNotificationHolder> eventLogger) {  
    return new FmFriendRequestsFragmentMembersInjector(membersInjector, navigationHelper, friendRequestsProvider,
        acceptFriendRequestProvider, ignoreFriendRequestProvider, eventTracker, eventLogger);
  }
}
