/*
 * Injects a VideoAdUrlService. The parent injector is typed to BaseService with a VideoAdResponse
 * result and Long parameter, the service's direct superclass. It runs first, then discipleApi is
 * set from its provider, which is asked on every call.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.VideoAdResponse;

public final class VideoAdUrlService_MembersInjector implements MembersInjector<VideoAdUrlService> {
  private final MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector;
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public VideoAdUrlService_MembersInjector(
      MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(VideoAdUrlService instance) {
    // Null is refused before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are set before discipleApi.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<VideoAdUrlService> create(
      MembersInjector<BaseService<VideoAdResponse, Long>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new VideoAdUrlService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
