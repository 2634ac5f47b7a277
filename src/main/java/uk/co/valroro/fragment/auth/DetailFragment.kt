/*
 * Shows a web page whose behaviour is set by the flags in its arguments and driven by a
 * WebviewPresenter. onViewCreated finds the views, sets up the WebView with its clients and the
 * HtmlViewer bridge, passes each flag to the presenter and then has it load the url with the
 * session token and server string. The presenter calls back through the WebviewMVPView methods to
 * load pages, launch intents, move the progress bar and enable the navigation and share buttons.
 * The share button shows only when sharing is allowed and a share url is known.
 */
package uk.co.valroro.fragment.auth

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import javax.inject.Inject
import javax.inject.Provider
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.BaseFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.AuthenticationToken
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.IToolbared

/**
 * Shows a web page: the url in its arguments, signed with the session headers when it is on the
 * app's server, with optional back, forward, reload and share buttons.
 */
class DetailFragment : BaseFragment(), WebviewMVPView {

    @Inject lateinit var tokenProvider: Provider<AuthenticationToken>

    /**
     * Created with the fragment, before any view exists, so its callbacks must cope with the null
     * view fields.
     */
    private val presenter = WebviewPresenter(this, WebviewUrlParser())
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var buttons: View? = null
    private var backButton: View? = null
    private var forwardButton: View? = null
    private var shareButton: View? = null
    /**
     * Share allowed and share url are kept apart because either can change first;
     * updateShareButton needs both.
     */
    private var shareAllowed = false
    private var shareUrl: String? = null

    companion object {
        const val firstFlagKey = "SHOW_BUTTONS"
        const val secondFlagKey = "ALLOW_ZOOM"
        const val thirdFlagKey = "ALLOW_SHARING"
        const val fourthFlagKey = "EXTERNAL_LINKS_IN_BROWSER"
        const val fifthFlagKey = "SHOW_LOADING"
        const val shareTitleKey = "SHARE_TITLE"

        @JvmStatic
        fun createBundle(url: String, showButtons: Boolean, allowZoom: Boolean, allowSharing: Boolean,
                         externalLinksInBrowser: Boolean, showLoading: Boolean, shareTitle: String?): Bundle =
                Bundle().apply {
                    putString(DetailFragmentArgs.urlKey, url)
                    putBoolean(firstFlagKey, showButtons)
                    putBoolean(secondFlagKey, allowZoom)
                    putBoolean(thirdFlagKey, allowSharing)
                    putBoolean(fourthFlagKey, externalLinksInBrowser)
                    putBoolean(fifthFlagKey, showLoading)
                    putString(shareTitleKey, shareTitle)
                }
    }

    /**
     * The argument keys shared with the other screens that show web pages.
     */
    object DetailFragmentArgs {
        const val urlKey = "URL"
        const val hideBottomNavKey = "HIDE_BOTTOM_NAV"
        const val hideTopBarKey = "HIDE_TOP_BAR"
        const val hideSearchKey = "HIDE_SEARCH"
        const val hideTitleKey = "HIDE_TITLE"
        const val showBackButtonKey = "SHOW_BACK_BUTTON"
        const val isStoryKey = "IS_STORY"
        const val isVideoKey = "IS_VIDEO"
        const val isAudioKey = "IS_AUDIO"
        const val shouldStopKey = "SHOULD_STOP"
        const val isPostStoryKey = "IS_POST_STORY"
        const val preTapUrlKey = "PRE_TAP_URL"

        /**
         * A story is a page of the app's own content, so it opens with the navigation buttons and
         * the back button.
         */
        @JvmStatic
        fun createArguments(url: String?, isStory: Boolean, isVideo: Boolean, isAudio: Boolean, shouldStop: Boolean,
                            isPostStory: Boolean, preTapUrl: String?): Bundle =
                Bundle().apply {
                    putString(urlKey, url)
                    putBoolean(firstFlagKey, isStory)
                    putBoolean(fifthFlagKey, true)
                    putBoolean(showBackButtonKey, true)
                    putBoolean(isStoryKey, isStory)
                    putBoolean(isVideoKey, isVideo)
                    putBoolean(isAudioKey, isAudio)
                    putBoolean(shouldStopKey, shouldStop)
                    putBoolean(isPostStoryKey, isPostStory)
                    putString(preTapUrlKey, preTapUrl)
                }
    }

