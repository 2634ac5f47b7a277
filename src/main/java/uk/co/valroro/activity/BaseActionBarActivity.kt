package uk.co.valroro.activity

import android.annotation.SuppressLint

/**
 * A screen with the navigation toolbar whose subclasses choose the transition played when back
 * leaves them.
 */
@SuppressLint("Registered")
open class BaseActionBarActivity : NavigationActivity() {

    override fun onBackPressed() {
        super.onBackPressed()
        doBackAnimation()
    }

    /**
     * Runs after each back press; the default plays the system transition.
     */
    open fun doBackAnimation() {}
}
