/*
 * Fills the injected members of a DetailFragment: the BaseFragment injector runs first, then the
 * token provider is stored on the instance. The Provider itself is assigned rather than a value
 * taken from it, so the AuthenticationToken is resolved only when the fragment calls get() on it.
 */
package uk.co.valroro.fragment.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.fragment.BaseFragment;
import uk.co.valroro.model.AuthenticationToken;

public final class TokenFragmentInjector implements MembersInjector<DetailFragment> {
  private final MembersInjector<BaseFragment> parentInjector;
  private final Provider<AuthenticationToken> tokenProvider;

  /**
   * Both arguments must be non-null; the asserts check this only when the JVM runs with assertions
   * enabled.
   */
  public TokenFragmentInjector(MembersInjector<BaseFragment> parentInjector, Provider<AuthenticationToken> tokenProvider) {
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert tokenProvider != null;
    this.tokenProvider = tokenProvider;
  }

  @Override
  public void injectMembers(DetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members go in first so inherited state is set before this subclass's field.
    parentInjector.injectMembers(instance);
    instance.tokenProvider = tokenProvider;
  }

  public static MembersInjector<DetailFragment> create(MembersInjector<BaseFragment> parentInjector, Provider<AuthenticationToken> tokenProvider) {
    return new TokenFragmentInjector(parentInjector, tokenProvider);
  }
}
