/*
 * What the Kotlin Android Extensions plugin would generate from layout/fragment_stickerpack.xml: the views
 * of a fragment showing that layout, found by id.
 */
package kotlinx.android.synthetic.main.fragment_stickerpack

import android.support.v4.app.Fragment
import android.widget.GridView
import android.widget.TextView
import kotlinx.android.synthetic.SyntheticViews
import uk.co.valroro.joyundiluted.R

val Fragment.gridview get() = SyntheticViews.find<GridView>(this, R.id.gridview)
val Fragment.stickerpack_premium_info get() = SyntheticViews.find<TextView>(this, R.id.stickerpack_premium_info)
