/*
 * Supplies the Context binding through provideContext, which returns the module's stored
 * application. Every get therefore yields the application object, and a null one becomes a
 * NullPointerException.
 */
package uk.co.valroro.application;

import android.content.Context;

import dagger.internal.Factory;

public final class ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ProvideContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {  
    Context provided = module.provideContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationModule module) {  
    return new ProvideContextFactory(module);
  }
}
