package uk.co.valroro.fragment.auth

import android.net.Uri

/**
 * The web page screen as [WebviewPresenter] drives it.
 */
interface WebviewMVPView {
    fun launchChooser(uriString: String)

    fun launchDial(uri: Uri)

    fun loadUrl(url: String)

    fun loadUrlWithHeaders(url: String, headers: Map<String, String>)

    fun openInBrowser(url: String)

    /** Redraws the navigation controls from the page's history. */
    fun refreshPage()

    fun setAllowUrlShare(allow: Boolean)

    fun setAllowZoom(allow: Boolean)

    fun setClearWebHistory(clear: Boolean)

    fun setCanGoBack(canGoBack: Boolean)

    fun setCanGoForward(canGoForward: Boolean)

    /** A progress below 0 hides the progress bar. */
    fun setProgress(progress: Int)

    /** A null url hides the share button. */
    fun setShareUrl(url: String?)
}
