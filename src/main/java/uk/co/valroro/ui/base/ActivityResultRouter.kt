/*
 * Dispatches activity results by turning the request code into a RequestCode and passing the
 * returned data to the matching step. The meme flow chains: a successful capture or gallery pick
 * starts MemeGeneratorActivity with REQUEST_CREATE_MEME's ordinal, so its result comes back here,
 * provided fromCode maps that ordinal back. Most other cases only forward data to the optional
 * presenter.
 */
package uk.co.valroro.ui.base

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import org.jetbrains.anko.toast
import uk.co.valroro.activity.MemeGeneratorActivity
import uk.co.valroro.dialog.PurchaseDialog
import uk.co.valroro.giphy.GifSet
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.presenter.AttachMediaPresenter

/**
 * Central class to route activity results by their request code.
 */
class ActivityResultRouter {

    /**
     * Without a presenter, the media cases do nothing; only the meme launches, the toast and the
     * purchase completion still run.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity) {
        onActivityResult(requestCode, resultCode, data, activity, null)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity,
                         attachMediaPresenter: AttachMediaPresenter?) {

        when (RequestCode.fromCode(requestCode)) {
            RequestCode.REQUEST_IMAGE_CAPTURE_FOR_MEME -> if (resultCode == Activity.RESULT_OK) activity.startActivityForResult(MemeGeneratorActivity.createCaptureIntent(activity), RequestCode.REQUEST_CREATE_MEME.ordinal)
            RequestCode.REQUEST_IMAGE_GALLERY_FOR_MEME -> if (resultCode == Activity.RESULT_OK) activity.startActivityForResult(MemeGeneratorActivity.createIntent(activity, data?.data), RequestCode.REQUEST_CREATE_MEME.ordinal)
            RequestCode.REQUEST_CREATE_MEME -> {
                // The presenter gets an empty string when the intent or the extra is missing, and
                // it is called whatever the result code.
                attachMediaPresenter?.onMemeCreated(data?.getStringExtra("meme_bitmap") ?: "")
                // The toast shows only for a successful result, even without a presenter.
                if (resultCode == Activity.RESULT_OK) activity.toast(R.string.meme_saved_message)
            }
            // A missing intent or data URI reaches the presenter as an empty string rather than
            // null.
            RequestCode.PICK_MEDIA -> attachMediaPresenter?.onMediaPicked(data?.dataString ?: "")
            RequestCode.PICK_CAMERA -> attachMediaPresenter?.onCameraResult()
            RequestCode.PICK_VIDEO -> attachMediaPresenter?.onVideoResult()
            RequestCode.PICK_MEDIA_VIDEO -> attachMediaPresenter?.onMediaVideoPicked(data?.dataString ?: "")
            RequestCode.PICK_GIPHY -> {
                // The GIF is forwarded only when the parcelable extra is present, so a cancelled
                // pick is ignored.
                val gifSet = data?.getParcelableExtra<GifSet>("GIPHY_PARCELABLE")
                if (gifSet != null) {
                    attachMediaPresenter?.onGifSelected(gifSet)
                }
            }
            RequestCode.BUY_STICKER_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    val purchaseToken = data?.getStringExtra("INAPP_PURCHASE_DATA")
                    // Completion goes through the purchase dialog found by its tag, and only for a
                    // successful result on a FragmentActivity whose intent carries the purchase
                    // data.
                    if (activity is FragmentActivity && purchaseToken != null) {
                        val fragment = activity.supportFragmentManager.findFragmentByTag(PurchaseDialog.PURCHASE_DIALOG_TAG) as PurchaseDialog
                        fragment.completePurchase(purchaseToken)
                    }
                }
            }
            else -> {
            }
        }
    }
}
