/*
 * Sets the analytics API client on a DiscipleAnalyticsService from a provider. Unlike the other
 * injectors here it has no superclass injector to run first, so injectMembers only checks for null
 * and assigns the one field.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleAnalyticsApi;

public final class DiscipleAnalyticsService_MembersInjector implements MembersInjector<DiscipleAnalyticsService> {
  private final Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider;

  public DiscipleAnalyticsService_MembersInjector(
      Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider) {
    this.discipleAnalyticsApiProvider = discipleAnalyticsApiProvider;
  }

  @Override
  public void injectMembers(DiscipleAnalyticsService instance) {
    // Null targets are rejected with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.discipleAnalyticsApi = discipleAnalyticsApiProvider.get();
  }

  public static MembersInjector<DiscipleAnalyticsService> create(
      Provider<DiscipleAnalyticsApi> discipleAnalyticsApiProvider) {
    return new DiscipleAnalyticsService_MembersInjector(discipleAnalyticsApiProvider);
  }
}
