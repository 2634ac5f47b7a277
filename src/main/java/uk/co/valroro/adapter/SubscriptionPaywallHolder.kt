/*
 * Shows a subscription paywall as one row of an outer RecyclerView, with the available
 * subscriptions in a nested list. The injected fields are set in the constructor, so bind can use
 * them. bind builds the adapter, wires the "not now" button and the legal links, then registers a
 * connection listener that fills the list with products and decides whether the trial note is
 * shown. When a purchase finishes, subscription status is refreshed and the host is dismissed if
 * it supports that.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import javax.inject.Inject
import org.jetbrains.anko.onClick
import org.joda.time.Period
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.application.analytics.AppAnalytics
import uk.co.valroro.callbacks.Dismissible
import uk.co.valroro.helpers.ImageHelpers
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Configuration
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.subscription.SubscriptionStatusManager

class SubscriptionPaywallHolder(val v: View, val subscriptionManager: SubscriptionManager, val configuration: Configuration) : RecyclerView.ViewHolder(v) {

    var adapter : SubscriptionsAdapter? = null
    /**
     * One scroller instance is reused for every "not now" tap, with its target reset on each tap.
     */
    var smoothScroller: LinearSmoothScroller = LinearSmoothScroller(v.context)

    @Inject
    lateinit var subscriptionStatusManager: SubscriptionStatusManager

    @Inject
    lateinit var tracking: AppAnalytics

    /**
     * Passed to each new adapter, so a purchase from any row of the nested list ends here.
     */
    var purchaseListener: SubscriptionManager.PurchaseListener = object : SubscriptionManager.PurchaseListener {
        override fun onPurchaseFinished() {
            subscriptionStatusManager.refresh()
            val context = v.context
            if (context is Dismissible)
                context.dismiss()
        }
    }

    init {
        // Fills the lateinit fields before bind hands tracking to the adapter.
        DiscipleApplication.appComponent.inject(this)
    }

    fun bind(layoutManagerV: LinearLayoutManager) {
        // The adapter starts with no items and gets its data only in onConnected below.
        adapter = SubscriptionsAdapter(null,purchaseListener,subscriptionManager,tracking)
        v.findViewById<NestedRecyclerView>(R.id.subscriptions_list).layoutManager = LinearLayoutManager(v.context)
        v.findViewById<NestedRecyclerView>(R.id.subscriptions_list).adapter = adapter
        v.findViewById<TextView>(R.id.not_now)?.visibility = View.VISIBLE
        // Scrolls the outer list, not the nested one, back to its first item.
        v.findViewById<TextView>(R.id.not_now)?.onClick {
            smoothScroller.targetPosition = 0
            layoutManagerV.startSmoothScroll(smoothScroller)
        }
        var termsUrl = configuration.legal?.termsConditions?.url
        var privacyUrl = configuration.legal?.privacyPolicy?.url
        // The privacy URL is passed before the terms URL.
        var text = v.context.getString(R.string.tc_pp_links, privacyUrl, termsUrl)
        v.findViewById<TextView>(R.id.tc_pp).text = Html.fromHtml(text)
        // Without this movement method the HTML anchors render but do not respond to taps.
        v.findViewById<TextView>(R.id.tc_pp).movementMethod = LinkMovementMethod.getInstance()

        subscriptionManager.setConnectionListener(object : SubscriptionManager.ConnectionListener {
            override fun onConnected() {
                val skus = subscriptionManager.getPremiumItems(configuration)
                // The trial note is shown only when at least one subscription has a free trial
                var trialMoreThanZero = false
                for (sku in skus) {
                    val trialDays = Period.ZERO
                    // The trial period is parsed as an ISO-8601 period, so "P3D" gives 3 standard
                    // days and sets the flag.
                    val period = Period(sku.freeTrialPeriod)
                    val days = period.toStandardDays()
                    if (days.days > 0) {
                        trialMoreThanZero = true
                    }
                }
                if (trialMoreThanZero) {
                    v.findViewById<TextView>(R.id.paywalltext2).visibility = View.VISIBLE
                } else {
                    v.findViewById<TextView>(R.id.paywalltext2).visibility = View.GONE
                }
                // Items are set only after the trial note's visibility is decided.
                adapter!!.setData(skus)
            }
        })

        val backgroundImageView = v.findViewById<View>(R.id.fragment_welcome_subscribe_background) as ImageView
        backgroundImageView?.let {
            ImageHelpers.loadImage(backgroundImageView, R.drawable.ref_welcome_subscribe_background, v.context)
        }

    }
}
