/*
 * Builds VideoAdUrlService instances. Each get call makes a new one through the protected
 * constructor and injects it before returning.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

public final class VideoAdUrlService_Factory implements Factory<VideoAdUrlService> {
  private final dagger.MembersInjector<VideoAdUrlService> membersInjector;

  public VideoAdUrlService_Factory(dagger.MembersInjector<VideoAdUrlService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public VideoAdUrlService get() {
    VideoAdUrlService service = new VideoAdUrlService();
    membersInjector.injectMembers(service);
    return service;
  }

  public static Factory<VideoAdUrlService> create(
      dagger.MembersInjector<VideoAdUrlService> membersInjector) {
    return new VideoAdUrlService_Factory(membersInjector);
  }
}
