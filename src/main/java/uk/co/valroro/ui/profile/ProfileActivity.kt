package uk.co.valroro.ui.profile

import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.fragment.ProfileFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.ui.base.ActionBarSettings

/**
 * The signed-in user's own profile with their posts.
 */
class ProfileActivity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        if (savedInstanceState == null) {
            val fragment = ProfileFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        setActionBarState(ActionBarSettings.create(false))
    }
}
