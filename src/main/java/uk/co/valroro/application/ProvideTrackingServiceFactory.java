/*
 * Supplies ScreenTracker. get takes a Tracker from trackerProvider, then passes it to
 * provideTrackerEvents. A null result becomes a NullPointerException.
 */
package uk.co.valroro.application;

import com.google.android.gms.analytics.Tracker;

import javax.inject.Provider;

import dagger.internal.Factory;
import uk.co.valroro.application.analytics.ScreenTracker;

public final class ProvideTrackingServiceFactory implements Factory<ScreenTracker> {
  private final ApplicationModule module;
  private final Provider<Tracker> trackerProvider;

  public ProvideTrackingServiceFactory(ApplicationModule module, Provider<Tracker> trackerProvider) {
    assert module != null;
    this.module = module;
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public ScreenTracker get() {  
    // The Tracker is obtained on every get before the module is called, so building a
    // ScreenTracker needs a Tracker to be obtainable. Any failure in trackerProvider propagates
    // from here.
    ScreenTracker provided = module.provideTrackerEvents(trackerProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ScreenTracker> create(ApplicationModule module, Provider<Tracker> trackerProvider) {  
    return new ProvideTrackingServiceFactory(module, trackerProvider);
  }
}
