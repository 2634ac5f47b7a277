/*
 * Injects a StickersService by first running the injector for its BaseService parent, then setting
 * stickersApi from a provider that is asked once per call. The static create method only wraps the
 * constructor.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.StickersApi;
import uk.co.valroro.model.StickerPackList;

public final class StickersService_MembersInjector implements MembersInjector<StickersService> {
  private final MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector;
  private final javax.inject.Provider<StickersApi> stickersApiProvider;

  public StickersService_MembersInjector(
      MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector,
      javax.inject.Provider<StickersApi> stickersApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.stickersApiProvider = stickersApiProvider;
  }

  @Override
  public void injectMembers(StickersService instance) {
    // Null is refused up front, before the parent injector or provider is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs first so that BaseService fields are set before stickersApi.
    supertypeInjector.injectMembers(instance);
    instance.stickersApi = stickersApiProvider.get();
  }

  public static MembersInjector<StickersService> create(
      MembersInjector<BaseService<StickerPackList, Void>> supertypeInjector,
      javax.inject.Provider<StickersApi> stickersApiProvider) {
    return new StickersService_MembersInjector(supertypeInjector, stickersApiProvider);
  }
}
