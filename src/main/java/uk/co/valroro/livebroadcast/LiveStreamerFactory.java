/*
 * Dagger factory that builds a LiveStreamer with its no-argument constructor and then runs the
 * members injector on it, so statsSink is set before the instance is returned.
 */
package uk.co.valroro.livebroadcast;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class LiveStreamerFactory implements Factory<LiveStreamer> {
  private final MembersInjector<LiveStreamer> membersInjector;

  public LiveStreamerFactory(MembersInjector<LiveStreamer> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public LiveStreamer get() {
    LiveStreamer instance = new LiveStreamer();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LiveStreamer> create(MembersInjector<LiveStreamer> membersInjector) {
    return new LiveStreamerFactory(membersInjector);
  }
}
