/*
 * Fetches all archive files through the API. It passes the request's asset type, or null when no
 * request is given.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.api.request.ArchiveRequest;
import uk.co.valroro.model.ArchiveItems;

public class ArchiveAllContentService extends BaseService<ArchiveItems, ArchiveRequest> {

    // DI
    protected DiscipleApi discipleApi;


    protected ArchiveAllContentService() {

    }

    @Override
    protected ArchiveItems doWork(ArchiveRequest request) {
        return discipleApi.getAllArchiveFiles((request == null)? null: request.getAssetType());
    }

}
