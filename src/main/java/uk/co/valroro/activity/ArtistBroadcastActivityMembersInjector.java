/*
 * Fills the nine injectable fields of an ArtistBroadcastActivity. The BaseActivity injector
 * handles the inherited fields first, then each stored provider's get() result is written to one
 * field. Providers are kept from construction and asked again on every injectMembers call, so
 * whether two injections share an object depends on how each provider is scoped. The static create
 * method passes its ten arguments straight to the constructor in the same order.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.api.service.CreateLiveStreamService;
import uk.co.valroro.helpers.PermissionHelper;
import uk.co.valroro.helpers.PermissionHelper2;
import uk.co.valroro.livebroadcast.LiveStreamer;
import uk.co.valroro.livebroadcast.RollingAverage;
import uk.co.valroro.realtime.ChatCallbacks;
import uk.co.valroro.realtime.ControlChannelObserver;

public final class ArtistBroadcastActivityMembersInjector
    implements MembersInjector<ArtistBroadcastActivity> {
  /**
   * Injector for the fields inherited from BaseActivity; injectMembers always runs it before the
   * assignments declared in this class.
   */
  private final MembersInjector<BaseActivity> baseInjector;

  private final Provider<LiveStreamer> liveBroadcastManagerProvider;

  private final Provider<ChatCallbacks> streamStateProvider;

  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;

  private final Provider<CreateLiveStreamService> createLiveStreamServiceProvider;

  private final Provider<ControlChannelObserver> liveStreamProvider;

  private final Provider<RollingAverage> broadcastProvider;

  private final Provider<DiscipleApi> discipleApiProvider;

  private final Provider<PermissionHelper> sessionProvider;

  private final Provider<PermissionHelper2> analyticsProvider;

  public ArtistBroadcastActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<LiveStreamer> liveBroadcastManagerProvider,
      Provider<ChatCallbacks> streamStateProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<CreateLiveStreamService> createLiveStreamServiceProvider,
      Provider<ControlChannelObserver> liveStreamProvider,
      Provider<RollingAverage> broadcastProvider,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PermissionHelper> sessionProvider,
      Provider<PermissionHelper2> analyticsProvider) {
    // Each assert checks its argument only when Java assertions are enabled; with them off, a null
    // provider is stored and throws only when injectMembers calls get() on it.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert liveBroadcastManagerProvider != null;
    this.liveBroadcastManagerProvider = liveBroadcastManagerProvider;
    assert streamStateProvider != null;
    this.streamStateProvider = streamStateProvider;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert createLiveStreamServiceProvider != null;
    this.createLiveStreamServiceProvider = createLiveStreamServiceProvider;
    assert liveStreamProvider != null;
    this.liveStreamProvider = liveStreamProvider;
    assert broadcastProvider != null;
    this.broadcastProvider = broadcastProvider;
    assert discipleApiProvider != null;
    this.discipleApiProvider = discipleApiProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(ArtistBroadcastActivity instance) {
    // A null instance is rejected before the base injector or any provider runs, so no provider is
    // asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields come first, so the nine assignments below are the last writes to the
    // activity in this call.
    baseInjector.injectMembers(instance);
    // Providers are paired with fields as written here, not by matching names:
    // liveBroadcastManagerProvider fills nanoWrapper, streamStateProvider fills
    // liveStreamPresenter, liveStreamProvider fills pubNubChannel, broadcastProvider fills
    // bandwidthAverager, sessionProvider fills permissionHelper and analyticsProvider fills
    // permissionHandler.
    instance.nanoWrapper = liveBroadcastManagerProvider.get();
    instance.liveStreamPresenter = streamStateProvider.get();
    instance.configurationService2 = configurationServiceProvider.get();
    instance.createLiveStreamService = createLiveStreamServiceProvider.get();
    instance.pubNubChannel = liveStreamProvider.get();
    instance.bandwidthAverager = broadcastProvider.get();
    instance.discipleApi = discipleApiProvider.get();
    instance.permissionHelper = sessionProvider.get();
    instance.permissionHandler = analyticsProvider.get();
  }

  public static MembersInjector<ArtistBroadcastActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<LiveStreamer> liveBroadcastManagerProvider,
      Provider<ChatCallbacks> streamStateProvider,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<CreateLiveStreamService> createLiveStreamServiceProvider,
      Provider<ControlChannelObserver> liveStreamProvider,
      Provider<RollingAverage> broadcastProvider,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<PermissionHelper> sessionProvider,
      Provider<PermissionHelper2> analyticsProvider) {
    // Arguments go to the constructor in parameter order; as each provider has a different type
    // argument, swapping two of them would not compile.
    return new ArtistBroadcastActivityMembersInjector(baseInjector,
        liveBroadcastManagerProvider,
        streamStateProvider,
        configurationServiceProvider,
        createLiveStreamServiceProvider,
        liveStreamProvider,
        broadcastProvider,
        discipleApiProvider,
        sessionProvider,
        analyticsProvider);
  }
}
