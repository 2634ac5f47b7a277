/*
 * Creates a PostDatabase each time get() is called and passes it through the members injector
 * before returning it. Each call therefore yields a new, fully injected instance.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostDatabase_Factory implements Factory<PostDatabase> {
  private final MembersInjector<PostDatabase> membersInjector;

  public PostDatabase_Factory(MembersInjector<PostDatabase> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public PostDatabase get() {
    PostDatabase database = new PostDatabase();
    membersInjector.injectMembers(database);
    return database;
  }

  public static Factory<PostDatabase> create(
      MembersInjector<PostDatabase> membersInjector) {
    return new PostDatabase_Factory(membersInjector);
  }
}
