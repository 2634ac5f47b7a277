/*
 * Shows a small mark in the frame's bottom end corner over the avatar it holds. The mark is built
 * on the first setVerified(true) and afterwards only shown or hidden, so repeated calls never add
 * a second one.
 */
package uk.co.valroro.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import uk.co.valroro.joyundiluted.R

/**
 * Holds an avatar image and puts a verified mark over its corner for verified users.
 */
class VerifiedImageHolder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, attrs, defStyle) {

    private var badge: ImageView? = null

    fun setVerified(verified: Boolean) {
        if (verified && badge == null) {
            // 14 dp in pixels; at density 2.0 this is 28.
            val size = (14 * resources.displayMetrics.density).toInt()
            badge = ImageView(context).apply {
                setImageResource(R.drawable.my_profile_verified_mark)
                layoutParams = LayoutParams(size, size, Gravity.BOTTOM or Gravity.END)
            }
            addView(badge)
        }
        // A false call before any true call finds badge null and does nothing.
        badge?.visibility = if (verified) View.VISIBLE else View.GONE
    }
}
