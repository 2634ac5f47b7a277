/*
 * Completes a MagazineService after construction by running the UncachedService<MagazineResponse,
 * Void> injector, then assigning discipleApi and context from their providers, in that order.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.response.MagazineResponse;

public final class MagazineService_MembersInjector
    implements MembersInjector<MagazineService> {
  private final MembersInjector<UncachedService<MagazineResponse, Void>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;

  public MagazineService_MembersInjector(
      MembersInjector<UncachedService<MagazineResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(MagazineService instance) {
    // A null target ends in a NullPointerException before anything is injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's own, so superclass state exists when the
    // subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Arguments are stored as given; the order must match the constructor: supertype injector, API
   * provider, context provider.
   */
  public static MembersInjector<MagazineService> create(
      MembersInjector<UncachedService<MagazineResponse, Void>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    return new MagazineService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider);
  }
}
