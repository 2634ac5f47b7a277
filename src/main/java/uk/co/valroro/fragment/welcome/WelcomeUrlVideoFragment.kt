/*
 * Plays a welcome video from a remote URL through a caching proxy, showing a background image
 * until enough is cached. onCreateView wires the get-started button and then calls downloadVideo,
 * which asks the proxy whether the URL is fully cached. If it is, the proxy URL plays at once.
 * Otherwise two listeners are registered on the proxy, and the proxy URL plays under mute() to
 * fill the cache. Once more than half is cached, restartPlayer runs and sound is restored unless
 * the intro-muted preference is set. The listeners are kept in a field so onDestroyView can
 * unregister them.
 */
package uk.co.valroro.fragment.welcome

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.CacheListener
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File
import uk.co.valroro.activity.WelcomeActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ExoPlayerVODFragment
import uk.co.valroro.helpers.AppPreferences
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog

class WelcomeUrlVideoFragment : ExoPlayerVODFragment() {
	companion object {

		/**
		 * getBundle stores the source URL under this key, and downloadVideo reads it back.
		 */
		val ARGS_INITIAL_URL = "INITIAL_URL"

		fun getBundle(url: String): Bundle {
			return Bundle().apply {
				putInt("flags", 7)
				putString(ARGS_INITIAL_URL, url)
				putString("playerMode", ExoPlayerVODFragment.ScaleMode.crop.name)
				putInt("argsLayoutId", R.layout.fragment_welcome_getstarted_stream_video)
			}
		}
	}

	private var imageLayout: RelativeLayout? = null
	init {
		DiscipleApplication.appComponent.inject(this)
	}

	private val backgroundId = R.drawable.ref_welcome_signin_signup_image_background

	/**
	 * Set by injection in init; downloadVideo reads it, so using it before injection throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var cacheProxy: HttpProxyCacheServer

	/**
	 * The check is strictly greater, so a callback at 50 percent does nothing and one at 51 starts
	 * playback.
	 */
	private val MIN_BUFFER_PERCENT = 50

	// registered on the long-lived proxy while the view lives
	private var cacheListeners: List<CacheListener> = emptyList()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = super.onCreateView(inflater, container, savedInstanceState)

		val imageView = view?.findViewById(R.id.welcome_image) as ImageView?
		val bg = activity?.resources?.getDrawable(backgroundId)
		val getStarted = view?.findViewById(R.id.getstarted) as TextView?
		imageLayout = view?.findViewById(R.id.image_layout) as RelativeLayout?

		imageView?.setImageDrawable(bg)
		getStarted?.setOnClickListener({
			(activity as WelcomeActivity).showOnboarding()
		})

		downloadVideo()

		return view
	}

	/**
	 * Only logs each progress callback with the source URL and never changes playback.
	 */
	private class CacheProgressListener(val initialUrl: String): CacheListener {
		override fun onCacheAvailable(file: File?, url: String?, percentsAvailable: Int) {
			DebugLog.logTag("caching $percentsAvailable $initialUrl")
		}
	}

	private fun downloadVideo() {
		// The !! requires arguments to be set, normally from getBundle; without them this throws.
		val initialUrl = arguments!!.getString(ARGS_INITIAL_URL)
		val cacheUrl = cacheProxy.getProxyUrl(initialUrl)
		val isCached = cacheProxy.isCached(initialUrl)
		val introMuted = AppPreferences.getIntroMuted(activity)

		if (isCached) {
			playCachedVideo(cacheUrl)
		} else {
			// start the player once enough of the video has been cached
			val listener = object : CacheListener {
				override fun onCacheAvailable(cacheFile: File?, url: String?, percentsAvailable: Int) {
					if (percentsAvailable>MIN_BUFFER_PERCENT) {
						// Removed before restarting, so later progress callbacks cannot call
						// startPrebufferedVideo again; the logging listener stays registered until
						// onDestroyView.
						cacheProxy.unregisterCacheListener(this)
						startPrebufferedVideo(introMuted)
					}
				}
			}

			// Replaces the list rather than appending, and only in the uncached branch.
			cacheListeners = listOf(CacheProgressListener(initialUrl), listener)
			cacheListeners.forEach { cacheProxy.registerCacheListener(it, initialUrl) }
			startPrecaching(cacheUrl)
		}
	}

	private fun startPrecaching(proxyUrl: String) {
		// The image stays over the player while the muted playback fills the cache.
		imageLayout?.visibility = View.VISIBLE
		playVideo(Uri.parse(proxyUrl), null)
		mute()
	}

	private fun playCachedVideo(proxyUrl: String) {
		imageLayout?.visibility = View.GONE
		playVideo(Uri.parse(proxyUrl), null)
	}

	private fun startPrebufferedVideo(muted: Boolean) {
		imageLayout?.visibility = View.GONE
		restartPlayer()

		if (!muted) {
			unmute()
		}
	}

	override fun onDestroyView() {
		// Unregisters before the parent tears the view down, so no cache callback reaches a
		// destroyed view.
		cacheListeners.forEach { cacheProxy.unregisterCacheListener(it) }
		super.onDestroyView()
	}
}
