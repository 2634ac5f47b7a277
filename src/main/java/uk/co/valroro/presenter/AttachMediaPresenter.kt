package uk.co.valroro.presenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import javax.inject.Inject
import rx.subscriptions.CompositeSubscription
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.service.UploadedAttachment
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.dialog.MediaPickerFragment
import uk.co.valroro.fragment.AddCommentView
import uk.co.valroro.fragment.MediaBarView
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog

/**
 * The media attached to a comment: the media bar's buttons start the pickers, a picked photo,
 * video, meme or GIF is attached (replacing the one before, after a warning), and it is uploaded
 * when the comment is sent.
 */
class AttachMediaPresenter(private val view: AddCommentView, private val mediaBar: MediaBarView) {

    @Inject lateinit var discipleApi: DiscipleApi

    private var attachment: Attachment? = null
    private var picker: MediaPickerFragment? = null
    private val subscriptions = CompositeSubscription()
    private val mainThread = Handler(Looper.getMainLooper())

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun subscribe() {
        subscriptions.add(mediaBar.mediaClicked.subscribe { whenOnline { mediaBar.startMediaPicker() } })
        subscriptions.add(mediaBar.memeClicked.subscribe { whenOnline { mediaBar.startMemePicker() } })
        subscriptions.add(mediaBar.gifClicked.subscribe { whenOnline { mediaBar.startGiphyPicker() } })
        subscriptions.add(mediaBar.mediaPicker.subscribe { picker = it })
    }

    fun unsubscribe() = subscriptions.clear()

    /**
     * A second attachment replaces the first only once the user agrees.
     */
    private fun whenOnline(start: () -> Unit) {
        when {
            !mediaBar.isOnline() -> mediaBar.showNoNetworkError()
            attachment != null -> mediaBar.showAttachReplaceWarning(start)
            else -> start()
        }
    }

    fun onMediaPicked(uri: String) = attach(ImageAttachment(uri))

    fun onMediaVideoPicked(uri: String) = attach(VideoAttachment(uri))

    fun onMemeCreated(path: String) = attach(MemeAttachment(path))

    fun onGifSelected(gifSet: GifSet) = attach(GifAttachment(gifSet))

    /**
     * The photo the camera wrote to the picker's output file.
     */
    fun onCameraResult() {
        picker?.outputPath?.let { attach(ImageAttachment(it)) }
    }

    fun onVideoResult() {
        picker?.outputPath?.let { attach(VideoAttachment(it)) }
    }

    private fun attach(newAttachment: Attachment) {
        attachment?.let { view.removeAttachment(it) }
        attachment = newAttachment
        view.showAttachment(newAttachment)
    }

    fun removeAttachment() {
        attachment?.let { view.removeAttachment(it) }
        attachment = null
    }

    /**
     * Uploads the attachment off the main thread and hands the result to complete on it; with
     * nothing attached, complete gets null at once. A failed upload shows an error instead.
     */
    fun uploadAttachment(context: Context, complete: (UploadedAttachment?) -> Unit) {
        val current = attachment
        if (current == null) {
            complete(null)
            return
        }
        Thread {
            try {
                current.upload(context, discipleApi, view.progressIndicator()) { uploaded ->
                    mainThread.post { if (uploaded != null) complete(uploaded) else uploadFailed(context) }
                }
            } catch (e: Exception) {
                DebugLog.logError(e)
                mainThread.post { uploadFailed(context) }
            }
        }.start()
    }

    private fun uploadFailed(context: Context) {
        view.showError(context.getString(R.string.error_generic))
        view.enablePostButton(true)
    }
}
