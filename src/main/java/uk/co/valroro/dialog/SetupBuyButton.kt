/*
 * Labels a buy button with the subscription's price and makes each click start buying that
 * subscription through Google Play.
 */
package uk.co.valroro.dialog

import android.widget.Button
import org.jetbrains.anko.onClick
import uk.co.valroro.iap.GooglePlayProducts
import uk.co.valroro.subscription.IabSubscription

fun setupBuyButton(button: Button?, googlePlay: GooglePlayProducts, iabSubscription: IabSubscription) {
    // A null button skips both the labelling and the click wiring.
    button?.let { it.text = "Buy - " + iabSubscription.price }

    button?.onClick {
        googlePlay.buy(iabSubscription)
    }
}
