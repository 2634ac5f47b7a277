package uk.co.valroro.iap

import uk.co.valroro.subscription.IabSubscription

/**
 * A live connection to the Play billing service, from GooglePlay.bind().
 */
interface GooglePlayInterface {

    /**
     * Details of the given product and subscription ids.
     */
    fun getAll(prodsAndSubs: Array<out String>): List<IabSubscription>

    /**
     * Uses up a purchase so the product can be bought again; the billing response code.
     */
    fun consume(purchaseToken: String): Int

    fun buy(product: IabSubscription)

    fun unbind()
}
