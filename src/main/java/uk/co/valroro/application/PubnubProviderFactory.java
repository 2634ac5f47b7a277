/*
 * Adapts PubnubFactory to Dagger: each get() resolves the configuration service and UserHelper,
 * lets createPubnub build the client, and rejects a null result.
 */
package uk.co.valroro.application;

import com.pubnub.api.Pubnub;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.service.ConfigurationServiceUncached;
import uk.co.valroro.helpers.UserHelper;

public final class PubnubProviderFactory implements Factory {
    
  /**
   * Unlike the other factories here, it delegates to a PubnubFactory object rather than ApiModule.
   */
  private final PubnubFactory pubnubFactory;
  
  private final Provider<ConfigurationServiceUncached> configurationServiceProvider;
  
  private final Provider<UserHelper> sessionProvider;

  public PubnubProviderFactory(PubnubFactory pubnubFactory,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<UserHelper> sessionProvider) {
    assert pubnubFactory != null;
    this.pubnubFactory = pubnubFactory;
    assert configurationServiceProvider != null;
    this.configurationServiceProvider = configurationServiceProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public Pubnub get() {
    // createPubnub returns null when the latest configuration or its pubnub section is missing, so
    // in that state this get() throws NullPointerException instead of yielding a client.
    Pubnub result = pubnubFactory.createPubnub(configurationServiceProvider.get(), sessionProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * The returned factory repeats the full build on every get(), including reading the user's
   * publish key.
   */
  public static Factory<Pubnub> create(PubnubFactory pubnubFactory,
      Provider<ConfigurationServiceUncached> configurationServiceProvider,
      Provider<UserHelper> sessionProvider) {  
    return new PubnubProviderFactory(pubnubFactory, configurationServiceProvider, sessionProvider);
  }
}
