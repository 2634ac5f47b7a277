package uk.co.valroro.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.CheckBox
import uk.co.valroro.api.response.GetMailingListResponse

/**
 * The mailing lists offered after sign-up, each with a box the user ticks to join it; the item id
 * is the list's id.
 */
class MailingListAdapter(private val mailingLists: List<GetMailingListResponse.MailingList>)
    : RecyclerView.Adapter<MailingListAdapter.ListHolder>() {

    private val chosen = HashSet<Long>()

    class ListHolder(val checkBox: CheckBox) : RecyclerView.ViewHolder(checkBox)

    init {
        setHasStableIds(true)
    }

    /**
     * Whether the user chose to join the list at position.
     */
    fun registerMailingListItem(position: Int): Boolean = chosen.contains(getItemId(position))

    override fun getItemId(position: Int): Long = mailingLists[position].id

    override fun getItemCount() = mailingLists.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListHolder {
        val checkBox = CheckBox(parent.context)
        checkBox.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ListHolder(checkBox)
    }

    override fun onBindViewHolder(holder: ListHolder, position: Int) {
        val list = mailingLists[position]
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = list.name
        holder.checkBox.isChecked = chosen.contains(list.id)
        holder.checkBox.setOnCheckedChangeListener { _, checked -> if (checked) chosen.add(list.id) else chosen.remove(list.id) }
    }
}
