/*
 * Dagger MembersInjector for SimpleExoPlayerViewHolder: injectMembers runs the ViewHolder-level
 * injector first, then stores a VideoUrlService from its provider into the holder; create builds
 * the same object as the constructor.
 */
package uk.co.valroro.adapter;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.VideoUrlService;

public final class VideoPlayerMembersInjector implements MembersInjector<SimpleExoPlayerViewHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> superInjector;
  private final Provider<VideoUrlService> videoUrlService;

  public VideoPlayerMembersInjector(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<VideoUrlService> videoUrlService) {
    // Enforced only with assertions enabled; a null provider would otherwise surface as a
    // NullPointerException inside injectMembers.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert videoUrlService != null;
    this.videoUrlService = videoUrlService;
  }

  @Override
  public void injectMembers(SimpleExoPlayerViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    superInjector.injectMembers(instance);
    // The provider is queried on each call, so two holders get the same service only if the
    // provider returns a shared one.
    instance.videoUrlService = videoUrlService.get();
  }

  public static MembersInjector<SimpleExoPlayerViewHolder> create(MembersInjector<RecyclerView.ViewHolder> superInjector, Provider<VideoUrlService> videoUrlService) {
    return new VideoPlayerMembersInjector(superInjector, videoUrlService);
  }
}
