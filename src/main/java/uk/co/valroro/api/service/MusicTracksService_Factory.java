/*
 * Supplies MusicTracksService instances. Each get() call builds a new service with the no-argument
 * constructor and runs the members injector on it before returning it, so callers never receive a
 * service whose fields are still unset.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MusicTracksService_Factory implements Factory<MusicTracksService> {
  private final MembersInjector<MusicTracksService> membersInjector;

  public MusicTracksService_Factory(MembersInjector<MusicTracksService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public MusicTracksService get() {
    MusicTracksService service = new MusicTracksService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<MusicTracksService> create(
      MembersInjector<MusicTracksService> membersInjector) {
    return new MusicTracksService_Factory(membersInjector);
  }
}
