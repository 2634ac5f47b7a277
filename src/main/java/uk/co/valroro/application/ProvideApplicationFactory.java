/*
 * Supplies the Application binding through provideApplication, which returns the module's stored
 * application, so every get yields that one object. A null stored application makes get throw
 * NullPointerException instead of passing null on.
 */
package uk.co.valroro.application;

import android.app.Application;

import dagger.internal.Factory;

public final class ProvideApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  public ProvideApplicationFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {  
    Application provided = module.provideApplication();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Application> create(ApplicationModule module) {  
    return new ProvideApplicationFactory(module);
  }
}
