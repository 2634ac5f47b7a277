/*
 * Loads archive folders in one of three ways and returns their items. doWork lists a given folder
 * when the request asks for folders and names a folder id. Otherwise, if the app's
 * archive_root_tag string resource is non-empty, it finds the tagged root folder and lists its
 * contents. If neither applies, it lists the top-level folders. The result's pagination meta is
 * stored through setMetaPagination before the items are returned.
 */
package uk.co.valroro.api.service;

import android.text.TextUtils;

import retrofit.RetrofitError;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.api.response.TaggedFolderResponse;
import uk.co.valroro.application.DiscipleApplication;
import uk.co.valroro.joyundiluted.R;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveFolders;
import uk.co.valroro.model.ArchiveItem;
import uk.co.valroro.model.ArchiveItems;

public class ArchiveFolderService extends BaseService<ArchiveItems, ArchiveRequest> {

    // DI
    protected DiscipleApi discipleApi;

    protected ArchiveFolderService() {

    }

    @Override
    protected ArchiveItems doWork(final ArchiveRequest request) {
        ArchiveItems archiveItems = new ArchiveItems();
        // The request is read at once, so it must not be null. Asking for folders with a folder id
        // takes the direct path: isFolders true with id 12 fetches folder "12", while a null id
        // falls through to the tag or top-level lookup.
        final ArchiveFolders archiveFolders = getArchiveFolders(request, (request.isFolders() && request.getFolderId() != null));

        if (archiveFolders != null) {
            archiveItems.addAll(archiveFolders.getList());
            setMetaPagination(archiveFolders.getMeta());
            DebugLog.logError(archiveItems);
            return archiveItems;
        }
        // A null lookup result, such as when no tagged root is found, gives null rather than an
        // empty list.
        return null;
    }

    private ArchiveFolders getArchiveFolders(final ArchiveRequest request, boolean fullManual) {
        if (fullManual) {
            return discipleApi.getArchiveFolders(String.valueOf(request.getFolderId()));
        }
        else {
            if (hasArchiveRootTag()) {
                // Passes the request's own tag, which may differ from the configured root tag that
                // only decided this branch.
                return getTaggedFolderContents(request.getTag());
            }
            return discipleApi.getArchiveFolders();
        }
    }

    public static boolean hasArchiveRootTag() {
        // Reads the string resource on each call; TextUtils treats both null and empty as no tag.
        return ! TextUtils.isEmpty(getArchiveRootTag());
    }

    private ArchiveFolders getTaggedFolderContents(final String searchTag) {

        // Passes rethrow as true so a Retrofit failure reaches the caller instead of looking like
        // a missing root.
        ArchiveItem root = getTaggedRoot(searchTag, true);

        if (root != null) {
            ArchiveFolders archiveFolders = discipleApi.getArchiveFolders(String.valueOf(root.getId()));
            // Wraps the fetched folder list together with the root item itself.
            return new ArchiveFolders(root, archiveFolders.getList());
        }
        return null;
    }

    public ArchiveItem getTaggedRoot(final String searchTag) {
        return getTaggedRoot(searchTag, false);
    }

    private ArchiveItem getTaggedRoot(final String searchTag, boolean rethrow) {

        try {
            // A null tag falls back to the configured root tag. Retrofit errors are logged, and
            // rethrown for the folder load; the public lookup gives null.
            TaggedFolderResponse taggedFolder = discipleApi.getTaggedArchiveFolder((searchTag != null? searchTag: getArchiveRootTag()));
            if (taggedFolder != null) {
                return taggedFolder.getFolder();
            }
        } catch (RetrofitError error) {
            DebugLog.logObject(error);
            if (rethrow) throw error;
        }
        return null;
    }

    public static String getArchiveRootTag() {
        // Needs the application instance to exist, because the tag comes from its resources.
        return DiscipleApplication.getInstance().getString(R.string.archive_root_tag);
    }

}
