/*
 * Wraps a bound Play Store billing service in a GooglePlayInterface that is handed out through an
 * Observable. bind opens a GooglePlayServiceConnection, and once that connection yields the
 * IInAppBillingService it builds an object whose methods query items, consume purchases and start
 * purchases through that one service. unbind releases the same connection, so callers should use
 * the interface only after it is emitted and call unbind when done.
 */
package uk.co.valroro.iap

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.facebook.appevents.AppEventsLogger
import com.android.vending.billing.IInAppBillingService
import rx.Observable
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.subject.extensions.emit
import uk.co.valroro.subscription.IabSubscription
import uk.co.valroro.subscription.SubscriptionManager
import uk.co.valroro.ui.base.RequestCode

class GooglePlay(val activity: Activity, val appEventsLogger: AppEventsLogger) {

    fun bind(): Observable<GooglePlayInterface> {
        // Observable.create defers the work, so nothing binds until something subscribes, and each
        // subscription creates its own connection.
        return Observable.create { subscriber ->

            val c = GooglePlayServiceConnection(activity)

            c.connect().subscribe { inAppBillingService ->
                subscriber.emit(object : GooglePlayInterface {
                    override fun unbind() {
                        c.disconnect()
                    }

                    // Queries the same id list twice, once as products and once as subscriptions,
                    // and returns the product results first, followed by the subscription results.
                    override fun getAll(prodsAndSubs: Array<out String>): List<IabSubscription> {
                        val iabSubscriptions = ArrayList<IabSubscription>()
                        iabSubscriptions.addAll(getProducts(prodsAndSubs))
                        iabSubscriptions.addAll(getSubscriptions(prodsAndSubs))
                        return iabSubscriptions
                    }

                    fun getProducts(products: Array<out String>): List<IabSubscription> {
                        return SubscriptionManager.queryProducts(activity, inAppBillingService, products)
                    }

                    fun getSubscriptions(subscriptions: Array<out String>): List<IabSubscription> {
                        return SubscriptionManager.querySubscriptions(activity, inAppBillingService, subscriptions)
                    }

                    // The first argument, 3, is the billing API version. The service's response
                    // code is returned as is, with 0 meaning the consume succeeded.
                    override fun consume(purchaseToken: String): Int {
                        return inAppBillingService.consumePurchase(3, activity.packageName, purchaseToken)
                    }

                    override fun buy(product: IabSubscription) {
                        val buyIntentBundle = inAppBillingService.getBuyIntent(3, activity.packageName,
                                product.productId, product.type, "")

                        // The code is null when the service returned no bundle. Only a code of 0
                        // launches the purchase flow, and any other value just gets logged.
                        val responseCode = buyIntentBundle?.getInt("RESPONSE_CODE")
                        DebugLog.logError(responseCode)
                        if (responseCode!=null && responseCode == 0) {
                            val pendingIntent = buyIntentBundle?.getParcelable<PendingIntent>("BUY_INTENT")
                            // The request code is the enum ordinal, so the activity's result
                            // handler has to compare against that same ordinal to pick up the
                            // purchase outcome.
                            activity.startIntentSenderForResult(pendingIntent!!.intentSender,
                                    RequestCode.BUY_STICKER_REQUEST_CODE.ordinal, Intent(), 0, 0, 0)
                        }
                    }
                })
            }
        }

    }
}
