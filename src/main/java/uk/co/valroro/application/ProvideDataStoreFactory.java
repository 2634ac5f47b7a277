/*
 * Supplies the ChatCallbacks binding. get calls provideDataStore, which builds a new
 * StreamController around the application on each call, and throws NullPointerException if that
 * result is null.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.realtime.ChatCallbacks;

public final class ProvideDataStoreFactory implements Factory<ChatCallbacks> {
  private final ApplicationModule module;

  public ProvideDataStoreFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ChatCallbacks get() {  
    ChatCallbacks provided = module.provideDataStore();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ChatCallbacks> create(ApplicationModule module) {  
    return new ProvideDataStoreFactory(module);
  }
}
