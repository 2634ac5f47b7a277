package uk.co.valroro.giphy

import android.graphics.Bitmap
import android.support.v7.graphics.Palette
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.common.references.CloseableReference

/**
 * Hands the colour palette of an image that Fresco has decoded to onPalette; a failed image gives
 * none.
 */
class FrescoPaletteSubscriber(private val onPalette: (Palette) -> Unit) : BaseBitmapDataSubscriber() {

    override fun onNewResultImpl(bitmap: Bitmap?) {
        if (bitmap != null) onPalette(Palette.from(bitmap).generate())
    }

    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
    }
}
