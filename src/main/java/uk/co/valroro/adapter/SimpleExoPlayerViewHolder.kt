/*
 * Plays one post video inside a Toro container through an ExoPlayer view. The container calls
 * initialize, which asks the injected VideoUrlService for a playable URL for the bound video's id.
 * Once the URL arrives, initialize builds the SimpleExoPlayerViewHelper and starts playback. play,
 * pause, isPlaying and getCurrentPlaybackInfo all go through that helper and fall back to no-ops
 * or defaults until it exists. release cancels pending subscriptions and drops the helper so the
 * URL is fetched again next time.
 */
package uk.co.valroro.adapter

import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import im.ene.toro.ToroPlayer
import im.ene.toro.exoplayer.SimpleExoPlayerViewHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import javax.inject.Inject
import retrofit.RetrofitError
import rx.Subscription
import rx.functions.Action1
import uk.co.valroro.api.service.VideoUrlService
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.joyundiluted.R

class SimpleExoPlayerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ToroPlayer {

    private var helper: SimpleExoPlayerViewHelper? = null
    lateinit var postElementVideo: PostElementVideo
    private var mediaUri: Uri? = null

    @Inject
    lateinit var videoUrlService: VideoUrlService

    fun setHelper(helper: SimpleExoPlayerViewHelper?) {
        this.helper = helper
    }

    fun getHelper(): SimpleExoPlayerViewHelper? {
        return helper
    }

    /**
     * Set by the first initialize and cleared only by release or a URL error. While it is set,
     * initialize just re-initializes the existing helper.
     */
    private var initializing: Boolean = false

    private var urlSubscription: Subscription? = null
    private var errorSubscription: Subscription? = null

    private fun cancelRequests() {
        urlSubscription?.unsubscribe()
        urlSubscription = null
        errorSubscription?.unsubscribe()
        errorSubscription = null
    }

    init {
        DiscipleApplication.appComponent.inject(this)
    }

    fun bindPostElement(postElementVideo: PostElementVideo) {
        this.postElementVideo = postElementVideo
        itemView.findViewById<SimpleExoPlayerView>(R.id.player)?.useController = true
        itemView.findViewById<SimpleExoPlayerView>(R.id.player)?.setControllerAutoShow(true)
    }

    override fun getPlayerView(): View {
        return itemView.findViewById<SimpleExoPlayerView>(R.id.player)
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        // Before the helper exists, a new default PlaybackInfo is returned.
        return if (helper != null) helper!!.latestPlaybackInfo else PlaybackInfo()
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo?) {
        if (!initializing) {
            initializing = true
            // Resolve the playable URL once, then create the player helper and start playback
            urlSubscription = videoUrlService.asObservable().take(1).subscribe(Action1<String?> { s ->
                mediaUri = Uri.parse(s)
                // Because of take(1), only the first URL emitted after subscribing builds the
                // helper, which is seeded with the playbackInfo given to initialize.
                helper = SimpleExoPlayerViewHelper(container, this, mediaUri!!)
                helper?.initialize(playbackInfo)
                container.findViewById<SimpleExoPlayerView>(R.id.player)?.player?.setPlayWhenReady(true)
            })
            // Any error cancels both subscriptions and clears the flag, so a later initialize
            // requests the URL again.
            errorSubscription = videoUrlService.errorObservable().subscribe(Action1<RetrofitError> {
                DebugLog.logDebug("Error playing video " + it)
                cancelRequests()
                initializing = false
            })
            // Both subscriptions exist before the request is triggered. bindPostElement must run
            // first, or the lateinit postElementVideo access throws.
            videoUrlService.update(postElementVideo.video.id)
        } else {
            // While the first URL request is still pending, helper is null and this call does
            // nothing.
            helper?.initialize(playbackInfo)
        }
    }

    override fun onSettled(container: Container?) {
    }

    override fun play() {
        helper?.play()
    }

    override fun pause() {
        helper?.pause()
    }

    override fun isPlaying(): Boolean {
        return helper?.isPlaying() ?: false
    }

    /**
     * Resetting the flag lets the next initialize request the URL again; a pending URL request is
     * cancelled even if the helper was never created.
     */
    override fun release() {
        cancelRequests()
        initializing = false
        if (null != helper) {
            helper?.release()
            helper = null
        }
    }

    override fun wantsToPlay(): Boolean {
        // Asks to play only when at least 0.3 of the view's area is visible in its parent. For
        // example, 0.25 visible returns false.
        return im.ene.toro.ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.3
    }

    override fun getPlayerOrder(): Int {
        return adapterPosition
    }
}
