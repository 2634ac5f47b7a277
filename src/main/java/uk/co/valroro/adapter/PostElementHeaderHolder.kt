/*
 * Binds one header row of a RecyclerView list to a PostElementHeader. bindHeader first records
 * whether the row is the last one in isLastItem, then shows the play badge when the header has
 * video and passes any image to displayImage. Next it sizes the overlay container and title as
 * percentages of screen height, which depend on whether there is an image and non-blank text. It
 * then sets the auto-sized title and wires the clicks to onImageClick, and it calls setupIcon
 * last, because setupIcon reads the isLastItem value set at the start.
 */
package uk.co.valroro.adapter

import android.graphics.drawable.ColorDrawable
import android.support.v4.widget.TextViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.TypedValue.COMPLEX_UNIT_DIP
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.RelativeLayout
import org.jetbrains.anko.onClick
import uk.co.valroro.joyundiluted.R.id as ViewIds
import uk.co.valroro.helpers.ImageUtils
import uk.co.valroro.helpers.ScreenPercentUtils
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.view.CroppedImage

class PostElementHeaderHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {

    /**
     * Set on every bind. setupIcon reads it to decide whether the icon is hidden.
     */
    var isLastItem: Boolean = true
    /**
     * One scroller per holder. Every click this holder wires up passes it to onImageClick.
     */
    var smoothScroller: LinearSmoothScroller = LinearSmoothScroller(rootView.context)

    fun bindHeader(
            postElementHeader: PostElementHeader,
            layoutManager: LinearLayoutManager,
            layoutManagerH: LinearLayoutManager,
            position: Int,
            itemCount: Int) {

        // For example, with itemCount 5 only position 4 counts as last. With itemCount 0 the limit
        // is -1, so every position counts as last.
        isLastItem = position >= (itemCount - 1)
        // Views are reused between rows, so this drops any listener left from an earlier binding.
        // The listener is attached again further down.
        rootView.findViewById<RelativeLayout>(ViewIds.item_wall_immersive_header_overlay_container).setOnClickListener(null)

        val overlay = rootView.findViewById<ImageView>(ViewIds.item_wall_immersive_header_overlay)
        // Starts hidden. It is shown only when there is both an image and non-blank text.
        overlay.visibility = INVISIBLE

        val play: ImageView = rootView.findViewById(ViewIds.imagePlay)
        play.visibility = if (postElementHeader.hasVideo) VISIBLE else GONE

        val headerImage = postElementHeader.image
        if (headerImage != null) {
            displayImage(headerImage,
                    rootView.findViewById(ViewIds.image),
                    rootView.findViewById(ViewIds.imageLoader))
            // The click passes the item count, both layout managers and this holder's scroller on
            // to onImageClick.
            rootView.findViewById<CroppedImage>(ViewIds.image).onClick {
                onImageClick(
                        itemCount,
                        layoutManager,
                        layoutManagerH,
                        smoothScroller
                )
            }
            // With an image and text, the overlay is tinted with the reference colour at the
            // configured opacity percent. The container takes 30% of the screen height and the
            // title takes 25%.
            if (!postElementHeader.text.isNullOrBlank()) {
                overlay.visibility = VISIBLE

                val resources = rootView.resources
                val overlayColor = ImageUtils.applyAlphaPercent(
                        resources,
                        R.color.ref_wall_immersive_item_header_overlay_colour,
                        R.integer.ref_wall_immersive_item_header_overlay_opacity_percent)

                rootView.findViewById<ImageView>(ViewIds.item_wall_immersive_header_overlay).setImageDrawable(ColorDrawable(overlayColor))

                val overlayContainer = rootView
                        .findViewById<RelativeLayout>(ViewIds.item_wall_immersive_header_overlay_container)

                overlayContainer
                        .layoutParams
                        .height = ScreenPercentUtils.getHeightFromScreenPercent(30)

                val titleView = rootView
                        .findViewById<AppCompatTextView>(ViewIds.text)


                titleView
                        .layoutParams
                        .height = ScreenPercentUtils.getHeightFromScreenPercent(25)
            }
        } else if (!postElementHeader.text.isNullOrBlank()) {

            // With text but no image, the container fills 100% of the screen height and the title
            // fills 80%.
            val overlayContainer = rootView
                    .findViewById<RelativeLayout>(ViewIds.item_wall_immersive_header_overlay_container)

            overlayContainer
                    .layoutParams
                    .height = ScreenPercentUtils.getHeightFromScreenPercent(100)

            val titleView = rootView
                    .findViewById<AppCompatTextView>(ViewIds.text)

            titleView
                    .layoutParams
                    .height = ScreenPercentUtils.getHeightFromScreenPercent(80)

        }

        val textView = rootView.findViewById<AppCompatTextView>(ViewIds.text)
        textView.text = postElementHeader.text
        // Uniform auto-sizing lets the text shrink to fit its percentage height. It ranges from 2
        // to 36 dp in steps of 2 dp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(rootView.findViewById<AppCompatTextView>(ViewIds.text), 2, 36, 2, COMPLEX_UNIT_DIP)

        // The container is clickable whatever the content, so a text-only header also triggers
        // onImageClick.
        rootView.findViewById<RelativeLayout>(ViewIds.item_wall_immersive_header_overlay_container).onClick {
            onImageClick(
                    itemCount,
                    layoutManager,
                    layoutManagerH,
                    smoothScroller
            )
        }
        setupIcon(postElementHeader)
    }

    /**
     * Depends on isLastItem, so it must run after bindHeader has set that field. INVISIBLE keeps
     * the icon's layout space on the last row. Other rows show a lock until the header is
     * unlocked, and an arrow after that.
     */
    fun setupIcon(postElementHeader: PostElementHeader) {
        val icon = rootView.findViewById<AppCompatImageView>(
                ViewIds.item_wall_immersive_header_overlay_icon)

        if (isLastItem) {
            icon.visibility = INVISIBLE
        } else {
            icon.visibility = VISIBLE
            if (!postElementHeader.isUnlocked)
                icon.setImageResource(R.drawable.icon_lock)
            else icon.setImageResource(R.drawable.icon_arrow)
        }
    }

}
