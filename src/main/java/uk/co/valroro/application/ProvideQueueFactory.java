/*
 * Supplies TrackPlayQueue. get takes a Gson from gsonProvider and passes it to provideQueue, which
 * calls TrackPlayQueue.create with the application and that Gson.
 */
package uk.co.valroro.application;

import javax.inject.Provider;

import dagger.internal.Factory;
import uk.co.valroro.queue.TrackPlayQueue;

public final class ProvideQueueFactory implements Factory<TrackPlayQueue> {
  private final ApplicationModule module;
  private final Provider<com.google.gson.Gson> gsonProvider;

  public ProvideQueueFactory(ApplicationModule module, Provider<com.google.gson.Gson> gsonProvider) {
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TrackPlayQueue get() {  
    // Gson is resolved before the module is called, so a failure to obtain Gson stops the queue
    // from being built. A null queue from create is rejected below.
    TrackPlayQueue provided = module.provideQueue(gsonProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<TrackPlayQueue> create(ApplicationModule module, Provider<com.google.gson.Gson> gsonProvider) {  
    return new ProvideQueueFactory(module, gsonProvider);
  }
}
