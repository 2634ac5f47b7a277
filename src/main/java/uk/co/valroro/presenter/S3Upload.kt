/*
 * Runs an upload through an S3Uploader and mirrors it on a ProgressIndicator. A ProgressListener
 * is built, the indicator is reset to zero and shown, and the listener is handed to upload.
 * Completed, canceled and failed events hide the indicator and pass true or false to complete.
 * Byte events update the percentage.
 */
package uk.co.valroro.presenter

import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import uk.co.valroro.api.service.S3Uploader
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.s3.S3UploadParameters
import java.io.FileNotFoundException

@Throws(FileNotFoundException::class)
fun doS3Upload(s3UploadParameters: S3UploadParameters, s3Uploader: S3Uploader, progressIndicator: ProgressIndicator, complete: (ok: Boolean) -> Unit) {
    with(s3Uploader) {
        DebugLog.logError(contentLength)
        object : ProgressListener {
            // The running total sums every byte event's count, because the percentage is taken
            // from the total and not from one event.
            var transferred: Long = 0
            override fun progressChanged(event: ProgressEvent) {
                DebugLog.logValue(event.eventCode.toString() + "" + event.bytesTransferred)
                // 4: completed, 16: canceled, 8: failed, 0: bytes transferred
                when (event.eventCode) {
                    4 -> {
                        progressIndicator.setVisibility(false)
                        complete(true)
                    }
                    16 -> {
                        DebugLog.countCalls("Canceled")
                        progressIndicator.setVisibility(false)
                        complete(false)
                    }
                    8 -> {
                        progressIndicator.setVisibility(false)
                        complete(false)
                    }
                    0 -> {
                        transferred += event.bytesTransferred
                        // For example, a contentLength of 2048 and a total of 512 give 0.25, so
                        // the indicator shows 25.
                        val f = transferred.toFloat() / contentLength
                        progressIndicator.setProgress((f * 100).toInt())
                    }

                }
            }
        }.apply {
            // The indicator is reset and shown before upload begins, so a later terminal event is
            // what hides it again.
            progressIndicator.setProgress(0)
            progressIndicator.setVisibility(true)
            upload(this, s3UploadParameters)
        }
    }
}
