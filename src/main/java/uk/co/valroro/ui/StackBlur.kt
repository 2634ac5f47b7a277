/*
 * Copies the source into a mutable ARGB_8888 bitmap and reads its pixels into one array. It then
 * runs two rounds of a horizontal box blur followed by a vertical one before writing the pixels
 * back. Each pass reads one array and returns a new one, so a pass never reads its own output. A
 * radius below 1 returns the unblurred copy.
 */
package uk.co.valroro.ui

import android.graphics.Bitmap

/**
 * Blurs a bitmap with repeated box blurs across and down, which comes close to a gaussian blur.
 * The source bitmap is left as it is.
 */
class StackBlur {

    fun blur(source: Bitmap, radius: Int): Bitmap {
        val bitmap = source.copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        var pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        repeat(PASSES) {
            pixels = boxBlur(pixels, w, h, radius, true)
            pixels = boxBlur(pixels, w, h, radius, false)
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    private fun boxBlur(input: IntArray, w: Int, h: Int, radius: Int, horizontal: Boolean): IntArray {
        val output = IntArray(input.size)
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            fun index(i: Int) = if (horizontal) line * w + i else i * w + line
            var a = 0; var r = 0; var g = 0; var b = 0
            // The window is clamped at the edges, so edge pixels count more than once.
            for (i in -radius..radius) {
                val p = input[index(i.coerceIn(0, length - 1))]
                // ushr keeps alpha an unsigned 0 to 255, and the other channels are masked to one
                // byte each.
                a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
            }
            // With radius 2 the window holds 5 pixels, and each channel's sum is divided by 5 with
            // integer truncation.
            val size = 2 * radius + 1
            for (i in 0 until length) {
                output[index(i)] = ((a / size) shl 24) or ((r / size) shl 16) or ((g / size) shl 8) or (b / size)
                // After pixel i is written, the sums drop the pixel that leaves the window and add
                // the one that enters, both clamped to the line. Each output then costs the same
                // work whatever the radius. Example with radius 1: at i 0 the window is indices 0,
                // 0, 1; pixel 0 leaves and pixel 2 enters, giving 0, 1, 2 for i 1.
                val out = input[index((i - radius).coerceIn(0, length - 1))]
                val inc = input[index((i + radius + 1).coerceIn(0, length - 1))]
                a += (inc ushr 24) - (out ushr 24)
                r += ((inc shr 16) and 0xff) - ((out shr 16) and 0xff)
                g += ((inc shr 8) and 0xff) - ((out shr 8) and 0xff)
                b += (inc and 0xff) - (out and 0xff)
            }
        }
        return output
    }

    companion object {
        private const val PASSES = 2
    }
}