    override fun onCreate(saved: Bundle?) {
        super.onCreate(saved)
        // Injection must precede onViewCreated, which passes tokenProvider to the presenter.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_detail_web, container, false)

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onViewCreated(view: View, saved: Bundle?) {
        super.onViewCreated(view, saved)
        webView = view.findViewById(R.id.detail_webview)
        progressBar = view.findViewById(R.id.detail_progress)
        buttons = view.findViewById(R.id.detail_buttons)
        backButton = view.findViewById(R.id.detail_back)
        forwardButton = view.findViewById(R.id.detail_forward)
        shareButton = view.findViewById(R.id.detail_share)

        // With no arguments, every flag reads as false except showing the loading bar, which
        // defaults to true.
        val args = arguments ?: Bundle()
        buttons?.visibility = if (args.getBoolean(firstFlagKey)) View.VISIBLE else View.GONE
        backButton?.setOnClickListener { webView?.goBack() }
        forwardButton?.setOnClickListener { webView?.goForward() }
        view.findViewById<View>(R.id.detail_refresh)?.setOnClickListener { webView?.reload() }
        shareButton?.setOnClickListener { share() }

        // The WebView is configured before any presenter call, since setAllowZoom and loadUrl act
        // on it.
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            addJavascriptInterface(HtmlViewer(), "HtmlViewer")
            webViewClient = object : WebViewClient() {
                // Returning true keeps the WebView from loading the url itself, leaving the
                // presenter to handle it.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
                        presenter.onUrlOverrideLoading(url)

                override fun onPageFinished(view: WebView?, url: String?) {
                    // History is read when a page finishes, so the back and forward buttons match
                    // it.
                    presenter.updateNavigation(canGoBack(), canGoForward())
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    presenter.onProgressChanged(newProgress)
                }
            }
        }

        // Settings are passed before applySettings and loadUrlWithToken, so the first load already
        // follows them.
        presenter.setUrl(args.getString(DetailFragmentArgs.urlKey))
        presenter.setAllowZoom(args.getBoolean(secondFlagKey))
        presenter.setAllowUrlShare(args.getBoolean(thirdFlagKey))
        presenter.setClearWebHistory(args.getBoolean(thirdFlagKey))
        presenter.setExternalLinksInBrowser(args.getBoolean(fourthFlagKey))
        presenter.setShowLoading(args.getBoolean(fifthFlagKey, true))
        presenter.setShareTitle(args.getString(shareTitleKey))
        presenter.applySettings()
        presenter.loadUrlWithToken(tokenProvider, getString(R.string.disciple_server))
    }

    override fun onResume() {
        super.onResume()
        val args = arguments ?: return
        // Only a host that implements IToolbared has its bar changed; hideTopBar wins over the
        // back button flag.
        val host = activity as? IToolbared ?: return
        host.setActionBarSettings(
                if (args.getBoolean(DetailFragmentArgs.hideTopBarKey)) ActionBarSettings.invisible()
                else ActionBarSettings.create(args.getBoolean(DetailFragmentArgs.showBackButtonKey)))
    }

    override fun onDestroyView() {
        // The WebView is destroyed and dropped before the view goes, so later presenter callbacks
        // find null and do nothing.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    private fun share() {
        // With no share url yet, tapping share does nothing.
        val url = shareUrl ?: return
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // The share title is both the subject and the chooser's heading.
            putExtra(Intent.EXTRA_SUBJECT, presenter.getShareTitle())
            putExtra(Intent.EXTRA_TEXT, url)
        }
        startActivity(Intent.createChooser(intent, presenter.getShareTitle()))
    }

    /**
     * Receives the page's HTML from the script the presenter runs once a page has loaded.
     */
    inner class HtmlViewer {
        /**
         * The WebView calls this on its own background thread, so parsing is moved to the UI
         * thread; a detached fragment drops the HTML.
         */
        @JavascriptInterface
        fun showHtml(html: String) {
            activity?.runOnUiThread { presenter.parseHtml(html) }
        }
    }

    override fun launchChooser(uriString: String) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(uriString)), null))
    }

    override fun launchDial(uri: Uri) {
        startActivity(Intent(Intent.ACTION_DIAL, uri))
    }

    override fun loadUrl(url: String) {
        webView?.loadUrl(url)
    }

    override fun loadUrlWithHeaders(url: String, headers: Map<String, String>) {
        webView?.loadUrl(url, headers)
    }

    override fun openInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun refreshPage() {
        webView?.let {
            setCanGoBack(it.canGoBack())
            setCanGoForward(it.canGoForward())
        }
    }

    override fun setAllowUrlShare(allow: Boolean) {
        shareAllowed = allow
        updateShareButton()
    }

    override fun setAllowZoom(allow: Boolean) {
        webView?.settings?.apply {
            setSupportZoom(allow)
            builtInZoomControls = allow
            // On-screen zoom buttons stay hidden while pinch zoom follows the flag.
            displayZoomControls = false
        }
    }

    override fun setClearWebHistory(clear: Boolean) {
        if (clear) webView?.clearHistory()
    }

    override fun setCanGoBack(canGoBack: Boolean) {
        backButton?.isEnabled = canGoBack
    }

    override fun setCanGoForward(canGoForward: Boolean) {
        forwardButton?.isEnabled = canGoForward
    }

    override fun setProgress(progress: Int) {
        progressBar?.let {
            // 0 to 99 shows the bar; 100 hides it as done and a negative value hides it without
            // changing the shown progress.
            it.visibility = if (progress in 0..99) View.VISIBLE else View.GONE
            if (progress >= 0) it.progress = progress
        }
    }

    override fun setShareUrl(url: String?) {
        shareUrl = url
        updateShareButton()
    }

    private fun updateShareButton() {
        // Allowed with a null url, or a url with sharing off, both hide the button.
        shareButton?.visibility = if (shareAllowed && shareUrl != null) View.VISIBLE else View.GONE
    }
}
