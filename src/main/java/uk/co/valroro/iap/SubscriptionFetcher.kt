package uk.co.valroro.iap

import rx.Observable
import uk.co.valroro.api.PurserApi
import uk.co.valroro.subscription.IabSubscription

/**
 * Finds the Play items that sell one of the app's products: the purser names the product's
 * Android product ids, Play gives their titles and prices.
 */
class SubscriptionFetcher(private val purserApi: PurserApi, private val products: GooglePlayProducts) {

    fun fetch(productName: String): Observable<List<IabSubscription>> =
            purserApi.getAndroidProducts(productName)
                    .flatMap { response -> products.getProductDetails(response.androidProducts.orEmpty().mapNotNull { it.productId }) }

    /**
     * The Play items of every product the user owns.
     */
    fun fetch(): Observable<List<IabSubscription>> =
            purserApi.getOwnedProducts()
                    .flatMap { owned -> Observable.from(owned.names()) }
                    .concatMap { fetch(it) }
                    .reduce(emptyList<IabSubscription>()) { all, some -> all + some }
}
