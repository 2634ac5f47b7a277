/*
 * Builds JsonConfigurationParser instances for the dependency graph: get() calls the no-argument
 * constructor and then hands the new object to the stored MembersInjector, so the parser's
 * injected fields are set before any caller receives it.
 */
package uk.co.valroro.helpers.navmenu;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class JsonConfigurationParser_Factory implements Factory<JsonConfigurationParser> {
  private final MembersInjector<JsonConfigurationParser> membersInjector;

  public JsonConfigurationParser_Factory(MembersInjector<JsonConfigurationParser> membersInjector) {
    this.membersInjector = membersInjector;
  }

  @Override
  public JsonConfigurationParser get() {
    JsonConfigurationParser parser = new JsonConfigurationParser();
    membersInjector.injectMembers(parser);
    return parser;
  }

  public static Factory<JsonConfigurationParser> create(
      MembersInjector<JsonConfigurationParser> membersInjector) {
    return new JsonConfigurationParser_Factory(membersInjector);
  }
}
