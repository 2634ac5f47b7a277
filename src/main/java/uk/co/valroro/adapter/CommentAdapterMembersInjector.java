/*
 * Fills CommentAdapter's injectable fields. injectFields first runs the ArrayAdapter parent
 * injector, then assigns session and actionHelper, calling each provider's get once per injection.
 * create is the static factory that wires the three sources together.
 */
package uk.co.valroro.adapter;

import android.widget.ArrayAdapter;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.helpers.PostHelper;
import uk.co.valroro.model.Comment;
import uk.co.valroro.navigation.SocialNavigationProvider;

public final class CommentAdapterMembersInjector implements MembersInjector {
  private final MembersInjector<ArrayAdapter<Comment>> parentInjector;
  private final Provider<SocialNavigationProvider> sessionProvider;
  private final Provider<PostHelper> actionHelperProvider;

  @Override
  public void injectMembers(Object instance) {
    injectFields((CommentAdapter) instance);
  }

  public CommentAdapterMembersInjector(
      MembersInjector<ArrayAdapter<Comment>> parentInjector,
      Provider<SocialNavigationProvider> sessionProvider,
      Provider<PostHelper> actionHelperProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails later in injectFields.
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert actionHelperProvider != null;
    this.actionHelperProvider = actionHelperProvider;
  }

  public void injectFields(CommentAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent members are injected before the subclass fields, following the class hierarchy.
    parentInjector.injectMembers(instance);
    instance.session = sessionProvider.get();
    instance.actionHelper = actionHelperProvider.get();
  }

  public static MembersInjector<CommentAdapter> create(
      MembersInjector<ArrayAdapter<Comment>> parentInjector,
      Provider<SocialNavigationProvider> sessionProvider,
      Provider<PostHelper> actionHelperProvider) {
    return new CommentAdapterMembersInjector(parentInjector, sessionProvider, actionHelperProvider);
  }
}
