/*
 * Supplies HashtagFollowingService instances: each get call constructs a fresh object and passes
 * it through the stored members injector before returning it, so no instance is shared between
 * calls.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class HashtagFollowingService_Factory implements Factory<HashtagFollowingService> {
  private final MembersInjector<HashtagFollowingService> membersInjector;

  public HashtagFollowingService_Factory(MembersInjector<HashtagFollowingService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagFollowingService get() {
    HashtagFollowingService instance = new HashtagFollowingService();
    // Without this step the returned service would still have a null discipleApi field.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HashtagFollowingService> create(MembersInjector<HashtagFollowingService> membersInjector) {
    return new HashtagFollowingService_Factory(membersInjector);
  }
}
