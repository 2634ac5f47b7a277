package uk.co.valroro.api.service

import android.graphics.Bitmap
import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import java.io.File
import javax.inject.Inject
import rx.subjects.BehaviorSubject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.request.CreateAvatarRequest
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subject.AbstractRxSubject

/**
 * Uploads a new avatar: the image goes to S3 with the server's upload parameters, then its URL is
 * set as the account's avatar. PROGRESS is sent when the upload starts, then SUCCESS or FAILURE;
 * the latest status is replayed to new subscribers.
 */
class AvatarUploadService : AbstractRxSubject<AvatarUploadService.AvatarUploadStatus>() {

    @Inject lateinit var discipleApi: DiscipleApi

    enum class Result {
        PROGRESS,
        SUCCESS,
        FAILURE
    }

    class AvatarUploadParams(val bitmap: Bitmap?, val path: String?)

    class AvatarUploadStatus(val success: Result, val bitmap: Bitmap?)

    init {
        subject = BehaviorSubject.create()
        DiscipleApplication.appComponent.inject(this)
    }

    /**
     * Starts the upload on its own thread and returns at once.
     */
    fun update(params: AvatarUploadParams) {
        onNext(AvatarUploadStatus(Result.PROGRESS, params.bitmap))
        Thread { upload(params) }.start()
    }

    private fun upload(params: AvatarUploadParams) {
        try {
            val uploadParameters = discipleApi.retrieveUploadParameters("")
            val uploader = S3ImageUploader(params.bitmap, File(params.path ?: "").name)
            uploader.upload(ProgressListener { event ->
                when (event.eventCode) {
                    ProgressEvent.COMPLETED_EVENT_CODE -> setAvatar(uploader.name, params.bitmap)
                    ProgressEvent.FAILED_EVENT_CODE, ProgressEvent.CANCELED_EVENT_CODE ->
                        onNext(AvatarUploadStatus(Result.FAILURE, params.bitmap))
                }
            }, uploadParameters)
        } catch (e: Exception) {
            DebugLog.logError(e)
            onNext(AvatarUploadStatus(Result.FAILURE, params.bitmap))
        }
    }

    private fun setAvatar(url: String, bitmap: Bitmap?) {
        try {
            discipleApi.createAvatarRequest(CreateAvatarRequest(url))
            onNext(AvatarUploadStatus(Result.SUCCESS, bitmap))
        } catch (e: Exception) {
            DebugLog.logError(e)
            onNext(AvatarUploadStatus(Result.FAILURE, bitmap))
        }
    }

}
