/*
 * Supplies a new ApiModule.AuthHeaderInterceptor on each get. The interceptor is built with its
 * no-argument constructor, then the stored MembersInjector fills its injected members before it is
 * returned. Nothing is cached between calls.
 */
package uk.co.valroro.application;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ApiModuleFactory implements Factory<ApiModule.AuthHeaderInterceptor> {
  private final MembersInjector<ApiModule.AuthHeaderInterceptor> apiModuleMembersInjector;

  public ApiModuleFactory(MembersInjector<ApiModule.AuthHeaderInterceptor> apiModuleMembersInjector) {
    // The assert runs only when Java assertions are enabled. With them off, a null injector is
    // stored and the first get fails with NullPointerException at injectMembers.
    assert apiModuleMembersInjector != null;
    this.apiModuleMembersInjector = apiModuleMembersInjector;
  }

  @Override
  public ApiModule.AuthHeaderInterceptor get() {  
    ApiModule.AuthHeaderInterceptor interceptor = new ApiModule.AuthHeaderInterceptor();
    apiModuleMembersInjector.injectMembers(interceptor);
    return interceptor;
  }

  public static Factory<ApiModule.AuthHeaderInterceptor> create(MembersInjector<ApiModule.AuthHeaderInterceptor> apiModuleMembersInjector) {  
    return new ApiModuleFactory(apiModuleMembersInjector);
  }
}
