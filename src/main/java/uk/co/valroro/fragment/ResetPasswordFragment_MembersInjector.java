/*
 * Fills ResetPasswordFragment's passwordResetService and imageLoader fields for a Dagger
 * MembersInjector, after running BaseFragment's injector on the same instance. Each field gets its
 * provider's get() result. The constructor's non-null checks are asserts that only take effect
 * when assertions are enabled.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.PasswordResetService;
import uk.co.valroro.helpers.ImageHelpers;

public final class ResetPasswordFragment_MembersInjector
    implements MembersInjector<ResetPasswordFragment> {
  private final MembersInjector<BaseFragment> baseInjector;

  private final Provider<PasswordResetService> passwordResetServiceProvider;

  private final Provider<ImageHelpers> imageLoaderProvider;

  public ResetPasswordFragment_MembersInjector(
      MembersInjector<BaseFragment> baseInjector,
      Provider<PasswordResetService> passwordResetServiceProvider,
      Provider<ImageHelpers> imageLoaderProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert passwordResetServiceProvider != null;
    this.passwordResetServiceProvider = passwordResetServiceProvider;
    assert imageLoaderProvider != null;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public void injectMembers(ResetPasswordFragment instance) {
    // A null target throws before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before this class's two fields.
    baseInjector.injectMembers(instance);
    // ResetPasswordFragment reads this field only in onResume and submitResetRequest, which both
    // run after onCreate has performed the injection.
    instance.passwordResetService = passwordResetServiceProvider.get();
    instance.imageLoader = imageLoaderProvider.get();
  }

  /**
   * Static factory with the same argument order as the constructor.
   */
  public static MembersInjector<ResetPasswordFragment> create(
      MembersInjector<BaseFragment> baseInjector,
      Provider<PasswordResetService> passwordResetServiceProvider,
      Provider<ImageHelpers> imageLoaderProvider) {
    return new ResetPasswordFragment_MembersInjector(baseInjector, passwordResetServiceProvider,
        imageLoaderProvider);
  }
}
