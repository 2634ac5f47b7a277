/*
 * Dagger factory that builds a new PostHelper on every get() and fills its fields through the
 * given MembersInjector before returning it.
 */
package uk.co.valroro.helpers;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class PostActionsFactory implements Factory<PostHelper> {
  private final MembersInjector<PostHelper> provider;

  public PostActionsFactory(MembersInjector<PostHelper> provider) {
    // The assert only runs when the JVM has assertions enabled; otherwise a null injector fails
    // later in createInstance.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public PostHelper get() {
    return createInstance();
  }

  /**
   * Nothing is cached, so each call returns a separate PostHelper with freshly injected fields.
   */
  public PostHelper createInstance() {
    PostHelper postHelper = new PostHelper();
    provider.injectMembers(postHelper);
    return postHelper;
  }

  public static Factory<PostHelper> create(MembersInjector<PostHelper> postHelperMembersInjector) {
    return new PostActionsFactory(postHelperMembersInjector);
  }
}
