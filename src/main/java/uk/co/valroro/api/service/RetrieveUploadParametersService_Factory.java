/*
 * Builds RetrieveUploadParametersService instances. get() creates a fresh service through its
 * protected constructor, then hands it to the members injector so that its API field is filled
 * before the caller sees it.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RetrieveUploadParametersService_Factory implements Factory<RetrieveUploadParametersService> {
  private final MembersInjector<RetrieveUploadParametersService> membersInjector;

  public RetrieveUploadParametersService_Factory(MembersInjector<RetrieveUploadParametersService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public RetrieveUploadParametersService get() {
    RetrieveUploadParametersService instance = new RetrieveUploadParametersService();
    // Without this step discipleApi stays null, and doWork would fail on its first call.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<RetrieveUploadParametersService> create(MembersInjector<RetrieveUploadParametersService> membersInjector) {
    return new RetrieveUploadParametersService_Factory(membersInjector);
  }
}
