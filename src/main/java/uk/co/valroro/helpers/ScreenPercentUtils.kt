/*
 * Converts a percentage of the device screen's height or width into pixels, after first
 * subtracting an optional action bar size.
 */
package uk.co.valroro.helpers

import android.content.res.Resources

object ScreenPercentUtils {

@JvmStatic fun getHeightFromScreenPercent(percent: Int, actionbarHeight: Int = 0): Int {
    val heightPixels = Resources.getSystem().displayMetrics.heightPixels - actionbarHeight
    // Integer arithmetic truncates: with 1920 px and 33 percent, 1920*33/100 gives 633.
    return heightPixels * percent / 100
}

@JvmStatic fun getWidthFromScreenPercent(percent: Int, actionbarHeight: Int = 0): Int {
    val widthPixels = Resources.getSystem().displayMetrics.widthPixels - actionbarHeight
    return widthPixels * percent / 100
}
}
