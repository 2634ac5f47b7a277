package uk.co.valroro.activity

import android.os.Bundle
import uk.co.valroro.fragment.PayWallFragment
import uk.co.valroro.helpers.AppNavigator
import uk.co.valroro.joyundiluted.R

/**
 * The paywall on a screen of its own. Leaving it after choosing to continue for free goes on to
 * the main screen; leaving it otherwise just closes it.
 */
class WelcomeSubscribeActivity : BaseActivity() {

    var continueAsFree = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState == null) {
            val fragment = PayWallFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onBackPressed() {
        if (continueAsFree) {
            AppNavigator(this).startLoggedInMain(false)
            finish()
        } else {
            super.onBackPressed()
        }
    }
}
