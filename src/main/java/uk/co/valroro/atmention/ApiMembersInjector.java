/*
 * Dagger members injector for SuggestionResult. It first runs the injector for the lifecycle
 * fragment base class, then fills the api field from its provider. create only wraps the
 * constructor.
 */
package uk.co.valroro.atmention;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;

public final class ApiMembersInjector implements MembersInjector<SuggestionResult> {
  private final MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> lifecycleMembersInjector;
  private final Provider<DiscipleApi> apiProvider;

  public ApiMembersInjector(MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> lifecycleMembersInjector, Provider<DiscipleApi> apiProvider) {  
    // Asserts run only when assertions are enabled. Otherwise a null argument shows up later as a
    // NullPointerException in injectMembers.
    assert lifecycleMembersInjector != null;
    this.lifecycleMembersInjector = lifecycleMembersInjector;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public void injectMembers(SuggestionResult instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass's own field.
    lifecycleMembersInjector.injectMembers(instance);
    // get() is called on every injection, so whether instances share one api depends on the
    // provider's binding.
    instance.api = apiProvider.get();
  }

  public static MembersInjector<SuggestionResult> create(MembersInjector<com.trello.rxlifecycle.components.support.RxFragment> lifecycleMembersInjector, Provider<DiscipleApi> apiProvider) {  
    return new ApiMembersInjector(lifecycleMembersInjector, apiProvider);
  }
}
