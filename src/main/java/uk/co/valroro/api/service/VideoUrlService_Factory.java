/*
 * Creates VideoUrlService objects for Dagger: each get call builds a new instance with the
 * no-argument constructor, runs the stored members injector on it, and returns it fully injected,
 * while create only wraps the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class VideoUrlService_Factory implements Factory<VideoUrlService> {
  private final MembersInjector<VideoUrlService> membersInjector;

  public VideoUrlService_Factory(MembersInjector<VideoUrlService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoUrlService get() {
    VideoUrlService service = new VideoUrlService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<VideoUrlService> create(
      MembersInjector<VideoUrlService> videoUrlServiceMembersInjector) {
    return new VideoUrlService_Factory(videoUrlServiceMembersInjector);
  }
}
