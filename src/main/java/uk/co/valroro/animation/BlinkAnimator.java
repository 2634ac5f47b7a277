/*
 * Pulses a view's alpha from 1 down to 0.3 over 800 ms and back up to 1 over 1200 ms, repeating
 * until stopBlinking cancels it. startBlinking builds a new AnimatorSet on each call and stores it
 * in animatorSet, which stopBlinking reads. The listener restarts that same set from
 * onAnimationEnd.
 */
package uk.co.valroro.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BlinkAnimator {
    private final View view;
    private AnimatorSet animatorSet;

    public BlinkAnimator(View view) {
        this.view = view;
    }

    public void startBlinking() {
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f);
        fadeOutAnimator.setDuration(800);
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1f);
        fadeInAnimator.setDuration(1200);
        animatorSet = new AnimatorSet();
        animatorSet.play(fadeInAnimator).after(fadeOutAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Set by onAnimationCancel. AnimatorSet.cancel also fires onAnimationEnd, so without
            // this flag a cancel would restart the loop at once.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (cancelled) return;
                // Restarting from onAnimationEnd makes the cycle endless, at about 2000 ms per
                // pass.
                animatorSet.start();
            }
        });
        animatorSet.start();
    }

    public void stopBlinking() {
        // Calling this before startBlinking does nothing, because the set is still null.
        if (animatorSet != null) animatorSet.cancel();
    }
}
