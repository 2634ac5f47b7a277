package uk.co.valroro.fragment

import uk.co.valroro.api.service.BaseService
import uk.co.valroro.api.service.ConfigurationServiceUncached
import uk.co.valroro.model.ModelList
import uk.co.valroro.model.WithId
import uk.co.valroro.subscription.SubscriptionStatusManager

/**
 * A list fragment whose subclass loads the list itself and hears when a page is rendered, when
 * few rows are left below the visible ones and when a refresh has finished.
 */
abstract class BaseRecyclerFragment<T : WithId> : BaseListFragment<T>() {

    val configurationService: ConfigurationServiceUncached
        get() = configService

    val subscriptionStatusManager: SubscriptionStatusManager
        get() = subscriptionManager

    abstract fun getListService(): BaseService<*, *>

    override fun getService(): BaseService<*, *> = getListService()

    /** The first load of the list. */
    open fun update() = super.loadContent()

    override fun loadContent() = update()

    open fun render(modelList: ModelList<T>?) = super.renderItems(modelList)

    override fun renderItems(items: ModelList<T>?) = render(items)

    /** Called while scrolling with the number of rows left below the visible ones. */
    open fun onScrolling(positionsLeft: Int) = super.onItemsRemaining(positionsLeft)

    override fun onItemsRemaining(number: Int) = onScrolling(number)

    open fun onRefreshComplete() = super.finishRefresh()

    override fun finishRefresh() = onRefreshComplete()
}
