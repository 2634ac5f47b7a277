/*
 * Resolves the divider drawable once, when the decoration is built, then on each draw pass sets
 * its bounds just past each row's trailing margin and paints it under the rows. A vertical list
 * gets a divider as tall as the drawable's intrinsic height, spanning the padded width below a
 * row; a horizontal list gets one as wide as its intrinsic width, spanning the padded height to
 * the right of a row.
 */
package uk.co.valroro.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

/**
 * Draws a divider between the rows of a list. The divider is a drawable resource, or when
 * [isDrawableResource] is false a theme attribute that names one, such as android.R.attr.listDivider.
 */
class ListDividerDecoration(context: Context, private val orientation: Int, divider: Int, isDrawableResource: Boolean)
    : RecyclerView.ItemDecoration() {

    private val drawable: Drawable? =
            if (isDrawableResource) {
                ContextCompat.getDrawable(context, divider)
            } else {
                val attributes = context.obtainStyledAttributes(intArrayOf(divider))
                // The typed array is recycled as soon as the drawable is read; an attribute the
                // theme does not define leaves the drawable null, and then nothing is drawn.
                attributes.getDrawable(0).also { attributes.recycle() }
            }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = drawable ?: return
        // Stops one short of the child count, so no divider follows the last laid-out row; with
        // one child or none the loop does not run.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                val top = child.bottom + params.bottomMargin
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            } else {
                val left = child.right + params.rightMargin
                divider.setBounds(left, parent.paddingTop, left + divider.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            divider.draw(c)
        }
    }
}
