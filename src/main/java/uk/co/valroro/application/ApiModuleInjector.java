/*
 * Fills the tokenProvider field of an ApiModule.AuthHeaderInterceptor after it has been
 * constructed; create wraps the constructor, and injectMembers copies in the provider this
 * injector was built with.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.model.AuthenticationToken;

public final class ApiModuleInjector implements MembersInjector<ApiModule.AuthHeaderInterceptor> {
  private final Provider<AuthenticationToken> tokenProvider;

  public ApiModuleInjector(Provider<AuthenticationToken> tokenProvider) {  
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public void injectMembers(ApiModule.AuthHeaderInterceptor instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider itself is stored, not a token taken from it, and the same provider object goes
    // into every instance injected.
    instance.tokenProvider = tokenProvider;
  }

  public static MembersInjector<ApiModule.AuthHeaderInterceptor> create(
      Provider<AuthenticationToken> tokenProvider) {    return new ApiModuleInjector(tokenProvider);
  }
}
