/*
 * Shows a purchase dialog for one archive item. On start it binds to Google Play billing and
 * fetches the item's product details through SubscriptionFetcher. It then fills the title,
 * description and buy button from the first result, or shows a no-internet snackbar on error. The
 * billing connection lives from onStart to onStop. A completed purchase runs PurchaseFlow,
 * resolves the purchased promise and dismisses the dialog.
 */
package uk.co.valroro.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.facebook.appevents.AppEventsLogger
import com.github.a.a.a.d
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.iap.GooglePlay
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.iap.PurchaseFlow
import uk.co.valroro.iap.SubscriptionFetcher
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.ArchiveItem
import uk.co.valroro.subject.ObservablePromise
import uk.co.valroro.ui.SnackbarHelper

class BuyArchiveDialogFragment : DialogFragment(), PurchaseDialog {

    companion object {
        /**
         * The item is assigned through the property after construction, because fragments must
         * keep a no-argument constructor.
         */
        fun create(archiveItem: ArchiveItem) : BuyArchiveDialogFragment {
            val fragment = BuyArchiveDialogFragment()
            fragment.archiveItem = archiveItem
            return fragment
        }
    }

    @Inject
    lateinit var discipleApi: DiscipleApi
    @Inject
    lateinit var purserApi: PurserApi
    @Inject
    lateinit var appEventsLogger: AppEventsLogger
    @Inject
    lateinit var facebookEvents: FacebookEventLogger

    /**
     * Set when billing binds and cleared in onStop. Until binding completes it is null, and
     * completePurchase passes it on as is.
     */
    private var iabConnection: GooglePlayInterface? = null

    /** Emits once a purchase has been completed. */
    val purchased = ObservablePromise<Unit>()

    // Stored in the fragment arguments under the class's qualified name.
    var archiveItem: ArchiveItem by d(ArchiveItem::class.java, null, this, ArchiveItem::class.qualifiedName, null)

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.archive_buy_dialog, null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?){
    }

    override fun onStart() {
        super.onStart()

        // Injection runs on every start, before the lateinit fields are read in the bind callback.
        DiscipleApplication.appComponent.inject(this)

        GooglePlay(activity!!, appEventsLogger)
                .bind()
                .subscribe { connection ->
                    iabConnection = connection
                    val googlePlayProducts = GooglePlayProducts.create(connection)

                    val subscriptionFetcher = SubscriptionFetcher(purserApi, googlePlayProducts)
                    subscriptionFetcher.fetch(archiveItem.productName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { details ->
                                        if (details.size > 0){
                                            // Only the first product detail is used, and an empty
                                            // list leaves the views unchanged. getView() may be
                                            // null if the view has already been destroyed.
                                            getView()?.findViewById<TextView>(R.id.iap_title)?.text = details[0].title
                                            getView()?.findViewById<TextView>(R.id.iap_description)?.text = details[0].description
                                            setupBuyButton(getView()?.findViewById<Button>(R.id.iap_buy_button), googlePlayProducts, details[0])
                                        }
                                    },
                                    { error ->
                                        SnackbarHelper(activity as Activity).showNoInternet()
                                    })
                }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the bind in onStart, so each start opens a fresh connection.
        iabConnection?.unbind()
        iabConnection = null
    }

    override fun completePurchase(purchaseData: String) {
        val googlePlay = GooglePlay(activity!!, appEventsLogger)
        PurchaseFlow.purchase(purchaseData, discipleApi, iabConnection, archiveItem.productName, googlePlay, purserApi, facebookEvents)
        // Resolved right after PurchaseFlow.purchase returns. dismissAllowingStateLoss still
        // dismisses the dialog even after the activity state has been saved.
        purchased.resolve()
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
