/*
 * Produces HashtagSearchService objects on demand: get constructs one with its no-argument
 * constructor, lets the members injector fill its fields, and returns it.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class HashtagSearchService_Factory implements Factory<HashtagSearchService> {
  private final MembersInjector<HashtagSearchService> membersInjector;

  public HashtagSearchService_Factory(MembersInjector<HashtagSearchService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public HashtagSearchService get() {
    HashtagSearchService instance = new HashtagSearchService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point equivalent to the constructor, returning the result typed as
   * Factory<HashtagSearchService>.
   */
  public static Factory<HashtagSearchService> create(MembersInjector<HashtagSearchService> membersInjector) {
    return new HashtagSearchService_Factory(membersInjector);
  }
}
