/*
 * Populates a PostDatabase: it runs the injector for ModelDatabase<Post, Posts>, then sets
 * discipleApi from its provider. The static create method builds the injector from those two
 * collaborators.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;
import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.model.Post;
import uk.co.valroro.model.Posts;

public final class PostDatabase_MembersInjector implements MembersInjector<PostDatabase> {
  private final MembersInjector<ModelDatabase<Post, Posts>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public PostDatabase_MembersInjector(
      MembersInjector<ModelDatabase<Post, Posts>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(PostDatabase instance) {
    // A null instance is rejected before any injection, so no instance is left with only some
    // fields set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited ModelDatabase fields are set first, then the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<PostDatabase> create(
      MembersInjector<ModelDatabase<Post, Posts>> supertypeInjector,
      Provider<DiscipleApi> discipleApiProvider) {
    return new PostDatabase_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
