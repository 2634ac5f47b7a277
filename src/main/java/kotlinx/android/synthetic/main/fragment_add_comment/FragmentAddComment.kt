/*
 * What the Kotlin Android Extensions plugin would generate from layout/fragment_add_comment.xml: the views
 * of a fragment showing that layout, found by id.
 */
package kotlinx.android.synthetic.main.fragment_add_comment

import android.support.v4.app.Fragment
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.synthetic.SyntheticViews
import uk.co.valroro.joyundiluted.R

val Fragment.comment_text get() = SyntheticViews.find<EditText>(this, R.id.comment_text)
val Fragment.add_comment_post_button get() = SyntheticViews.find<ImageView>(this, R.id.add_comment_post_button)
val Fragment.sticker_mode_icon get() = SyntheticViews.find<ImageView>(this, R.id.sticker_mode_icon)
val Fragment.stickers_container get() = SyntheticViews.find<FrameLayout>(this, R.id.stickers_container)
val Fragment.media_thumb get() = SyntheticViews.find<FrameLayout>(this, R.id.media_thumb)
val Fragment.media_remove_icon get() = SyntheticViews.find<ImageView>(this, R.id.media_remove_icon)
