package uk.co.valroro.iap

import com.google.gson.Gson
import com.google.gson.JsonObject
import rx.Observable
import uk.co.valroro.subscription.IabSubscription

/**
 * Product details made up from the ids, for trying the purchase screens without Play answering
 * (GooglePlayProducts.USE_PLAY_STATIC_RESPONSES). Buying still goes to Play.
 */
class StaticGooglePlayProducts(googlePlay: GooglePlayInterface) : GooglePlayProducts(googlePlay) {

    override fun getProductDetails(skus: List<String>): Observable<List<IabSubscription>> =
            Observable.just(skus.map { sku ->
                val json = JsonObject()
                json.addProperty("productId", sku)
                json.addProperty("type", "inapp")
                json.addProperty("price", "0.99")
                json.addProperty("title", sku)
                json.addProperty("description", sku)
                Gson().fromJson(json, IabSubscription::class.java)
            })
}
