/*
 * Supplies UiSectionManager. get takes a JsonConfigurationParser from parserProvider and passes it
 * to provideUiSectionManager, which builds the manager with that parser and the application. A
 * null result is turned into a NullPointerException.
 */
package uk.co.valroro.application;

import javax.inject.Provider;

import dagger.internal.Factory;
import uk.co.valroro.helpers.navmenu.JsonConfigurationParser;
import uk.co.valroro.helpers.navmenu.UiSectionManager;

public final class ProvideUiSectionManagerFactory implements Factory<UiSectionManager> {
  private final ApplicationModule module;
  private final Provider<JsonConfigurationParser> parserProvider;

  public ProvideUiSectionManagerFactory(ApplicationModule module, Provider<JsonConfigurationParser> parserProvider) {
    assert module != null;
    this.module = module;
    assert parserProvider != null;
    this.parserProvider = parserProvider;
  }

  @Override
  public UiSectionManager get() {  
    // The parser is requested anew on each get. Whether this manager and JsonConfiguration share
    // one parser depends on how parserProvider is bound.
    UiSectionManager provided = module.provideUiSectionManager(parserProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<UiSectionManager> create(ApplicationModule module, Provider<JsonConfigurationParser> parserProvider) {  
    return new ProvideUiSectionManagerFactory(module, parserProvider);
  }
}
