/*
 * Plain holder whose single field is filled with the Retrofit Endpoint by EndpointHolderInjector.
 */
package uk.co.valroro.network;

import javax.inject.Inject;

import retrofit.Endpoint;

public class EndpointHolder {
  @Inject
  Endpoint endpoint;
}
