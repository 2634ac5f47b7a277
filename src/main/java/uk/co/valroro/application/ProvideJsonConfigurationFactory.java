/*
 * Supplies JsonConfiguration. get first takes a JsonConfigurationParser from parserProvider, then
 * passes it to provideJsonConfiguration, which reads the data with the application. A null from
 * that read becomes a NullPointerException.
 */
package uk.co.valroro.application;

import javax.inject.Provider;

import dagger.internal.Factory;
import uk.co.valroro.helpers.navmenu.JsonConfiguration;
import uk.co.valroro.helpers.navmenu.JsonConfigurationParser;

public final class ProvideJsonConfigurationFactory implements Factory<JsonConfiguration> {
  private final ApplicationModule module;
  private final Provider<JsonConfigurationParser> parserProvider;

  public ProvideJsonConfigurationFactory(ApplicationModule module, Provider<JsonConfigurationParser> parserProvider) {
    assert module != null;
    this.module = module;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
  }

  @Override
  public JsonConfiguration get() {  
    // The parser is fetched on each get, so whether it is fresh or shared depends on how
    // parserProvider is bound. Any exception thrown by getData passes straight through to the
    // caller.
    JsonConfiguration provided = module.provideJsonConfiguration(parserProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<JsonConfiguration> create(ApplicationModule module, Provider<JsonConfigurationParser> parserProvider) {  
    return new ProvideJsonConfigurationFactory(module, parserProvider);
  }
}
