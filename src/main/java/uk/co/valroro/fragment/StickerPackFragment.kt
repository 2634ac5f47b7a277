/*
 * Shows one sticker pack in a grid and, for premium packs, a label with the price or the purchased
 * state. create sets the pack before the fragment is shown. onViewCreated builds the adapter and
 * forwards its clicks into the fragment's own subject. onStart injects dependencies and binds to
 * Google Play; for premium packs it then fetches owned products and subscription prices before
 * setting the label on the main thread. onStop releases the binding taken in onStart.
 */
package uk.co.valroro.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.appevents.AppEventsLogger
import com.github.a.a.a.d
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_stickerpack.*
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.PublishSubject
import uk.co.valroro.api.PurserApi
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.iap.GooglePlay
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.iap.SubscriptionFetcher
import uk.co.valroro.injection.fromParent
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack
import uk.co.valroro.subject.rx.pipeTo
import uk.co.valroro.view.hide
import uk.co.valroro.view.showText

class StickerPackFragment : Fragment(), StickerClicks {
    lateinit var adapter: StickerAdapter
    private var gpi: GooglePlayInterface? = null
    /**
     * Resolved on first access, which happens when onViewCreated builds the adapter.
     */
    val stickerListener: StickerListener by lazy { fromParent<StickerListener>() }

    var stickerPack: StickerPack by d(StickerPack::class.java, null, this, null, null)
    /**
     * Each onViewCreated pipes its new adapter into this same subject, so subscribers keep one
     * stream across view recreations.
     */
    override val clicks: PublishSubject<StickerInPack> = PublishSubject.create()

    @Inject lateinit var purserApi: PurserApi
    @Inject lateinit var appEventsLogger: AppEventsLogger

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TextView(context)
        return inflater.inflate(R.layout.fragment_stickerpack, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = StickerAdapter(stickerPack, activity!!, stickerListener)
        gridview.adapter = adapter

        // Forward the adapter's sticker clicks to this fragment's subject
        adapter.clicks.pipeTo(clicks)

        // Stays hidden unless the premium lookup in onStart finds a subscription; the safe call
        // allows the view to be missing.
        stickerpack_premium_info?.hide()
    }

    override fun onStart() {
        super.onStart()
        // Injection runs here, so purserApi and appEventsLogger are unset until the first onStart.
        DiscipleApplication.appComponent.inject(this)
        GooglePlay(activity!!, appEventsLogger).bind().subscribe {
            // Stored so onStop can unbind it.
            gpi = it
            val products = GooglePlayProducts.create(it)
            if (stickerPack.isPremium) {
                val fetcher = SubscriptionFetcher(purserApi, products)
                // Owned products are fetched first, then subscriptions for this pack's product.
                // The label is shown only if at least one subscription comes back, and it uses the
                // first subscription's price.
                purserApi.getOwnedProducts().subscribe { ownedProducts ->
                    fetcher.fetch(stickerPack.productName)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { subscriptions ->
                                if (subscriptions.size > 0) {
                                    // For example, an unowned pack with 12 stickers and a first
                                    // price of 0.99 shows "Premium - 12 stickers - 0.99".
                                    stickerpack_premium_info?.showText(if (ownedProducts.canUse(stickerPack)) "Premium - purchased" else "Premium - ${stickerPack.stickers.size} stickers - ${subscriptions[0].price}")
                                }
                            }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // gpi is still null if bind never emitted. Clearing it lets the next onStart bind afresh.
        gpi?.unbind()
        gpi = null
    }

    companion object {
        fun create(param: StickerPack): StickerPackFragment {
            val stickerPackFragment = StickerPackFragment()
            // The pack must be set here, before the fragment's views are created, because
            // onViewCreated and onStart read it.
            stickerPackFragment.stickerPack = param
            return stickerPackFragment
        }
        val TAG = StickerPackFragment::class.simpleName
    }
}
