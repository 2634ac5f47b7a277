/*
 * Fills a CustomUserValuesService, whose superclass is BaseService typed on a Retrofit Response
 * and a Gson JsonObject. injectMembers runs the superclass injector, then sets the API client and
 * the user helper, each read from its own provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import com.google.gson.JsonObject;

import javax.inject.Provider;

import retrofit.client.Response;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.helpers.UserHelper;

public final class CustomUserValuesService_MembersInjector implements MembersInjector<CustomUserValuesService> {
  private final MembersInjector<BaseService<Response, JsonObject>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;
  private final Provider<UserHelper> userHelperProvider;

  public CustomUserValuesService_MembersInjector(
      MembersInjector<BaseService<Response, JsonObject>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
    this.userHelperProvider = userHelperProvider;
  }

  @Override
  public void injectMembers(CustomUserValuesService instance) {
    // Injection into null fails immediately with a NullPointerException, so no provider is
    // consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The two field assignments do not depend on each other; only the superclass step has to come
    // before them.
    instance.discipleApi = discipleApiProvider.get();
    instance.userHelper = userHelperProvider.get();
  }

  public static MembersInjector<CustomUserValuesService> create(
      MembersInjector<BaseService<Response, JsonObject>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider, Provider<UserHelper> userHelperProvider) {
    return new CustomUserValuesService_MembersInjector(
        supertypeInjector, discipleApiProvider, userHelperProvider);
  }
}
