/*
 * Builds MusicAlbumsService objects with the public no-argument constructor, so albumType stays
 * null, then injects them; each get() returns a new instance, separate from those cached by
 * isolate.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MusicAlbumsService_Factory implements Factory<MusicAlbumsService> {
  private final MembersInjector<MusicAlbumsService> membersInjector;

  public MusicAlbumsService_Factory(MembersInjector<MusicAlbumsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MusicAlbumsService get() {
    MusicAlbumsService instance = new MusicAlbumsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MusicAlbumsService> create(
      MembersInjector<MusicAlbumsService> membersInjector) {
    return new MusicAlbumsService_Factory(membersInjector);
  }
}
