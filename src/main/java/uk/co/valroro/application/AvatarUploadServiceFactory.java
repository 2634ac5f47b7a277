/*
 * Hands the Dagger graph an AvatarUploadService by calling ApiModule's provider method anew on
 * every get(), holding no state besides the module.
 */
package uk.co.valroro.application;

import dagger.internal.Factory;

import uk.co.valroro.api.service.AvatarUploadService;

public final class AvatarUploadServiceFactory implements Factory {
    
  private final ApiModule module;

  public AvatarUploadServiceFactory(ApiModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AvatarUploadService get() {
    AvatarUploadService result = module.provideAvatarUploadService();
    // A null from the module becomes an immediate NullPointerException rather than reaching an
    // injected field.
    if (result == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return result;
  }

  public static Factory<AvatarUploadService> create(ApiModule module) {  
    return new AvatarUploadServiceFactory(module);
  }
}
