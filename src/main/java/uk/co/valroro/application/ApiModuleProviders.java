/*
 * Holds a provider and a members injector for ApiModule.AuthHeaderInterceptor in two public,
 * mutable fields.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiModuleProviders {
  public Provider<ApiModule.AuthHeaderInterceptor> apiModuleProvider;

  public MembersInjector<ApiModule.AuthHeaderInterceptor> lazyApiModule;
}
