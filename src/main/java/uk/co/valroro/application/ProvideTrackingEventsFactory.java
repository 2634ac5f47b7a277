/*
 * Supplies TrackingService. get resolves a TrackPlayQueue and the Application from their
 * providers, then hands both to provideTrackingService, and throws NullPointerException if the
 * module returns null.
 */
package uk.co.valroro.application;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import uk.co.valroro.queue.TrackPlayQueue;
import uk.co.valroro.tracking.TrackingService;

public final class ProvideTrackingEventsFactory implements Factory<TrackingService> {
  private final ApplicationModule module;
  private final Provider<TrackPlayQueue> queueProvider;
  private final Provider<Application> applicationProvider;

  public ProvideTrackingEventsFactory(ApplicationModule module, Provider<TrackPlayQueue> queueProvider, Provider<Application> applicationProvider) {
    // Each assert runs only when Java assertions are enabled. With them off, a null provider is
    // stored and the matching get call in get throws NullPointerException.
    assert module != null;
    this.module = module;
    assert queueProvider != null;
    this.queueProvider = queueProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public TrackingService get() {  
    // Java evaluates arguments left to right, so the queue, and the Gson it needs, is resolved
    // before the Application. A failure there stops the call before applicationProvider is asked.
    TrackingService provided = module.provideTrackingService(queueProvider.get(), applicationProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TrackingService> create(ApplicationModule module, Provider<TrackPlayQueue> queueProvider, Provider<Application> applicationProvider) {  
    return new ProvideTrackingEventsFactory(module, queueProvider, applicationProvider);
  }
}
