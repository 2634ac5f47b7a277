/*
 * Fills a ShareLinkService after its factory constructs it. The supertype injector sets the
 * BaseService fields for PostShareLinkResponse results and ShareLinkRequest parameters, then
 * discipleApi comes from its provider.
 */
package uk.co.valroro.api.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ShareLinkRequest;
import uk.co.valroro.api.response.PostShareLinkResponse;

public final class ShareLinkService_MembersInjector implements MembersInjector<ShareLinkService> {
  private final MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector;
  private final Provider<DiscipleApi> discipleApiProvider;

  public ShareLinkService_MembersInjector(MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    this.supertypeInjector = supertypeInjector;
    this.discipleApiProvider = discipleApiProvider;
  }

  @Override
  public void injectMembers(ShareLinkService instance) {
    // A null target is refused before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base runs first, so inherited state is in place before the subclass field is assigned.
    supertypeInjector.injectMembers(instance);
    instance.discipleApi = discipleApiProvider.get();
  }

  public static MembersInjector<ShareLinkService> create(MembersInjector<BaseService<PostShareLinkResponse, ShareLinkRequest>> supertypeInjector, Provider<DiscipleApi> discipleApiProvider) {
    return new ShareLinkService_MembersInjector(supertypeInjector, discipleApiProvider);
  }
}
