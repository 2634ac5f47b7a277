/*
 * What the Kotlin Android Extensions plugin would generate from layout/sticker_pack_detail_dialog.xml: the views
 * of any view holding that layout, found by id.
 */
package kotlinx.android.synthetic.main.sticker_pack_detail_dialog.view

import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import uk.co.valroro.joyundiluted.R

val View.sticker_dialog_gridview get() = findViewById<GridView>(R.id.sticker_dialog_gridview)
val View.title_sticker get() = findViewById<ImageView>(R.id.title_sticker)
val View.sticker_pack_buy_button get() = findViewById<Button>(R.id.sticker_pack_buy_button)
