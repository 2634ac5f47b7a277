package uk.co.valroro.fragment

import rx.subjects.BehaviorSubject
import uk.co.valroro.dialog.MediaPickerFragment

/**
 * The bar of buttons that attach media, a meme or a GIF to a comment.
 */
interface MediaBarView {
    val gifClicked: BehaviorSubject<Void>
    val memeClicked: BehaviorSubject<Void>
    val mediaClicked: BehaviorSubject<Void>

    /** Each picker opened, before it shows. */
    val mediaPicker: BehaviorSubject<MediaPickerFragment>

    fun startMediaPicker()

    fun startMemePicker()

    fun startGiphyPicker()

    fun isOnline(): Boolean

    fun showNoNetworkError()

    /** Asks before replacing an attachment; the callback runs when the user agrees. */
    fun showAttachReplaceWarning(attachCallback: () -> Unit)
}
