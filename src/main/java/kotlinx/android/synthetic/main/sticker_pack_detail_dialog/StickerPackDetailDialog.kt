/*
 * What the Kotlin Android Extensions plugin would generate from layout/sticker_pack_detail_dialog.xml: the views
 * of a fragment showing that layout, found by id.
 */
package kotlinx.android.synthetic.main.sticker_pack_detail_dialog

import android.support.v4.app.Fragment
import android.widget.TextView
import kotlinx.android.synthetic.SyntheticViews
import uk.co.valroro.joyundiluted.R

val Fragment.title_text get() = SyntheticViews.find<TextView>(this, R.id.title_text)
val Fragment.sticker_pack_description get() = SyntheticViews.find<TextView>(this, R.id.sticker_pack_description)
