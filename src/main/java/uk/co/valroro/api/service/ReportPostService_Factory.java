/*
 * Creates a new ReportPostService for each get() call, then has the stored members injector set
 * discipleApi on it before returning, so the object is ready for doWork.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReportPostService_Factory implements Factory<ReportPostService> {
  private final MembersInjector<ReportPostService> reportPostServiceMembersInjector;

  public ReportPostService_Factory(
      MembersInjector<ReportPostService> reportPostServiceMembersInjector) {
    this.reportPostServiceMembersInjector = reportPostServiceMembersInjector;
  }

  @Override
  public ReportPostService get() {
    ReportPostService service = new ReportPostService();
    reportPostServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Only stores the injector; nothing is built until get().
   */
  public static Factory<ReportPostService> create(
      MembersInjector<ReportPostService> reportPostServiceMembersInjector) {
    return new ReportPostService_Factory(reportPostServiceMembersInjector);
  }
}
