/*
 * Fills the injectable fields of a CompleteOnboardingService. The BaseService<Object, Response>
 * part is filled first through the supertype injector. Then the API client and the Application
 * context are taken from their providers and written straight into the instance's fields.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import android.app.Application;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;

public final class CompleteOnboardingService_MembersInjector implements MembersInjector<CompleteOnboardingService> {
  /**
   * Handles the fields declared on the parent type, so this class only assigns its own two.
   */
  private final MembersInjector<BaseService<Object, Response>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<Application> contextProvider;

  public CompleteOnboardingService_MembersInjector(MembersInjector<BaseService<Object, Response>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public void injectMembers(CompleteOnboardingService instance) {
    // A null instance fails at once with a NullPointerException, before any provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The parent fields are set first, so the superclass part is complete before this class's own
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    // Each provider's get() is called once per injection; whether instances share one DiscipleApi
    // depends on how the provider is bound.
    instance.discipleApi = discipleApiProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Static entry point that takes the same arguments as the constructor.
   */
  public static MembersInjector<CompleteOnboardingService> create(MembersInjector<BaseService<Object, Response>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider, Provider<Application> contextProvider) {  
      return new CompleteOnboardingService_MembersInjector(supertypeInjector, discipleApiProvider, contextProvider);
  }
}
