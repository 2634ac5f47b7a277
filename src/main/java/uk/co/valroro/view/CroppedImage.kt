package uk.co.valroro.view

import android.content.Context
import android.util.AttributeSet
import uk.co.valroro.ui.views.CropImageView

/**
 * An image that fills its view and crops what spills over, as layouts and holders name it.
 */
open class CroppedImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : CropImageView(context, attrs, defStyle)
