/*
 * Gives callers product lookup as an Observable and passes purchase requests straight through to a
 * GooglePlayInterface. The class is open so that create can return the static-response subclass
 * instead.
 */
package uk.co.valroro.iap

import rx.Observable
import uk.co.valroro.subscription.IabSubscription

open class GooglePlayProducts(val googlePlay: GooglePlayInterface) {

    open fun getProductDetails(skus: List<String>): Observable<List<IabSubscription>> {
        // getAll runs as soon as this method is called, not when the Observable is subscribed to.
        return Observable.just(googlePlay.getAll(skus.toTypedArray()))
    }

    open fun buy(product: IabSubscription) {
        googlePlay.buy(product)
    }

    companion object {
        val USE_PLAY_STATIC_RESPONSES = false

        /**
         * Because the flag is a constant false, this currently always returns the plain
         * implementation.
         */
        fun create(googlePlay: GooglePlayInterface): GooglePlayProducts {
            return when (USE_PLAY_STATIC_RESPONSES) {
                true -> {
                    StaticGooglePlayProducts(googlePlay)
                }
                false -> {
                    GooglePlayProducts(googlePlay)
                }
            }
        }
    }
}
