/*
 * Infers whether the keyboard is open or closed from the gap between the root view and content
 * view heights on each global layout. Results go through a DebouncingListener, and KeyboardInfo
 * equality compares only the open flag, so the listener hears only state flips, never the first
 * layout or height changes alone. Closed layouts record the baseline gap and decor parent height
 * that later open measurements and deGlitchKeyboardSlideDown rely on.
 */
package uk.co.valroro.keyboard

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.facebook.stetho.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.px2dip
import uk.co.valroro.view.hideKeyboard

open class KeyboardOpenCloseDetector(val contentView: View) {

    private var keyboardClosedHeightDiff = 0
    /**
     * This 320dp default stays until an open layout is measured.
     */
    var keyboardHeight: Int = contentView.context.dip(320)
    var maxHeight = 0


    open fun listenForKeyboard(listener: (KeyboardInfo) -> Unit) {
        val debouncer = DebouncingListener<KeyboardInfo>(listener)
        contentView.viewTreeObserver?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val heightDiff = contentView.rootView!!.height - contentView.height
                        // A height difference above 150dp is taken as an open keyboard
                        if (contentView.context.px2dip(heightDiff) > 150) {
                            // Example: a 1920px root and a 1000px content view give 920; minus a
                            // closed gap of 120, that leaves 800px.
                            keyboardHeight = heightDiff - keyboardClosedHeightDiff
                            debouncer.dispatchIfChanged(KeyboardInfo(true, keyboardHeight))
                        } else {
                            maxHeight = findDecorParent().height
                            keyboardClosedHeightDiff = heightDiff
                            debouncer.dispatchIfChanged(KeyboardInfo(false, keyboardHeight))
                        }
                    }
                })
    }


    fun closeKeyboard() = contentView.hideKeyboard()

    // Pins the decor parent to its last closed height briefly, then lets it match its parent again
    fun deGlitchKeyboardSlideDown() {
        // Does nothing until a closed layout has stored maxHeight.
        if (maxHeight > 0) {
            findDecorParent().layoutParams.height = maxHeight
            contentView.postDelayed(object : Runnable {
                override fun run() {
                    findDecorParent().layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }, 25)
        }
    }

    private fun findDecorParent(): View {
        val decorView = contentView.rootView
        val decorParent = decorView.findViewById<View>(R.id.decor_content_parent)
        // Falls back to the root view when decor_content_parent is absent.
        return if (decorParent != null) decorParent.parent as View else decorView
    }
}
