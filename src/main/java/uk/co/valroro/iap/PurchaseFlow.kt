package uk.co.valroro.iap

import org.json.JSONObject
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.api.PurserApi
import uk.co.valroro.api.request.PurchaseRequest
import uk.co.valroro.application.FacebookEventLogger
import uk.co.valroro.logging.DebugLog

/**
 * Completes an in-app purchase made through Play: sends it to the server and remembers it, so
 * the product can be used at once, before the server's list of owned products has caught up.
 */
object PurchaseFlow {

    class Purchase(val productName: String, val productId: String, val packageName: String, val token: String)

    private val byProductName = HashMap<String, Purchase>()
    private val byProductId = HashMap<String, Purchase>()

    /**
     * purchaseData is Play's INAPP_PURCHASE_DATA JSON (productId, packageName, purchaseToken).
     */
    @Suppress("UNUSED_PARAMETER")
    fun purchase(purchaseData: String, discipleApi: DiscipleApi, googlePlayInterface: GooglePlayInterface?,
                 productName: String, googlePlay: GooglePlay, purserApi: PurserApi, facebookEvents: FacebookEventLogger) {
        val json = JSONObject(purchaseData)
        val purchase = Purchase(productName, json.getString("productId"), json.getString("packageName"), json.getString("purchaseToken"))
        synchronized(this) {
            byProductName[productName] = purchase
            byProductId[purchase.productId] = purchase
        }
        Thread {
            try {
                discipleApi.purchase(PurchaseRequest.createRequest(purchase.packageName, "inapp", purchase.productId, purchase.token))
            } catch (e: Exception) {
                DebugLog.logError(e)
            }
        }.start()
    }

    @Synchronized
    fun isPurchased(productName: String?): Boolean = byProductName.containsKey(productName)

    @Synchronized
    fun findPurchase(productId: String): Purchase? = byProductId[productId]
}
