package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Groups;

/**
 * Lists the groups the account can still join. The server call takes no query, so the param is
 * not sent.
 */
public class GroupSearchService extends UncachedService<Groups, String> {

  protected DiscipleApi discipleApi;

  @Override
  protected Groups doWork(String query) {
    return discipleApi.searchGroups();
  }
}
