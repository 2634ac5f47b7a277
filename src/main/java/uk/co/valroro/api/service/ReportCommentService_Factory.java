/*
 * Builds ReportCommentService objects. get() calls the protected constructor, visible here through
 * the shared package, and injects discipleApi through the stored members injector before returning
 * a new instance for each call.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReportCommentService_Factory implements Factory<ReportCommentService> {
  private final MembersInjector<ReportCommentService> reportCommentServiceMembersInjector;

  public ReportCommentService_Factory(
      MembersInjector<ReportCommentService> reportCommentServiceMembersInjector) {
    this.reportCommentServiceMembersInjector = reportCommentServiceMembersInjector;
  }

  @Override
  public ReportCommentService get() {
    ReportCommentService service = new ReportCommentService();
    reportCommentServiceMembersInjector.injectMembers(service);
    return service;
  }

  /**
   * Static creator that only stores the injector; construction waits for get().
   */
  public static Factory<ReportCommentService> create(
      MembersInjector<ReportCommentService> reportCommentServiceMembersInjector) {
    return new ReportCommentService_Factory(reportCommentServiceMembersInjector);
  }
}
