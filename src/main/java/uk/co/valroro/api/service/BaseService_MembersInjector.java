/*
 * Sets the four shared BaseService collaborators on any service: the app-wide connectivity error
 * subject, the Retrofit converter, the RestAdapter builder and the network checker. It is generic
 * over T and P, so every subclass injector can hand its instance here as the supertype step before
 * setting its own fields. Each field is filled from its provider on every injection; this class
 * holds only the providers.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

import uk.co.valroro.application.ErrorSubject;
import uk.co.valroro.network2.NetworkChecker;

public final class BaseService_MembersInjector<T, P> implements MembersInjector<BaseService<T, P>> {
  private final Provider<ErrorSubject> appConnectivityErrorProvider;
  private final Provider<Converter> converterProvider;
  private final Provider<RestAdapter.Builder> restAdapterBuilderProvider;
  private final Provider<NetworkChecker> networkProvider;

  public BaseService_MembersInjector(
      Provider<ErrorSubject> appConnectivityErrorProvider, Provider<Converter> converterProvider,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider, Provider<NetworkChecker> networkProvider) {
    this.appConnectivityErrorProvider = appConnectivityErrorProvider;
    this.converterProvider = converterProvider;
    this.restAdapterBuilderProvider = restAdapterBuilderProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public void injectMembers(BaseService<T, P> instance) {
    // A null target throws before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.appConnectivityError = appConnectivityErrorProvider.get();
    // converter and restAdapterBuilder are the values BaseService.nextPage passes to
    // GenericRequestor for fetching further pages.
    instance.converter = converterProvider.get();
    instance.restAdapterBuilder = restAdapterBuilderProvider.get();
    instance.network = networkProvider.get();
  }

  public static <T, P> MembersInjector<BaseService<T, P>> create(
      Provider<ErrorSubject> appConnectivityErrorProvider, Provider<Converter> converterProvider,
      Provider<RestAdapter.Builder> restAdapterBuilderProvider, Provider<NetworkChecker> networkProvider) {
    return new BaseService_MembersInjector<T, P>(appConnectivityErrorProvider, converterProvider, restAdapterBuilderProvider, networkProvider);
  }
}
