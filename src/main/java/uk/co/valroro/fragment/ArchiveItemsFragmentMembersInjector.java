/*
 * Fills the four archive service fields of an ArchiveItemsFragment from Dagger providers.
 * injectMembers first hands the fragment to the injector for BaseArchiveItemsFragment, so the
 * inherited fields are set before this class's own. It then sets folderService, itemsService,
 * allContentService and searchService, each from its own provider. One injector can fill any
 * number of fragments, and each call asks every provider again, so whether two fragments share a
 * service depends on how that provider is scoped.
 */
package uk.co.valroro.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.valroro.api.service.ArchiveAllContentService;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.api.service.ArchiveItemsService;
import uk.co.valroro.api.service.ArchiveSearchService;

public final class ArchiveItemsFragmentMembersInjector implements MembersInjector<ArchiveItemsFragment> {
    private final MembersInjector<BaseArchiveItemsFragment> membersInjector;
    private final Provider<ArchiveFolderService> folderServiceProvider;
    private final Provider<ArchiveItemsService> itemsServiceProvider;
    private final Provider<ArchiveAllContentService> allContentServiceProvider;
    private final Provider<ArchiveSearchService> searchServiceProvider;

    /**
     * The null checks are Java asserts, so they run only when the JVM has assertions enabled;
     * otherwise a null provider is stored and fails when injectMembers calls get on it.
     */
    public ArchiveItemsFragmentMembersInjector(MembersInjector<BaseArchiveItemsFragment> membersInjector, Provider<ArchiveFolderService> folderServiceProvider, Provider<ArchiveItemsService> itemsServiceProvider, Provider<ArchiveAllContentService> allContentServiceProvider, Provider<ArchiveSearchService> searchServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert folderServiceProvider != null;
        this.folderServiceProvider = folderServiceProvider;
        assert itemsServiceProvider != null;
        this.itemsServiceProvider = itemsServiceProvider;
        assert allContentServiceProvider != null;
        this.allContentServiceProvider = allContentServiceProvider;
        assert searchServiceProvider != null;
        this.searchServiceProvider = searchServiceProvider;
    }

    @Override
    public void injectMembers(ArchiveItemsFragment instance) {
        // A null fragment is rejected with a NullPointerException before any provider is asked.
        if(instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Inherited fields go first, then this class's four; the base injector in turn runs
            // its own parent injector before its fields.
            this.membersInjector.injectMembers(instance);
            instance.folderService = this.folderServiceProvider.get();
            instance.itemsService = this.itemsServiceProvider.get();
            instance.allContentService = this.allContentServiceProvider.get();
            instance.searchService = this.searchServiceProvider.get();
        }
    }

    /**
     * Static factory taking the same five arguments as the constructor and returning the injector
     * typed as MembersInjector.
     */
    public static MembersInjector<ArchiveItemsFragment> create(MembersInjector<BaseArchiveItemsFragment> membersInjector, Provider<ArchiveFolderService> folderServiceProvider, Provider<ArchiveItemsService> itemsServiceProvider, Provider<ArchiveAllContentService> allContentServiceProvider, Provider<ArchiveSearchService> searchServiceProvider) {
        return new ArchiveItemsFragmentMembersInjector(membersInjector, folderServiceProvider, itemsServiceProvider, allContentServiceProvider, searchServiceProvider);
    }
}
