/*
 * Fills the injected fields of a VideoUrlService that has already been constructed. injectMembers
 * runs the BaseService<String, Long> supertype injector first, then sets discipleApi and
 * okHttpClient from their providers, asking each provider once per call. The static create only
 * forwards to the constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.squareup.okhttp.OkHttpClient;

import uk.co.valroro.api.DiscipleApi;

public final class VideoUrlService_MembersInjector
    implements MembersInjector<VideoUrlService> {
  private final MembersInjector<BaseService<String, Long>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<OkHttpClient> okHttpClientProvider;

  public VideoUrlService_MembersInjector(
      MembersInjector<BaseService<String, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public void injectMembers(VideoUrlService instance) {
    // A null instance is rejected with NullPointerException before any injector or provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are filled before this class's own fields.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.okHttpClient = okHttpClientProvider.get();
  }

  public static MembersInjector<VideoUrlService> create(
      MembersInjector<BaseService<String, Long>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new VideoUrlService_MembersInjector(
        supertypeInjector, discipleApiProvider, okHttpClientProvider);
  }
}
