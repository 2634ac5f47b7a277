/*
 * Supplies the SocialNavigationProvider binding. get calls the module's provideNetworkClient,
 * which constructs a new provider with the application on every call, and throws
 * NullPointerException if that result is null.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.navigation.SocialNavigationProvider;

public final class ProvideNetworkClientFactory implements Factory<SocialNavigationProvider> {
  private final ApplicationModule module;

  public ProvideNetworkClientFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SocialNavigationProvider get() {  
    SocialNavigationProvider provided = module.provideNetworkClient();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<SocialNavigationProvider> create(ApplicationModule module) {  
    return new ProvideNetworkClientFactory(module);
  }
}
