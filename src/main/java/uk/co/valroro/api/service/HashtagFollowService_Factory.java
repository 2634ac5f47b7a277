/*
 * Builds a HashtagFollowService on each get call by running its no-argument constructor and then
 * handing the new object to the stored members injector, so the returned instance already has its
 * injected fields set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class HashtagFollowService_Factory implements Factory<HashtagFollowService> {
  private final MembersInjector<HashtagFollowService> membersInjector;

  public HashtagFollowService_Factory(MembersInjector<HashtagFollowService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagFollowService get() {
    HashtagFollowService instance = new HashtagFollowService();
    // Injection happens after construction, so injected fields are still unset while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HashtagFollowService> create(MembersInjector<HashtagFollowService> membersInjector) {
    return new HashtagFollowService_Factory(membersInjector);
  }
}
