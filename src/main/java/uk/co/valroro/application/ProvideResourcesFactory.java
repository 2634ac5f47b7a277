/*
 * Supplies the Resources binding through provideResources, which returns the application's
 * Resources. Each get asks the module again, and a null result is turned into a
 * NullPointerException.
 */
package uk.co.valroro.application;

import android.content.res.Resources;

import dagger.internal.Factory;

public final class ProvideResourcesFactory implements Factory<Resources> {
  private final ApplicationModule module;

  public ProvideResourcesFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Resources get() {  
    Resources provided = module.provideResources();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Resources> create(ApplicationModule module) {  
    return new ProvideResourcesFactory(module);
  }
}
