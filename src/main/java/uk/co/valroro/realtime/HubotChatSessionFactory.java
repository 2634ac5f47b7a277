/*
 * Dagger factory that builds a new HubotChatSession on each get(), taking the chat API and the
 * uncached configuration service from their providers at that moment. Because the session
 * constructor reads the heartbeat interval, each session keeps the configuration that was current
 * when it was created.
 */
package uk.co.valroro.realtime;

import dagger.internal.Factory;
import javax.inject.Provider;

import uk.co.valroro.api.DiscipleHubotChatApi;
import uk.co.valroro.api.service.ConfigurationServiceUncached;

public final class HubotChatSessionFactory implements Factory<HubotChatSession> {
  private final Provider<DiscipleHubotChatApi> apiProvider;
  private final Provider<ConfigurationServiceUncached> configProvider;

  public HubotChatSessionFactory(Provider<DiscipleHubotChatApi> apiProvider, Provider<ConfigurationServiceUncached> configProvider) {  
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert configProvider != null;
    this.configProvider = configProvider;
  }

  @Override
  public HubotChatSession get() {    
    // The constructor calls getLatestConfiguration at once, so the configuration service must
    // already return a configuration here.
    return new HubotChatSession(apiProvider.get(), configProvider.get());
  }

  public static Factory<HubotChatSession> create(Provider<DiscipleHubotChatApi> apiProvider, Provider<ConfigurationServiceUncached> configProvider) {    
    return new HubotChatSessionFactory(apiProvider, configProvider);
  }
}
