/*
 * Makes a fresh RepostService on every get() call and runs the members injector on it before
 * returning, so discipleApi is set when the caller receives it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RepostService_Factory implements Factory<RepostService> {
  private final MembersInjector<RepostService> repostServiceMembersInjector;

  public RepostService_Factory(MembersInjector<RepostService> repostServiceMembersInjector) {
    this.repostServiceMembersInjector = repostServiceMembersInjector;
  }

  @Override
  public RepostService get() {
    RepostService service = new RepostService();
    repostServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Stores the injector only; creation is deferred to get().
   */
  public static Factory<RepostService> create(
      MembersInjector<RepostService> repostServiceMembersInjector) {
    return new RepostService_Factory(repostServiceMembersInjector);
  }
}
