/*
 * Turns one sticker pack into grid cells, one SimpleDraweeView per sticker. Each tap reaches the
 * optional listener first and is then published on clicks, paired with the pack so subscribers
 * know its source.
 */
package uk.co.valroro.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import com.facebook.drawee.view.SimpleDraweeView
import rx.subjects.PublishSubject
import uk.co.valroro.image.displaySticker
import uk.co.valroro.model.Sticker
import uk.co.valroro.model.StickerInPack
import uk.co.valroro.model.StickerPack

/**
 * The stickers of one pack as grid cells. A click goes to the listener, if any, and out through
 * [clicks] with its pack.
 */
class StickerAdapter(val stickerPack: StickerPack, val context: Context, val listener: StickerListener?) : BaseAdapter() {

    val clicks: PublishSubject<StickerInPack> = PublishSubject.create()

    /**
     * The count follows the pack's list at call time, so getItem is valid for positions 0 up to
     * count minus 1.
     */
    override fun getCount(): Int = stickerPack.stickers.size

    override fun getItem(position: Int): Sticker = stickerPack.stickers[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Cells are a fixed 96 dp tall; on a screen of density 2.0 that is 192 pixels, with the
        // truncating cast rounding any fraction down.
        val size = (CELL_SIZE_DP * context.resources.displayMetrics.density).toInt()
        // A recycled view is reused when it is a SimpleDraweeView; otherwise a new one is made
        // with full width and the fixed height.
        val view = convertView as? SimpleDraweeView ?: SimpleDraweeView(context).apply {
            layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size)
        }
        val sticker = getItem(position)
        view.displaySticker(sticker)
        // The click listener is set again on every bind, so a recycled cell reports the sticker it
        // now shows.
        view.setOnClickListener {
            listener?.onClick(sticker)
            clicks.onNext(StickerInPack(sticker, stickerPack))
        }
        return view
    }

    companion object {
        private const val CELL_SIZE_DP = 96
    }
}
