package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.CustomUserFields;

/**
 * Fetches the custom user fields the server defines, on every call.
 */
public class CustomFieldsService extends UncachedService<CustomUserFields, Void> {

  protected DiscipleApi discipleApi;

  @Override
  protected CustomUserFields doWork(Void nothing) {
    return discipleApi.customUserFields();
  }
}
