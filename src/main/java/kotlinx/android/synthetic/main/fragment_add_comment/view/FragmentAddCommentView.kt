/*
 * What the Kotlin Android Extensions plugin would generate from layout/fragment_add_comment.xml: the views
 * of any view holding that layout, found by id.
 */
package kotlinx.android.synthetic.main.fragment_add_comment.view

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import uk.co.valroro.joyundiluted.R

val View.media_thumb_image get() = findViewById<ImageView>(R.id.media_thumb_image)
val View.gif_image get() = findViewById<SimpleDraweeView>(R.id.gif_image)
