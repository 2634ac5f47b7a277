package uk.co.valroro.helpers

import android.view.View
import uk.co.valroro.api.DiscipleApi
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.model.Post

/**
 * Before a post's menu opens, asks the server whether the user has muted the post's notifications,
 * so the menu can offer to mute or unmute.
 */
class PostMenuHandler(private val discipleApi: DiscipleApi,
                      private val view: View,
                      private val post: Post,
                      private val callback: MenuOpenedCallback) {

    fun interface MenuOpenedCallback {
        fun onMenuOpened(muted: Boolean)
    }

    /**
     * The request runs off the main thread; the callback runs on it. A failed request counts as
     * not muted.
     */
    fun show() {
        Thread {
            val muted = try {
                discipleApi.getPostNotificationBlock(post.id.toString()).postNotificationBlock == true
            } catch (e: Exception) {
                DebugLog.logError(e)
                false
            }
            view.post { callback.onMenuOpened(muted) }
        }.start()
    }
}
