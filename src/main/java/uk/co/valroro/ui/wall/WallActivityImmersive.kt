/*
 * Shows a group's wall in immersive mode. launch packs the group with
 * ImmersiveWallFragment.getBundle, and onCreate passes those intent extras unchanged to a new
 * ImmersiveWallFragment placed in the container. The action bar is hidden again on every resume,
 * and going back uses its own slide-in and fade transition.
 */
package uk.co.valroro.ui.wall

import android.content.Context
import android.content.Intent
import android.os.Bundle
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.application.DiscipleApplication
import uk.co.valroro.fragment.ImmersiveWallFragment
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.Group
import uk.co.valroro.ui.base.ActionBarSettings

class WallActivityImmersive : BaseActionBarActivity() {

    companion object {
        fun getBundle(
            group: Group
        ): Bundle {
            return ImmersiveWallFragment.getBundle(group)
        }

        fun launch(
            context: Context,
            group: Group
        ) {
            val intent = Intent(context, WallActivityImmersive::class.java)
            intent.putExtras(getBundle(group))
            context.startActivity(intent)
        }
    }

    init {
        // Injection runs in the constructor, so injected members are ready before onCreate.
        DiscipleApplication.appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val fragment = ImmersiveWallFragment()
        fragment.arguments = intent.extras
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // Applied on each resume, not just once in onCreate.
        setActionBarState(ActionBarSettings.invisible())
    }

    override fun doBackAnimation() {
        // Going back brings the previous screen in from the left while this one fades out.
        overridePendingTransition(R.anim.side_navigation_in_from_left,
            R.anim.fadeout_1)
    }


}
