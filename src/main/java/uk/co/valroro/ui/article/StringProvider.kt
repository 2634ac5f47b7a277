package uk.co.valroro.ui.article

/**
 * The count texts under the name the presenters use for them.
 */
typealias StringProvider = ArticlePresenter
