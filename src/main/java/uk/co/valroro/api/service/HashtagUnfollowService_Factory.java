/*
 * Creates a HashtagUnfollowService per get call, constructing it and then running the stored
 * members injector on it, so callers receive a service with its fields already set.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class HashtagUnfollowService_Factory implements Factory<HashtagUnfollowService> {
  private final MembersInjector<HashtagUnfollowService> membersInjector;

  public HashtagUnfollowService_Factory(MembersInjector<HashtagUnfollowService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagUnfollowService get() {
    // The no-argument constructor must be reachable from this package for this call to compile.
    HashtagUnfollowService instance = new HashtagUnfollowService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<HashtagUnfollowService> create(MembersInjector<HashtagUnfollowService> membersInjector) {
    return new HashtagUnfollowService_Factory(membersInjector);
  }
}
