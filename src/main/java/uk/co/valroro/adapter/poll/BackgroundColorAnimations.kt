/*
 * Fades a view's background color over 500 ms, starting at once, and turns any animator's end into
 * a Kovenant promise so later work can be chained after the started animator.
 */
package uk.co.valroro.adapter.poll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.support.annotation.ColorRes
import android.view.View
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.resolve
import uk.co.valroro.view.resolveColor

fun backgroundColorAnimator(textView: View, @ColorRes to: Int): Animator =
  backgroundColorAnimator(textView, (textView.background as ColorDrawable).color, to)

fun backgroundColorAnimator(textView: View, colorFrom: Int, to: Int): ValueAnimator {
  val colorTo = textView.resolveColor(to)
  // ArgbEvaluator blends each channel, so red to blue passes through purple.
  val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo);
  colorAnimation.addUpdateListener {
    textView.setBackgroundColor(it.animatedValue as Int)
  }
  colorAnimation.duration = 500L
  colorAnimation.start()
  return colorAnimation
}

// Resolves once the animator reaches its end.
fun animatorPromise(animator: Animator): Promise<Unit, Exception> {
  val deferred = deferred<Unit, Exception>()

  animator.addListener(object : AnimatorListenerAdapter() {
    // Android also calls this after cancel(), so a cancelled animation resolves too; the deferred
    // is never rejected.
    override fun onAnimationEnd(animation: Animator?) {
      deferred.resolve()
    }
  })

  return deferred.promise
}
