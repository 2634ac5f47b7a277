/*
 * Shows one user's profile. launch puts the user id, through UserProfileFragment.getBundle, and
 * the chosen navigation icon into the intent. onCreate hands those extras to a new
 * UserProfileFragment, and onResume rebuilds the toolbar from the icon with the three dots shown.
 */
package uk.co.valroro.ui.fm.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.fragment.UserProfileFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.ui.base.ActionBarSettings
import uk.co.valroro.ui.base.NavIconMode

/**
 * Another user's profile. The toolbar's menu offers to block the user.
 */
class FmProfileActivity : BaseActionBarActivity() {

    companion object {
        private const val ARG_NAV_ICON = "navIcon"

        fun launch(context: Context, userId: Long, toolbarLeft: NavIconMode) {
            context.startActivity(Intent(context, FmProfileActivity::class.java)
                    .putExtras(UserProfileFragment.getBundle(userId))
                    .putExtra(ARG_NAV_ICON, toolbarLeft))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        // On recreation the fragment manager brings back the earlier fragment, so adding another
        // here would stack a second profile.
        if (savedInstanceState == null) {
            val fragment = UserProfileFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        val settings = ActionBarSettings.create(true)
        // A missing extra, or one that is not a NavIconMode, falls back to BACK, the value
        // create(true) already set.
        settings.navIconMode = intent.getSerializableExtra(ARG_NAV_ICON) as? NavIconMode ?: NavIconMode.BACK
        settings.setThreeDotsVisible(true)
        setActionBarState(settings)
    }
}
