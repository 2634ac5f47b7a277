/*
 * Fills a SearchActivityHashtag with its group and hashtag search services after the
 * ArchiveHostActivity-level base injector has run. create builds the injector from the three
 * providers. Each injectHashtag call asks both service providers for a value, so whether two
 * activities share a service instance is up to the providers.
 */
package uk.co.valroro.ui.hashtag;

import uk.co.valroro.activity.ArchiveHostActivity;
import uk.co.valroro.api.service.GroupSearchService;
import uk.co.valroro.api.service.HashtagSearchService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivityHashtagMembersInjector
    implements MembersInjector {

  private final MembersInjector<ArchiveHostActivity> baseInjector;
  private final Provider<GroupSearchService> groupSearchServiceProvider;
  private final Provider<HashtagSearchService> hashtagSearchServiceProvider;

  @Override
  public void injectMembers(Object fragment) {
    // The cast means an argument of the wrong type throws ClassCastException, while null gets
    // through to the explicit check in injectHashtag.
    injectHashtag((SearchActivityHashtag) fragment);
  }

  public SearchActivityHashtagMembersInjector(MembersInjector<ArchiveHostActivity> baseInjector,
      Provider<GroupSearchService> groupSearchServiceProvider,
      Provider<HashtagSearchService> hashtagSearchServiceProvider) {  
    assert baseInjector != null;
    this.baseInjector = baseInjector;  
    assert groupSearchServiceProvider != null;
    this.groupSearchServiceProvider = groupSearchServiceProvider;  
    assert hashtagSearchServiceProvider != null;
    this.hashtagSearchServiceProvider = hashtagSearchServiceProvider;
  }


  public void injectHashtag(SearchActivityHashtag instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base members are injected before the two service fields, so inherited fields are already set
    // when these are assigned.
    baseInjector.injectMembers(instance);  
    instance.groupSearchService = groupSearchServiceProvider.get();  
    instance.hashtagSearchService = hashtagSearchServiceProvider.get();
  }

  public static MembersInjector<SearchActivityHashtag> create(
      MembersInjector<ArchiveHostActivity> baseInjector,
      Provider<GroupSearchService> groupSearchServiceProvider,
      Provider<HashtagSearchService> hashtagSearchServiceProvider) {  
    return new SearchActivityHashtagMembersInjector(baseInjector, groupSearchServiceProvider, hashtagSearchServiceProvider);
  }
}
