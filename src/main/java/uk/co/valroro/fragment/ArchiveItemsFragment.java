package uk.co.valroro.fragment;

import android.os.Bundle;

import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.api.service.ArchiveAllContentService;
import uk.co.valroro.api.service.ArchiveFolderService;
import uk.co.valroro.api.service.ArchiveItemsService;
import uk.co.valroro.api.service.ArchiveSearchService;
import uk.co.valroro.api.service.BaseService;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.model.ArchiveItems;

/**
 * Archive list fragment that hands its four injected archive services to the base class, one per
 * browsing mode.
 */
public class ArchiveItemsFragment extends BaseArchiveItemsFragment {

    protected ArchiveItemsService itemsService;
    protected ArchiveFolderService folderService;
    protected ArchiveAllContentService allContentService;
    protected ArchiveSearchService searchService;

    @Override
    protected BaseService<ArchiveItems, ArchiveRequest> foldersService() {
        return folderService;
    }

    @Override
    protected BaseService<ArchiveItems, ArchiveRequest> folderItemsService() {
        return itemsService;
    }

    @Override
    protected BaseService<ArchiveItems, ArchiveRequest> allItemsService() {
        return allContentService;
    }

    @Override
    protected BaseService searchService() {
        return searchService;
    }

    @Override public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Injection must run before loading, or the service hooks above would still return null
        // fields.
        DiscipleApplication.getAppComponent().inject(this);
        // Loads once after injection; the overridden hook below loads again only if nothing arrived.
        super.loadContent();
    }

    /**
     * onCreate loads once through super.loadContent(); a result that came before the list was
     * subscribed in onResume is asked for again (the service's cache answers it).
     */
    @Override
    protected void loadContent() {
        if (items == null) super.loadContent();
    }
}
