/*
 * Builds colour ints whose alpha comes from an integer resource holding a percentage.
 */
package uk.co.valroro.helpers

import android.content.res.Resources

class ImageUtils {
    companion object {

        fun applyAlphaPercent(resources: Resources, colourResId: Int,
        percentResId: Int): Int {
            val color = resources.getColor(colourResId)
            val alpha = ImageUtils.getHexAlphaFromPercent(resources.getInteger(percentResId))
            // Replaces the top byte with the alpha and keeps the RGB bits: 50 percent gives
            // 50*255/100 = 127, so 0xFF336699 becomes 0x7F336699.
            return (alpha shl 24) or (color and 0xffffff)
        }

        fun getHexAlphaFromPercent(percent: Int): Int {
            val ONE_HUNDRED: Float = 100f
            val ONE_BYTE: Int = 255
            return ((percent * ONE_BYTE.toFloat()) / ONE_HUNDRED).toInt()
        }
    }
}
