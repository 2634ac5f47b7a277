/*
 * Gives GroupDashboardFragment a screen of its own. The activity is injected before the layout is
 * set, and the fragment is added only on first creation, since a recreated activity gets it back
 * from the fragment manager.
 */
package uk.co.valroro.ui.groupdashboard

import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.joyundiluted.R

/**
 * The groups dashboard on a screen of its own.
 */
class GroupsActvitity : BaseActionBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DiscipleApplication.appComponent.inject(this)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, GroupDashboardFragment()).commit()
        }
    }
}
