/*
 * Keeps its own copy of the GIF list and binds each entry to a square SimpleDraweeView. The colour
 * taken from the low-resolution still goes behind the view, SmallFrescoGifDisplayer loads the
 * animation into it, and a click listener reports the bound GIF. setGifs replaces the whole list,
 * while addGifs appends a page.
 */
package uk.co.valroro.giphy

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView

/**
 * GIFs as a grid of animated thumbnails gifWidth wide, each on the colour of its still; a tap
 * hands the view and the GIF to onClick.
 */
class GiphyAdapter(private val gifWidth: Int, private val onClick: (View, GifSet) -> Unit)
    : RecyclerView.Adapter<GiphyAdapter.GifHolder>() {

    private val gifs = ArrayList<GifSet>()
    private val displayer = SmallFrescoGifDisplayer()

    class GifHolder(val image: SimpleDraweeView) : RecyclerView.ViewHolder(image)

    fun setGifs(newGifs: List<GifSet>) {
        gifs.clear()
        gifs.addAll(newGifs)
        notifyDataSetChanged()
    }

    fun addGifs(more: List<GifSet>) {
        val start = gifs.size
        gifs.addAll(more)
        // Only the appended rows are announced: with 20 GIFs shown and 10 more added, rows 20 to
        // 29 are inserted and the first 20 keep their views.
        notifyItemRangeInserted(start, more.size)
    }

    override fun getItemCount() = gifs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GifHolder {
        val image = SimpleDraweeView(parent.context)
        image.layoutParams = RecyclerView.LayoutParams(gifWidth, gifWidth)
        return GifHolder(image)
    }

    override fun onBindViewHolder(holder: GifHolder, position: Int) {
        val gif = gifs[position]
        Swatches.setBackground(holder.image, gif.loResStill.url)
        displayer.display(holder.image, gif)
        // Set on every bind because holders are recycled, and the listener must report the GIF now
        // at this position.
        holder.image.setOnClickListener { onClick(it, gif) }
    }
}
