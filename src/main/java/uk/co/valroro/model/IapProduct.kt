package uk.co.valroro.model

/**
 * A product from the IAP configuration: its name, store ids and Android products.
 */
class IapProduct(val name: String?, val ids: List<String>?, val androidProducts: List<AndroidProduct>) {

    class AndroidProduct(val productId: String?)
}
