package uk.co.valroro.fragment

import uk.co.valroro.api.service.BaseService

/**
 * A wall of posts whose subclass names the list's service and layout and decides how the list is
 * loaded and reloaded. By default the list holds the user's recent posts.
 */
abstract class PostWallFragment : WallPostsFragment() {

    abstract fun getListService(): BaseService<*, *>

    abstract fun getLayoutId(): Int

    /**
     * Whether the host may open the group's info from this wall.
     */
    abstract fun showGroupInfo(): Boolean

    override fun getService(): BaseService<*, *> = getListService()

    override fun getLayoutResId(): Int = getLayoutId()

    override fun isCompactMode(): Boolean = false

    /** The first load of the list. */
    open fun update() = super.loadInitialPosts()

    override fun loadInitialPosts() = update()

    /** A reload of the list from its first page. */
    open fun refresh() = super.onRefreshRequested()

    override fun onRefreshRequested() = refresh()

    open fun subscribeServices() = super.subscribeToServices()

    override fun subscribeToServices() = subscribeServices()
}
