package uk.co.valroro.model

/**
 * A subscription from the IAP configuration: its name, store ids and Android subscriptions.
 */
class IapSubscription(val name: String?, val ids: List<String>?, val androidSubscriptions: List<AndroidSubscription>) {

    class AndroidSubscription(val subscriptionId: String?)
}
