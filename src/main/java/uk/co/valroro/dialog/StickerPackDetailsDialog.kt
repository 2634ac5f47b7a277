/*
 * Shows a full-screen dialog with a sticker pack's stickers and banner image. While the dialog is
 * started, it binds a Google Play handle, fetches the pack's subscription offers and fills the
 * title, description and buy button from the first offer. onStop sets a stopped flag, cancels the
 * fetch and unbinds the handle, and the flag makes a bind that finishes late release itself.
 * completePurchase passes the purchase data to PurchaseFlow with the current handle, resolves the
 * purchased promise and closes the dialog.
 */
package uk.co.valroro.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.appevents.AppEventsLogger
import com.github.a.a.a.d
import javax.inject.Inject
import kotlinx.android.synthetic.main.sticker_pack_detail_dialog.*
import kotlinx.android.synthetic.main.sticker_pack_detail_dialog.view.*
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.fragment.StickerAdapter
import uk.co.valroro.fragment.StickerPackFragment
import uk.co.valroro.iap.GooglePlay
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.iap.PurchaseFlow
import uk.co.valroro.iap.SubscriptionFetcher
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.StickerPack
import uk.co.valroro.subject.ObservablePromise

class StickerPackDetailsDialog : DialogFragment(), PurchaseDialog {
    /**
     * Set only when a bind completes before the next onStop, so it is null in completePurchase if
     * binding has not finished.
     */
    private var gpi: GooglePlayInterface? = null
    private var stopped = false
    /**
     * Kept so onStop can cancel the fetch before its callback writes to views.
     */
    private var fetchSubscription: Subscription? = null

    /**
     * Filled in onStart, so these stay unset until the dialog first starts.
     */
    @Inject lateinit var appEventsLogger: AppEventsLogger
    @Inject lateinit var facebookEvents: FacebookEventLogger
    @Inject lateinit var purserApi: PurserApi
    @Inject lateinit var discipleApi: DiscipleApi

    /**
     * Resolved by completePurchase once the purchase data has gone to PurchaseFlow, just before
     * the dialog closes.
     */
    val purchased = ObservablePromise<Unit>()

    var stickerPack: StickerPack by d(StickerPack::class.java, null, this, StickerPackFragment::class.simpleName)

    companion object {
        // The pack must be set before showing, since onCreateView, onStart and completePurchase
        // all read it.
        fun  create(stickerPack: StickerPack): StickerPackDetailsDialog {
            val dialog = StickerPackDetailsDialog()
            dialog.stickerPack = stickerPack
            return dialog
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.sticker_pack_detail_dialog, null)

        view.sticker_dialog_gridview.adapter = StickerAdapter(stickerPack, activity!!, null)

        // The banner loads only when the thumbnail has a png with versions; otherwise
        // title_sticker stays as inflated.
        stickerPack.thumbnail.png?.versions?.displayFullWidth(view.title_sticker)

        return view
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            // Re-applied on every start so the dialog window fills the screen.
            dialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        DiscipleApplication.appComponent.inject(this)

        // Cleared before binding, so only a stop after this point makes the bind callback release
        // its handle.
        stopped = false
        GooglePlay(activity!!, appEventsLogger).bind().subscribe({ handle ->
            // A handle that binds after onStop is released at once instead of being kept.
            if (stopped) {
                handle.unbind()
                return@subscribe
            }
            this.gpi = handle

            val googlePlayProducts = GooglePlayProducts.create(handle)

            // Offers are delivered on the main thread because the callback sets view text.
            fetchSubscription = SubscriptionFetcher(purserApi, googlePlayProducts).fetch(stickerPack.productName).observeOn(AndroidSchedulers.mainThread()).subscribe({ subscriptions ->
                if (subscriptions.size > 0) {
                    title_text.text = subscriptions[0].title

                    sticker_pack_description.text = subscriptions[0].description

                    setupBuyButton(view?.sticker_pack_buy_button, googlePlayProducts, subscriptions[0])
                }
            }, { })
        }, { })
    }

    override fun onStop() {
        super.onStop()

        DebugLog.logEmpty()

        stopped = true
        // Nulling the fetch and handle after release lets the next onStart bind and fetch afresh.
        fetchSubscription?.unsubscribe()
        fetchSubscription = null
        gpi?.let { it.unbind() }
        gpi = null
    }

    override fun completePurchase(purchaseData: String) {
        // This new GooglePlay instance is separate from the bound handle gpi, which is passed
        // alongside it.
        val googlePlay = GooglePlay(activity!!, appEventsLogger)
        PurchaseFlow.purchase(purchaseData, discipleApi,
                gpi, stickerPack.productName, googlePlay, purserApi, facebookEvents)
        purchased.resolve()
        // Dismissing with state loss allowed lets the dialog close even after the host's state has
        // been saved.
        dismissAllowingStateLoss()
    }
}
