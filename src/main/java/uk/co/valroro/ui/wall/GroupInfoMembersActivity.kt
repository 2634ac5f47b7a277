/*
 * Shows a group's members by placing a GroupMembersFragment in the main layout's container and
 * passing it the launching intent's extras unchanged, so callers should build those extras with
 * the companion getBundle, which hands off to the fragment's launcher.
 */
package uk.co.valroro.ui.wall

import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.joyundiluted.R

class GroupInfoMembersActivity : BaseActionBarActivity() {

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fragment = GroupMembersFragment()
        fragment.arguments = intent.extras
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    companion object {

        fun getBundle(
            groupKey: String,
            userId: Long?
        ): Bundle = GroupMembersFragment.MembersFragmentLauncher.getBundle(groupKey, userId)
    }

    override fun doBackAnimation() {
        // Going back slides this screen out to the right while the previous one slides in from the
        // left.
        overridePendingTransition(R.anim.slide_in_left,
            R.anim.slide_out_right)
    }
}
