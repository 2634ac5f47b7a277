/*
 * Contract for dialogs that finish a purchase from returned purchase data.
 */
package uk.co.valroro.dialog

interface PurchaseDialog {
    fun completePurchase(purchaseData: String)

    companion object {
        val PURCHASE_DIALOG_TAG = "PURCHASE_DIALOG"
    }
}
