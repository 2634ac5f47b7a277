package uk.co.valroro.ui.base

/**
 * Which search the toolbar's search indicator opens, if any.
 */
enum class SearchIndicatorMode {
    NONE,
    ARCHIVE,
    HASHTAG
}
