/*
 * Fills the gson field of a JsonConfigurationParser from a Provider<Gson>;
 * JsonConfigurationParser_Factory calls injectMembers right after it constructs each parser.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.google.gson.Gson;

public final class JsonConfigurationParser_MembersInjector implements MembersInjector<JsonConfigurationParser> {
  private final Provider<Gson> gsonProvider;

  public JsonConfigurationParser_MembersInjector(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(JsonConfigurationParser instance) {
    // A null target fails at once with a NullPointerException instead of failing later on the
    // field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again for every instance injected, and this injector keeps no Gson of
    // its own.
    instance.gson = gsonProvider.get();
  }

  public static MembersInjector<JsonConfigurationParser> create(Provider<Gson> gsonProvider) {
    return new JsonConfigurationParser_MembersInjector(gsonProvider);
  }
}
