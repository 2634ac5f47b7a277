/*
 * Supplies RecentPostsService objects. Each get() call creates a new instance with the protected
 * constructor, which is reachable because this class shares its package, then runs the members
 * injector on it before returning.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RecentPostsService_Factory implements Factory<RecentPostsService> {
  private final MembersInjector<RecentPostsService> recentPostsServiceMembersInjector;

  public RecentPostsService_Factory(
      MembersInjector<RecentPostsService> recentPostsServiceMembersInjector) {
    this.recentPostsServiceMembersInjector = recentPostsServiceMembersInjector;
  }

  @Override
  public RecentPostsService get() {
    RecentPostsService service = new RecentPostsService();
    recentPostsServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static entry point that wraps the given injector; nothing is created until get().
   */
  public static Factory<RecentPostsService> create(
      MembersInjector<RecentPostsService> recentPostsServiceMembersInjector) {
    return new RecentPostsService_Factory(recentPostsServiceMembersInjector);
  }
}
