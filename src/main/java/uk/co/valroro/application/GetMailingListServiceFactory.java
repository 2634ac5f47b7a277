/*
 * Gives the graph a GetMailingListService straight from ApiModule with no inputs, repeating the
 * module call on each get().
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.GetMailingListService;

public final class GetMailingListServiceFactory implements Factory {
    
  private final ApiModule module;

  public GetMailingListServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GetMailingListService get() {
    GetMailingListService result = module.provideGetMailingListService();
    // A non-@Nullable binding cannot yield null, so a null return fails fast here.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<GetMailingListService> create(ApiModule module) {  
    return new GetMailingListServiceFactory(module);
  }
}
