/*
 * Fills PostDialogFragment's sessionHelper field for a Dagger MembersInjector, after running the
 * DialogFragment injector on the same instance. The constructor only asserts that both
 * collaborators are non-null, which matters only when assertions are enabled.
 */
package uk.co.valroro.fragment;

import android.support.v4.app.DialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.helpers.UserHelper;

public final class PostDialogFragment_MembersInjector implements MembersInjector<PostDialogFragment> {
  private final MembersInjector<DialogFragment> baseInjector;

  private final Provider<UserHelper> sessionHelperProvider;

  public PostDialogFragment_MembersInjector(
      MembersInjector<DialogFragment> baseInjector,
      Provider<UserHelper> sessionHelperProvider) {
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert sessionHelperProvider != null;
    this.sessionHelperProvider = sessionHelperProvider;
  }

  @Override
  public void injectMembers(PostDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs before the subclass field is set.
    baseInjector.injectMembers(instance);
    // This field must be set before onCreateDialog calls getLatestUser on it.
    instance.sessionHelper = sessionHelperProvider.get();
  }

  /**
   * Thin factory that forwards to the constructor unchanged.
   */
  public static MembersInjector<PostDialogFragment> create(
      MembersInjector<DialogFragment> baseInjector,
      Provider<UserHelper> sessionHelperProvider) {
    return new PostDialogFragment_MembersInjector(baseInjector, sessionHelperProvider);
  }
}
