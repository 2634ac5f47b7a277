/*
 * What the Kotlin Android Extensions plugin would generate from layout/fragment_magic_link_code.xml: the views
 * of any view holding that layout, found by id.
 */
package kotlinx.android.synthetic.main.fragment_magic_link_code.view

import android.support.design.widget.TextInputEditText
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import uk.co.valroro.joyundiluted.R

val View.btn_next get() = findViewById<TextView>(R.id.btn_next)
val View.btn_open_email get() = findViewById<TextView>(R.id.btn_open_email)
val View.et_code get() = findViewById<TextInputEditText>(R.id.et_code)
val View.image_background get() = findViewById<ImageView>(R.id.image_background)
val View.image_background_overlay get() = findViewById<ImageView>(R.id.image_background_overlay)
val View.progressBar get() = findViewById<ProgressBar>(R.id.progressBar)
val View.subtitle get() = findViewById<TextView>(R.id.subtitle)
