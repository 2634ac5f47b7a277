/*
 * Injects a WelcomeUrlVideoFragment. It first runs the ExoPlayerVODFragment injector for the
 * members inherited from that superclass, then takes one HttpProxyCacheServer from its provider
 * and stores it in the fragment's cacheProxy field. A null fragment is rejected with
 * NullPointerException before either step.
 */
package uk.co.valroro.fragment.welcome;

import com.danikula.videocache.HttpProxyCacheServer;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.fragment.ExoPlayerVODFragment;

public final class ExoPlayerVODFragmentInjector implements MembersInjector<WelcomeUrlVideoFragment> {
  private final MembersInjector<ExoPlayerVODFragment> parentInjector;
  private final Provider<HttpProxyCacheServer> videoCacheProvider;

  public ExoPlayerVODFragmentInjector(MembersInjector<ExoPlayerVODFragment> parentInjector, Provider<HttpProxyCacheServer> videoCacheProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert videoCacheProvider != null;
    this.videoCacheProvider = videoCacheProvider;
  }

  @Override
  public void injectMembers(WelcomeUrlVideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    parentInjector.injectMembers(instance);
    // get() runs once per injection, so the fragment holds one cache server instance rather than
    // the provider.
    instance.cacheProxy = videoCacheProvider.get();
  }

  public static MembersInjector<WelcomeUrlVideoFragment> create(MembersInjector<ExoPlayerVODFragment> parentInjector, Provider<HttpProxyCacheServer> videoCacheProvider) {
    return new ExoPlayerVODFragmentInjector(parentInjector, videoCacheProvider);
  }
}
