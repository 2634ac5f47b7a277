/*
 * Kodein builder function that binds StickerListener to a listener whose click handler does
 * nothing.
 */
package uk.co.valroro.fragment

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.with
import uk.co.valroro.model.Sticker

object StickerBinder : (Kodein.Builder) -> Unit {
  override operator fun invoke(it: Kodein.Builder) {
    // As an instance binding, every lookup returns this same object.
    it.bind<StickerListener>() with it.instance(object : StickerListener {
      override fun onClick(sticker: Sticker) {
      }
    })
  }
}
