/*
 * Injects a MagicLinksService: it rejects null, applies the injector for UncachedService<String,
 * String> to the inherited part, then sets discipleApi and context from their providers.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import android.app.Application;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class MagicLinksService_MembersInjector
    implements MembersInjector<MagicLinksService> {
  private final MembersInjector<UncachedService<String, String>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;

  public MagicLinksService_MembersInjector(
      MembersInjector<UncachedService<String, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(MagicLinksService instance) {
    // The null check runs first, so a null target never reaches a provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass injection precedes the two assignments below, keeping inherited state ready
    // before subclass fields are set.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Static factory mirroring the constructor; pass the supertype injector, API provider and
   * context provider in that order.
   */
  public static MembersInjector<MagicLinksService> create(
      MembersInjector<UncachedService<String, String>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider,
      Provider<Application> contextProvider) {
    return new MagicLinksService_MembersInjector(
        supertypeInjector, discipleApiProvider, contextProvider);
  }
}
