/*
 * Sets the dependencies of an already constructed ReportPostService. The
 * BaseService<ReportWrapper, ReportRequest> injector fills the inherited fields, then the
 * DiscipleApi provider supplies the field that doWork calls reportPost on.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ReportRequest;
import uk.co.valroro.api.response.ReportWrapper;

public final class ReportPostService_MembersInjector
    implements MembersInjector<ReportPostService> {
  private final MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector;
  /**
   * Asked for a DiscipleApi on each injectMembers call, so sharing across instances depends on the
   * provider.
   */
  private final javax.inject.Provider<DiscipleApi> discipleApiProvider;

  public ReportPostService_MembersInjector(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ReportPostService instance) {
    // A null instance ends in NullPointerException with no fields changed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs before the subclass assignment so the inherited fields are in place first.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ReportPostService> create(
      MembersInjector<BaseService<ReportWrapper, ReportRequest>> supertypeInjector,
      javax.inject.Provider<DiscipleApi> discipleApiProvider) {
    return new ReportPostService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
