/*
 * Fills the api and permissionHelper fields of a ServiceHelper, each from its own provider, on
 * every injectMembers call. Unlike the service injectors beside it, it takes no supertype
 * injector, so only these two fields are set. The static create method only wraps the constructor.
 */
package uk.co.valroro.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.helpers.PermissionHelper2;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceHelperMembersInjector implements MembersInjector<ServiceHelper> {
  private final Provider<DiscipleApi> apiProvider;
  private final Provider<PermissionHelper2> permissionHelperProvider;

  public ServiceHelperMembersInjector(Provider<DiscipleApi> apiProvider,
      Provider<PermissionHelper2> permissionHelperProvider) {
    // Assertions check the providers only when enabled at runtime.
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert permissionHelperProvider != null;
    this.permissionHelperProvider = permissionHelperProvider;
  }

  @Override
  public void injectMembers(ServiceHelper instance) {
    // Rejects a null target before touching any provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.api = apiProvider.get();
    instance.permissionHelper = permissionHelperProvider.get();
  }

  public static MembersInjector<ServiceHelper> create(Provider<DiscipleApi> apiProvider,
      Provider<PermissionHelper2> permissionHelperProvider) {
    return new ServiceHelperMembersInjector(apiProvider, permissionHelperProvider);
  }
}
