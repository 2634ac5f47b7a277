/*
 * Holds one in-app purchase's product id, token and state; only productId is readable outside, and
 * toString prints all three.
 */
package uk.co.valroro.subscription

class IabPurchase {
    private var purchaseState: Int = 0

    var productId: String? = null
        private set

    private var purchaseToken: String? = null

    override fun toString(): String {
        return "IabPurchase{" +
                "productId='" + productId + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", purchaseState=" + purchaseState +
                '}'
    }
}
