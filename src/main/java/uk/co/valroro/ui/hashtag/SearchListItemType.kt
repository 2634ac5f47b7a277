package uk.co.valroro.ui.hashtag

/**
 * The kinds of rows in the search screen's list.
 */
enum class SearchListItemType {
    TITLE,
    GROUPS_ITEM,
    HASHTAG_SEARCH_ITEM,
    HASHTAG_SEARCH_NO_ITEMS,
    HASHTAG_FOLLOWING
}
