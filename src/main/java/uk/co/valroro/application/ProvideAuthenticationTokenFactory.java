/*
 * Supplies AuthenticationToken by returning module.provideAuthenticationToken() directly. Since
 * that binding is unscoped, every injection that needs a token runs this get again at that moment.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;
import uk.co.valroro.model.AuthenticationToken;

public final class ProvideAuthenticationTokenFactory implements Factory<AuthenticationToken> {
  private final ApplicationModule module;

  public ProvideAuthenticationTokenFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AuthenticationToken get() {  
    return module.provideAuthenticationToken();
  }

  public static Factory<AuthenticationToken> create(ApplicationModule module) {  
    return new ProvideAuthenticationTokenFactory(module);
  }
}
