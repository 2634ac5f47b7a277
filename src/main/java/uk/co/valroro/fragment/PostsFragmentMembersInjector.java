/*
 * Works through Dagger's MembersInjector contract. The constructor or the create factory keeps the
 * parent injector for BaseListFragment of Post plus two providers. Each injectMembers call on an
 * ImmersiveWallFragment runs the parent first, then sets postsService and pnManager from those
 * providers.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import uk.co.valroro.api.service.PostsService;
import uk.co.valroro.deeplink.push.PnManager;
import uk.co.valroro.model.Post;

/**
 * Fills the injected fields of a ImmersiveWallFragment after the fields inherited from BaseListFragment of
 * Post.
 */
public final class PostsFragmentMembersInjector implements MembersInjector<ImmersiveWallFragment> {
  private final MembersInjector<BaseListFragment<Post>> membersInjector;
  private final Provider<PostsService> postsProvider;
  /**
   * Supplies the PnManager that injectMembers stores in the fragment's pnManager field.
   */
  private final Provider<PnManager> deeplinkHandler;

  public PostsFragmentMembersInjector(MembersInjector<BaseListFragment<Post>> membersInjector,
      Provider<PostsService> postsProvider, Provider<PnManager> deeplinkHandler) {  
    // These asserts check the arguments only when enabled; otherwise a null provider fails at
    // injection time with a NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert postsProvider != null;
    this.postsProvider = postsProvider;
    assert deeplinkHandler != null;
    this.deeplinkHandler = deeplinkHandler;
  }

  @Override
  public void injectMembers(ImmersiveWallFragment instance) {  
    // A null target is refused before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    membersInjector.injectMembers(instance);
    instance.postsService = postsProvider.get();
    instance.pnManager = deeplinkHandler.get();
  }

  public static MembersInjector<ImmersiveWallFragment> create(MembersInjector<BaseListFragment<Post>> membersInjector,
      Provider<PostsService> postsProvider, Provider<PnManager> deeplinkHandler) {  
    return new PostsFragmentMembersInjector(membersInjector, postsProvider, deeplinkHandler);
  }
}
