/*
 * Assembles the retrofit Client from an authentication token source, an OkHttpClient, the
 * session-refresh API and the Application, all handed to ApiModule's provideClient.
 */
package uk.co.valroro.application;

import android.app.Application;

import com.squareup.okhttp.OkHttpClient;

import retrofit.client.Client;

import dagger.internal.Factory;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleRefreshSessionApi;
import uk.co.valroro.model.AuthenticationToken;

public final class RetrofitClientFactory implements Factory {
    
  private final ApiModule module;
  
  /**
   * The one dependency kept as a provider all the way to the module: get() passes this Provider
   * itself, not a token.
   */
  private final Provider<AuthenticationToken> authenticationTokenProvider;
  
  private final Provider<OkHttpClient> okHttpClientProvider;
  
  /**
   * DiscipleRefreshSessionApiFactory in turn takes an OkHttpClient provider, so one get() here can
   * resolve the client type twice.
   */
  private final Provider<DiscipleRefreshSessionApi> refreshSessionApiProvider;
  
  private final Provider<Application> applicationProvider;

  public RetrofitClientFactory(ApiModule module,
      Provider<AuthenticationToken> authenticationTokenProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DiscipleRefreshSessionApi> refreshSessionApiProvider,
      Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert authenticationTokenProvider != null;
    this.authenticationTokenProvider = authenticationTokenProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert refreshSessionApiProvider != null;
    this.refreshSessionApiProvider = refreshSessionApiProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Client get() {
    // Only the token is left unresolved, so provideClient decides when to read it; the other three
    // values are fetched now, in argument order.
    Client result = module.provideClient(authenticationTokenProvider, okHttpClientProvider.get(), refreshSessionApiProvider.get(), applicationProvider.get());
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  /**
   * Creating the factory resolves nothing; all four lookups wait for get().
   */
  public static Factory<Client> create(ApiModule module,
      Provider<AuthenticationToken> authenticationTokenProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DiscipleRefreshSessionApi> refreshSessionApiProvider,
      Provider<Application> applicationProvider) {  
    return new RetrofitClientFactory(module, authenticationTokenProvider, okHttpClientProvider, refreshSessionApiProvider, applicationProvider);
  }
}
