/*
 * An ImageAttachment whose preview lets the ImageView load the file URI itself instead of a
 * bounded bitmap, while upload is inherited unchanged.
 */
package uk.co.valroro.presenter

import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.visible

class MemeAttachment(filePath: String) : ImageAttachment(filePath) {

    override fun show(mediaThumb: ViewGroup) {
        with(mediaThumb.findViewById(R.id.media_thumb_image) as ImageView) {
            visible()
            setImageURI(Uri.parse(filePath))
        }
    }
}
