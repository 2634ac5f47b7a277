/*
 * Wraps one ExoPlayer with two renderers built by the PlayerSource and passes player events on to
 * one Listener. setSurface and setMuted store their value and push it only once the renderers
 * exist. prepare builds the renderers and then pushes both stored values, so either setter can be
 * called before or after it. release detaches this object and drops both listeners.
 */
package uk.co.valroro.player

import android.view.Surface
import android.widget.MediaController
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.ExoPlayer
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer
import com.google.android.exoplayer.TrackRenderer
import com.google.android.exoplayer.chunk.Format
import com.google.android.exoplayer.util.PlayerControl

/**
 * Plays one video (or its pre-roll ad) with ExoPlayer: the source gives the video and audio
 * renderers, the player reports its states and errors to the listener.
 */
class VideoPlayer(private val source: PlayerSource, val isAd: Boolean) : ExoPlayer.Listener {

    /**
     * Builds the renderers, video first, then audio.
     */
    interface PlayerSource {
        fun buildRenderers(): Array<TrackRenderer>
    }

    interface Listener {
        fun onStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onError(e: Exception)
        fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float)
    }

    /**
     * Details of the formats and loads, for diagnostics.
     */
    interface InfoListener {
        fun onVideoFormatEnabled(format: Format, trigger: Int, mediaTimeMs: Long)
        fun onAudioFormatEnabled(format: Format, trigger: Int, mediaTimeMs: Long)
        fun onDroppedFrames(count: Int, elapsed: Long)
        fun onDecoderInitialized(type: Int, timestampMs: Long, elapsedMs: Long)
        fun onDecoderInitialized(type: String, timestampMs: Long, elapsedMs: Long)
        fun onLoadStarted(sourceId: Int, length: Long, type: Int, trigger: Int, format: Format, mediaStartTimeMs: Long, mediaEndTimeMs: Long)
        fun onLoadCompleted(sourceId: Int, bytesLoaded: Long, type: Int, trigger: Int, format: Format, mediaStartTimeMs: Long,
                            mediaEndTimeMs: Long, elapsedRealtimeMs: Long, loadDurationMs: Long)
    }

    /**
     * RENDERER_COUNT is 2, matching the video and audio renderers that the sources build.
     */
    private val player: ExoPlayer = ExoPlayer.Factory.newInstance(RENDERER_COUNT)
    private val playerControl = PlayerControl(player)
    private var listener: Listener? = null
    private var infoListener: InfoListener? = null
    private var videoRenderer: TrackRenderer? = null
    private var audioRenderer: TrackRenderer? = null
    private var surface: Surface? = null
    private var muted = false

    init {
        // The player reports to this object, which forwards to listener; release removes it again.
        player.addListener(this)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setInfoListener(infoListener: InfoListener?) {
        this.infoListener = infoListener
    }

    /**
     * Wraps the same ExoPlayer, so MediaController calls act on this player.
     */
    fun getMediaPlayer(): MediaController.MediaPlayerControl = playerControl

    fun prepare() {
        val renderers = source.buildRenderers()
        // getOrNull leaves a renderer null if the source returns fewer than two, and pushSurface
        // and pushVolume then skip it.
        videoRenderer = renderers.getOrNull(VIDEO)
        audioRenderer = renderers.getOrNull(AUDIO)
        player.prepare(*renderers)
        // Sends the surface and volume set before prepare, which until now had no renderer to go
        // to.
        pushSurface()
        pushVolume()
    }

    fun setSurface(surface: Surface?) {
        this.surface = surface
        pushSurface()
    }

    fun setMuted(muted: Boolean) {
        this.muted = muted
        pushVolume()
    }

    /**
     * Sets the sound again, after the device's audio output has changed.
     */
    fun requestAudio(muted: Boolean) = setMuted(muted)

    private fun pushSurface() {
        // sendMessage queues the surface for the video renderer; a null surface is passed on as
        // well.
        videoRenderer?.let { player.sendMessage(it, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface) }
    }

    private fun pushVolume() {
        // Volume is 0 when muted and 1 otherwise; no level in between is used.
        audioRenderer?.let { player.sendMessage(it, MediaCodecAudioTrackRenderer.MSG_SET_VOLUME, if (muted) 0f else 1f) }
    }

    fun setPlayWhenReady(playWhenReady: Boolean) = player.setPlayWhenReady(playWhenReady)

    fun seekTo(positionMs: Long) = player.seekTo(positionMs)

    fun getCurrentPosition(): Long = player.currentPosition

    fun getPlaybackState(): Int = player.playbackState

    fun release() {
        // Detaches before releasing, then clears both listeners; the released ExoPlayer cannot be
        // prepared again.
        player.removeListener(this)
        player.release()
        listener = null
        infoListener = null
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        listener?.onStateChanged(playWhenReady, playbackState)
    }

    override fun onPlayWhenReadyCommitted() {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        listener?.onError(error)
    }

    companion object {
        /**
         * VIDEO and AUDIO index the renderer array in the order PlayerSource builds it.
         */
        private const val RENDERER_COUNT = 2
        private const val VIDEO = 0
        private const val AUDIO = 1
    }
}
