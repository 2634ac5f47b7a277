/*
 * Supplies the Tracker binding through provideGlobalTracker, which looks up the tracker's XML
 * resource by name and builds it from application.analyticsTracker. A null result is turned into a
 * NullPointerException.
 */
package uk.co.valroro.application;

import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;

public final class ProvideTrackerFactory implements Factory<Tracker> {
  private final ApplicationModule module;

  public ProvideTrackerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Tracker get() {  
    Tracker provided = module.provideGlobalTracker();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Tracker> create(ApplicationModule module) {  
    return new ProvideTrackerFactory(module);
  }
}
