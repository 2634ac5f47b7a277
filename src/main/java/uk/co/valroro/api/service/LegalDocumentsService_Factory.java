/*
 * Constructs a LegalDocumentsService per get call and passes it to the stored members injector,
 * which sets its API and Application fields before the instance is returned.
 */
package uk.co.valroro.api.service;

import dagger.internal.Factory;

import dagger.MembersInjector;

public final class LegalDocumentsService_Factory implements Factory<LegalDocumentsService> {
  private final MembersInjector<LegalDocumentsService> membersInjector;

  public LegalDocumentsService_Factory(MembersInjector<LegalDocumentsService> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public LegalDocumentsService get() {
    LegalDocumentsService instance = new LegalDocumentsService();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<LegalDocumentsService> create(MembersInjector<LegalDocumentsService> membersInjector) {
    return new LegalDocumentsService_Factory(membersInjector);
  }
}
