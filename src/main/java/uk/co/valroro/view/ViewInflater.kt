/*
 * Adds stateless extension helpers to Android views for end-of-list detection, keyboard control,
 * visibility, animation, alpha and inflation, each wrapping one platform call on its receiver.
 */
package uk.co.valroro.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.ViewAnimator

import org.jetbrains.anko.inputMethodManager

import uk.co.valroro.joyundiluted.R
import uk.co.valroro.logging.DebugLog
import uk.co.valroro.ui.views.DiscipleRecyclerView

/**
 * Calls [onEnd] whenever a scroll leaves the last item of the list visible.
 */
fun RecyclerView.listenForEnd(onEnd: () -> Unit): Unit {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Reads the layout manager of the callback's argument; only a LinearLayoutManager is
            // handled, and any other does nothing.
            val recyclerView: RecyclerView = recyclerView

            when (recyclerView.layoutManager) {
                is LinearLayoutManager -> {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val visibleItemCount = layoutManager.childCount
                    val totalItemCount = layoutManager.itemCount

                    // Example: first visible 90 plus 10 visible reaches 100 items, so onEnd runs,
                    // and it runs again on every later scroll in either direction while at the
                    // end; an empty list gives -1 + 0 < 0, so it never fires.
                    if (visibleItemCount + layoutManager.findFirstVisibleItemPosition() >= totalItemCount) {
                        onEnd()
                    }
                }
            }
        }
    })
}

fun View.showKeyboard() {
    DebugLog.logEmpty()
    // Toggles rather than shows, so calling it while the keyboard is up hides it.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun View.hideKeyboard() {
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

val View.inputMethodManager: InputMethodManager
    get() = (context).inputMethodManager

fun View.visible(isVisible: Boolean = true) {
    // False yields INVISIBLE, which keeps the view's layout space, unlike gone.
    val isVisible = if (isVisible) View.VISIBLE else View.INVISIBLE
    setVisibility(isVisible)
}
fun View.gone(isGone: Boolean = true) {
    val isGone = if (isGone) View.GONE else View.VISIBLE
    setVisibility(isGone)
}
fun View.animateWith(animResId: Int) = startAnimation(AnimationUtils.loadAnimation(context, animResId))
fun View.shake() = animateWith(R.anim.shake)
fun View.fade(isFaded: Boolean = true) {
    val fade = if (isFaded) .6f else 1f
    alpha = fade
}

fun View.color(id: Int): Int = resources.getColor(id)

fun ViewAnimator.show(e: Enum<*>) {
    // Child index is the enum ordinal, so the constants' order must match the animator's children.
    displayedChild = e.ordinal
}

fun View.layoutInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

fun TextView.setTextAndVisibility(text: String?) {
    // Only null hides the view; an empty string stays visible.
    visible(text != null)
    setText(text)
}

fun ViewGroup.inflate(layoutId: Int): View {
    // The parent supplies layout params only; the caller must add the returned view.
    return layoutInflater().inflate(layoutId, this, false)
}

fun View.show() = visible()

fun View.makeVisible() = visible()

fun View.setVisible(isVisible: Boolean) = visible(isVisible)

fun View.hide(isHidden: Boolean = true) = gone(isHidden)

fun View.setFaded(isFaded: Boolean) = fade(isFaded)

fun View.resolveColor(id: Int): Int = color(id)

fun TextView.showText(text: String?) = setTextAndVisibility(text)

/**
 * The same helpers for callers that name them through a class.
 */
object ViewInflater {
    @JvmStatic
    fun inflate(parent: ViewGroup, layoutId: Int): View = parent.inflate(layoutId)

    @JvmStatic
    fun hideKeyboard(view: View) = view.hideKeyboard()
}
