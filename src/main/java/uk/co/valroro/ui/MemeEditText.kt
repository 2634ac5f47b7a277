package uk.co.valroro.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet

/**
 * A caption field of a meme. The meme is drawn from its text paint filled over its outline paint,
 * so the caption stays readable on any picture; the field itself shows the caption with a dark
 * shadow for the same reason.
 */
class MemeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.editTextStyle)
    : AppCompatEditText(context, attrs, defStyle) {

    private val outlineWidth = OUTLINE_WIDTH_DP * resources.displayMetrics.density

    init {
        setShadowLayer(outlineWidth, 0f, 0f, Color.BLACK)
    }

    /**
     * The text paint as a black stroke around the letters.
     */
    val outlinePaint: Paint
        get() = Paint(paint).apply {
            style = Paint.Style.STROKE
            strokeWidth = outlineWidth
            color = Color.BLACK
            clearShadowLayer()
        }

    companion object {
        private const val OUTLINE_WIDTH_DP = 2f
    }
}
