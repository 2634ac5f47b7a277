/*
 * Shows in-app purchase options in a RecyclerView, one inflated row per IabSubscription, and
 * starts a purchase when a row is tapped. The adapter holds the list and passes it, along with the
 * listener, SubscriptionManager and Tracking, into ViewHolder.bind for each position. bind fills
 * the title, price and description. For titles ending in the yearly suffix it swaps the price for
 * a per-month figure and a saving percentage against the monthly plan. It gets both from
 * BigDecimal arithmetic on the priceValue strings.
 */
package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.jetbrains.anko.onClick
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.application.analytics.AppAnalytics
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.subscription.SubscriptionManager
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.Pattern

/**
 * The list may be null until setData supplies one; the other constructor values are handed
 * unchanged to every bound row.
 */
class SubscriptionsAdapter(var list: List<IabSubscription>?,
                           var listener: SubscriptionManager.PurchaseListener,
                           var subscriptionManager: SubscriptionManager,
                           var tracking: AppAnalytics) : RecyclerView.Adapter<SubscriptionsAdapter.ViewHolder>() {

    /**
     * Rows are classified by title suffix, so a product is yearly or monthly only when its title
     * ends in exactly these strings.
     */
    companion object {
        val DISCOUNT_LABEL_ENABLED = true
        val YEARLY_SUSBCRIPTION = "Yearly"
        var MONTHLY_SUBSCRIPTION = "Monthly"
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list leaves the holder unbound, though getItemCount already reports 0 rows in
        // that case.
        val list = list ?: return
        holder.bind(list, position, listener, subscriptionManager, tracking)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubscriptionsAdapter.ViewHolder(inflater.inflate(R.layout.item_subscription, parent, false))
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Replaces the whole list and redraws every row, since no per-item change is computed.
     */
    fun setData(data: List<IabSubscription>) {
        list = data
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(subscriptionList: List<IabSubscription>, position: Int,
                 listener: SubscriptionManager.PurchaseListener,
                 subscriptionManager: SubscriptionManager, tracking: AppAnalytics) {

            // Holders are recycled, so every field shown here must be set on each bind or it keeps
            // the values of an earlier row.
            val subscription = subscriptionList[position]
            // Subscriptions and one-off purchases use different text in the same two views.
            if (subscription.isSubscription) {
                if (!subscription.description.isNullOrBlank()) {
                    (itemView.findViewById(R.id.subscription_free_trial_text) as TextView).text = itemView.context.getString(R.string.dialog_no_subscription_start)
                }
            } else {
                (itemView.findViewById(R.id.subscription_free_trial_text) as TextView).text = subscription.description
                (itemView.findViewById(R.id.subscription_explanation) as TextView).text = itemView.context.getResources().getString(R.string.one_off_purchase)
            }

            (itemView.findViewById(R.id.subscription_type) as TextView).text = subscription.title

            (itemView.findViewById(R.id.subscription_cost) as TextView).setText(subscription.price)

            // The saving label is hidden first so that a recycled holder from a yearly row does
            // not keep showing it on a monthly row.
            if (DISCOUNT_LABEL_ENABLED) {
                (itemView.findViewById(R.id.subscription_save_container) as LinearLayout).setVisibility(View.INVISIBLE)
                (itemView.findViewById(R.id.subscription_save_triangle) as ImageView).setVisibility(View.INVISIBLE)
            }

            // A yearly row shows its price as a monthly amount, plus the saving worked out across
            // the whole list.
            if (subscription.title.endsWith(YEARLY_SUSBCRIPTION)) {
                (itemView.findViewById(R.id.subscription_cost) as TextView).setText(getAnualMonthlyCost(subscription))
                if (DISCOUNT_LABEL_ENABLED) {
                    (itemView.findViewById(R.id.subscription_save) as TextView).setText(getYearDiscountPercent(subscriptionList))
                    (itemView.findViewById(R.id.subscription_save_container) as LinearLayout).setVisibility(View.VISIBLE)
                    (itemView.findViewById(R.id.subscription_save_triangle) as ImageView).setVisibility(View.VISIBLE)
                }
            } else {
                (itemView.findViewById(R.id.subscription_cost) as TextView).setText(subscription.price)
            }


            // A tap records the begin event, then starts the purchase. The adapter-level listener
            // is told only after the event logger has logged and flushed the subscription.
            itemView.onClick {

                tracking.beginPremiumIapEvent.fire()


                subscriptionManager.purchaseSubscription(subscription, object : SubscriptionManager.PurchaseListener {
                    override fun onPurchaseFinished() {
                        val facebook = FacebookEventLogger()
                        facebook.logSubscription(subscription)
                        facebook.logEvent(FacebookEventLogger.beginSubscriptionEvent)
                        facebook.flush()
                        listener.onPurchaseFinished()
                    }
                })
            }

        }

        // Yearly price per month, formatted with the currency symbol found in the store price
        fun getAnualMonthlyCost(subscription: IabSubscription): String {

            // Parses priceValue and divides by 1000000, for example "59990000" gives 59.99. A
            // string that is not a number throws NumberFormatException out of bind.
            val costPerYear = subscription.priceValue.toDouble() / 1000000
            // setScale with CEILING rounds up, so 59.99/12 = 4.99916… becomes 5.00.
            val costPerMonth = (BigDecimal(costPerYear).divide(BigDecimal(12), RoundingMode.HALF_EVEN)).setScale(2, RoundingMode.CEILING)
            // Splits the store price into a leading symbol, the number, its decimal separator and
            // a trailing symbol. For example "£59.99" gives "£", "59.99", ".", "", and "59,99 €"
            // gives "", "59,99", ",", " €".
            val patternString = "([^\\d]*)([\\d,]+([\\.|\\,])\\d+)(\\s*[^\\d]*)"
            val pattern = Pattern.compile(patternString)
            val matcher = pattern.matcher(subscription.price)
            val found = matcher.find()

            var costString = ""

            if (found && matcher.groupCount() == 4) {
                val preCurrencySymbol = matcher.group(1)
                val priceFormatted = matcher.group(2)
                val decimalSeparator = matcher.group(3)
                val postCurrencySymbol = matcher.group(4)

                // A leading symbol takes precedence. "£59.99" yields "£5.00", and "59,99 €" yields
                // "5.00 €", always with a dot separator.
                if (!preCurrencySymbol.isNullOrEmpty()) {
                    costString = preCurrencySymbol + costPerMonth
                } else if (!postCurrencySymbol.isNullOrEmpty()) {
                    costString = costPerMonth.toString() + postCurrencySymbol
                }

            }

            // With no symbol found, falls back to the currency code, e.g. "5.00 GBP".
            if (costString.isEmpty()) {
                return costPerMonth.toString() + " " + subscription.priceCurrencyCode
            }

            return costString
        }

        fun getYearDiscountPercent(list: List<IabSubscription>): String {
            var monthlyCost = ""
            var yearlyCost = ""
            try {
                // When several titles share a suffix, the last one in the list wins. Any other
                // title is ignored.
                for (subscription in list) {
                    if (subscription.title.endsWith(SubscriptionsAdapter.Companion.MONTHLY_SUBSCRIPTION)) {
                        monthlyCost = subscription.priceValue
                    } else if (subscription.title.endsWith(YEARLY_SUSBCRIPTION)) {
                        yearlyCost = subscription.priceValue
                    }
                }
            } catch(e: NumberFormatException) {
                DebugLog.logObject(e)
                return ""
            }

            // Without both a monthly and a yearly product, the label text is empty.
            if (monthlyCost.isEmpty() || yearlyCost.isEmpty()) return ""

            var amountMonthly = 0.0
            var amountYearly = 0.0
            try {
                amountMonthly = monthlyCost.toDouble() / 1000000
            } catch(e: NumberFormatException) {
                DebugLog.logObject(e)
                return ""
            }
            val monthlyCostBigDecimal: BigDecimal

            try {
                monthlyCostBigDecimal = BigDecimal(amountMonthly)
                amountYearly = yearlyCost.toDouble() / 1000000
            } catch(e: NumberFormatException) {
                DebugLog.logObject(e)
                return ""
            }

            try {
                // Compares the yearly price per month with the monthly price. For monthly 6.99 and
                // yearly 59.99: 4.99916…×100/6.99 ≈ 71.52, and 100−71.52 ≈ 28.48.
                val yearlyCostPerMonth = BigDecimal(amountYearly)
                        .divide(BigDecimal(12), RoundingMode.HALF_EVEN)
                val discountPercentage = BigDecimal(100).subtract(
                        yearlyCostPerMonth.multiply(BigDecimal(100))
                                .divide(monthlyCostBigDecimal, RoundingMode.HALF_EVEN))

                // toInt drops the fraction, so 28.48 shows as "28%". A yearly plan dearer than
                // twelve months gives a negative figure.
                return discountPercentage.toInt().toString() + "%"
            } catch(e: NumberFormatException) {
                DebugLog.logObject(e)
                return ""
            }
        }

    }
}
