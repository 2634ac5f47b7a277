/*
 * Displays a GIF set from its low-res still and hi-res GIF URLs, passing true as the extra flag.
 */
package uk.co.valroro.giphy

import com.facebook.drawee.view.SimpleDraweeView

class LargeFrescoGifDisplayer : GifDisplayer {

    public override fun display(imageView: SimpleDraweeView, gifSet: GifSet) =
            display(imageView, gifSet.loResStill.url, gifSet.hiRes.url, true)

}
