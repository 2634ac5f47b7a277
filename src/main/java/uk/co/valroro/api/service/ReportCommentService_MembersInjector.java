/*
 * Completes a ReportCommentService after construction by running the BaseService<ReportWrapper,
 * ReportRequest> injector for the inherited fields and then assigning discipleApi from its
 * provider. It has the same shape as the ReportPostService injector, since both services share the
 * same response and request types.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

public final class ReportCommentService_MembersInjector
    implements MembersInjector<ReportCommentService> {
  private final MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector;
  /**
   * Asked for a DiscipleApi on each injectMembers call, so sharing across instances depends on the
   * provider.
   */
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public ReportCommentService_MembersInjector(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ReportCommentService instance) {
    // Null targets are rejected with NullPointerException up front.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-class fields are filled before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ReportCommentService> create(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new ReportCommentService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
