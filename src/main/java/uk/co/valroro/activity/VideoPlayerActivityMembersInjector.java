/*
 * Fills a VideoPlayerActivity's fields for Dagger. injectMembers runs the BaseActivity injector
 * first, then takes one object from each of three Providers: the video URL service, the video ad
 * URL service and the PostAnalytics playback tracker. Nothing is fetched at construction, and the
 * static create method only wraps the constructor.
 */
package uk.co.valroro.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.VideoAdUrlService;
import uk.co.valroro.api.service.VideoUrlService;
import uk.co.valroro.application.analytics.PostAnalytics;

public final class VideoPlayerActivityMembersInjector implements MembersInjector<VideoPlayerActivity> {
  private final MembersInjector<BaseActivity> baseInjector;
  private final Provider<VideoUrlService> videoUrlServiceProvider;
  private final Provider<VideoAdUrlService> videoAdUrlServiceProvider;
  /**
   * Supplies PostAnalytics, which is written to the playbackTracker field.
   */
  private final Provider<PostAnalytics> appProvider;

  public VideoPlayerActivityMembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<VideoUrlService> videoUrlServiceProvider,
      Provider<VideoAdUrlService> videoAdUrlServiceProvider,
      Provider<PostAnalytics> appProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert videoUrlServiceProvider != null;
    this.videoUrlServiceProvider = videoUrlServiceProvider;
    assert videoAdUrlServiceProvider != null;
    this.videoAdUrlServiceProvider = videoAdUrlServiceProvider;
    assert appProvider != null;
    this.appProvider = appProvider;
  }

  @Override
  public void injectMembers(VideoPlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited BaseActivity fields are filled before the three subclass fields, and each Provider
    // is asked once per call.
    baseInjector.injectMembers(instance);
    instance.videoUrlService = videoUrlServiceProvider.get();
    instance.videoAdUrlService = videoAdUrlServiceProvider.get();
    instance.playbackTracker = appProvider.get();
  }

  public static MembersInjector<VideoPlayerActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<VideoUrlService> videoUrlServiceProvider,
      Provider<VideoAdUrlService> videoAdUrlServiceProvider,
      Provider<PostAnalytics> appProvider) {  
    // Forwards the four arguments in constructor order; their types all differ, so a swap does not
    // compile.
    return new VideoPlayerActivityMembersInjector(baseInjector, videoUrlServiceProvider, videoAdUrlServiceProvider, appProvider);
  }
}
