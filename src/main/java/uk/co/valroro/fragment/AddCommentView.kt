package uk.co.valroro.fragment

import android.os.Bundle
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import uk.co.valroro.keyboard.KeyboardInfo
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.presenter.Attachment
import uk.co.valroro.presenter.ProgressIndicator

/**
 * The commenting bar as its presenters drive it: what the user types, attaches and picks comes
 * out of the subjects, and the bar is told what to show.
 */
interface AddCommentView {
    val hasCharacters: BehaviorSubject<Boolean>
    val hasAttachment: BehaviorSubject<Boolean>
    val postSticker: BehaviorSubject<StickerInPack>
    val postComment: BehaviorSubject<PostCommentData>
    val keyboardOpenClose: BehaviorSubject<KeyboardInfo>
    val stickerModeIcon: BehaviorSubject<Unit>
    val newCommentPosted: BehaviorSubject<Boolean>
    val textMode: BehaviorSubject<Unit>
    val backPressed: BehaviorSubject<Unit>
    val loadState: PublishSubject<Bundle>
    val saveState: PublishSubject<Bundle>

    fun progressIndicator(): ProgressIndicator

    /** A comment was posted; true when the list can show it now. */
    fun refreshComments(refreshNow: Boolean)

    fun startEditing(start: Boolean)

    fun showMediaBar(visible: Boolean)

    fun enablePostButton(enabled: Boolean)

    fun showStickerBrowser(visible: Boolean)

    fun fadeStickersIcon(fade: Boolean)

    fun fadeCommentText(fade: Boolean)

    fun showStickersIcon(enabled: Boolean)

    fun clearText()

    fun showAttachment(attachment: Attachment)

    fun removeAttachment()

    fun removeAttachment(attachment: Attachment)

    /** True when online; otherwise tells the user and gives false. */
    fun checkNetwork(): Boolean

    fun showError(text: String)

    /** Offers the pack of a sticker the user does not own. */
    fun showPremiumDialog(stickerPack: StickerPack)
}
