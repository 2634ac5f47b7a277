/*
 * Displays a GIF set using its low-res still and low-res GIF URLs, without passing the extra flag.
 */
package uk.co.valroro.giphy

import com.facebook.drawee.view.SimpleDraweeView

class SmallFrescoGifDisplayer : GifDisplayer {

    public override fun display(imageView: SimpleDraweeView, gifSet: GifSet) =
            display(imageView, gifSet.loResStill.url, gifSet.loRes.url)
}
