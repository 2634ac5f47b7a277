/*
 * Extension functions load an image URL into a SimpleDraweeView through Fresco. A sticker pack
 * shows its thumbnail sticker, and a sticker shows the image version preferred for half the view's
 * layout height, so every path ends in displayUrl.
 */
package uk.co.valroro.image

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import uk.co.valroro.logging.logError
import uk.co.valroro.logging.logPair
import uk.co.valroro.logging.logTag
import uk.co.valroro.model.ImageVersions
import uk.co.valroro.model.Sticker
import uk.co.valroro.model.StickerPack

fun SimpleDraweeView.displayUrl(url: String?) {
    url.logTag()
    val request = ImageRequest.fromUri(url)
    controller = Fresco.newDraweeControllerBuilder()
        .setAutoPlayAnimations(true)
        .setImageRequest(request).build()
}

fun SimpleDraweeView.displayStickerPack(stickerPack: StickerPack) = displaySticker(stickerPack.thumbnail)

fun SimpleDraweeView.displaySticker(sticker: Sticker) {
    height logPair sticker
    // With a layout height of 200px, the version is chosen for 100f; a null imageVersions() passes
    // a null URL on.
    displayUrl(sticker.imageVersions()?.getPreferredVersionUrl(layoutParams.height / 2f))
}

fun ImageVersions.getPreferredVersionUrl(px: Float) = getPreferredVersion(px).also { it.logError() }?.url
