/*
 * Builds a diagnostic list of premium sticker packs, owned products and Google Play in-app items,
 * and shows details for a tapped row. onCreate injects the services, then setupRecyclerView chains
 * four asynchronous loads: the sticker pack list, the owned products, the Play binding and the
 * subscription fetch. Only the innermost callback sets the adapter, so the list stays empty until
 * all four succeed. The Play binding is kept in gpi so row taps can consume purchases, and onStop
 * releases it. A tap shows a detail fragment beside the list in two-pane layouts, or starts a
 * detail activity otherwise.
 */
package uk.co.valroro.activity.diagnostics

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.facebook.appevents.AppEventsLogger
import com.trello.rxlifecycle.components.support.RxAppCompatActivity
import org.jetbrains.anko.toast
import rx.android.schedulers.AndroidSchedulers
import uk.co.valroro.activity.diagnostics.dummy.DummyContent
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.service.StickersService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.iap.GooglePlay
import uk.co.valroro.iap.GooglePlayInterface
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.iap.PurchaseFlow
import uk.co.valroro.iap.SubscriptionFetcher
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subject.util.withService

class ItemListActivity : RxAppCompatActivity() {

    /**
     * Set by onCreate from the layout and read by the adapter's click handler to choose between a
     * fragment and an activity.
     */
    private var mTwoPane: Boolean = false
    /**
     * Play connection stored once binding succeeds and cleared in onStop; while it is null,
     * consume calls are skipped.
     */
    private var gpi: GooglePlayInterface? = null
    private var destroyed = false
    /**
     * These lateinit fields are filled by injection in onCreate, and reading them before that
     * throws.
     */
    lateinit var stickersService: StickersService
    lateinit var purserApi: PurserApi
    lateinit var appEventsLogger: AppEventsLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_list)
        // Injection has to run before setupRecyclerView, which reads stickersService and
        // purserApi.
        DiscipleApplication.appComponent.inject(this)
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        toolbar.title = title

        val recyclerView = findViewById(R.id.item_list) as RecyclerView
        setupRecyclerView(recyclerView)

        // Only layouts that contain the detail container switch on two-pane mode.
        if (findViewById<View>(R.id.item_detail_container) != null) {
            mTwoPane = true
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        DebugLog.logEmpty()
        // The list is built only in onCreate, so after a stop and restart gpi stays null and taps
        // on iap rows consume nothing.
        gpi?.unbind()
        gpi = null
    }

    override fun onDestroy() {
        destroyed = true
        gpi?.unbind()
        gpi = null
        super.onDestroy()
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {
        withService(this, stickersService) { stickerPackList ->
            val stickerPacks = stickerPackList.stickerPacks.filter {
                it.isPremium == true
            }
            // Each pack becomes a row whose id is "/sticker-packs/" plus the pack id, whose
            // content is the product name and whose details is the title; pack 7 gives id
            // "/sticker-packs/7".
            val values = stickerPacks
                    .map { DummyContent.DummyItem("/sticker-packs/" + it.id, it.productName, it.title) }
                    .toTypedArray()

            purserApi.getOwnedProducts()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { owned ->
                                // Mark sticker packs whose product is already owned
                                owned.getProducts().forEach { (name) ->
                                    values.filter {
                                        // Matching is on the exact product name, so a name listed
                                        // twice among owned products gets the marker twice.
                                        it.content == name
                                    }.forEach {
                                        it.content = it.content + " *"
                                    }
                                }
                                // Owned products become rows that carry only the product name.
                                val ownedItems = owned.getProducts().map { DummyContent.DummyItem("${it.name}") }.toTypedArray()
                                GooglePlay(this, appEventsLogger).bind().subscribe({
                                    if (destroyed) {
                                        it.unbind()
                                        return@subscribe
                                    }
                                    gpi = it
                                    val playProducts = GooglePlayProducts.create(it)
                                    // Each subscription becomes a row holding the product id, the
                                    // title and price, and the "iap" tag that the click handler
                                    // checks.
                                    SubscriptionFetcher(purserApi, playProducts).fetch().observeOn(AndroidSchedulers.mainThread()).subscribe(
                                            { subscriptionList ->
                                                val iapItems = subscriptionList.map { DummyContent.DummyItem("${it.productId}", "${it.title} ${it.price}", "iap") }.toTypedArray()
                                                // The adapter gets one flat list made of three
                                                // sections, each a bold header followed by its rows,
                                                // in the order sticker packs, owned products, Play
                                                // items.
                                                recyclerView.adapter = SimpleItemRecyclerViewAdapter(
                                                        listOf(DummyContent.DummyItem(Html.fromHtml("<b>Sticker Packs</b"))) +
                                                                values +
                                                                DummyContent.DummyItem(Html.fromHtml("<b>Owned Products</b")) +
                                                                ownedItems +
                                                                DummyContent.DummyItem(Html.fromHtml("<b>Google Play Iaps</b>")) +
                                                                iapItems)
                                            }, { e -> DebugLog.logTag(e.message) })

                                }, { e -> DebugLog.logTag(e.message) })

                            }, { e -> DebugLog.logTag(e.message) })
        }
    }

    inner class SimpleItemRecyclerViewAdapter(private val mValues: List<DummyContent.DummyItem>) :
            RecyclerView.Adapter<ItemListActivity.SimpleItemRecyclerViewAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemListActivity.SimpleItemRecyclerViewAdapter.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_content, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemListActivity.SimpleItemRecyclerViewAdapter.ViewHolder, position: Int) {
            // The holder keeps the bound item so the click listener reads the row bound now, not
            // the one bound when the view was first used.
            holder.mItem = mValues[position]
            holder.mIdView.text = mValues[position].id
            holder.mContentView.text = mValues[position].content

            holder.mView.setOnClickListener { v ->
                if (holder.mItem?.details == "iap") {
                    // Consume the purchase of this in-app product, if there is one
                    val token = PurchaseFlow.findPurchase(holder.mItem?.id.toString())?.token
                    DebugLog.logTag(token)
                    // Consuming happens only when a purchase with a token is found for this
                    // product id.
                    if (token != null) {
                        toast("Consumed $token")
                        gpi?.consume(token)
                    }
                }
                if (mTwoPane) {
                    val arguments = Bundle()
                    // The detail fragment receives the item id as a string argument under
                    // ItemDetailFragment.ARG_ITEM_ID.
                    arguments.putString(ItemDetailFragment.ARG_ITEM_ID, holder.mItem!!.id.toString())
                    val fragment = ItemDetailFragment()
                    fragment.arguments = arguments
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.item_detail_container, fragment)
                            .commit()
                } else {
                    val context = v.context
                    val intent = Intent(context, ItemDetailActivity::class.java)
                    // In single-pane mode the id travels as an intent extra under the same key.
                    intent.putExtra(ItemDetailFragment.ARG_ITEM_ID, holder.mItem!!.id)
                    context.startActivity(intent)
                }
            }
        }

        override fun getItemCount(): Int = mValues.size

        /**
         * Both text views are looked up once per view and reused on every bind.
         */
        inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
            val mIdView: TextView
            val mContentView: TextView
            var mItem: DummyContent.DummyItem? = null

            init {
                mIdView = mView.findViewById(R.id.id) as TextView
                mContentView = mView.findViewById(R.id.content) as TextView
            }

            override fun toString(): String {
                // Appends the shown content text to the default description, which helps when
                // logging holders.
                return super.toString() + " '" + mContentView.text + "'"
            }
        }
    }
}
