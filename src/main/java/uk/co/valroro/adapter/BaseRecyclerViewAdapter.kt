package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView

/**
 * RecyclerView adapter over a list of items; setting the list redraws it.
 */
abstract class BaseRecyclerViewAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
