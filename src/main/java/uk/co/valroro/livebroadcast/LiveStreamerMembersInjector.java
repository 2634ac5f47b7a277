/*
 * Dagger members injector that fills LiveStreamer's package-visible statsSink field from a
 * RollingAverage provider, asking the provider for a value on every injection.
 */
package uk.co.valroro.livebroadcast;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveStreamerMembersInjector implements MembersInjector<LiveStreamer> {
  private final Provider<RollingAverage> provider;

  public LiveStreamerMembersInjector(Provider<RollingAverage> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override public void injectMembers(LiveStreamer instance) {
    // A null instance fails here, before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.statsSink = provider.get();
  }

  public static MembersInjector<LiveStreamer> create(Provider<RollingAverage> provider) {
    return new LiveStreamerMembersInjector(provider);
  }
}
