/*
 * Sets EndpointHolder.endpoint from an Endpoint provider. There is no parent injector, so
 * injectMembers only null-checks the holder and calls get() once; a null holder gets a
 * NullPointerException.
 */
package uk.co.valroro.network;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.Endpoint;

public final class EndpointHolderInjector implements MembersInjector<EndpointHolder> {
  private final Provider<Endpoint> endpointProvider;

  public EndpointHolderInjector(Provider<Endpoint> endpointProvider) {
    assert endpointProvider != null;
    this.endpointProvider = endpointProvider;
  }

  @Override
  public void injectMembers(EndpointHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.endpoint = endpointProvider.get();
  }

  public static MembersInjector<EndpointHolder> create(Provider<Endpoint> endpointProvider) {
    return new EndpointHolderInjector(endpointProvider);
  }
}
