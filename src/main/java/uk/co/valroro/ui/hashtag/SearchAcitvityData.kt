/*
 * Flattens three optional sources, groups, hashtag search results and followed hashtags, into one
 * list of typed rows for a list display. Each setter stores its source and then rebuilds the whole
 * list, so rows always reflect the latest value of all three. Rows are read back by position
 * through size and getItem.
 */
package uk.co.valroro.ui.hashtag

import uk.co.valroro.model.Groups
import uk.co.valroro.model.HashtagSearchItem

class SearchAcitvityData{
    private var groupsData: Groups? = null
    private var hashtagSearchData: List<HashtagSearchItem>? = null
    private var hashtagFollowingData: MutableList<HashtagSearchItem>? = null
    private var fullList: MutableList<ListItem> = arrayListOf()

    fun size() = fullList.size

    /**
     * Returns null rather than throwing when position is at or past the end, so position 5 on a
     * five-row list gives null.
     */
    fun getItem(position: Int) =
        if (fullList.size > position) {
            fullList[position]
        } else {
            null
        }

    fun setGroupsData(groups: Groups?) {
        this.groupsData = groups
        refreshFullList()
    }

    fun setHashtagSearchData(data: List<HashtagSearchItem>?) {
        this.hashtagSearchData = data
        refreshFullList()
    }

    fun setHashtagFollowingData(data: MutableList<HashtagSearchItem>?) {
        this.hashtagFollowingData = data
        refreshFullList()
    }

    /**
     * Rebuilds from scratch in a fixed order: groups section, then hashtag section, then the
     * following row.
     */
    fun refreshFullList() {
        fullList.clear()
        if (groupsData != null && groupsData!!.size > 0) {
            fullList.add(ListItem("EXPLORE OTHER GROUPS", SearchListItemType.TITLE))
            fullList.addAll(groupsData!!.map { ListItem(it, SearchListItemType.GROUPS_ITEM) })
        }
        // A null search list adds nothing, but an empty non-null one still adds two rows, a title
        // and a no-items placeholder.
        if (hashtagSearchData != null) {
            if (hashtagSearchData!!.size > 0) {
                fullList.add(ListItem("POPULAR HASHTAGS", SearchListItemType.TITLE))
                fullList.addAll(hashtagSearchData!!.map { ListItem(it, SearchListItemType.HASHTAG_SEARCH_ITEM) })
            } else {
                fullList.add(ListItem("POPULAR HASHTAGS", SearchListItemType.TITLE))
                fullList.add(ListItem("", SearchListItemType.HASHTAG_SEARCH_NO_ITEMS))
            }
        }
        // The whole following list goes into one row, not one row per hashtag.
        if (hashtagFollowingData != null && hashtagFollowingData!!.size > 0) {
            fullList.add(ListItem(hashtagFollowingData!!, SearchListItemType.HASHTAG_FOLLOWING))
        }
    }

    /**
     * itemData is a String, a group element, a HashtagSearchItem or the following list itself,
     * depending on itemType.
     */
    class ListItem(val itemData: Any, val itemType: SearchListItemType)
}
