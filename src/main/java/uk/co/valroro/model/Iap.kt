/*
 * Holds in-app purchase configuration and turns it into plain id arrays. getAndroidPremium looks
 * up each premium name among the product entries and then among the subscription entries, and adds
 * the ids of the first entry with that name. Names with no matching entry add nothing. The other
 * getters take the first Android id from each entry.
 */
package uk.co.valroro.model

/** Top level class for IAP configuration from configuration source. **/
class Iap {

    val premiumProducts: Array<String> = emptyArray()
    val premiumSubscriptions: Array<String> = emptyArray()
    private val products: List<IapProduct> = listOf()
    private val subscriptions: Array<IapSubscription> = emptyArray()

    /**
     * Duplicate names or ids are kept as they come, so the result can repeat ids. Product ids
     * always come before subscription ids.
     */
    fun getAndroidPremium(): List<String> {
        val premium = mutableListOf<String>()
        premiumProducts.forEach { pp ->
            val androidIds: List<String> = products.find { p -> p.name == pp }?.ids ?: emptyList()
            premium.addAll(androidIds)
        }
        premiumSubscriptions.forEach { ps ->
            val androidIds: List<String> =
                subscriptions.find { a -> a.name == ps }?.ids ?: emptyList()
            premium.addAll(androidIds)
        }

        return premium
    }

    fun getAndroidPremiumAsArray(): Array<String> {
        return getAndroidPremium().toTypedArray()
    }

    fun getAndroidSubscriptions(): Array<String> {
        // Entries with no Android subscriptions are skipped, so the array can be shorter than
        // subscriptions.
        return subscriptions.mapNotNull { s ->
            if (s.androidSubscriptions.isNotEmpty()) s.androidSubscriptions[0].subscriptionId else null
        }.toTypedArray()
    }

    fun getAndroidProducts(): Array<String> {
        return products.mapNotNull { s ->
            if (s.androidProducts.isNotEmpty()) s.androidProducts[0].productId else null
        }.toTypedArray()
    }

    override fun toString(): String {
        return "Iap(premiumProducts=${premiumProducts.contentToString()}, premiumSubscriptions=${premiumSubscriptions.contentToString()}, products=$products, subscriptions=${subscriptions.contentToString()})"
    }
}
