/*
 * Fetches the S3 upload parameters (the bucket, key prefix and temporary credentials that the S3
 * uploaders read) from the API. It takes no input.
 */
package uk.co.valroro.api.service;

import uk.co.valroro.api.DiscipleApi;
import uk.co.valroro.logging.DebugLog;
import uk.co.valroro.model.s3.S3UploadParameters;

public class RetrieveUploadParametersService extends UncachedService<S3UploadParameters, Void> {

    protected DiscipleApi discipleApi;

    protected RetrieveUploadParametersService() {

    }

    @Override
    protected S3UploadParameters doWork(Void v) {
        DebugLog.logEmpty();
        return discipleApi.retrieveUploadParameters("");
    }
}
