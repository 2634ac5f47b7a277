/*
 * Lists the files of one archive folder through the API. It passes the request's folder id as text
 * along with its asset type.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.ArchiveItems;

public class ArchiveItemsService extends BaseService<ArchiveItems, ArchiveRequest> {

    // DI
    protected DiscipleApi discipleApi;

    protected ArchiveItemsService() {

    }

    @Override
    protected ArchiveItems doWork(ArchiveRequest request) {
        DebugLog.logError(request);
        // The request is read right away, so it must not be null.
        return discipleApi.getArchiveFiles(String.valueOf(request.getFolderId()), request.getAssetType());
    }

}
