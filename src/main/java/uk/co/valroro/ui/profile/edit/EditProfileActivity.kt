package uk.co.valroro.ui.profile.edit

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.AppCompatDrawableManager
import kotlinx.android.synthetic.main.activity_profile_edit.*
import org.jetbrains.anko.enabled
import org.jetbrains.anko.onClick
import uk.co.valroro.activity.BaseActionBarActivity
import uk.co.valroro.joyundiluted.R
import uk.co.valroro.model.CustomUserField
import uk.co.valroro.model.CustomValue
import uk.co.valroro.ui.base.ActionBarSettings
import java.util.ArrayList

class EditProfileActivity: BaseActionBarActivity() , WithSaveButton {

    companion object {
        /**
         * Either list may be null; both are packed into the extras that onCreate passes on as the
         * fragment's arguments.
         */
        fun getIntent(context: Context, customValues: ArrayList<CustomValue>?, customFields: ArrayList<CustomUserField>?) =
                Intent(context, EditProfileActivity::class.java).apply {
                    putExtras(EditProfileFragment.BundleFactory.createArgs(customValues, customFields))
                }
    }

    var fragment: EditProfileFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        // A new fragment is created and committed on every onCreate, including recreation with a
        // saved state.
        val newFragment = EditProfileFragment()
        newFragment.arguments = intent.extras
        fragment = newFragment
        supportFragmentManager.beginTransaction()
                .replace(android.support.design.R.id.container, newFragment)
                .commit()
        setActionBarState(ActionBarSettings.factory.withTitle(getString(R.string.profile_edit)))
    }

    /**
     * Called with the save state; the close button is rebuilt with the same flag, so back
     * navigation from the toolbar works only while saving is enabled.
     */
    override fun enableDisableSave(enable: Boolean) {
        setCloseButton(enable)
        if (enable) {
            profile_save_button.enabled = true
            // The save error callback is empty, so a failed save leaves the screen open with no
            // further action.
            profile_save_button.onClick {
                fragment?.save({ finish() }, { })
            }
        } else {
            profile_save_button.enabled = false
        }
    }

    private fun setCloseButton(enabled: Boolean) {
        val drawable = AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_baseline_close_24px)
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.ref_actionbar_menu_icon_tint), PorterDuff.Mode.SRC_ATOP)
        toolbar?.apply {
            navigationIcon = drawable
            setNavigationOnClickListener {
                if (enabled) onBackPressed()
            }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        // Locks the drawer closed so it cannot be swiped open on this screen.
        drawer_layout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

}
