package uk.co.valroro.ui.base

/**
 * What the toolbar's navigation icon shows and does.
 */
enum class NavIconMode {
    MENU,
    BACK,
    CLOSE
}
